/*
 * Shows HTML news text in a WebView whose VideoInterceptWebViewClient catches video links.
 * onCreate stores the "url" argument, onCreateView installs the client and then starts the
 * request, buildRequest sends the url as is, and onResult loads the formatted news_text of the
 * first set. An intercepted link reaches showVideoDialog, where confirming starts the video
 * activity through PlayConfirmListener and cancelling only closes the dialog.
 */
package com.talvirex.lx.page.serve;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;

public class VideoWebFragment extends BasePageFragment {
	private WebView webView;
	/**
	 * Created with the fragment, so the same client instance is reused each time onCreateView
	 * runs.
	 */
	WebViewClient client = new VideoInterceptWebViewClient(this);
	private String url;

	public static VideoWebFragment newInstance(Bundle paramBundle) {
		VideoWebFragment localVideoWebFragment = new VideoWebFragment();
		localVideoWebFragment.setArguments(paramBundle);
		return localVideoWebFragment;
	}

	@Override
	public String buildRequest(int id) {
        return url;
    }

	@Override
	public void onResult(int id, RecordSet[] result) {
		webView.loadDataWithBaseURL(null, formatHtml(result[0].getString("news_text")), "text/html", "utf-8", null);
	}

    // asks for confirmation before starting video playback
    protected void showVideoDialog(Intent paramIntent) {
        // The dialog is only built for an attached activity that is not finishing; otherwise the
        // call is logged and nothing is started.
        if ((this.activity != null) && !this.activity.isFinishing()) {
            new AlertDialog.Builder(this.activity).setTitle("温馨提示")
                    .setMessage("视频播放会产生流量，请确认是否播放")
                    .setPositiveButton("确定", new PlayConfirmListener(this, paramIntent))
                    .setNegativeButton("取消", new PlayCancelListener(this))
                    .show();
        } else {
            Logger.log("  OThis = " + this.activity + "    " + (this.activity != null && this.activity.isFinishing()));
        }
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
		View localView = paramLayoutInflater.inflate(R.layout.a_eno_fragment_web_view, paramViewGroup, false);
		this.webView = ((WebView) localView.findViewById(R.id.webView1));
		progressBar15 = (ProgressBar) localView.findViewById(R.id.progressBar01);
		// The client is set before the request so links in the loaded page are already
		// intercepted.
		webView.setWebViewClient(client);  //拦截视频链接
		request(progressBar15, 0, null,false);
		return localView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
