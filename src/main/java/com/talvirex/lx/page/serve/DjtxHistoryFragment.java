/*
 * Lists history rows for one code name. onCreate reads "codeName" and creates the items list.
 * onCreateView sets the title, sends the single request (id 0) and attaches a HistoryAdapter.
 * onResult replaces items with one two-string map per row, which the adapter reads by position.
 * The back image pops the fragment back stack.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.lx.page.R;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类说明：定价通历史显示Fragment
 */
public class DjtxHistoryFragment extends BasePageFragment {

    private ListView listView;

    private ProgressBar progressBar18;

    /**
     * Shared with HistoryAdapter, which reads it directly; each map holds the keys "first" and
     * "second".
     */
    ArrayList items;

    private HistoryAdapter adapter;

    private TextView titleView;

    private ImageView backView;

    private String codeName;

    public static DjtxHistoryFragment newInstance(Bundle bundle) {
        DjtxHistoryFragment myFragment = new DjtxHistoryFragment();

        myFragment.setArguments(bundle);

        return myFragment;
    }

    private String buildHistoryUrl() {
        StringBuffer buffer = new StringBuffer();

        buffer.append("tc_mfuncno=560&");
        buffer.append("tc_sfuncno=59&");
        // The code name is appended as given.
        buffer.append("codename=" + codeName);

        return buffer.toString();
    }

    @Override
    public String buildRequest(int id) {
        // Only id 0 is known; any other id returns null.
        String requestUrl = null;

        switch (id) {
            case 0:
                requestUrl = buildHistoryUrl();
                break;
        }
        return requestUrl;
    }

    @Override
    public void onResult(int id, RecordSet[] recordSetArray) {
        switch (id) {
            case 0:
                AppUtil.updateEach(recordSetArray, "", true);
                // An empty reply keeps the rows already shown.
                if (recordSetArray[0].isEmpty()) {
                    return;
                }
                items.clear();
                // Iteration starts at the record set's current cursor position.
                while (!recordSetArray[0].isEnd()) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("first", recordSetArray[0].getStringAt(0));

                    String second = recordSetArray[0].getStringAt(1);
                    // Only values longer than 16 characters are cut, and they keep their first 10
                    // characters; a 19-character value becomes 10 characters, while a 16-character
                    // value stays whole.
                    if (second.length() > 16) {
                        second = second.substring(0, 10);
                    }

                    hashMap.put("second", second);
                    items.add(hashMap);
                    recordSetArray[0].moveNext();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the two edit images inherited from the base, if present; onDestroyView hides them
        // again.
        if (editImage1 != null) {
            editImage1.setVisibility(View.GONE);
        }
        if (editImage2 != null) {
            editImage2.setVisibility(View.GONE);
        }

        Bundle bundle = getArguments();

        // Arguments must be present, as newInstance sets them; a missing bundle throws here.
        codeName = bundle.getString("codeName");
        items = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.talvirex.lx.page.R.layout.a_eno_fragment_fw_djtx_history, container, false);

        listView = (ListView) view.findViewById(R.id.list_zxgp);
        progressBar18 = (ProgressBar) view.findViewById(R.id.progressBar01);
        titleView = (TextView) view.findViewById(R.id.titleText);
        backView = (ImageView) view.findViewById(R.id.imageBack);
        backView.setOnClickListener(new HistoryBackListener(this));

        String title = activity.getResources().getString(R.string.djtx_history, codeName);
        titleView.setText(title);

        request(progressBar18, 0, null, false);

        adapter = new HistoryAdapter(this, activity);

        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (editImage1 != null) {
            editImage1.setVisibility(View.GONE);
        }
        if (editImage2 != null) {
            editImage2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
