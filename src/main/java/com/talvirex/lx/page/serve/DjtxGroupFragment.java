package com.talvirex.lx.page.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;

/*
 * 概述：服务信息左侧分组界面
 */
public class DjtxGroupFragment extends BasePageFragment {
    private String tag = "Fragment_serve_djtx_gorup";
    private PriceAlertFragment group;

    /**
     * 功能：返回fragment的对象
     * @return
     */
    public static DjtxGroupFragment newInstance(final Bundle params) {
        DjtxGroupFragment fragment = new DjtxGroupFragment();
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

    }

    /**
     * A public interface that callback provides SubFragment postback
     * @param requestCode the request code
     * @param resultCode the respond code
     * @param data the return data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent shows nothing. A missing "isOk" extra defaults to false and counts as
        // failure.
        if (data != null) {
            //看传回的保存是否成功
            boolean flag = data.getBooleanExtra("isOk", false);
            Bundle params = new Bundle();
            if (flag) {
                //成功，显示dialog
                params.putString("msg", "");
                // Dialog 0 with an empty msg reports success and dialog 1 reports failure;
                // activity.showDialog interprets both ids.
                activity.showDialog(0, params);
            } else {
                //失败，显示保存失败dialog
                activity.showDialog(1, params);
            }
        }
    }

    /**
     * 功能：初始化
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The left pane holds PriceAlertFragment, and DjtxGroupCallback swaps it for the history
        // page on selection.
        View view = inflater.inflate(R.layout.a_eno_activity_linear_1, container, false);
        Bundle params = getArguments();
        transaction = fragmentManager.beginTransaction();
        //转入左侧分组页面
        group = PriceAlertFragment.newInstance(getArguments());
        // The listener is set before commit, so it is in place once PriceAlertFragment is
        // attached.
        group.setListener(new DjtxGroupCallback(this));
        transaction.replace(R.id.fragment_linear_1, group);
        Logger.log(tag + "      " + group);
        transaction.commit();
        return view;
    }
}
