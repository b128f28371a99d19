/*
 * Shows a customer-service screen whose content area displays either a web page or plain text,
 * picked from a side menu that is built from an XML asset. initLayout creates the views, then
 * loadMenuFile parses the asset into TreeNode objects and fills menuItems, which backs the menu
 * adapter. openItem routes a chosen node to showUrl or showText, and both reuse the single webView
 * and messageText instances. Layout heights come from AppConfig and titleBar sizes and are
 * recomputed in onConfigurationChanged.
 */
package com.melnero.gpad.trade;

import android.content.res.Configuration;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.AppMode;
import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.ClipRect;
import com.melnero.gpad.R;
import com.melnero.gpad.a.TreeItemAdapter;
import com.melnero.gpad.ui.component.ProgressBarView;
import com.melnero.gpad.ui.component.ScreenLayout;
import com.melnero.gpad.ui.component.TreeNode;
import com.melnero.gpad.util.UiUtil;
import com.melnero.gpad.util.Util;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PadCustomServicePage extends ClientAreaActivity {
  protected ArrayList menuItems = new ArrayList();
  protected ArrayList flatItems = new ArrayList();
  protected FrameLayout contentFrame;
  protected RelativeLayout pageView;
  protected LinearLayout contentContainer;
  protected RelativeLayout drawerPanel;
  protected ListView menuList;
  protected TreeItemAdapter menuAdapter;
  protected ImageButton toggleButton;
  WebView webView;
  ProgressBarView titleBar2;
  private TextView messageText;

  /**
   * menuItems must hold at least one node when this runs, since index 0 is read without a size
   * check.
   */
  private void showFirstItem() {
    openItem(0);
  }

  private void setupWebView() {
    Util.setZoomDensity(webView);
    webView.setBackgroundColor(0xFF000000);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.clearCache(true);
    webView.clearHistory();
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setSupportZoom(true);
    // setupWebView is only called from initLayout after screenId is set to 3111, so in that path
    // the 6001 test fails and JavaScript is enabled whatever AppMode says.
    if (!AppMode.isRestricted() || screenId != 6001) {
      webView.getSettings().setJavaScriptEnabled(true);
    }
    webView.setWebViewClient(new CustomServiceWebViewClient(this));
    webView.setWebChromeClient(new ServiceWebChromeClient(this));
  }

  private void initMenu() {
    loadMenuFile("tree_menu_custom_service.xml");
  }

  /**
   * 切换菜单栏开关
   * 
   */
  final void togglePanel() {
    // Only GONE and VISIBLE are flipped; an INVISIBLE panel stays as it is, and the button icon
    // then follows whatever state results.
    if (drawerPanel.getVisibility() == View.GONE) {
      drawerPanel.setVisibility(View.VISIBLE);
    } else if (drawerPanel.getVisibility() == View.VISIBLE) {
      drawerPanel.setVisibility(View.GONE);
    }
    if (toggleButton != null) {
      if (drawerPanel.getVisibility() == View.GONE) {
        toggleButton.setBackgroundResource(R.drawable.menu_expand);
      } else if (drawerPanel.getVisibility() == View.VISIBLE) {
        toggleButton.setBackgroundResource(R.drawable.menu_collapse);
      }
    }
  }

  /**
   * 打开菜单项
   *
   * @param pos int
   */
  protected void openItem(int pos) {
    TreeNode item = (TreeNode) (menuItems.get(pos));
    // Nodes marked selected by loadMenuFile are the ones followed by a child tag, so group entries
    // open nothing and only childless entries show content.
    if (!item.isSelected()) {
      String url = item.getExtraA();
      // A non-empty url attribute takes priority; otherwise the node's content text is shown,
      // which may be null if the tag had neither attribute.
      if (url != null && !url.equals("")) {
        showUrl(url);
      } else {
        showText(item.getExtraB());
      }
    }
  }


  protected void loadMenuFile(String filename) {
    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xpp = factory.newPullParser();
      InputStream is = getAssets().open(filename);
      xpp.setInput(is, "UTF-8");
      LinkedList temp = new LinkedList();
      TreeNode parent = null;
      int eventType = xpp.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        switch (eventType) {
          case XmlPullParser.START_TAG:
            TreeNode obj = new TreeNode(xpp.getName(), parent);
            // Depth 1 is the root element, so it gets level -1 and is dropped later; its children
            // become level 0, their children level 1.
            obj.setLevel(xpp.getDepth() - 2);
            // Only the first attribute is examined, so a tag listing url after another attribute
            // gets no url.
            if (xpp.getAttributeCount() > 0) {
              if (xpp.getAttributeName(0).equals("expanded")) {
                if (xpp.getAttributeValue(0).equals("1")) {
                  obj.setLeaf(true);
                }
              } else if (xpp.getAttributeName(0).equals("url")) {
                obj.setExtraA(xpp.getAttributeValue(0));
              } else if (xpp.getAttributeName(0).equals("content")) {
                obj.setExtraB(xpp.getAttributeValue(0));
              }
            }

            // the tag returned by nextTag() is handled in the next loop pass
            int elementType = xpp.nextTag();
            // A following START_TAG means this node has children, so it becomes the parent of
            // later nodes. Example: root, group, item gives root and group selected with parent
            // moving down to group, and item unselected with level 1.
            if (elementType == XmlPullParser.START_TAG) {
              obj.linkParent(parent);
              obj.setSelected(true);
              obj.setExpanded(obj.getLevel() > 0 ? true : false);
              parent = obj;
            } else {
              obj.setSelected(false);
              obj.setExpanded(obj.getLevel() > 0 ? true : false);
              obj.linkParent(parent);
            }
            eventType = elementType;
            temp.add(obj);
            break;
          default:
            eventType = xpp.next();
            break;
        }
      }
      {
        // Second pass: level 0 nodes always go to menuItems, and deeper nodes are added to
        // menuItems only when isVisibleInTree says so, and are always added to flatItems.
        for (Iterator it = temp.iterator(); it.hasNext(); ) {
          TreeNode node = (TreeNode) (it.next());
          if (node.getLevel() >= 0) {
            if (node.getLevel() == 0) {
              menuItems.add(node);
            } else {
              if (node.isVisibleInTree()) {
                node.setLeaf(true);
                menuItems.add(node);
              }
              flatItems.add(node);
            }
          }
        }
        if (is != null) {
          is.close();
        }
      }
    } catch (XmlPullParserException e) {
      // Any parse or asset failure is only logged, leaving menuItems with whatever had been added
      // so far.
      e.printStackTrace();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void showText(String msg) {
    // messageText and webView are single reused views; clearing the container first keeps a view
    // from being added while it still has a parent, which Android rejects.
    contentContainer.removeAllViews();
    contentContainer.addView(messageText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    messageText.setText(msg);
  }


  /**
   * 显示网页
   * 
   * @param url
   */
  protected void showUrl(String url) {
    contentContainer.removeAllViews();
    // The progress title bar is stacked above the web view inside the vertical container.
    contentContainer.addView(titleBar2);
    contentContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    webView.loadUrl(url);
  }


  /**
   * 界面初始化
   */
  @Override
  public void initLayout() {
    super.initLayout();
    setFinishOnOutsideTouch(false);
    // screenId has to be set before ScreenLayout is built and before setupWebView reads it.
    screenId = 3111;
    titleBar = new ScreenLayout(this, screenId);
    titleBar.setButtonListener(0, new CustomServiceCloseClickListener(this));
    titleBar.setThirdButtonListener(0, new ServiceCallClickListener(this));
    contentFrame = titleBar.getRightView();
    pageView = (RelativeLayout) UiUtil.inflate2(R.layout.custom_service_page, this);
    // Page height is fullScreenHeight minus the arrow bitmap, toolbar and marquee heights.
    pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.fullScreenHeight
            - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()));
    contentContainer = (LinearLayout) pageView.findViewById(R.id.content_container);
    contentContainer.setOrientation(LinearLayout.VERTICAL);
    drawerPanel = (RelativeLayout) pageView.findViewById(R.id.menu_panel);
    menuList = (ListView) pageView.findViewById(R.id.menu_list);
    // Menu height is the page height less a margin on top and bottom; with the numbers above and a
    // margin of 10 that is 690 - 20 = 670.
    menuList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()
                    - Util.getDimensionPixels(this, R.dimen.menu_list_margin) * 2));
    webView = new WebView(this);
    titleBar2 = new ProgressBarView(this, new ClipRect(0, 0, AppConfig.fullScreenWidth, Util.getDimensionPixels(this, R.dimen.web_title_height)));
    messageText = new TextView(this);
    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Util.getDimensionPixels(this, R.dimen.message_text_size));
    messageText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
    setupWebView();
    initMenu();
    menuAdapter = new TreeItemAdapter(this, R.layout.tree_menu_item, menuItems);
    menuList.setAdapter(menuAdapter);
    menuList.setOnItemClickListener(new ServiceItemClickListener(this));
    // The panel is forced to GONE so that the togglePanel call below flips it to VISIBLE and sets
    // the collapse icon, making the menu open on start.
    drawerPanel.setVisibility(View.GONE);
    contentFrame.addView(pageView);
    toggleButton = (ImageButton) pageView.findViewById(R.id.menu_toggle);
    toggleButton.setOnClickListener(new ServiceRefreshClickListener(this));
    togglePanel();
    // Runs after initMenu so that menuItems is already filled.
    showFirstItem();
  }

  /**
   * 加载数据
   */
  @Override
  public void loadData() {
    super.loadData();
    if (drawerPanel != null) {
      // Forces the menu panel to redraw after the parent data load.
      drawerPanel.invalidate();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // pageView is null until initLayout has run.
    if (pageView != null) {
      ViewGroup.LayoutParams params = pageView.getLayoutParams();

      // Heights are recomputed because AppConfig values can differ after the configuration
      // change.
      if (params == null) {
        pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.fullScreenHeight
                - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()));
      } else {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight();
      }
    }

    // The list height is reset with the same formula as in initLayout, so it tracks the new
    // AppConfig values.
    menuList
            .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    AppConfig.fullScreenHeight - AppConfig.arrowBitmap.getHeight() - titleBar.getToolbarHeight() - titleBar.getMarqueeHeight()
                            - Util.getDimensionPixels(this, R.dimen.menu_list_margin) * 2));

  }

}
