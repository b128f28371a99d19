/*
 * Shows a PDF item's title, time and HTML introduction, and lets the user save and open its
 * attachment or change its favorite state. onCreateView starts request type 0; its result fills
 * the views, reveals the button and sets the favorite icon from the second record set. Result type
 * 1 splits the attachment bytes into a file name and content, writes them under lxzq/ and signals
 * PdfOpenHandler to open the file. Types 2 and 3 are sent by PdfFavoriteClickListener according to
 * the icon's Boolean tag; they add or remove the favorite and update the icon to match.
 */
package com.talvirex.lx.page.information;

import com.talvirex.lx.page.serve.BasePageFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.net.data.RecordSet;
import com.talvirex.net.data.UrlParams;
import com.melnero.gpad.util.Logger;
import com.talvirex.file.LocalFileWriter;
import com.talvirex.lx.page.R;
import com.talvirex.system.AppUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Fragment Function：获取列表PDF详细资讯
 */
public class PdfDetailFragment extends BasePageFragment {
	ProgressBar progressBar14;
	private String url;
	private TextView titleView, timeView;
	private Button pdfButton;
	private WebView pdfView;
	private Bundle arguments;
	private String fragmentTag = "Fragment_infor_common_right";
	/**
	 * Set by the attachment result and read by PdfOpenHandler, so it is assigned before the
	 * handler message is sent.
	 */
	String fileName = "";
	/**
	 * Created with the fragment and bound to the looper of the thread that builds the fragment.
	 */
	Handler handler = new PdfOpenHandler(this);
	String introduction;
	
	public static PdfDetailFragment newInstance(Bundle args) {
		PdfDetailFragment fragment = new PdfDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String buildRequest(int type) {
		String params = "";
		switch(type){
		case 0:
			// Every case starts from the url argument; type 0 changes only tc_sfuncno.
			params = UrlParams.replaceParam(url, "tc_sfuncno", "19");
			break;
		case 1:
			// The url from InfoTabFragment starts with tc_mfuncno and has no leading separator. A
			// "&" is prepended before the replacements and removed again by substring(1).
			String str = "&" + UrlParams.replaceParam(url, "tc_sfuncno", "7");
			Logger.log(str);
			String str1 = UrlParams.replaceParam(str,  "tc_mfuncno", "565");
			params = str1.substring(1,str1.length());
			Logger.log(params);
			break;
		case 2:
			params = buildNewsParams(arguments.getString("news_id"), arguments.getString("type_id"));
			break;
		case 3:
			params = buildNewsInfoParams(arguments.getString("news_id"), arguments.getString("type_id"));
			break;
		default:
			params = url;
		}
		return params;
	}

	@Override
	public void onResult(int type, RecordSet[] recordSets) {
		switch(type){
		case 0:
			AppUtil.updateEach(recordSets, "", true);
			if(!recordSets[0].isEmpty()){
				titleView.setText(recordSets[0].getString("title"));
				String Time = recordSets[0].getString("pubtime");
				// The time is cut to 16 characters, as in the article view.
				if (Time.length() > 16) {
					Time = Time.substring(0, 16);
				}
				timeView.setText(Time);
				
				introduction = recordSets[0].getString("introduce");
				pdfView.loadDataWithBaseURL(null, formatHtml(introduction), "text/html", "utf-8", null);
				pdfButton.setVisibility(View.VISIBLE);
				
				//获取该资讯是否收藏过
				if(recordSets[1].isEmpty()){
					editImage2.setTag(false);
				}else{
					String returnResult = recordSets[1].getStringAt(0);
					if (editImage2 != null) {
						if (arguments != null&& (arguments.getString("type_idParent")) != null) {
							editImage2.setVisibility(View.VISIBLE);
						}

						if ("".equals(returnResult) || returnResult == null) {
							editImage2.setTag(false);
						} else {
							editImage2.setTag(true);
							editImage2.setImageResource(R.drawable.eno_sc_yes);
						}
					}
				}
			}
			break;
		case 1:
			// The attachment is handled only when the first set is not empty and its news_title
			// reads empty.
			if(!recordSets[0].isEmpty() && "".equals(recordSets[0].getString("news_title"))){
				// 首字节为文件名长度，其后依次为GBK编码的文件名和文件内容
				byte[] nameAndFile = recordSets[0].getBytes("attachment");
				// For example, a first byte of 10 in a 1000-byte array gives a 10-byte name from
				// offsets 1 to 10 and 989 content bytes from offset 11.
				byte[] fileNameByte = new byte[nameAndFile[0]];
				byte[] fileByte = new byte[nameAndFile.length - nameAndFile[0] - 1];
				System.out.println(nameAndFile[0] + "   " + fileNameByte.length + "____________________");
				System.arraycopy(nameAndFile, 1, fileNameByte, 0, nameAndFile[0]);
				System.arraycopy(nameAndFile, nameAndFile[0] + 1, fileByte, 0, fileByte.length);
				try{
					// If GBK is not supported, fileName keeps its previous value.
					fileName = new String(fileNameByte, "GBK");
				}catch(UnsupportedEncodingException e2){
					e2.printStackTrace();
				}
				// Only the last path segment is kept, so a name that contains directories is
				// written directly into lxzq/.
				fileName = new File(fileName).getName();
				System.out.println(nameAndFile[0] + "   " + fileNameByte.length + "____________________" + fileName);
				
				// Empty, "." and ".." names are skipped, so nothing is written or opened for them.
				if(fileName.length() > 0 && !".".equals(fileName) && !"..".equals(fileName)){
					try{
						LocalFileWriter localFileWriter = new LocalFileWriter(activity);
						String path = "lxzq/" + fileName; 
						localFileWriter.write(path, fileByte);
						// The open request is sent only after write returns without an
						// IOException.
						handler.sendEmptyMessage(0);
					}catch(IOException e){
						e.printStackTrace();
						Bundle errArgs = new Bundle();
						errArgs.putString("msg", "附件保存失败！");
						activity.showDialog(1, errArgs);
					}
				}
			}
			break;
		case 2:
			Bundle args = new Bundle();
			// An add succeeds on a non-empty first value, or else on "1" in the second set;
			// anything else shows the failure dialog.
			if(!"".equals(recordSets[0].getStringAt(0))){
				editImage2.setTag(true);
				editImage2.setImageResource(R.drawable.eno_sc_yes);
				args.putString("msg", "本条资讯收藏成功，可到服务中“我的收藏”查看!");
				activity.showDialog(0, args);
			}else{
				if(recordSets.length > 1){
					if("1".equals(recordSets[1].getStringAt(0))){
						editImage2.setTag(true);
						editImage2.setImageResource(R.drawable.eno_sc_yes);
						args.putString("msg", "本条资讯收藏成功，可到服务中“我的收藏”查看!");
						activity.showDialog(0, args);
					}else{
						args.putString("msg", "收藏资讯失败！");
						activity.showDialog(1, args);
					}
				}else{
					args.putString("msg", "收藏资讯失败！");
					activity.showDialog(1, args);
				}	
			}
			break;
		case 3:
			args = new Bundle();
			// Removal counts as done only when the first value is exactly "1", which resets the
			// tag and icon.
			if(!recordSets[0].isEmpty()){
				String returnResult3 = recordSets[0].getStringAt(0);
				if("1".equals(returnResult3)){
					editImage2.setTag(false);
					editImage2.setImageResource(R.drawable.eno_sc_no);
					args.putString("msg", "取消收藏成功！");
					activity.showDialog(3, args);
				}else{
					args.putString("msg", "取消收藏失败！");
					activity.showDialog(4, args);
				}
			}else{
				args.putString("msg", "取消收藏失败！");
				activity.showDialog(4, args);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		if (arguments != null) {
			url = arguments.getString("url");
		}
		// This fragment does not look the icon up itself; the listener is attached only if the
		// icon is already set and the item has a parent type id.
		if (editImage2 != null && arguments.getString("type_idParent") != null) {
			editImage2.setImageResource(R.drawable.eno_sc_no);
			editImage2.setTag(false);
			editImage2.setOnClickListener(new PdfFavoriteClickListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_infor_pdf,
				container, false);
		progressBar14 = (ProgressBar) view.findViewById(R.id.progressBar01);
		// Starts the detail load. The views assigned below are written by onResult case 0.
		request(progressBar14, 0, null, false);
		
		titleView = (TextView) view.findViewById(R.id.news_title);
		timeView = (TextView) view.findViewById(R.id.news_time);
		pdfView = (WebView) view.findViewById(R.id.pdf_text);
		pdfButton = (Button) view.findViewById(R.id.pdf_btn);
		pdfButton.setVisibility(View.GONE);

		pdfButton.setOnClickListener(new NoDataClickListener(this));
		// 去掉滚动条
		pdfView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = pdfView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);

		hideZoomControls(pdfView);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the activity-level icon when this pane's view is destroyed.
		if(editImage2 != null)
			editImage2.setVisibility(View.GONE);
	}

}
