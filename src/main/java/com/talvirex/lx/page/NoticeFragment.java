/*
 * Shows notice items that arrive as serialized record-set bytes under "rsData". onCreate parses
 * them and opens the "lxzq" preferences. onCreateView builds the layout and passes the parsed
 * records to onResult, which adds one item view and one divider per record and appends each record
 * id to newsIds. The show button's NoticeClickListener later writes those ids and userKey to the
 * same preferences.
 */
package com.talvirex.lx.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirex.lx.page.serve.BasePageFragment;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;

public class NoticeFragment extends BasePageFragment {
	private Bundle arguments;
	private LinearLayout container;
	private Button showButton;
	private RecordSet[] records;
	SharedPreferences prefs4;
	SharedPreferences.Editor editor;
	String userKey;
	String newsIds = "";
	
	/**
	 * Inflated with no parent, so its layout params come from addView in onResult; the content is
	 * rendered as HTML in the text view while the web view stays hidden.
	 */
	private View createNewsItem(String title, String released, String content)
	{
		View item = LayoutInflater.from(activity).inflate(R.layout.a_eno_fragment_infor_news, null ,false);
	    TextView tv1 = (TextView) item.findViewById(R.id.news_title);
	    TextView tv2 = (TextView) item.findViewById(R.id.news_time);
	    WebView wv = (WebView) item.findViewById(R.id.webView1);
	    TextView tv3 = (TextView) item.findViewById(R.id.textView);
		String _content = toHtmlParagraphs(content.trim());
	    tv1.setText(title);
	    tv2.setText(released);
	    wv.setVisibility(View.GONE);
	    tv3.setText(Html.fromHtml(_content));
		
	    return item;
	}
	public static NoticeFragment newInstance(Bundle bundle){
		NoticeFragment frag = new NoticeFragment();
		frag.setArguments(bundle);
		return frag;
	}
	
	public static String toHtmlParagraphs(String content){
		if(!"".equals(content)){
			StringBuffer temp = new StringBuffer();
			temp.append("<p >　　");
			for(int i = 0;content!=null&&i<content.length();i++){
				char c = content.charAt(i);
				// Both quote characters are appended unchanged, exactly as the default branch
				// would append them.
				if(c=='\''){
					temp.append("'");
				}else if(c=='\"'){
					temp.append("\"");
				}else if(c=='\n'){
					temp.append("</p><p >　　");
				}else if(c=='\r'){
					// A CR followed by LF is a single line break, handled by the LF
					if(i+1<content.length()&&content.charAt(i+1)=='\n') continue;
					else temp.append("</p><p >　　");
				}else{
					temp.append(c);
				}
			}
			content = temp.toString();
		}
		return content;
	}
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
	    // Without arguments, records stays null and onCreateView adds no items.
	    if(arguments!=null) records = RecordSet.parse(arguments.getByteArray("rsData"), 0);
	    prefs4 = activity.getSharedPreferences("lxzq", Context.MODE_PRIVATE);
	    userKey = AppUtil.formatDateTime(3);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.a_eno_fragment_notice, container, false);
		this.container = (LinearLayout) v.findViewById(R.id.notice_cont);
	    this.showButton = (Button) v.findViewById(R.id.btnShowNotice);
	    this.showButton.setOnClickListener(new NoticeClickListener(this));
	    newsIds = "";
	    if(records!=null) { onResult(0, records); }
		return v;
	}
	@Override
	public String buildRequest(int ComNo) {
		return null;
	}
	
	@Override
	public void onResult(int ComNo, RecordSet[] rsa) {
		// Only the first record set is read, so rsa must hold at least one element whenever it is
		// non-null.
		if(rsa!=null&&!rsa[0].isEmpty()){
		    for(rsa[0].moveFirst();!rsa[0].isEof();rsa[0].moveNext()){
		    	// Ids are joined with no separator. onCreateView clears newsIds before each rebuilt
		    	// view adds its ids.
		    	newsIds +=rsa[0].getString("id");
		    	String released = rsa[0].getString("insertdate");
		    	// Keeps only the first 16 characters of longer timestamps, so a 19-character value
		    	// loses its last three.
		    	if(released.length()>16) released = released.substring(0,16);
		    	// The second line is the media name, four spaces, then the shortened time.
		    	View item = createNewsItem(rsa[0].getString("title"), rsa[0].getString("media") + "    "+ released, rsa[0].getString("content"));
		        View sLine =  new View(activity);
		        sLine.setBackgroundColor(getResources().getColor(R.color.white_gray));
		        // -1 is MATCH_PARENT: each divider is full width and 1 px tall, and each item
		        // fills the width with 10 px side margins.
		        LinearLayout.LayoutParams splitline_param = new LinearLayout.LayoutParams(-1, 1);
		    	LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(-1, -1);
		    	item_param.setMargins(10, 0, 10, 0);
		    	this.container.addView(item, item_param);
		    	this.container.addView(sLine, splitline_param);
		    }
		}
	}
}
