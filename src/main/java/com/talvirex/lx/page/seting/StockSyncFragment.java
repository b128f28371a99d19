/*
 * Stock-list sync page. On view creation it starts a type 2 request to read the cloud list and
 * shows the local count. Its three buttons start a type 0 request with the local codes, a type 1
 * request that copies the cloud list to local storage, or a merge of local and cloud codes
 * followed by a type 0 request. StockSyncRequest carries these requests and writes the results
 * back into selectedCodes and the two labels.
 */
package com.talvirex.lx.page.seting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;

public class StockSyncFragment extends SettingFragmentBase {

    private Button downloadButton;
    private Button selectButton;
    private Button uploadButton;
    TextView localText;
    TextView cloudText;

    /**
     * The last code list read from or sent to the cloud, written by StockSyncRequest. It is null
     * until the first result arrives, and the upload button merges it into the local list.
     */
    String selectedCodes;

    public static StockSyncFragment newInstance(Bundle args) {

        StockSyncFragment f = new StockSyncFragment();
        if (args != null) {
            f.setArguments(args);
        }
        return f;
    }

    /**
     * Builds the query for type 1 and type 2 requests: fixed function numbers plus the user's
     * mobile.
     */
    final String buildUploadUrl() {

        StringBuffer url = new StringBuffer();

        url.append("tc_mfuncno=501&tc_sfuncno=14");
        url.append("&mobile=" + system.getMobile());

        return url.toString();
    }

    private String buildDownloadUrl(String codes) {

        StringBuffer url = new StringBuffer();

        url.append("tc_mfuncno=100&tc_sfuncno=40");
        url.append("&codes=" + codes);
        url.append("&mobile=" + system.getMobile());

        return url.toString();
    }

    /**
     * Appends each code of subfix that is not already in prefix; for example, prefix "A|B" and
     * subfix "B|C" give "A|B|C". The presence test is a substring search, so a code contained
     * inside a longer code counts as present, and an empty subfix leaves prefix unchanged.
     */
    String mergeCodes(String prefix, String subfix) {

        StringBuffer sb = new StringBuffer(prefix);

        String[] ps = subfix.split("\\|");

        for (int i = 0; i < ps.length; i++) {

            String p = ps[i];

            if (0 <= sb.indexOf(p)) {
                continue;
            }

            sb.append("|" + p);
        }

        String result = sb.toString();

        // A trailing bar, for example from a prefix that ends in "|", is cut off.
        if (result.endsWith("|")) {
            result = result.substring(0, sb.length() - 1);
        }

        return result;
    }

    @Override
    public String buildRequest(int requestId) {
        return null;
    }

    @Override
    public void onResult(int requestId, RecordSet[] results) {
        return;
    }


    /**
     * The context argument is not used; the request is tied to the fragment's activity.
     */
    public void fetchStocks(Context context, int requestType) {
        system.getConnection().request(new StockSyncRequest(this, requestType), activity);
    }

    public void downloadStocks(Context context, String codes) {
        system.getConnection().request(new StockSyncRequest(this, 0, buildDownloadUrl(codes)), activity);
    }

    /**
     * Counts the entries between bars: "A|B|C" gives 3, and null or empty gives 0.
     */
    public int countCodes(String codes) {
        if (codes == null || "".equals(codes)) {
            return 0;
        }
        String[] cs = codes.split("\\|");
        return cs.length;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 获取云端股票代码
        fetchStocks(activity, 2);

        View v = inflater.inflate(R.layout.a_eno_fragment_setting_zxtb, container, false);
        localText = (TextView) v.findViewById(R.id.bendi);
        cloudText = (TextView) v.findViewById(R.id.yunduan);
        downloadButton = (Button) v.findViewById(R.id.lxsc);
        selectButton = (Button) v.findViewById(R.id.lxxz);
        uploadButton = (Button) v.findViewById(R.id.lxhb);

        // Shows the local count immediately, while the cloud count waits for the type 2 reply.
        String codes = system.getSelectedCodes();
        localText.setText("本地:" + countCodes(codes));

        downloadButton.setOnClickListener(new StockSyncDownloadListener(this));
        selectButton.setOnClickListener(new StockSyncSelectListener(this));
        uploadButton.setOnClickListener(new StockSyncUploadListener(this));

        return v;
    }
}
