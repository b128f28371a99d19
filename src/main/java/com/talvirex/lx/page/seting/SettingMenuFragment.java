/*
 * Left-hand settings menu. It shows six fixed labels in a single-text list and marks row 0 as
 * selected. If a callback is set, it asks the callback at once to load page 0. Row clicks go to
 * SettingMenuItemListener, which moves the highlight and forwards the row index to the same
 * callback.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.SingleTextListAdapter;

public class SettingMenuFragment extends SettingFragmentBase {

    private ListView menuList;
    SingleTextListAdapter menuAdapter;
    /**
     * Row positions are the indices sent to the callback, so reordering these labels changes which
     * page each row opens.
     */
    private String[] menuItems = { "系统设置", "自选股同步", "软件介绍", "免责条款", "意见反馈", "版本升级" };

    public static SettingMenuFragment newInstance(Bundle args) {

        SettingMenuFragment f = new SettingMenuFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public String buildRequest(int requestId) {
        return null;
    }

    @Override
    public void onResult(int requestId, RecordSet[] results) {
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.a_eno_fragment_seting_menu, container, false);
        menuList = (ListView) v.findViewById(R.id.seting_list_menu);
        menuAdapter = new SingleTextListAdapter(activity, menuItems);
        menuList.setAdapter(menuAdapter);

        // Highlights row 0 so that it matches the page requested just below.
        menuAdapter.setSelected(0);
        menuAdapter.notifyDataSetChanged();

        // The callback must be set before the view is created; otherwise the right pane stays
        // empty until a row is clicked.
        if (callback != null) {// 加载右边
            callback.onResponse(null, 0, null, null);
        }

        // 菜单列表点击事件
        menuList.setOnItemClickListener(new SettingMenuItemListener(this));
        return v;
    }
}
