/*
 * Shows the software introduction. onCreateView inflates the layout, configures its WebView for
 * UTF-8, JavaScript and built-in zoom, then loads the string resource rjjs as HTML after passing
 * it through the base class's formatHtml. The page sends no requests: buildRequest returns null
 * and onResult ignores results.
 */
package com.talvirex.lx.page.seting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.serve.BasePageFragment;

public class SoftwareIntroFragment extends BasePageFragment {
    /**
     * Arguments are attached only when non-null.
     */
    public static SoftwareIntroFragment newInstance(Bundle arguments) {

        SoftwareIntroFragment f = new SoftwareIntroFragment();

        if (arguments != null)
            f.setArguments(arguments);

        return f;
    }

    @Override
    public String buildRequest(int funcno) {
        return null;
    }

    @Override
    public void onResult(int token, RecordSet[] recordSets) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    View.OnClickListener clickListener = new SoftwareIntroClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.a_eno_fragment_seting_rjjs, container, false);

        WebView webView1 = (WebView) rootView.findViewById(R.id.webView1);
        webView1.getSettings().setDefaultTextEncodingName("utf-8");
        webView1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView1.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        hideZoomControls(webView1);
        // The text comes from resources, so it follows Android's resource selection rather than
        // being fixed in code.
        String content = getResources().getString(R.string.rjjs);
        webView1.loadDataWithBaseURL(null, formatHtml(content), "text/html", "utf-8", null);


        return rootView;
    }

}
