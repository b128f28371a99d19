/*
 * Plays one information video and manages its favorite button. onCreate reads the url argument
 * and, when type_idParent is present, wires the inherited editImage2 button. Creating the view
 * first asks the user to confirm the data usage, and only then does request 0 load the title,
 * video id and favorite state. That result embeds a player fragment and sets the button's Boolean
 * tag, which decides whether the next click sends request 1 (add) or 2 (remove). Destroying the
 * fragment closes the prompt, and destroying its view hides the button.
 */
package com.talvirex.lx.page.information;

import com.talvirex.lx.page.serve.BasePageFragment;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dreamwin.videoplayer.utils.CCVideoPlayHelper;
import com.talvirex.net.data.RecordSet;
import com.melnero.gpad.util.Logger;
import com.talvirex.lx.page.R;

public class VideoFragment extends BasePageFragment{
	private String logTag = "Fragment_infor_common_right";
	private TextView titleView;
	ProgressBar progressBar9;
	private CCVideoPlayHelper videoHelper = null;
	private AlertDialog noticeDialog = null;
	private String url;
	private Bundle arguments;
	
	public static VideoFragment newInstance(Bundle bundle) {
		VideoFragment fragment = new VideoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public String buildRequest(int i) {
		String request = "";
		// Request 0 and any unknown index send the url argument unchanged as the whole query.
		switch (i) {
		//取视频信息跟收藏信息
		case 0:
			request = url;
			break;
		//收藏视频
		case 1:
			String newsId = arguments.getString("news_id");
			String typeId = arguments.getString("type_id");
			request = this.buildNewsParams(newsId, typeId);
			break;
		//取消收藏视频
		case 2:
			String newsId2 = arguments.getString("news_id");
			String typeId2 = arguments.getString("type_id");
			request = this.buildNewsInfoParams(newsId2, typeId2);
			break;
		default:
			request = url;
			break;
		}
		return request;
	}
	
	@Override
	public void onResult(int i, RecordSet[] rss) {
		switch (i) {
		//取视频信息跟收藏信息
		case 0:
			// Nothing is done for an empty result or a finishing activity, so no player fragment
			// is committed to a closing screen.
			if(!rss[0].isEmpty() && !activity.isFinishing()){
				titleView.setText(rss[0].getString("news_title"));
				
				//打开播放器
				Bundle bundle = new Bundle();
				bundle.putString("videoID", rss[0].getString("VIDEOID"));
				// Written fully qualified because this class shares the simple name VideoFragment
				// with the player fragment in the page package.
				com.talvirex.lx.page.VideoFragment fragment = com.talvirex.lx.page.VideoFragment.newInstance(bundle);
				transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.fragment_void_info, fragment);
				transaction.commit();
				
				//设置按钮
				if(!rss[1].isEmpty()){
					// A non-empty first value means the video is already a favorite. The tag
					// mirrors this state for VideoFavoriteClickListener.
					String value = rss[1].getStringAt(0);
					if(null != editImage2){
						// The button is shown only when the arguments carry type_idParent, which
						// matches the listener wiring in onCreate.
						if(null != arguments && arguments.getString("type_idParent") != null)
							editImage2.setVisibility(View.VISIBLE);
						if(!"".equals(value) && value != null){
							editImage2.setTag(true);
							editImage2.setImageResource(R.drawable.eno_sc_yes);
						}else{
							editImage2.setTag(false);
						}
					}
				}else{
					editImage2.setTag(false);
				}
			}
			break;
		//收藏视频
		case 1:
			Bundle bundle = new Bundle();
			String value = rss[0].getStringAt(0);
			// A non-empty first value counts as added; an empty one falls through to check the
			// second record set.
			if(!"".equals(value)){
				editImage2.setTag(true);
				editImage2.setImageResource(R.drawable.eno_sc_yes);
				bundle.putString("msg", "本条资讯收藏成功，可到服务中“我的收藏”查看!");
				activity.showDialog(0,bundle);
			}else{
				//返回值为1说明已收藏过，同样按收藏成功处理
				if(rss.length > 1 && "1".equals(rss[1].getStringAt(0))){
					editImage2.setTag(true);
					editImage2.setImageResource(R.drawable.eno_sc_yes);
					bundle.putString("msg", "本条资讯收藏成功，可到服务中“我的收藏”查看!");
					activity.showDialog(0,bundle);
				}else{
					bundle.putString("msg", "收藏视频失败！");
					activity.showDialog(1,bundle);
				}
			}
			break;
		//取消收藏视频
		case 2:
			Bundle bundle2 = new Bundle();
			// Removal counts as successful only when the first value is exactly "1". The tag then
			// flips to false, so the next click adds again.
			if(!rss[0].isEmpty() && "1".equals(rss[0].getStringAt(0))){
				editImage2.setTag(false);
				editImage2.setImageResource(R.drawable.eno_sc_no);
				bundle2.putString("msg", "取消收藏视频成功！");
				activity.showDialog(3,bundle2);
			}else{
				bundle2.putString("msg", "取消收藏视频失败！");
				activity.showDialog(4,bundle2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the traffic prompt once and reuses it: true shows it, false cancels it. When the
	 * activity is gone or finishing, it only writes a log line.
	 */
	protected void showNoticeDialog(boolean isShow){
		if (activity != null && !activity.isFinishing()) {
			if (null == noticeDialog) {
				noticeDialog = new AlertDialog.Builder(activity)
						.setTitle("温馨提示").setMessage("视频播放会产生流量，请确认是否播放")
						.setPositiveButton("确定", new PositiveClickListener(this))
						.setNegativeButton("取消", new NegativeClickListener(this)).create();
			}
			if (isShow) {
				// 弹出对话框
				noticeDialog.show();
			} else {
				// 取消对话框
				noticeDialog.cancel();
			}
		} else {
			Logger.log("  OThis = " + activity + "    " + (activity != null && activity.isFinishing()));
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		if(null != arguments){
			url = arguments.getString("url");
		}
		//收藏视频
		if(null != arguments && null != editImage2 ){
			// The click listener is attached only when type_idParent is present.
			if(null != arguments.getString("type_idParent")){
				editImage2.setImageResource(R.drawable.eno_sc_no);
				editImage2.setTag(false);
				editImage2.setOnClickListener(new VideoFavoriteClickListener(this));
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.a_eno_fragment_infor_video, container, false);
			progressBar9 = (ProgressBar) fragmentView.findViewById(R.id.progressBar01);
			titleView = (TextView) fragmentView.findViewById(R.id.news_title);
			videoHelper = (CCVideoPlayHelper) fragmentView.findViewById(R.id.videoplayer);
			
			// The prompt appears on every view creation, and playback data is requested only after
			// the user confirms through PositiveClickListener.
			showNoticeDialog(true);
		return fragmentView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		//关闭流量提示框
		showNoticeDialog(false);
		// showNoticeDialog(false) does nothing when the activity is finishing, so the dialog is
		// also cancelled directly here.
		if (null != noticeDialog) {
			noticeDialog.cancel();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//隐藏收藏按钮
		if(null != editImage2){
			editImage2.setVisibility(View.GONE);
		}
	}
}
