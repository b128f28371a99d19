/*
 * Loads and lists the news titles for one product row and opens the clicked item through
 * CpcsXtcpItemClickListener. onCreate parses the "rs" sets from the arguments, reads prd_link and
 * prd_id of the row at "index" and reduces the link to its query text. onCreateView starts the
 * request, buildRequest appends fixed begin and end parameters to that query text, and onResult
 * replaces cursors with the returned sets and fills the list from set 1. The click listener reads
 * cursors[1] by list position, so it depends on onResult having replaced the parsed sets.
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

public class CpcsXtcpFragment extends BasePageFragment {
    private String tag = "Fragment_content_cpcs_xtcp";
    private ListView listView;
    private String[] titles;
    private SingleTextListAdapter adapter;
    RecordSet[] cursors;   //返回结果级
    private String prdLink;
    private String prdId;

    public static CpcsXtcpFragment newInstance(Bundle paramBundle) {
        CpcsXtcpFragment localCpcsXtcpFragment = new CpcsXtcpFragment();
        localCpcsXtcpFragment.setArguments(paramBundle);
        return localCpcsXtcpFragment;
    }

    @Override
    public String buildRequest(int id) {
        // For prd_link "p.do?a=1" this returns "a=1&begin=0&end=100"; an empty query gives
        // "&begin=0&end=100".
        return prdLink+"&begin=0&end=100";
    }

    @Override
    public void onResult(int id, RecordSet[] result) {
		// From here cursors holds the server result, not the sets parsed in onCreate.
		this.cursors = result;
        cursors[1].moveFirst();
        // The array is sized by getRowCount and filled by walking set 1 from its first row to its
        // end, so titles[i] matches row i, the row the click listener moves to for position i.
        titles = new String[cursors[1].getRowCount()];
        for(int i =0 ;!cursors[1].isEof();i++){
       	 titles[i] = cursors[1].getString("news_title");
       	 cursors[1].moveNext();
        }
        adapter = new SingleTextListAdapter(activity, titles);
		adapter.setSelected(-1);
		listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle localBundle = getArguments();
        this.cursors = RecordSet.parse(localBundle.getByteArray("rs"), 0);
        StringBuffer sb = new StringBuffer();
        cursors[0].moveTo(localBundle.getInt("index"));
        prdLink = cursors[0].getString("prd_link");
        prdId = cursors[0].getString("prd_id");
        // Only the part after the first '?' becomes the request; a link without '?' gives "".
        if (!"".equals(prdLink)) {
            String[] parts = prdLink.split("\\?");
            prdLink = parts.length > 1 ? parts[1] : "";
        } else {
            cursors[0].moveFirst();
            while (!cursors[0].isEof()) {
                if (prdId.equals(cursors[0].getString("partenid"))) {
                    sb.append(cursors[0].getString("prd_name") + "|");
                }
                cursors[0].moveNext();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater,
                             ViewGroup paramViewGroup, Bundle paramBundle) {
        View localView = paramLayoutInflater.inflate(
                R.layout.a_eno_fragment_fw_cpcs, paramViewGroup, false);
        listView = (ListView) localView.findViewById(R.id.list_zxgp);
        this.progressBar15 = (ProgressBar) localView.findViewById(R.id.progressBar01);
        this.request(progressBar15, 0, null,false);
        listView.setOnItemClickListener(new CpcsXtcpItemClickListener(this));
        return localView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
