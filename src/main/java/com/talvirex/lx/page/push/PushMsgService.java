/*
 * Keeps a packet connection to the push server in the background and turns pushed messages into
 * notifications and dialogs. connect() opens the connection with PacketCallback as its listener,
 * either to the configured address or, for the default address, through an AddressTester run over
 * serverIps with TsAddrListener. The connection, request sender, notification manager and launch
 * intent are static and shared with the handler and listeners in this package. onStart loads
 * preferences and registers ConnectivityReceiver; onDestroy tears the connection down and
 * unregisters the receiver.
 */
package com.talvirex.lx.page.push;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.talvirex.core.net.tcp.PacketConnection;
import com.talvirex.net.packet.Packet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.task.MessageTask;
import com.talvirex.system.AddressTester;
import com.talvirex.system.ENOSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 消息推送服务。
 * 
 * 与推送服务器建立长链接，并处理推送过来的消息。
 */
public class PushMsgService extends Service
{
	private static NotificationManager notificationManager;
	private static Notification notification;
	private static PendingIntent pendingIntent;
	/**
	 * Launch target shared with PushMessageHandler and PlayerCompletionListener; each handled
	 * message and each notification rewrites it.
	 */
	static Intent intent;

	private static List pendingMessages = new ArrayList();

	// 可切换ip
	public static String[] serverIps = { "203.0.113.1", "203.0.113.2" };
	static MessageTask requestSender;
	static PacketConnection connection;
	/**
	 * Returned from onBind; it wraps this service.
	 */
	private IBinder binder = new PushBinder(this);
	String lastQuery = "";

	boolean connected;
	ENOSystem system;
	SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	Handler handler = new PushMessageHandler(this);
	/** 网络状态指示 */
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;

	/**
	 * 连接
	 */
	final void connect()
	{
		if (system == null)
			system = (ENOSystem) getApplication();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// The connection is created once and kept in a static field. Later calls disconnect it and
		// reconnect the same instance with the same listener.
		if (connection == null)
		{
			connection = new PacketConnection();
			connection.setListener(new PacketCallback(this));
		}
		else
		{
			connection.disconnect();
		}

		// 地址
		String address = system.getServerAddress();

		// 启用默认地址
		if (!ENOSystem.serverAddresses[2].equals(address))
		{
			connection.connect(address, 4516);
			connection.start();
		}
		else
		{
			AddressTester tester = new AddressTester(serverIps, 4516, new TsAddrListener(this), system);
			tester.startTest(system);
		}
	}

	/**
	 * 应该通知？
	 */
	final boolean shouldNotify()
	{
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		boolean inBack = false;
		boolean locked = false;

		if (activityManager == null)
			return false;

		// Only the first process whose name starts with the app's package prefix is checked. It
		// needs a notification when it is neither foreground nor visible, or when the keyguard
		// restricts input; no matching process gives false.
		List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

		Iterator<RunningAppProcessInfo> i = processes.iterator();
		while (i.hasNext())
		{
			RunningAppProcessInfo app = (RunningAppProcessInfo) (i.next());
			if (app.processName.startsWith("com.talvirex.lx.page"))
			{
				inBack = app.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND && app.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				locked = keyguardManager.inKeyguardRestrictedInputMode();

				if (inBack || locked)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * 创建提示音播放器。
	 */
	final MediaPlayer createRingtonePlayer() throws IOException
	{
		MediaPlayer mp = new MediaPlayer();
		Uri uri_ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mp.setDataSource(this, uri_ring);
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The player is prepared only when the notification stream volume is nonzero; at zero
		// volume it is returned unprepared. An IOException from setDataSource or prepare reaches
		// the caller.
		if (am.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0)
		{
			mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			mp.setLooping(false);
			mp.prepare();
		}
		return mp;
	}

	/**
	 * 上报当前信息。
	 */
	public void reportStatus()
	{
		// Both requests share the common parameters, prefixed with "&" so they append to the
		// function numbers. requestSender and system must already be set.
		String commonParams = "&" + system.buildCommonParams();

		StringBuffer sb = new StringBuffer();
		sb.append("tc_mfuncno=202&tc_sfuncno=1").append(commonParams);
		requestSender.send(1, sb.toString());

		sb = new StringBuffer();
		sb.append("tc_mfuncno=100&tc_sfuncno=8&name=" + system.getUserName()).append(commonParams);
		requestSender.send(2, sb.toString());
	}

	/**
	 * 显示提示条
	 * 
	 * @param title 标题
	 * @param text  提示文字
	 * @param date  日期
	 * @param type  类型
	 * @param bundle 参数包
	 */
	public void showNotification(String title, String text, String date,
			String type, Bundle bundle)
	{
		// notificationManager is assigned in connect(), so connect() must have run before a
		// notification can be posted.
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, "示例证券推送消息", when);
		
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Context context = getApplicationContext();
		if ("到价提醒".equals(type))
		{
			intent = new Intent(PushMsgService.this, DJTX_Dialog.class);
			// The index extra is 1 for a price alert and 0 for a message-center item; the quit
			// branch sets none.
			bundle.putInt("index", 1);
			intent.putExtras(bundle);
		}
		else if ("消息中心".equals(type))
		{
			intent = new Intent(PushMsgService.this, Msg_Dialog.class);
			bundle.putInt("index", 0);
			intent.putExtras(bundle);
		}
		else
		{
			// Any other type (登陆退出): the open screens are told to finish, and the
			// notification opens the quit notice.
			sendBroadcast(new Intent("com.talvirex.lx.isFinish"));
			intent = new Intent(PushMsgService.this, Quit_Dialog.class);
			intent.putExtras(bundle);
		}
		intent.putExtra("content", text);
		intent.putExtra("date", date);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// each time. Notify id 1 replaces any notification still shown, so only the latest push
		// stays reachable.
		pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(context, title, text, pendingIntent);		
		notificationManager.notify(1, notification);
	}

	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	public void onDestroy()
	{
		System.out.println("服务关闭了！");
		// 关闭连接
		if (connection != null)
		{
			connection.stop();
			connection.disconnect();
			connection.release();

			// Packets still held by the connection are cancelled before the static field is
			// cleared, so the next connect() builds a new connection.
			Set<Packet> packets = connection.getPackets();
			for (Packet packet : packets)
			{
				if (packet != null)
					packet.cancel();
			}
			connection = null;
		}

		super.onDestroy();
		try
		{
			// unregisterReceiver throws if the receiver was never registered, for example when
			// onStart did not run, so the failure is caught.
			if (connectivityReceiver != null)
				unregisterReceiver(connectivityReceiver);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		system = (ENOSystem) getApplication();
		System.out.println("服务重新运行！");
		preferences = getSharedPreferences("lxzq", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}
}
