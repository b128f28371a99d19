/*
 * Hosts the favorites page: the favorites list goes in the left pane, and WdscGroupCallback puts
 * the selected item's detail in the right pane. It passes its own arguments straight to the list,
 * which parses the "rs" record set again.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.information.VideoFragment;
import com.talvirex.net.data.RecordSet;

/**
 * 概述：我的收藏分组页面
 */
public class WdscGroupFragment extends BasePageFragment {
    /**
     * Used as a log prefix by WdscGroupCallback.
     */
    String tag = "Fragment_serve_wdsc_gorup";
    private FavoriteListFragment favoriteFragment;
    /**
     * Set by WdscGroupCallback only when a video detail is shown, so it can be removed when the
     * list becomes empty.
     */
    VideoFragment information;
    private RecordSet[] results;

    /**
     * 功能：返回fragment的对象
     * @return
     */
    public static WdscGroupFragment newInstance(final Bundle params) {
        WdscGroupFragment fragment = new WdscGroupFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * 功能：请求数据
     * @param typeId
     * @return
     */
    @Override
    public String buildRequest(int typeId) {
        return "";
    }

    /**
     * A public interface that provides a message notification method
     * @param typeId
     * @param rs
     */
    @Override
    public void onResult(int typeId, RecordSet[] rs) {

    }

    /**
     * A public interface that callback when the fragment is created
     * @param savedInstanceState
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the byte array "rs".
        results = RecordSet.parse(getArguments().getByteArray("rs"), 0);
    }

    /**
     * 功能：初始化
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_eno_fragment_infor_common, container, false);
        Bundle params = getArguments();
        transaction = fragmentManager.beginTransaction();
        //转入左侧分组页面
        favoriteFragment = FavoriteListFragment.newInstance(params);
        transaction.replace(R.id.fragment_linear_1, favoriteFragment);
        // The listener is set before commit, so it is in place before the list's lifecycle runs
        // and reports its first selection.
        favoriteFragment.setListener(new WdscGroupCallback(this));
        transaction.replace(R.id.fragment_linear_1, favoriteFragment);
        transaction.commit();
        return view;
    }

    /**
     * 功能：暂停时进行的操作
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
