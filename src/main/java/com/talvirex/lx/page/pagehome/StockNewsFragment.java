/*
 * Shows a tabbed home panel with three list modes over one list view: watchlist quotes (1),
 * watchlist news (3) and holdings news (4). Tab listeners and onResume issue numbered requests
 * whose strings come from buildRequest and whose replies arrive in onResult, which stores the
 * data, sets mode and refreshes the adapter. When no watchlist codes are known, request 0 fetches
 * them and then chains into request 1. In quote mode onResume posts refresher after 15 seconds;
 * refresher calls onResume again, forming a repeating reload that tab taps and onPause cancel.
 */
package com.talvirex.lx.page.pagehome;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.content.NewsListData;
import com.talvirex.net.data.RecordSet;
import com.talvirex.lx.page.R;
import com.talvirex.system.AppUtil;
import com.talvirex.view.MyListView;
import android.content.Context;

public class StockNewsFragment extends BaseHomeFragment {
	
	/**
	 * Quote rows from the last non-empty reply to request 1; in mode 1 a row tap reads this set by
	 * position.
	 */
	RecordSet currentResult; // 代码表
	/**
	 * Code list read back from UserSession after a quote reply and sent by request 2.
	 */
	private String codes;
	private String code;//表示自选股code 或者ifd的code
	/**
	 * News lists kept after requests 3 and 4; while non-null, the news tab listeners reuse them
	 * instead of requesting again.
	 */
	NewsListData watchlistNews;
	NewsListData holdingNews;
	private MyListView listView;
	ListItemAdapter adapter;
	/**
	 * Created in onCreate and used to post and cancel refresher.
	 */
	Handler handler;
	private TextView wdzxgTab;
	private TextView zxgzxTab;
	private TextView ccgzxTab;
	/**
	 * Opened in onResume; the item click listener stores read news ids through them.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	//请求字段列表
	public String fieldList="3|4|104|105|6|14|15|16|17|18|20|21|23|1|2|7|23";
	private String tag = "Fragment_zxgp";
	
	int mode = 1; //列表模式,1:自选股行情, 3:自选股新闻, 4:持仓股资讯
	private int selectedTab = 1; // the tab selectTab last highlighted
	
	/**
	 * Maps request types to request strings: 0 user codes, 1 quote fields, 2 code list, 3
	 * watchlist news, 4 holdings news; any other type yields an empty string.
	 */
	@Override
	public String buildRequest(int requestType) {
		String requestString = "";
		switch (requestType) {
		case 0:
			requestString = buildUserRequest();
			break;
		case 1:
			requestString = buildFieldRequest();
		break;
		case 2:
			requestString = buildCodesRequest();
			break;
		case 3:
			requestString = buildNewsRequest();
			break;
		case 4:
			requestString = buildHoldingRequest();
			break;
		default:
			break;
		}
		
		return requestString;
	}

	private String buildUserRequest() {
		StringBuffer buf = new StringBuffer("tc_mfuncno=501&tc_sfuncno=14");
		buf.append("&mobile="+UserSession.getMobile());
		return buf.toString();
	}

	/**
	 * Asks for the fields in fieldList for the codes held in code; the string ends with a trailing
	 * '&'.
	 */
	private String buildFieldRequest() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("tc_mfuncno=191&");
		stringBuffer.append("tc_sfuncno=4&");
		stringBuffer.append("code=" + code + "&");
		stringBuffer.append("field=" + fieldList + "&");
		Log.i("stringbufbuf", stringBuffer.toString());
		return stringBuffer.toString();
	}

	private String buildCodesRequest() {
		StringBuffer buf = new StringBuffer("tc_mfuncno=100&tc_sfuncno=40");
		buf.append("&codes="+codes);
		buf.append("&mobile="+UserSession.getMobile());
		return buf.toString();
	}

	/**
	 * Builds the watchlist news request from the codes and the customer number; the holdings
	 * request below differs only in tc_sfuncno, 23 instead of 22.
	 */
	private String buildNewsRequest() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("tc_mfuncno=1100&tc_sfuncno=22"); 
		stringBuffer.append("&codeex="+code+"&");
		stringBuffer.append("khh="+UserSession.getCustomerNumber()+"&");
		return stringBuffer.toString();
	}
	
	//持仓资讯
	private String buildHoldingRequest() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("tc_mfuncno=1100&tc_sfuncno=23"); 
		stringBuffer.append("&codeex="+code+"&");
		stringBuffer.append("khh="+UserSession.getCustomerNumber()+"&");
		return stringBuffer.toString();
	}

	/**
	 * Logs the first result set's header and rows, rewinds it, then acts on requestCode; request
	 * code 2 and unlisted codes are only logged.
	 */
	@Override
	public void onResult(int requestCode, RecordSet[] results) {
		results[0].moveFirst();
		 System.out.println("row="+results[0].getRowCount());
		int colCount = results[0].getColumnCount();
		// 表头
		String header = "";
		for (int i = 0; i < colCount; i++) {
			header += ("  " + i + "_[" + results[0].getColumn(i).name + "]" + "(" + results[0].getColumn(i).type + ")" + results[0].getColumn(i).size);
		}
		Log.v("Field", header);
		// 表数据
		for (int i = 0; !results[0].isEof(); i++) {
			String colString = "";
			for (int j = 0; j < colCount; j++) {
				colString += ("   " + results[0].getStringAt(j));
				Log.v(i + "___" + j, results[0].getStringAt(j) + "\t");
			}
			Log.v(i + "___", colString);
			results[0].moveNext();
		}
		results[0].moveFirst();

		switch (requestCode) {
		// The reply to request 0 carries the user's stored codes; an empty value is replaced with
		// a fixed default pair, saved to UserSession, and used to chain request 1.
		case 0:
			AppUtil.updateEach(results, "", true);
			code = results[0].getString("codes");
			if("".equals(code)){
				code = "000001.1|000002.1";
			}
			UserSession.setWatchlistCodes(code);
			// A null code skips the quote request.
			if(!"".equals(code)&&code!=null){
				request(progressBar, 1, null, false);
			}
			break;
		case 1:
			AppUtil.updateEach(results, "", true);
			// An empty reply leaves the previous quote list and mode unchanged.
			boolean b = results[0].isEmpty();
			if(!b){
				UserSession.setWatchlistCodes(code);
				codes = UserSession.getCodeList();
				UserSession.setCodeList(codes);
				currentResult = results[0]; // 代码表
				mode = 1;
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			if (results[0] != null) {
				// The product link comes from the second result set, while name and type come from
				// the first row of the first set.
				String prid_link = results[1].getString("prd_link");
				Log.i("prid-link", prid_link);
				String name = results[0].getString("prd_name");
				Log.i("title", name);
				int type = results[0].getInt("type_id");
				Log.i("type", type+"");
				Log.i("rs", results[0].toString());
				watchlistNews = new NewsListData("自选股资讯", results[0], prid_link, name, type); 
				mode = 3;
				adapter.notifyDataSetChanged();
			}
			break;
			
		case 4:
			if (results[0] != null) {
				// An empty holdings reply builds a list with blank link and name and type 0,
				// without reading results[1] or any row field.
				if (results[0].getRowCount() == 0) {
					holdingNews = new NewsListData("持仓股咨询", results[0], "", "", 0); 
					mode = 4;
					adapter.notifyDataSetChanged();
				}else{
					String prid_link = results[1].getString("prd_link");
					Log.i("prid-link", prid_link);
					String name = results[0].getString("prd_name");
					Log.i("title", name);
					int type = results[0].getInt("type_id");
					Log.i("type", type+"");
					Log.i("rs", results[0].toString());
					holdingNews = new NewsListData("持仓股咨询", results[0], prid_link, name, type); 
					mode = 4;
					adapter.notifyDataSetChanged();
				}
				
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A Handler created with no arguments uses the looper of the thread running onCreate, so
		// refresher runs on that thread too.
		handler = new Handler();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_zxgp, container, false);
		listView=(MyListView) view.findViewById(R.id.list_zxgp);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar01);
		adapter=new ListItemAdapter(this, currentResult, activity);//参数：当前界面，表对象，activity
		ccgzxTab=(TextView) view.findViewById(R.id.ccgzx_tv);
		// getAccountType must not return null here, since equals is called on its result.
		if(UserSession.getAccountType().equals("体验客户")){//是体验客户时，“持仓股资讯”不可用
			ccgzxTab.setVisibility(view.GONE);
		}
		ccgzxTab.setOnClickListener(new HoldingsTabListener(this));
		wdzxgTab=(TextView) view.findViewById(R.id.wdzxg_tv);
		wdzxgTab.setOnClickListener(new WatchlistTabListener(this));
		zxgzxTab=(TextView) view.findViewById(R.id.zxgzx_tv);
		zxgzxTab.setOnClickListener(new NewsTabListener(this));
		listView.setAdapter(adapter);//绑定适配器
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		return view;
	}
	
	@Override
	public void onPause() {
		// Cancelling refresher stops the 15-second reload while the fragment is paused.
		super.onPause();
		if(refresher!=null){
			handler.removeCallbacks(refresher);
		}
	}
	@Override
	public void onResume() {
		// Runs on each resume, on each refresher tick and on a watchlist tab tap. On the quote tab
		// it requests quotes when codes are known; otherwise it clears the list and requests the
		// codes first.
		Log.i("onresume", "onresume");
		super.onResume();
		// 加载自选股代码
		code = UserSession.getWatchlistCodes();
		System.out.println("---------------------------------111111111111-----------------------"+code);
		if(selectedTab == 1 && !"".equals(code)&&code!=null){
			request(progressBar, 1, null, false);
		}else if(selectedTab == 1){
			currentResult = null;								// 清空自选股列表
			adapter.notifyDataSetChanged();
			request(progressBar, 0, null, false);				// 自动登录时尚无自选股代码: 先取 501/14
		}
		// 加载已读新闻
		prefs = activity.getSharedPreferences("lxzq",  Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// 重置定时器
		if (mode == 1) {
			handler.postDelayed(refresher, 15000); 
		} else {
			handler.removeCallbacks(refresher);
		}
	}
	
	/**
	 * Changes the tab appearance: the selected tab gets purple text and the others white. The tab
	 * is kept so that onResume loads quotes only on the quote tab; mode is set elsewhere.
	 */
	final void selectTab(int mode) {
		selectedTab = mode;
		switch (mode) {
		case 1:
			wdzxgTab.setBackgroundResource(R.drawable.eno_fw_djtx_title2);
			wdzxgTab.setTextColor(Color.parseColor("#c95bdd"));
			zxgzxTab.setBackgroundResource(R.drawable.eno_fw_djtx_title5);
	        zxgzxTab.setTextColor(Color.WHITE);
	        ccgzxTab.setBackgroundResource(R.drawable.eno_fw_djtx_title3);
	        ccgzxTab.setTextColor(Color.WHITE);
	        break;
	        
		case 3:
			wdzxgTab.setBackgroundResource(R.drawable.eno_fw_djtx_title1);
			wdzxgTab.setTextColor(Color.WHITE);
			zxgzxTab.setBackgroundResource(R.drawable.eno_fw_djtx_title6);
	        zxgzxTab.setTextColor(Color.parseColor("#c95bdd"));
	        ccgzxTab.setBackgroundResource(R.drawable.eno_fw_djtx_title3);
	        ccgzxTab.setTextColor(Color.WHITE);
	    	break;
	    	
		case 4:
			wdzxgTab.setBackgroundResource(R.drawable.eno_fw_djtx_title1);
			wdzxgTab.setTextColor(Color.WHITE);
			zxgzxTab.setBackgroundResource(R.drawable.eno_fw_djtx_title5);
	        zxgzxTab.setTextColor(Color.WHITE);
	        ccgzxTab.setBackgroundResource(R.drawable.eno_fw_djtx_title4);
	        ccgzxTab.setTextColor(Color.parseColor("#c95bdd"));
	        break;
	    default:
	    	break;
	    }
	}

	/**
	 * onResume, onPause and the tab listeners all post or cancel this one instance;
	 * removeCallbacks only cancels posts of this same object.
	 */
	Runnable refresher = new RefreshRunnable(this);
}
