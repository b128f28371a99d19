package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;

/**
 * A container page: IntroFragment goes on the left, and InforCommonCallback places the chosen page
 * on the right.
 */
public class InforCommonFragment extends BasePageFragment {
    private String tag = "Fragment_infor_common";
    private RecordSet[] results;
    private IntroFragment group;

    /**
     * 功能：返回fragment的对象
     * @return
     */
    public static InforCommonFragment newInstance(final Bundle params) {
        InforCommonFragment fragment = new InforCommonFragment();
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
        // This page makes no requests of its own; its child fragments load their data.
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
        // The left pane gets the raw arguments, not this parsed copy.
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
        //转入分组页面
        group = IntroFragment.newInstance(params);
        // The listener is set before commit, so it is in place once IntroFragment is attached.
        group.setListener(new InforCommonCallback(this));
        transaction.replace(R.id.fragment_linear_1, group);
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
