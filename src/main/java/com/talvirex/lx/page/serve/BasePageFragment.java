/*
 * Shared base for the serve-page fragments. onCreate opens the private "lxzq" preference file and
 * copies the saved "textSizeIndex" into a static field. formatHtml then uses that index to choose
 * a paragraph font size when it wraps plain text in HTML paragraphs. hideZoomControls uses
 * reflection to replace WebView's private zoom controller with one whose controls are hidden.
 * Because textSize is static, the value read by the latest onCreate of any subclass applies to
 * every later formatHtml call.
 */
package com.talvirex.lx.page.serve;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.BaseFragment;

import java.lang.reflect.Field;

/**
 * 类说明 页面中的公用方法就放这个类中
 */
public abstract class BasePageFragment extends BaseFragment {

    /**
     * Progress bar that subclasses pass to request(); DjtxDialogFragment and DjtxSearchFragment
     * assign it in onCreateView.
     */
    protected ProgressBar progressBar15;

    /**
     * Assigned in onCreate, so it is null until then.
     */
    protected SharedPreferences prefs;

    /**
     * An index of 0, 1 or 2 selects 17px, 20px or 24px paragraphs in formatHtml; any other value
     * adds no style block but still wraps the text in paragraphs.
     */
    protected static int textSize;

    /**
     * 格式化显示的内容 html格式
     * @Title: formatHtml 
     * @param in
     * @return String
     */
    public static String formatHtml(String in) {
        // An empty string is returned unchanged, and so is any input containing "<td>".
        if (!"".equals(in)) {
            StringBuffer sb = new StringBuffer();

            String cssText = "";
            // cssText keeps everything before the first "</style", so the new rules are appended
            // inside the caller's own style block before a fresh "</style>"; for
            // "<style>a{}</style>x" cssText is "<style>a{}".
            int end = in.indexOf("</style");

            if (end > -1) {
                cssText = in.substring(0, end);
                Logger.log("   " + cssText);
            }

            if (!(in.indexOf("<td>") > -1)) {//判断目前是否是表格，如果是表格则不进行样式化

                switch (textSize) {
                    case 0:
                        if (end > -1) {
                            sb.append(cssText
                                    + " body{background:url(\"file:%@\") no-repeat right bottom}p{ line-height:1.5; font-size:17px;text-indent:2em;}</style>");
                        } else {
                            sb.append("<style>body{background:url(\"file:%@\") no-repeat right bottom}p{ line-height:1.5; font-size:17px;text-indent:2em;}</style>");
                        }
                        break;
                    case 1:
                        if (end > -1) {
                            sb.append(cssText
                                    + "body{background:url(\"file:%@\") no-repeat right bottom}p{ line-height:1.5; font-size:20px;text-indent:2em;}</style>");
                        } else {
                            sb.append("<style>body{background:url(\"file:%@\") no-repeat right bottom}p{ line-height:1.5; font-size:20px;text-indent:2em;}</style>");
                        }
                        break;
                    case 2:
                        if (end > -1) {
                            sb.append(cssText
                                    + "body{background:url(\"file:%@\") no-repeat right bottom}p{ line-height:1.5; font-size:24px;text-indent:2em;}</style>");
                        } else {
                            sb.append("<style>body{background:url(\"file:%@\") no-repeat right bottom}p{ line-height:1.5; font-size:24px;text-indent:2em;}</style>");

                        }
                        break;
                }

                sb.append("<p>");

                // Each '\n' or '\r' closes the current paragraph and opens another, so "a\r\nb"
                // becomes "<p>a</p><p></p><p>b": a CRLF pair produces one empty paragraph, and
                // nothing closes the last one.
                for (int i = 0; in != null && i < in.length(); i++) {
                    char a = in.charAt(i);

                    if (a == '\'') {
                        sb.append("'");
                    } else if (a == '\"') {
                        sb.append("\"");
                    } else if (a == '\n') {
                        sb.append("</p><p>");

                    } else if (a == '\r') {
                        sb.append("</p><p>");
                    } else {
                        sb.append(a);
                    }
                }

                Logger.log("after   out ==" + sb);

                in = sb.toString();
            }
        }
        return in;
    }

    /**
     * 隐藏内置的webView缩放按钮
     * @Title: hideZoomControls 
     * @param webView void
     */
    public void hideZoomControls(View webView) {
        // Every failure (no such field, security, wrong target type or access) is only printed,
        // and the WebView keeps its own zoom controller.
        try {
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(webView, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
        // When the key is absent the index defaults to 0, which gives the 17px style.
        textSize = prefs.getInt("textSizeIndex", 0);
    }

}
