/*
 * Hosts a web page inside a trade page. The constructor builds the whole layout once: a weighted
 * web container above a ProgressBarView toolbar. It also configures the WebView with JavaScript
 * enabled, cache and history cleared, and a view client and chrome client that both get this
 * panel. setup loads the stored url. loadUrl replaces the stored url when given a non-null value,
 * then loads it.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.ui.component.ProgressBarView;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;
import android.view.View;

public class WebPagePanel extends TradeBasePage
{
  ProgressBarView toolbar;
  protected String url;
  private WebView webView;
  private RelativeLayout webContainer;

  public WebPagePanel(LinearLayout layout, ClientAreaActivity activity, String url)
  {
    super(layout, activity);
    this.url = url;
    // The toolbar spans the available width, and its height comes from the toolbar height
    // dimension.
    this.toolbar = new ProgressBarView(this.activity, new ClipRect(0, 0, getAvailableWidth(), Util.getDimensionPixels(this.activity, R.dimen.toolbarHeight)));
    this.webContainer = ((RelativeLayout)UiUtil.inflate2(R.layout.webPagePanel, this.activity));
    this.webView = ((WebView)this.webContainer.findViewById(R.id.webView));
    this.container.removeAllViews();
    this.container.setOrientation(LinearLayout.VERTICAL);
    // Height 0 with weight 1 gives the web container all the vertical space the toolbar leaves.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1.0F);
    this.container.addView(this.webContainer, params);
    this.container.addView(this.toolbar);
    this.webView.setBackgroundColor(-16777216);
    this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    this.webView.clearCache(true);
    this.webView.clearHistory();
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.setWebViewClient(new WebPageClient(this));
    this.webView.setWebChromeClient(new WebProgressListener(this));
  }

  @Override
  public void handleMessage(Message message)
  {
  }

  @Override
  public void load()
  {
  }

  public void loadUrl(String url)
  {
    // A null argument reloads the current url unchanged.
    if (url != null)
      this.url = url;
    this.webView.loadUrl(this.url);
  }

  @Override
  public void setup()
  {
    this.webView.loadUrl(this.url);
  }
}
