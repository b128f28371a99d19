/*
 * Fetches a list of news titles for the "url" given in the arguments and opens a clicked title
 * through CpcsZcglItemClickListener. onCreate stores the url, onCreateView finds the list and
 * starts the request, buildRequest adds fixed begin and end parameters, and onResult keeps set 1
 * of the result in cursor and shows its news_title values. The listener moves cursor to the
 * clicked position, so it works only after onResult has run.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.SingleTextListAdapter;

public class CpcsZcglFragment extends BasePageFragment {
    private String tag = "Fragment_content_cpcs_zcgl";
    private ListView listView;
    private String[] titles;
    private SingleTextListAdapter adapter;
    RecordSet cursor;   //返回结果级
    private String url;

    public static CpcsZcglFragment newInstance(Bundle paramBundle) {
        CpcsZcglFragment localCpcsZcglFragment = new CpcsZcglFragment();
        localCpcsZcglFragment.setArguments(paramBundle);
        return localCpcsZcglFragment;
    }

    @Override
    public String buildRequest(int id) {
        // For url "a=1" the request is "a=1&begin=0&end=100".
        return url+"&begin=0&end=100";
    }

    @Override
    public void onResult(int id, RecordSet[] result) {
		this.cursor = result[1];
        result[1].moveFirst();
        // titles is sized by getRowCount and filled in row order from the first row, so list
        // position i is row i of cursor.
        titles = new String[result[1].getRowCount()];
        for(int i =0 ;!result[1].isEof();i++){
       	 titles[i] = result[1].getString("news_title");
       	 result[1].moveNext();
        }
        adapter = new SingleTextListAdapter(activity, titles);
		adapter.setSelected(-1);
		listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle localBundle = getArguments();
        this.url = localBundle.getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(
                R.layout.a_eno_fragment_fw_cpcs, paramViewGroup, false);
        listView = (ListView) localView.findViewById(R.id.list_zxgp);
        this.progressBar15 = (ProgressBar) localView.findViewById(R.id.progressBar01);
        this.request(progressBar15, 0, null, false);
        listView.setOnItemClickListener(new CpcsZcglItemClickListener(this));
        return localView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
