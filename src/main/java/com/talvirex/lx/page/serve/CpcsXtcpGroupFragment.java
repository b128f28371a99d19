/*
 * Builds a tab bar from the children of the product row chosen by the caller and, through
 * CpcsXtcpGroupTabListener, places an XtcpFragment for the clicked child into fragment_linear_3.
 * onCreate parses the arguments, positions set 0 at the chosen row and, when that row has no
 * prd_link, gathers the names of every row whose partenid equals its prd_id. The listener reads
 * cursors and prdId and repeats the same scan to map a tab position back to a row index. The
 * fragment sends no request of its own: buildRequest returns null and onResult does nothing.
 */
package com.talvirex.lx.page.serve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.view.TabSwitcher;

public class CpcsXtcpGroupFragment extends BasePageFragment {
    private String tag = "Fragment_content_cpcs_xtcp_group";
	private TabSwitcher tabSwitcher;
	private String[] partnerNames;  //按钮名称
	private String prdLink;
	String prdId;

	public static CpcsXtcpGroupFragment newInstance(Bundle paramBundle) {
		CpcsXtcpGroupFragment localCpcsXtcpGroupFragment = new CpcsXtcpGroupFragment();
		localCpcsXtcpGroupFragment.setArguments(paramBundle);
		return localCpcsXtcpGroupFragment;
	}
	XtcpFragment childFragment;
	RecordSet[] cursors;   //返回结果级

	@Override
	public String buildRequest(int id) {
		return null;
	}

	@Override
	public void onResult(int id, RecordSet[] result) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle localBundle = getArguments();
		// "rs" holds the encoded sets and "index" the chosen product row.
		this.cursors = RecordSet.parse(localBundle.getByteArray("rs"), 0);
        StringBuffer sb = new StringBuffer();
		cursors[0].moveTo(localBundle.getInt("index"));
		prdLink = cursors[0].getString("prd_link");
		prdId = cursors[0].getString("prd_id");
		// Only the text after the first '?' is kept, so "p.do?a=1&b=2" becomes "a=1&b=2"; a link
		// without '?' gives "".
		if (!"".equals(prdLink)) {
            String[] parts = prdLink.split("\\?");
            prdLink = parts.length > 1 ? parts[1] : "";
		} else {
            // Each matching child name is appended with a '|' separator in row order, which is the
            // order the listener counts in.
            cursors[0].moveFirst();
            while (!cursors[0].isEof()) {
                if (prdId.equals(cursors[0].getString("partenid"))) {
                    sb.append(cursors[0].getString("prd_name") + "|");
                }
                cursors[0].moveNext();
            }
        }
        // With no children the buffer is empty and partnerNames stays null.
        if (!"".equals(sb.toString())) {
            partnerNames = sb.toString().split("\\|");
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,Bundle paramBundle) {
		View localView = paramLayoutInflater.inflate(R.layout.a_eno_fragment_cpcs_xtcp, paramViewGroup, false);
		tabSwitcher = (TabSwitcher) localView.findViewById(R.id.tabSwitcher);
		tabSwitcher.setArrayText(partnerNames);
		tabSwitcher.setOnItemClickLisener(new CpcsXtcpGroupTabListener(this));
		tabSwitcher.setSelectedPosition(0);
		return localView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
