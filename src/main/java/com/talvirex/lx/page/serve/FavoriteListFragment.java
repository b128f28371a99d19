/*
 * Shows the user's favorites, loads them, keeps one row selected and reports it to a listener that
 * fills the detail pane. onCreate takes the request text from the passed record set, onCreateView
 * starts request 0, and onResult turns the reply into items and selects the first. Removal runs
 * through the icon listener, a confirm dialog, request 2, a success dialog and removeSelectedItem.
 * The adapter's selected index is shared state, read by buildRequest, buildSelectedBundle and
 * removeSelectedItem.
 */
package com.talvirex.lx.page.serve;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.lx.page.DoubleTextListAdapter;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;
import com.melnero.gpad.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 概述：我的收藏列表界面
 */
public class FavoriteListFragment extends BasePageFragment {

    /**
     * Rows are HashMaps with topText, bottomText, typeid, id and type. The adapter shows this same
     * list, so call notifyDataSetChanged after any change.
     */
    private ArrayList items;
    DoubleTextListAdapter adapter;
    /**
     * Holds the query part of the passed prd_link and is used as the text of request 0.
     */
    private String url;
    private String prdId;
    RecordSet[] results;
    private ListView listView;
    private TextView titleView;
    private String[] ids;
    RequestCallback listener;

    /**
     * 功能：返回fragment的对象
     * @return
     */
    public static FavoriteListFragment newInstance(final Bundle params) {
        FavoriteListFragment fragment = new FavoriteListFragment();
        fragment.setArguments(params);
        return fragment;
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    /**
     * 功能：请求数据
     * @param requestType
     * @return
     */
    @Override
    public String buildRequest(final int requestType) {
        switch (requestType) {
            case 0 : {
                return url;
            }
            case 1 : {
                // Uses whatever row the cursor of results[0] is on, not the selected item.
                return buildNewsParams(results[0].getString("id"), results[0].getString("typeid"));
            }
            case 2 : {
                // Cancels the selected favorite; the selected index must lie inside items.
                int position = adapter.getSelected();
                HashMap map = (HashMap) items.get(position);
                return buildNewsInfoParams((String) map.get("id"), (String) map.get("typeid"));
            }
        }
        return url;
    }

    /**
     * A public interface that provides a message notification method
     * @param responseType
     * @param rs
     */
    @Override
    public void onResult(final int responseType, final RecordSet[] rs) {
        AppUtil.updateEach(rs, "", true);
        // Only replies 0 (the list) and 2 (the cancel) are handled; any other type, including 1,
        // does nothing here.
        switch (responseType) {
            case 0 : {
                // An empty reply leaves the old items and selection untouched.
                if (!rs[0].isEmpty()) {
                    results = rs;
                    items.clear();
                    while (!rs[0].isEnd()) {
                        String type = rs[0].getString("type");
                        // Keeps at most the first 16 characters of date.
                        String date = rs[0].getString("date");
                        // A 19-character date keeps 16 characters, and a 10-character date stays
                        // whole.
                        date = date.substring(0, Math.min(16, date.length()));
                        HashMap row = new HashMap();
                        row.put("topText", rs[0].getString("title"));
                        row.put("bottomText", rs[0].getString("media") + "   " + date);
                        row.put("typeid", rs[0].getString("typeid"));
                        row.put("id", rs[0].getString("id"));
                        // WdscGroupCallback opens a PDF for "4", a video for "3" and news for
                        // anything else, so other types carry their typeid instead.
                        if ("news".equals(type)) {
                            row.put("type", "2");
                        } else if ("pdf".equals(type)) {
                            row.put("type", "4");
                        } else if ("video".equals(type)) {
                            row.put("type", "3");
                        } else {
                            row.put("type", rs[0].getString("typeid"));
                        }
                        rs[0].moveNext();
                        items.add(row);
                    }
                    Logger.log("&&&&&  arrayList.size()== " + items.size());
                    adapter.notifyDataSetChanged();
                    // With a listener and at least one item, the first row is selected and
                    // reported at once; rs[0] is passed with its cursor past the last row.
                    if (listener != null &&  items.size() > 0) {
                        editImage1.setVisibility(View.VISIBLE);
                        adapter.setSelected(0);
                        listener.onResponse(null, 0, buildSelectedBundle(), rs[0]);
                        adapter.notifyDataSetChanged();
                    } else {
                        activity.findViewById(R.id.fragment_linear_2).setVisibility(View.INVISIBLE);
                        editImage1.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 2 : {
                Bundle params = new Bundle();
                // Success means a non-empty reply whose first value in the first row is "1";
                // anything else shows dialog 4 with a failure message.
                if (!rs[0].isEmpty() && "1".equals(rs[0].getStringAt(0))) {
                    try {
                        showCancelSuccessDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    params.putString("msg", "取消收藏失败！");
                    activity.showDialog(4, params);
                }
            }
        }
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    /**
     * 功能：显示取消收藏dialog框
     */
    private void showCancelSuccessDialog() {
        // The dialog cannot be cancelled, so its only button, which removes the selected item, is
        // the way out.
        new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("已成功取消收藏！").setNegativeButton("确定", new CancelSuccessDialogListener(this))
          .setCancelable(false).create().show();
    }

    /**
     * 功能：移除选中条目
     */
    final void removeSelectedItem() {
        int selectNum = adapter.getSelected();
        items.remove(selectNum);
        if (listener != null) {
            // 选中位置超出列表时，改为选中最后一条
            for (int i = selectNum; i >= items.size(); i--) {
                selectNum--;
            }
            if (selectNum > -1) {
                Logger.log("  selectNum== " + selectNum + "  arrayList.size()==  " + items.size());
                adapter.setSelected(selectNum);
                listener.onResponse(null, selectNum, buildSelectedBundle(), results[0]);
            } else {
                editImage1.setVisibility(View.GONE);
                activity.findViewById(R.id.fragment_linear_2).setVisibility(View.INVISIBLE);
                // A position of -1 with a null bundle and null record set tells the listener that
                // nothing is left to show.
                listener.onResponse(null, -1, null, null);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 功能：构建当前选中项的参数列表
     * @return
     */
    final Bundle buildSelectedBundle() {
        // Reads the adapter's selected row; an index outside items throws.
        Bundle params = new Bundle();
        int position = adapter.getSelected();
        HashMap map = (HashMap) items.get(position);
        params.putString("typeid", (String) map.get("typeid"));
        params.putString("id", (String) map.get("id"));
        params.putString("type", (String) map.get("type"));
        return params;
    }

    /**
     * A public interface that callback when the fragment is created
     * @param savedInstanceState
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        results = RecordSet.parse(getArguments().getByteArray("rs"), 0);
        if (results[0].getRowCount() > 0) {
            StringBuffer ids = new StringBuffer();
            // prd_link and prd_id are read from row index 3 of the first set.
            results[0].moveTo(3);
            this.url = results[0].getString("prd_link");
            prdId = results[0].getString("prd_id");
            // Only the text after the first '?' is kept, e.g. "list?a=1&b=2" becomes "a=1&b=2". A
            // link without '?' gives "".
            if (!"".equals(url)) {
                String[] parts = url.split("\\?");
                url = parts.length > 1 ? parts[1] : "";
            } else {
                // With no link, every row whose partenid equals prd_id adds its prd_name plus '|';
                // for example, names A and B give "A|B|".
                results[0].moveFirst();
                while (!results[0].isEnd()) {
                    if (prdId.equals(results[0].getString("partenid"))) {
                        ids.append(results[0].getString("prd_name") + "|");
                    }
                    results[0].moveNext();
                }
            }
            Logger.log("Fragment_left_wdsc    " + ids + "   "+ url);
            // items and the adapter are created only here, when no names were collected; "A|B|"
            // splits into two ids.
            if (!"".equals(ids.toString())) {
                setIds(ids.toString().split("\\|"));
            } else {
                items = new ArrayList();
                adapter = new DoubleTextListAdapter(activity, items);
            }
        }
        // When the icon is present, it gets a true tag, so a tap asks to confirm removal through
        // FavoriteClickListener.
        if (editImage1 != null) {
            editImage1.setImageResource(R.drawable.eno_sc_yes);
            editImage1.setTag(true);
            editImage1.setOnClickListener(new FavoriteClickListener(this));
        }
    }

    /**
     * 功能：显示确定取消收藏dialog框
     */
    protected void showConfirmCancelDialog() {
        new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("您是否确定取消收藏此信息！")
               .setPositiveButton("确定", new ConfirmCancelListener(this)).setNegativeButton("取消", new DismissDialogListener(this)).
        show();
    }

    /**
     * 功能：初始化
     * @param inflater
     * @param container
     * @param savedInstanceState
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
     final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_eno_fragment_infor_common_left, container, false);
        progressBar15 = (ProgressBar) view.findViewById(R.id.progressBar01);
        listView = (ListView) view.findViewById(R.id.list_id);
        titleView = (TextView) view.findViewById(R.id.list_title);
        titleView.setText("我的收藏");
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));
        listView.setAdapter(adapter);
        // Request 0 is sent only when a query part was found, because buildRequest(0) returns url.
        if (url != null && !"".equals(url)) {
            request(progressBar15, 0, null, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (editImage1 != null) {
            editImage1.setVisibility(View.GONE);
        }
    }
}
