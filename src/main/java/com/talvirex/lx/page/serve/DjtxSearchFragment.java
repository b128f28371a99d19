/*
 * Searches stock codes. Typing posts a delayed message through SearchTextWatcher to SearchHandler,
 * and the search button sends at once; both issue request 0, whose URL is built from the current
 * input. onResult stores the reply in results and lists the names. Tapping a row makes
 * SearchItemClickListener build "code.exchid" from results and start a dialog activity for a
 * result. onActivityResult then finishes the host activity, forwarding the returned Intent when
 * there is one.
 */
package com.talvirex.lx.page.serve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.SingleTextListAdapter;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;

/**
 * 类说明 定价通代码搜索Fragment
 */
public class DjtxSearchFragment extends com.talvirex.lx.page.serve.BasePageFragment {

    private SingleTextListAdapter adapter;

    EditText searchInput;

    private ImageView searchButton;

    private ListView listView;

    /**
     * Shared with SearchItemClickListener, which moves this cursor to the tapped position, so list
     * rows must match record order.
     */
    RecordSet[] results;

    private String[] names;

    /**
     * Modified by SearchItemClickListener with the chosen code and then passed on to the next
     * activity.
     */
    Bundle arguments;

    /**
     * Posted to by SearchTextWatcher; it is built with the fragment, on the constructing thread's
     * looper.
     */
    Handler handler = new SearchHandler(this);

    public static DjtxSearchFragment newInstance(Bundle bundle) {
        DjtxSearchFragment myFragment = new DjtxSearchFragment();

        myFragment.setArguments(bundle);

        return myFragment;
    }

    private String buildSearchUrl(String code) {

        StringBuffer buffer = new StringBuffer();

        // Numeric input sends type=1 and anything else sends type=2.
        int type = AppUtil.isNumeric(code) ? 1 : 2;

        buffer.append("tc_mfuncno=191&tc_sfuncno=6");
        buffer.append("&type=" + type);
        buffer.append("&pattern=" + code);
        // Asks for at most 10 matches, starting at the first.
        buffer.append("&offset=0&count=10");

        return buffer.toString();
    }

    @Override
    public String buildRequest(int id) {
        // The id is ignored, so every request searches the current trimmed input.
        String url = buildSearchUrl(searchInput.getText().toString().trim());
        return url;
    }

    @Override
    public void onResult(int id, RecordSet[] recordSetArray) {
        // An empty reply keeps the previous list and results.
        if (recordSetArray[0].isEmpty())
            return;
        results = recordSetArray;
        if (results[0].isEmpty() || results[0].getRowCount() <= 0) {
            return;
        }
        names = null;
        results[0].moveFirst();
        // The array is sized to the row count and filled in cursor order from the first row, so
        // index i matches record i.
        names = new String[results[0].getRowCount()];
        int i = 0;
        while (!results[0].isEnd()) {
            names[i] = results[0].getString("name");
            i++;
            results[0].moveNext();
        }

        adapter = new SingleTextListAdapter(activity, names);
        adapter.setSelected(-1);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            // When an Intent comes back it becomes this activity's result; in every case the
            // activity finishes.
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        }
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.talvirex.lx.page.R.layout.a_eno_fragment_fw_djtx_dialog_serach,
                container, false);

        progressBar15 = (ProgressBar) view.findViewById(R.id.progressBar01);
        searchButton = (ImageView) view.findViewById(R.id.serachView);
        searchInput = (EditText) view.findViewById(R.id.codeName);
        listView = (ListView) view.findViewById(R.id.list_zxgp);

        searchButton.setOnClickListener(new SearchClickListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        listView.setOnItemClickListener(new SearchItemClickListener(this));

        return view;
    }

}
