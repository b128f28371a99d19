/*
 * Left-hand service menu showing five fixed labels with matching icons in a grid. Service records
 * are cached in system. If none are cached, onCreateView sends the request built by buildRequest.
 * onResult stores the first result set both locally and in that cache, then tells the listener
 * which tile is selected. When records are already cached, onCreateView calls onResult directly,
 * so the listener gets the same notification either way.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;

public class ServiceGridFragment extends BasePageFragment {
    ServiceGridAdapter adapter;
    private GridView grid;
    /**
     * Icons and labels pair up by index, and their order sets both the tile order and the index
     * reported to the listener.
     */
    private int[] icons = new int[]{R.drawable.eno_fw_1_xxzx, R.drawable.eno_fw_2_djtx, R.drawable.eno_fw_4_wdsc, R.drawable.eno_fw_5_lxjs, R.drawable.eno_fw_6_zsyyt};
    private String[] labels = new String[]{"消息中心", "到价提醒", "我的收藏", "示例介绍", "投资者保护"};
    RequestCallback listener;
    RecordSet records;
    /**
     * Taken from the "index" argument when arguments exist; Bundle.getInt gives 0 when that key is
     * missing.
     */
    int selectedIndex = 0;

    public static ServiceGridFragment newInstance(Bundle data) {
        ServiceGridFragment fragment = new ServiceGridFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public String buildRequest(int reqTag) {
        return "tc_mfuncno=560&tc_sfuncno=24";
    }

    @Override
    public void onResult(int requestTag, RecordSet[] resultRecords) {
        // Only the first result set is kept, and the shared cache receives the same one.
        this.records = resultRecords[0];
        this.system.setServiceRecords(resultRecords[0]);
        if (this.listener != null) {
            this.listener.onResponse(null, this.selectedIndex, null, this.records);
        }
    }

    public void setListener(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle bundle = getArguments();
        Logger.log(" Fragment_left_title   " + bundle);
        if (bundle != null) {
            this.selectedIndex = bundle.getInt("index");
            Logger.log(" Fragment_left_title   " + bundle.getInt("index"));
        }
        this.records = this.system.getServiceRecords();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View layoutView = inflater.inflate(R.layout.a_eno_fragment_fw_left, container, false);
        this.grid = (GridView) layoutView.findViewById(R.id.list_zxgp);
        this.adapter = new ServiceGridAdapter(this, this.labels, this.icons, this.activity);
        this.grid.setAdapter(this.adapter);
        this.grid.setOnItemClickListener(new ServiceGridClickListener(this));
        if (this.records == null) {
            request(null, 0, null, false);
        } else {
            onResult(0, new RecordSet[]{this.records});
        }
        return layoutView;
    }
}
