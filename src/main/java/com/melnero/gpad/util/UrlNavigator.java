/*
 * Static helpers for a quote/trading screen: they decode packed timestamps, shorten large volumes
 * with 万/亿 units, split strings and read AppConfig tables. Most of the code is two routers that
 * take a URL clicked in a page and dispatch it. The target is a native screen chosen by a numeric
 * route code, a new BrowserScreen, or the given WebView. Both routers first try a caller prefix,
 * then a base computed by UrlUtil.normalizeUrl, kept in the shared static urlBase. Some routes are
 * gated by checkFeatureAccess, which tests a bit in AppConfig.lastSaveMs. Route "27" gets u, m and
 * p query parameters from buildSignedUrl.
 */
package com.melnero.gpad.util;

import android.os.Bundle;
import android.webkit.WebView;

import com.melnero.gpad.AppConfig;
import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.html.UrlUtil;
import com.melnero.gpad.storage.PrefsStore;
import com.melnero.gpad.trade.PadCustomServicePage;
import com.melnero.gpad.view.BrowserScreen;
import com.melnero.gpad.view.FundListPresenter;
import com.melnero.gpad.view.HangqingListScreen;
import com.melnero.gpad.view.InitScreen;
import com.melnero.gpad.view.KlineScreen;
import com.melnero.gpad.view.LoginDialog;
import com.melnero.gpad.view.MinuteScreen;
import com.melnero.gpad.view.Level2RankingScreen;
import com.melnero.gpad.view.PartstaticScreen;
import com.melnero.gpad.view.StockRegionListScreen;
import com.melnero.gpad.view.StockTablePage;

import java.util.ArrayList;
import java.util.Calendar;

public class UrlNavigator {
    
    /**
     * Shared by both routers and overwritten on every call, so it only holds the base of the URL
     * being routed at that moment; each route code is matched as urlBase plus the code.
     */
    private static String urlBase = null;
    
    /**
     * 将压缩的时间值格式化为 "MMdd HH:mm"
     * */
    public static String formatPackedTime(int packedTime) {
        // Bit layout, low to high: minute in bits 0-5, hour in 6-10, day of month in 11-15, month
        // in 16-19, year in 20-31; the masks cap the fields at 63, 31, 31, 15 and 4095.
        int minute = packedTime & 0x3f;
        int hour = (packedTime >>> 6) & 0x1f;
        int dayOfMonth = (packedTime >>> 11) & 0x1f;
        int month = (packedTime >>> 16) & 0xf;
        int year = (packedTime >>> 20) & 0xfff;
        StringBuffer buffer = new StringBuffer();
        // Only month, day, hour and minute reach the text. Example: (3<<16)|(5<<11)|(9<<6)|7 =
        // 207431 gives "0305 09:07". Every field is at most two digits, so padTwoDigits keeps the
        // layout fixed.
        buffer.append(padTwoDigits(month)).append(padTwoDigits(dayOfMonth)).append(" ")
                .append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute));
        return buffer.toString();
    }

    /**
     * 数量格式化，0 显示为 "-"
     **/
    public static String formatAmount(long raw) {
        // Zero becomes "-"; any other value, negatives included, is formatted as its decimal text.
        // Example: 123456789 has nine characters, so shortenNumber returns "12345万".
        return raw == 0L ? "-" : shortenNumber(String.valueOf(raw));
    }

    /**
     * 字符串“text”分解，返回List
     * @param text	非null，用“separator”分隔，每个项都是trim。
     * @param separator		非null，用来分隔“text”的分隔符。
     * */
    public static ArrayList splitTrimmed(String text, String separator) {
        // A null text fails fast with NullPointerException rather than returning an empty list.
        if (text == null) {
            throw new NullPointerException();
        }

        // An empty separator would make indexOf match at the same index forever, so it is rejected
        // along with null.
        if (separator == null || separator.length() < 1) {
            throw new IllegalArgumentException();
        }

        ArrayList tokens = new ArrayList();
        int textLen = text.length();
        int separatorLen = separator.length();
        int i0 = 0;

        // Each pass takes the text from i0 up to the next separator, or to the end when there is
        // none, and trims it. Example: "a, b,,c" with "," gives ["a","b","","c"], and "" gives
        // [""].
        do {
            int i1 = text.indexOf(separator, i0);

            if (i1 < 0) {
                i1 = textLen;
            }

            tokens.add(text.substring(i0, i1).trim());

            // Reaching the end with no separator left means the last item is already stored.
            if (i1 == textLen) {
                return tokens;
            }

            // Stepping past the whole separator, which may be several characters, lets the next
            // search start after it; landing exactly on the end means the text ended with a
            // separator and the loop stops.
            i0 = i1 + separatorLen;
        }
        while (i0 != textLen);

        // After a trailing separator, we add an empty string.
        tokens.add("");

        return tokens;
    }

    /**
     * 保存自选股是否可见
     * */
    public static void saveMyStockVisibility() {
        // The value is written to the store shared through InitScreen and the store is closed
        // right after, so it must not be closed already.
        PrefsStore store = InitScreen.settingsStore;
        store.put("SHOUYE_CAN_SHOW_MYSTOCK", AppConfig.homeShowsMyStocks);
        store.close();
    }

    /**
     * 解析字符串
     * @param baseScreen	界面
     * @param webView		网页界面
     * @param url			请求的url
     * @param prefix		url开始标识符
     * */
    public static void handleUrl(final BaseActivity baseScreen, WebView webView, String url, String prefix) {
		String nextUrl = "";
		// Stage one applies only when the caller gives a prefix and the URL starts with it. Its
		// remainder is checked for two gated markers; any other remainder falls through to the
		// base-driven stage below.
		if (prefix != null && url.startsWith(prefix)) {
			nextUrl = url.substring(prefix.length(), url.length());
			// The marker value is the permission bit itself: 1<<10 = 1024, so "l=1024&" needs
			// feature 10, just as "l=8192&" needs feature 13 (1<<13 = 8192).
			if (nextUrl.startsWith("l=1024&")) {
				// When the bit is missing, checkFeatureAccess has already opened a fallback page,
				// so returning here keeps a second screen from opening.
				boolean checkLogin = checkFeatureAccess(10, baseScreen);
				if (checkLogin == false)
					return;

				nextUrl = nextUrl.substring("l=1024&".length());
				// A relative target after the marker is rebuilt under the same prefix, so the
				// browser always gets an absolute URL.
				if (!nextUrl.startsWith("http://"))
					nextUrl = prefix + nextUrl;
				// Without a WebView the target opens in a new BrowserScreen under the "nexturl"
				// key; otherwise the current page is replaced in place.
				if (webView == null) {
					Bundle b = new Bundle();
					b.putString("nexturl", nextUrl);
					baseScreen.startScreen(BrowserScreen.class, b);
				} else {
					webView.loadUrl(nextUrl);
				}
				return;
			} else if (nextUrl.startsWith("l=8192&")) {
				boolean checkLogin = checkFeatureAccess(13, baseScreen);
				if (checkLogin == false)
					return;
				nextUrl = nextUrl.substring("l=8192&".length());
				if (!nextUrl.startsWith("http://"))
					nextUrl = prefix + nextUrl;
				if (webView == null) {
					Bundle b = new Bundle();
					b.putString("nexturl", nextUrl);
					baseScreen.startScreen(BrowserScreen.class, b);
				} else {
					webView.loadUrl(nextUrl);
				}
				return;
			}
		}

        // Stage two splits the URL into a base and a tail. Example: for url = B + "5", where B is
        // the normalized base, the tail is "5" and becomes B + "5" below, which matches route "5".
        urlBase = UrlUtil.normalizeUrl(url);
        // Any exception in this block is swallowed and nextUrl keeps whatever it last held: the
        // empty string, the prefix-stripped remainder, or the tail. Routing then continues below
        // with that value.
        try {
            nextUrl = url.substring(urlBase.length(), url.length());
            Logger.log("UrlBase:" + urlBase, "Functions Gonexturl:" + nextUrl);
            // An absolute tail is kept as is, but the base is recomputed from it, so later route
            // and subPath comparisons use the inner URL's base.
            if (nextUrl.startsWith("http://")) {
                urlBase = UrlUtil.normalizeUrl(nextUrl);
            } else if (nextUrl.startsWith("l=1024&")) {
                boolean checkLogin = checkFeatureAccess(10, baseScreen);
                if (checkLogin == false) {
                    return;
                }
                // Unlike stage one, the target after the marker is used without re-basing.
                nextUrl = nextUrl.substring("l=1024&".length());

                if (webView == null) {
                    Bundle b = new Bundle();
                    b.putString("nexturl", nextUrl);
                    baseScreen.startScreen(BrowserScreen.class, b);
                } else {
                    webView.loadUrl(nextUrl);
                }
                return;
            } else if (nextUrl.startsWith("l=8192&")) {
                boolean checkLogin = checkFeatureAccess(13, baseScreen);
                if (checkLogin == false) {
                    return;
                }
                nextUrl = nextUrl.substring("l=8192&".length());

                if (webView == null) {
                    Bundle b = new Bundle();
                    b.putString("nexturl", nextUrl);
                    baseScreen.startScreen(BrowserScreen.class, b);
                } else {
                    webView.loadUrl(nextUrl);
                }
                return;
            } else if (nextUrl.startsWith("@min=")){
                AppConfig.currentStockCode = (nextUrl.substring(5));
                AppConfig.currentStockName = "";
                Bundle b = new Bundle();
                b.putBoolean("checkInputSymbol", true);
                baseScreen.startScreen(MinuteScreen.class, b);
                return;
            } else if (nextUrl.startsWith("@kline=")){
                AppConfig.currentStockCode = (nextUrl.substring(7));
                AppConfig.currentStockName = "";
                baseScreen.startScreen(KlineScreen.class);
                return;
            } else if(nextUrl.startsWith("@view=")){
                // "@view=" links are consumed and do nothing.
                return;
            }

            // Relative tails are made absolute against the base so they can be compared with the
            // route codes below.
            if (!nextUrl.startsWith("http://")) {
                nextUrl = urlBase + nextUrl;
            }
        } catch (Exception e) {
        }

		// Route table: each numeric code opens a native screen, with screenId and, for some, a
		// type in the bundle. Codes 10, 13, 14, 16 and 19 do nothing. Code 18 casts the caller to
		// StockTablePage, so it must be one. Codes 2, 6, 11 and 12 first pass through
		// checkFeatureAccess with features 4, 0, 1 and 2.
		if (nextUrl.equals(urlBase + "27")) {
			// Only this route signs its URL; the signed form, not nextUrl, is what gets opened.
			url = buildSignedUrl(nextUrl);

			if (webView == null) {
				Bundle b = new Bundle();
				b.putString("nexturl", url);
				baseScreen.startScreen(BrowserScreen.class, b);
			} else {
				webView.loadUrl(url);
			}
		} else if (nextUrl.equals(urlBase + "1")) {
			Bundle b = new Bundle();
			b.putInt("type", 4500);
			baseScreen.startScreen(StockRegionListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "2")) {
			if (checkFeatureAccess(4, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4601);
				baseScreen.startScreen(PartstaticScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "20")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 4100);
			baseScreen.startScreen(HangqingListScreen.class, b); // SeqTableController is mode 6 of HangqingListScreen
		} else if (nextUrl.equals(urlBase + "3")){
			Bundle b = new Bundle();
			b.putInt("screenId", 4701);
			baseScreen.startScreen(Level2RankingScreen.class, b);
        }else if (nextUrl.equals(urlBase + "4")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 1110);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "5")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 4001);
			b.putInt("type", 1);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "6")) {
			if (checkFeatureAccess(0, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4001);
				b.putInt("type", 15);
				baseScreen.startScreen(HangqingListScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "7")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 2600);
			b.putBoolean("isStock", false);
			baseScreen.startScreen(HangqingListScreen.class, b); // FundListPresenter is mode 9 of HangqingListScreen
		} else if (nextUrl.equals(urlBase + "8")){
            Bundle b = new Bundle();
            b.putInt("screenId", 1100);
            baseScreen.startScreen(HangqingListScreen.class, b);
        } else if (nextUrl.equals(urlBase + "9")){
			Bundle b = new Bundle();
			b.putInt("screenId", 1110);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "11")) {
			if (checkFeatureAccess(1, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4001);
				b.putInt("type", 50000);
				baseScreen.startScreen(HangqingListScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "12")) {
			if (checkFeatureAccess(2, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4001);
				b.putInt("type", 40000);
				baseScreen.startScreen(HangqingListScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "13") ||nextUrl.equals(urlBase + "14")){
		} else if (nextUrl.equals(urlBase + "15")) {
			Bundle bundle = new Bundle();
			bundle.putInt("screenId", 504);
			LoginDialog.showOn(baseScreen, bundle);
		} else if (nextUrl.equals(urlBase + "16")){
		} else if (nextUrl.equals(urlBase + "18")) {
			((StockTablePage) baseScreen).initPushListener();
		} else if (nextUrl.equals(urlBase + "19")
				|| nextUrl.equals(urlBase + "10")) {
		} else if (nextUrl.equals(urlBase + "21")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 4001);
			b.putInt("type", 11);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "23")) {// 客服
			baseScreen.startScreen(PadCustomServicePage.class);
		} else if (nextUrl.equals(urlBase + "24")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 65533);
			baseScreen.startScreen(HangqingListScreen.class, b); // SeqTableController is mode 6 of HangqingListScreen
		} else if(nextUrl.equals(urlBase + "25")){
			Bundle b = new Bundle();
			b.putInt("screenId", 502);
			LoginDialog.showOn(baseScreen, b);
			// The login dialog is shown on the caller first; any caller other than StockTablePage
			// is then finished.
			if (!(baseScreen instanceof StockTablePage)) {
				baseScreen.finish();
			}
		} else if (nextUrl.equals(urlBase + "26")) {
			// Callers that are not a BrowserScreen ignore this route.
			if(baseScreen instanceof BrowserScreen){
				((BrowserScreen)baseScreen).requestPermissions();
			}
		} else if (nextUrl.equals(urlBase + "28")) {
			// The title is shown only when both searchText and quoteCode are non-empty, and only
			// on a BrowserScreen; otherwise notice 33 is shown on any caller.
			if(AppConfig.searchText.length() > 0 && AppConfig.quoteCode.length()>0){
				if(baseScreen instanceof BrowserScreen){
					((BrowserScreen)baseScreen).showScreenTitle();
				}
            }else{
                baseScreen.showNotice(33, null, null);
            }
		} else {
			// Three fixed news pages are gated by features 3, 5 and 6. When allowed, they fall
			// through to the trade check and then open like any other page.
			if (nextUrl.equals("http://news.portal.example/wap/html/1/market/zbxw/1.html")){
				if (!checkFeatureAccess(3, baseScreen))
					return;
			} else if (nextUrl.equals("http://news.portal.example/wap/html/1/market/zjjg/1.html")){
				if (!checkFeatureAccess(5, baseScreen))
					return;
			} else if (nextUrl.equals("http://news.portal.example/wap/html/1/market/yj/1.html")){
				if (!checkFeatureAccess(6, baseScreen))
					return;
			} else{
				String subPath = null;
				try {
					// subPath is the tail after the current base. If nextUrl is shorter than the
					// base, substring throws, subPath stays null and the marker checks are
					// skipped.
					subPath = nextUrl.substring(urlBase.length(), nextUrl.length());
				} catch (Exception e) {
				}
				// A marker found in subPath is gated the same way as in stage one, then rebuilt
				// under urlBase.
				if (subPath != null && (!subPath.equals(urlBase + "3"))) {
					if (subPath.startsWith("l=1024&")) {
						boolean checkLogin = checkFeatureAccess(10, baseScreen);

						if (checkLogin == false) {
							return;
						}

						subPath = subPath.substring("l=1024&".length());
						subPath = urlBase + subPath;
						if (webView == null) {
							Bundle b = new Bundle();
							b.putString("nexturl", subPath);
							baseScreen.startScreen(BrowserScreen.class, b);
						} else {
							webView.loadUrl(subPath);
						}
						return;
					} else if (subPath.startsWith("l=8192&")) {
						boolean checkLogin = checkFeatureAccess(13, baseScreen);

						if (checkLogin == false) {
							return;
						}

						subPath = subPath.substring("l=8192&".length());
						subPath = urlBase + subPath;
						// This path always opens a new BrowserScreen, even when a WebView was
						// passed in.
						Bundle b = new Bundle();
						b.putString("nexturl", subPath);
						baseScreen.startScreen(BrowserScreen.class, b);
						return;
					} else if (nextUrl.startsWith("@min=")){
                        AppConfig.currentStockCode = (nextUrl.substring(5));
                        AppConfig.currentStockName = "";
                        Bundle b = new Bundle();
                        b.putBoolean("checkInputSymbol", true);
						baseScreen.startScreen(MinuteScreen.class, b);
						return;
                    } else if (nextUrl.startsWith("@kline=")){
                        AppConfig.currentStockCode = (nextUrl.substring(7));
                        AppConfig.currentStockName = "";
                        baseScreen.startScreen(KlineScreen.class);
						return;
                    } else if(nextUrl.startsWith("@view=")){
                        return;
                    }
				}
			}
			// The trade address gets its own handling instead of the browser.
			if (nextUrl.equals("http://trade.portal.example/")) {
                // With autoRefresh on, a fetch keyed by XorCodec.getKey() runs asynchronously and
                // NavigationCallback receives the result. Otherwise the caller is cast to
                // StockTablePage, which it must be.
                if (AppConfig.autoRefresh) {
                    (new HttpFetcher(new NavigationCallback(webView, baseScreen))).fetchAsync(XorCodec.getKey());
                } else {
                    ((StockTablePage)baseScreen).initTradeView();
                }
			} else {
				// Default: any other URL opens in a new BrowserScreen or replaces the page in the
				// given WebView.
				if (webView == null) {
					Bundle b = new Bundle();
					b.putString("nexturl", nextUrl);
					baseScreen.startScreen(BrowserScreen.class, b);
				} else {
					webView.loadUrl(nextUrl);
				}
			}
		}
	}

	/**
	 * 解析字符串
	 * @param baseScreen	界面
	 * @param webView		网页界面
	 * @param url			请求的url
	 * @param prefix		url开始标识符
	 * @param screenId		网页界面ID
	 * */
	public static void handleUrlWithScreen(BaseActivity baseScreen, WebView webView, String url, String prefix, int screenId) {
		// Same two-stage routing and route table as handleUrl. The differences: every
		// BrowserScreen launch also carries screenId, and the trade fetch uses UrlLoadCallback
		// with screenId. Changes to one router usually need the same change in the other.
		String nextUrl = "";
		if (prefix != null && url.startsWith(prefix)) {
			nextUrl = url.substring(prefix.length(), url.length());
			if (nextUrl.startsWith("l=1024&")) {
				boolean checkLogin = checkFeatureAccess(10, baseScreen);

				if (checkLogin == false) {
					return;
				}

				nextUrl = nextUrl.substring("l=1024&".length());
				if (!nextUrl.startsWith("http://"))
					nextUrl = prefix + nextUrl;
				if (webView == null) {
					Bundle b = new Bundle();
					b.putString("nexturl", nextUrl);
					// screenId goes only to BrowserScreen launches; native route screens get their
					// own fixed screenId values.
					b.putInt("screenId", screenId);
					baseScreen.startScreen(BrowserScreen.class, b);
				} else {
					webView.loadUrl(nextUrl);
				}
				return;
			} else if (nextUrl.startsWith("l=8192&")) {
				boolean checkLogin = checkFeatureAccess(13, baseScreen);

				if (checkLogin == false) {
					return;
				}
				nextUrl = nextUrl.substring("l=8192&".length());
				if (!nextUrl.startsWith("http://"))
					nextUrl = prefix + nextUrl;
				if (webView == null) {
					Bundle b = new Bundle();
					b.putString("nexturl", nextUrl);
					b.putInt("screenId", screenId);
					baseScreen.startScreen(BrowserScreen.class, b);
				} else {
					webView.loadUrl(nextUrl);
				}
				return;
			}
		}
		
		// From here the base is recomputed and stored in the shared urlBase, exactly as in
		// handleUrl.
		urlBase = UrlUtil.normalizeUrl(url);
		try {
			nextUrl = url.substring(urlBase.length(), url.length());
			Logger.log("UrlBase:" + urlBase, "Functions Gonexturl:" + nextUrl);
			if (nextUrl.startsWith("http://")) {
				urlBase = UrlUtil.normalizeUrl(nextUrl);
			} else if (nextUrl.startsWith("l=1024&")) {
                boolean checkLogin = checkFeatureAccess(10, baseScreen);
                if (checkLogin == false) {
                    return;
                }
                nextUrl = nextUrl.substring("l=1024&".length());
                if (webView == null) {
                    Bundle b = new Bundle();
                    b.putString("nexturl", nextUrl);
                    b.putInt("screenId", screenId);
                    baseScreen.startScreen(BrowserScreen.class, b);
                } else {
                    webView.loadUrl(nextUrl);
                }
                return;
            } else if (nextUrl.startsWith("l=8192&")) {
                boolean checkLogin = checkFeatureAccess(13, baseScreen);
                if (checkLogin == false) {
                    return;
                }
                nextUrl = nextUrl.substring("l=8192&".length());
                if (webView == null) {
                    Bundle b = new Bundle();
                    b.putString("nexturl", nextUrl);
                    b.putInt("screenId", screenId);
                    baseScreen.startScreen(BrowserScreen.class, b);
                } else {
                    webView.loadUrl(nextUrl);
                }
                return;
            } else if (nextUrl.startsWith("@min=")) {
                AppConfig.currentStockCode = (nextUrl.substring(5));
                AppConfig.currentStockName = "";
                Bundle b = new Bundle();
                b.putBoolean("checkInputSymbol", true);
                baseScreen.startScreen(MinuteScreen.class, b);
                return;
            } else if (nextUrl.startsWith("@kline=")) {
                AppConfig.currentStockCode = (nextUrl.substring(7));
                AppConfig.currentStockName = "";
                baseScreen.startScreen(KlineScreen.class);
                return;
            } else if (nextUrl.startsWith("@view=")) {
                return;
            }

			if (!nextUrl.startsWith("http://")) {
				nextUrl = urlBase + nextUrl;
			}
		} catch (Exception e) {
		}
		// Route codes are matched against urlBase plus the code, so a base changed above changes
		// which URLs match.
		if (nextUrl.equals(urlBase + "27")) {
			url = buildSignedUrl(nextUrl);

			if (webView == null) {
				Bundle b = new Bundle();
				b.putString("nexturl", url);
				b.putInt("screenId", screenId);
				baseScreen.startScreen(BrowserScreen.class, b);
			} else {
				webView.loadUrl(url);
			}
		} else if (nextUrl.equals(urlBase + "1")) {
			Bundle b = new Bundle();
			b.putInt("type", 4500);
			baseScreen.startScreen(StockRegionListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "2")) {
			if (checkFeatureAccess(4, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4601);
				baseScreen.startScreen(PartstaticScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "20")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 4100);
			baseScreen.startScreen(HangqingListScreen.class, b); // SeqTableController is mode 6 of HangqingListScreen
		} else if (nextUrl.equals(urlBase + "3")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 4701);
			baseScreen.startScreen(Level2RankingScreen.class, b);
		} else if (nextUrl.equals(urlBase + "4")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 1110);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "5")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 4001);
			b.putInt("type", 1);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "6")) {
			if (checkFeatureAccess(0, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4001);
				b.putInt("type", 15);
				baseScreen.startScreen(HangqingListScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "7")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 2600);
			b.putBoolean("isStock", false);
			baseScreen.startScreen(HangqingListScreen.class, b); // FundListPresenter is mode 9 of HangqingListScreen
		} else if (nextUrl.equals(urlBase + "8")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 1100);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "9")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 1110);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "11")) {
			if (checkFeatureAccess(1, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4001);
				b.putInt("type", 50000);
				baseScreen.startScreen(HangqingListScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "12")) {
			if (checkFeatureAccess(2, baseScreen)) {
				Bundle b = new Bundle();
				b.putInt("screenId", 4001);
				b.putInt("type", 40000);
				baseScreen.startScreen(HangqingListScreen.class, b);
			}
		} else if (nextUrl.equals(urlBase + "13") || nextUrl.equals(urlBase + "14")) {
		} else if (nextUrl.equals(urlBase + "15")) {
			Bundle bundle = new Bundle();
			bundle.putInt("screenId", 504);
			LoginDialog.showOn(baseScreen, bundle);
		} else if (nextUrl.equals(urlBase + "16")) {
		} else if (nextUrl.equals(urlBase + "18")) {
			((StockTablePage) baseScreen).initPushListener();;
		} else if (nextUrl.equals(urlBase + "19") || nextUrl.equals(urlBase + "10")) {
		} else if (nextUrl.equals(urlBase + "21")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 4001);
			b.putInt("type", 11);
			baseScreen.startScreen(HangqingListScreen.class, b);
		} else if (nextUrl.equals(urlBase + "23")) {// 客服中心
			baseScreen.startScreen(PadCustomServicePage.class);
		} else if (nextUrl.equals(urlBase + "24")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 65533);
			baseScreen.startScreen(HangqingListScreen.class, b); // SeqTableController is mode 6 of HangqingListScreen
		} else if (nextUrl.equals(urlBase + "25")) {
			Bundle b = new Bundle();
			b.putInt("screenId", 502);
			LoginDialog.showOn(baseScreen, b);
			if (!(baseScreen instanceof StockTablePage)) {
				baseScreen.finish();
			}
		} else if (nextUrl.equals(urlBase + "26")) {
			if(baseScreen instanceof BrowserScreen){
				((BrowserScreen)baseScreen).requestPermissions();
			}
		} else if (nextUrl.equals(urlBase + "28")) {
			if(AppConfig.searchText.length() > 0 && AppConfig.quoteCode.length()>0){
				if(baseScreen instanceof BrowserScreen){
					((BrowserScreen)baseScreen).showScreenTitle();
				}
			}else{
				baseScreen.showNotice(33, null, null);
			}
		} else {
			if (nextUrl.equals("http://news.portal.example/wap/html/1/market/zbxw/1.html")) {
				if (!checkFeatureAccess(3, baseScreen))
					return;
			} else if (nextUrl.equals("http://news.portal.example/wap/html/1/market/zjjg/1.html")) {
				if (!checkFeatureAccess(5, baseScreen))
					return;
			} else if (nextUrl.equals("http://news.portal.example/wap/html/1/market/yj/1.html")) {
				if (!checkFeatureAccess(6, baseScreen))
					return;
			} else {
				String subPath = null;
				try {
					subPath = nextUrl.substring(urlBase.length(), nextUrl.length());
				} catch (Exception e) {
				}
				if (subPath != null && (!subPath.equals(urlBase + "3"))) {
					if (subPath.startsWith("l=1024&")) {
						boolean checkLogin = checkFeatureAccess(10, baseScreen);

						if (checkLogin == false) {
							return;
						}

						subPath = subPath.substring("l=1024&".length());
						subPath = urlBase + subPath;
						if (webView == null) {
							Bundle b = new Bundle();
							b.putString("nexturl", subPath);
							b.putInt("screenId", screenId);
							baseScreen.startScreen(BrowserScreen.class, b);
						} else {
							webView.loadUrl(subPath);
						}
						return;
					} else if (subPath.startsWith("l=8192&")) {
						boolean checkLogin = checkFeatureAccess(13, baseScreen);

						if (checkLogin == false) {
							return;
						}

						subPath = subPath.substring("l=8192&".length());
						subPath = urlBase + subPath;
						// As in handleUrl, this path ignores webView and always opens a new
						// screen, here with screenId as well.
						Bundle b = new Bundle();
						b.putString("nexturl", subPath);
						b.putInt("screenId", screenId);
						baseScreen.startScreen(BrowserScreen.class, b);
						return;
					} else if (nextUrl.startsWith("@min=")) {
                        AppConfig.currentStockCode = (nextUrl.substring(5));
                        AppConfig.currentStockName = "";
                        Bundle b = new Bundle();
                        b.putBoolean("checkInputSymbol", true);
						baseScreen.startScreen(MinuteScreen.class, b);
						return;
                    } else if (nextUrl.startsWith("@kline=")) {
                        AppConfig.currentStockCode = (nextUrl.substring(7));
                        AppConfig.currentStockName = "";
                        baseScreen.startScreen(KlineScreen.class);
						return;
                    } else if (nextUrl.startsWith("@view=")) {
                        return;
                    }
				}
			}

			if (nextUrl.equals("http://trade.portal.example/")) {
				// The callback gets webView, screenId and the caller, so the async result can be
				// shown in the right place.
				if (AppConfig.autoRefresh) {
					(new HttpFetcher(new UrlLoadCallback(webView, screenId, baseScreen))).fetchAsync(XorCodec.getKey());
				} else {
					((StockTablePage) baseScreen).initTradeView();
				}
			} else {
				if (webView == null) {
					Bundle b = new Bundle();
					b.putString("nexturl", nextUrl);
					b.putInt("screenId", screenId);
					baseScreen.startScreen(BrowserScreen.class, b);
				} else {
					webView.loadUrl(nextUrl);
				}
			}
		}
    }
    
    /**
     * 按权限位检查功能是否可用
     * */
    public static boolean checkFeatureAccess(int feature, BaseActivity baseScreen){
		// A permission is a bit in the long read from AppConfig.lastSaveMs. Example: with the
		// value 1024, feature 10 is set and the result is true. Java masks the shift count to six
		// bits, so feature 64 would test bit 0.
		boolean result = true;
		long auths = AppConfig.lastSaveMs;
		long l1 = 1L << feature;
		l1 &= auths;
		// Only features 10, 13 and 11 deny: each opens its own fallback page and returns false. A
		// missing bit for any other feature reaches the default case and still returns true.
		if (l1 == 0) {
			Bundle bundle = null;
			switch(feature){
			case 10:
				/*无权限内容跳转*/
				bundle = new Bundle();
				bundle.putString("nexturl", "http://news.portal.example/wap/html/1/f/hjnc.html");
				baseScreen.startScreen(BrowserScreen.class, bundle);
				break;
			case 13:
				/*无权限内容跳转*/
				bundle = new Bundle();
				bundle.putString("nexturl", "http://news.portal.example/wap/news/ztjk/ztjk.html");
				baseScreen.startScreen(BrowserScreen.class, bundle);
				break;
			case 11:
				/*无权限内容跳转*/
				bundle = new Bundle();
				bundle.putString("nexturl", "http://news.portal.example/wap/html/1//f/cygc.html");
				baseScreen.startScreen(BrowserScreen.class, bundle);
				break;
			default:
				return result;
			}
			result = false;
		}
    	
		return result;
	}
    
    /**
     * 将一个字符串拆分成两个子项；拆分值 ：
     * @param text 待拆分的字符串
     * @return 拆分后的子项目
     * **/
    public static String[] splitAtColon(String text) {
        // Index 0 holds the text before the first colon and index 1 the text after it.
        String[] parts = new String[2];
        int i0 = 0;

        // Skip until after the first colon; without a colon the index falls back to 0.
        while (true) {
            // Running off the end means there is no colon. i0 is reset to 0, so index 0 becomes ""
            // and index 1 the whole text; "" gives ["",""].
            if (i0 >= text.length()) {
                i0 = 0;
                break;
            }
            // Post-increment leaves i0 one past the colon. Example: "SH:600000" stops with i0 = 3
            // and gives ["SH","600000"]; ":x" gives ["","x"].
            if (text.charAt(i0++) == ':') {
                break;
            }
        }

        // Math.max covers the no-colon case, where i0 - 1 would be -1.
        parts[0] = text.substring(0, Math.max(i0 -  1, 0));
        parts[1] = text.substring(i0, text.length());
        return  parts;
    }

    /**
     * 按下标取文本表中的项，越界或为空时返回空串
     * **/
    public static String stringAt(int index) {
        // Never returns null: a negative or too-large index, a missing table, or a null entry all
        // give "".
        return index >= 0 && AppConfig.columnTitles != null && index < AppConfig.columnTitles.length
                ? AppConfig.columnTitles[index] == null ? "" : AppConfig.columnTitles[index] : "";
    }
    
    /**
     * 数量单位随数量大小的变动而变动；
     * @param nums  交易量
     * @return 格式化后的数量单位
     * **/
    public static String shortenNumber(String nums) {
        // Only the trimmed length counts, a minus sign included. Up to seven characters come back
        // unchanged: "1234567" stays as is.
        String text = nums.trim();
        int textLen = text.length();

        // Eight or nine characters are shown in 万 (the last four digits split off); ten or more in
        // 亿 (the last eight).
        if (textLen > 7) {
            if (textLen < 10) {
                StringBuffer buffer = new StringBuffer();
                // The decimal point goes before the last four digits, and only the first five
                // characters are kept. Example: "12345678" becomes "1234.5678", then "1234.".
                buffer.append(text.substring(0, textLen - 4)).append(".").append(text.substring(textLen - 4, textLen));
                String string = buffer.toString();
                StringBuffer buffer2 = new StringBuffer();
                buffer2.append(string.substring(0,5));
                String res = buffer2.toString();
                // A point in the fifth place is dropped, so "1234." becomes "1234万". Nine digits
                // keep five: "123456789" becomes "12345万".
                if (res.charAt(4) == '.') {
                    buffer2 = new StringBuffer();
                    buffer2.append(res.substring(0,4));
                    buffer2.append("万");
                } else {
                    // A trailing '0' is rebuilt digit for digit, so "12340" still becomes
                    // "12340万", the same as the plain append.
                    if (res.charAt(4) == '0') {
                        buffer2 = new StringBuffer();
                        buffer2.append(res.substring(0,4));
                        buffer2.append("0");
                        buffer2.append("万");
                    } else {
                        buffer2.append("万");
                    }
                }

                text = buffer2.toString();
            } else {
                StringBuffer buffer = new StringBuffer();
                // The point goes before the last eight digits. Example: "1234567890" becomes
                // "12.34567890", cut to "12.34", giving "12.34亿"; twelve digits give "1234亿".
                buffer.append(text.substring(0, textLen - 8)).append(".").append(text.substring(textLen - 8, textLen));
                String string = buffer.toString();
                StringBuffer buffer2 = new StringBuffer();
                buffer2.append(string.substring(0,5));
                String res = buffer2.toString();
                if (res.charAt(4) == '.') {
                    buffer2 = new StringBuffer();
                    buffer2.append(res.substring(0,4));
                    buffer2.append("亿");
                } else {
                    if (res.charAt(4) == '0') {
                        buffer2 = new StringBuffer();
                        buffer2.append(res.substring(0,4));
                        buffer2.append("0");
                        buffer2.append("亿");
                    } else {
                        buffer2.append("亿");
                    }
                }

                text = buffer2.toString();
            }
        }

        return text;
    }

  /**
   * 退出系统
   * */
  public static void exitApp() {
      // The app's own process is killed at once, without finishing activities first.
      int myPid = android.os.Process.myPid();
      android.os.Process.killProcess(myPid);
  }

    private static String padTwoDigits(int n) {
        // Any value below 10 gets a leading "0", so 7 gives "07"; values from formatPackedTime are
        // never negative.
        if (n < 10) {
            return new StringBuffer("0").append(n).toString();
        } else {
            return Integer.toString(n);
        }
    }

    public static String removeCarriageReturns(String s) {
        // Only '\r' characters are dropped; '\n' stays, so "a\r\nb" becomes "a\nb".
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c != '\r') {
                result.append(c);
            }
        }

        return result.toString();
    }
    
    /**
     * 生成带签名参数的url
     * @param url 原始url
     * @return 附加 u、m、p 参数后的url
     * */
    public static String buildSignedUrl(String url){
    	// u and m default to "-1". u takes searchText when it is non-empty, and m takes lastQuery
    	// only when u was set and lastQuery is non-empty.
    	String u = "-1";
    	String m = "-1";
		if (AppConfig.searchText.length() > 0) {
			u = AppConfig.searchText;
			if (AppConfig.lastQuery.length() > 0) {
				m = AppConfig.lastQuery;
			}
		}
    	
    	StringBuffer buffS = new StringBuffer();
    	buffS.append(u);
    	// The hash input starts with u followed by a fixed constant; the date and m are appended
    	// below.
    	buffS.append("SIGNING_SALT_PLACEHOLDER");
    	String p0 = null;
		String p1 = null;
		String p2 = null;
		Calendar calendar = Calendar.getInstance();
		
		// The date comes from AppConfig's server fields, not the device clock. Month and day are
		// padded to two digits and the year is not, so month 3 and day 5 give "-03-05" after the
		// year.
		p0 = String.valueOf(AppConfig.serverMonth);
		p1 = String.valueOf(AppConfig.serverDay);
		p2 = String.valueOf(AppConfig.serverYear);
		
		if(AppConfig.serverMonth<10) p0 = "0" + p0;
		if(AppConfig.serverDay<10) p1 = "0" + p1;
		
		StringBuffer buffD = new StringBuffer();
		buffD.append(p2);
		buffD.append("-");
		buffD.append(p0);
		buffD.append("-");
		buffD.append(p1);

		// p is the hash of u, the constant, the "year-MM-dd" date and m, in that order. The server
		// side must build the same string for p to match.
		String p = HashUtil.hash(buffS.append(buffD).append(m).toString());
		StringBuffer buff = new StringBuffer();
		// The parameters are always appended starting with "?".
		buff.append(url).append("?u=").append(u).append("&m=").append(m).append("&p=").append(p);
    	url = buff.toString();
        // Only the part before the appended parameters is logged.
        Logger.log("url&& = " + url.substring(0, url.indexOf("?u=")));
		return url;
    }
    
    public static String stripMarketPrefix(String code) {
		// Codes longer than two characters lose a leading market tag when it is one of the ten
		// listed, matched case-sensitively. Example: "SH600000" gives "600000"; "SH" alone and
		// "XY123" are returned unchanged.
		if (code.length() > 2) {
			String p = code.substring(0, 2);
			if (p.equals("SZ") || p.equals("SH") || p.equals("BI")
					|| p.equals("SC") || p.equals("DC") || p.equals("ZC")
					|| p.equals("SF") || p.equals("SG") || p.equals("FE")
					|| p.equals("HK"))
				code = code.substring(2, code.length());
		}

		return code;
	}
}
