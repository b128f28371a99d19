/*
 * Shows server messages in an unread and a read tab, with marking as read and batch deletion.
 * onCreate parses the argument records, creates the three message lists and binds the adapter to
 * allMessages; onCreateView wires the listeners and sends request 0 for the list. buildRequest
 * turns request ids 0, 1 and 2 into query strings for function 202, and onResult handles each
 * reply by the same id. Reply 0 fills unreadMessages and readMessages, reply 1 moves dimmed items
 * to the read list, and reply 2 drops checked items. The helper listener classes reach into these
 * package-private fields, and clickCount parity is shared with MessageDeleteClick.
 */
package com.talvirex.lx.page.serve;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melnero.gpad.util.Logger;
import com.talvirex.net.packet.Packet;
import com.talvirex.lx.page.R;
import com.talvirex.lx.page.RequestCallback;
import com.talvirex.net.data.RecordSet;
import com.talvirex.system.AppUtil;
import com.talvirex.system.ENOSystem;
import com.talvirex.view.TabSwitcher;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 消息查看
 */

public class MessageFragment extends BasePageFragment {

	/**
	 * Index 0 is the unread tab; MessageItemClick checks for position 0 before sending the
	 * mark-read request.
	 */
	private String[] tabTitles = new String[] { "未读消息", "已读消息" };
	private ListView listView;
	private RecordSet[] results;
	/**
	 * The list the adapter displays; selection, deletion and item clicks all index or scan this
	 * list, which holds ListItem objects.
	 */
	ArrayList allMessages;
	ArrayList unreadMessages;
	ArrayList readMessages;
	Packet request;
	TabSwitcher tabSwitcher;
	CheckableListAdapter adapter;
	/**
	 * Id of the message last clicked in the unread tab, set by MessageItemClick and read by
	 * buildReadRequest when request 1 is built.
	 */
	String serino;
	CheckBox selectAllBox;
	RequestCallback listener;

	/**
	 * 点删除按钮次数,默认为0 设置变量值，分编辑和删除两种状态
	 **/
	int clickCount = 0;

	public static MessageFragment newInstance(Bundle bundle) {
		MessageFragment f = new MessageFragment();
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Set by MessageItemClick; -1 means no row has been clicked yet.
	 */
	int selectedPosition = -1;

	/**
	 * Request 0 carries only the function numbers; the reply lists both read and unread messages.
	 */
	private String buildListRequest() {
		StringBuffer buf = new StringBuffer();
		buf.append("tc_mfuncno=202&");
		buf.append("tc_sfuncno=4&");
		return buf.toString();
	}

	/**
	 * 已读
	 */
	private String buildReadRequest() {
		StringBuffer buf = new StringBuffer();
		buf.append("tc_mfuncno=202&");
		buf.append("tc_sfuncno=5&");
		buf.append("serino=" + serino);
		return buf.toString();
	}

	/**
	 * 删除
	 */
	private String buildBatchDeleteRequest() {
		StringBuffer buf = new StringBuffer();
		buf.append("tc_mfuncno=202&");
		buf.append("tc_sfuncno=6&");
		buf.append("serino=" + getSelectedSerinos());
		return buf.toString();
	}

	/**
	 * Joins the ids of checked items in allMessages order, separated by commas, e.g. checked ids
	 * "7" and "9" give "7,9" once the trailing comma is cut. Returns "" when nothing is checked,
	 * which MessageDeleteClick treats as an empty selection.
	 */
	final String getSelectedSerinos() {
		StringBuffer buf = new StringBuffer();

		String deleteSerino = "";
		Iterator iterator = allMessages.iterator();
		ListItem listItem;

		while (iterator.hasNext()) {
			listItem = (ListItem) iterator.next();
			if (listItem.checked) {
				buf.append(listItem.getUrl() + ",");
			}
		}
		deleteSerino = buf.toString();
		
		if("".equals(deleteSerino))
		{
			return "";
			
		}else {
			return deleteSerino.substring(0, deleteSerino.length() - 1) ;
		}

	}

	/**
	 * Removes checked items from the unread and read lists but leaves allMessages as it is;
	 * onResult re-selects the current tab afterwards so the list on screen is rebuilt.
	 */
	private void removeSelected() {
		Iterator iterator = allMessages.iterator();
		ListItem listItem;

		boolean isChecked;
		Logger.log(allMessages.size() + "   " + allMessages + "    "
				+ iterator.hasNext());
		while (iterator.hasNext()) {
			listItem = (ListItem) iterator.next();
			isChecked = listItem.checked;
			Logger.log(allMessages.size() + "   " + isChecked);

			if (isChecked) {
				if (unreadMessages.contains(listItem)) {
					unreadMessages.remove(listItem);
				}

				if (readMessages.contains(listItem)) {
					readMessages.remove(listItem);
				}

			}
		}
	}

	/**
	 * Any dimmed item in allMessages leaves the unread list and is appended to the read list once;
	 * items already in the read list are not added twice.
	 */
	private void moveSelectedToRead() {
		ListItem item;
		Iterator iterator = allMessages.iterator();

		while (iterator.hasNext()) {
			item = (ListItem) iterator.next();

			if (item.isDimmed()) {
				if (unreadMessages.contains(item)) {
					unreadMessages.remove(item);
				}

				if (!readMessages.contains(item)) {
					readMessages.add(item);
				}
			}
		}

	}

	@Override
	public String buildRequest(int requestId) {
		String body = null;
		switch (requestId) {
		case 0:
			body = buildListRequest();
			break;
		case 1:
			body = buildReadRequest();
			break;
		case 2:
			body = buildBatchDeleteRequest();
			break;
		}
		return body;
	}

	@Override
	public void onResult(int requestId, RecordSet[] rs) {
		// Applied to every reply before the handling for its request id.
		AppUtil.updateEach(rs, "", true);
		switch (requestId) {
		case 0:
			if (!rs[0].hasError()) {
				// Both flags are taken before the loop. If a list starts empty, its rows are
				// appended; otherwise rows overwrite the existing entries by position. E.g. two
				// read rows arriving for a three-entry read list replace positions 0 and 1 and
				// leave the third in place.
				boolean isReadList1 = (readMessages.size() == 0);
				boolean isReadList2 = (unreadMessages.size() == 0);

				int i = 0, j = 0;
				ListItem tempItem;

				while (!rs[0].isEof()) {
					ListItem item = new ListItem(this);
					int msgStateInt = rs[0].getInt("msg_state");

					String data = rs[0].getString("data");
					item.setData(data);

					// Keeps the first 16 characters of updatetime, so the field must be at least
					// that long.
					String date = rs[0].getString("updatetime").substring(0, 16);
					item.setDate(date);
					String title = rs[0].getString("msg");
					item.setTitle(title);
					String serino = rs[0].getString("serino");
					item.setUrl(serino);
					String type = rs[0].getString("typename");
					item.setKey(type);

					// msg_state 0 marks a read message: it is dimmed and goes to the read list.
					if (msgStateInt == 0) {
						item.setDimmed(true);

						// 仅添加
						if (isReadList1) {
							readMessages.add(item);
						} else {
							// 顺序覆盖新旧数据
							tempItem = (ListItem) readMessages.get(i);
							readMessages.set(i, item);
							i++;
						}
					} else {

						if (isReadList2) {
							unreadMessages.add(item);
						} else {
							// 联动
							tempItem = (ListItem) unreadMessages.get(j);
							// The old entry's dimmed flag carries over to the new item at the same
							// position, so a locally changed state survives the refresh.
							boolean isSelected = tempItem.dimmed;

							item.setDimmed(isSelected);

							unreadMessages.set(j, item);
							j++;
						}
					}
					rs[0].next();
				}

				// Re-selecting the current tab makes the switcher redisplay that tab from the
				// refreshed lists.
				tabSwitcher.setSelectedPosition(tabSwitcher
						.getSelectedPosition());

				Logger.log("  getDeleteSerino===" + getSelectedSerinos());

			}
			break;
		case 1:
			moveSelectedToRead();
			break;
		case 2:
			Bundle bundle = new Bundle();
			// Deletion counts as failed on an error or when the first column is 0; dialog 11
			// reports failure and 12 reports success.
			if (rs[0].hasError() || rs[0].getIntAt(0) == 0) {
				bundle.putString("msg", "删除消息失败！");
				activity.showDialog(11, bundle);
				return;
			}

			bundle.putString("msg", "删除消息成功！");
			activity.showDialog(12, bundle);
			removeSelected();// 从所有列表中，移除被选中的项目。
			tabSwitcher.setSelectedPosition(tabSwitcher.getSelectedPosition());// 更新界面
			editImage3.setImageResource(R.drawable.eno_bianli);
			selectAllBox.setVisibility(View.GONE);
			adapter.setCheckMode(false);
			// Brings clickCount back to even, so the next press of the delete button starts check
			// mode again; after a failure it stays odd and the button keeps delete mode.
			clickCount++;

			break;
		}

	}

	public void setListener(RequestCallback listener) {
		this.listener = listener;
	}

	/**
	 * 设置对话框
	 * 
	 * @param warningMsg
	 */
	protected void showWarning(String warningMsg) {
		// Not cancelable, so the dialog closes only through the confirm button and its
		// ResetConfirmListener.
		new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage(warningMsg)
				.setPositiveButton("确定", new ResetConfirmListener(this))
				.setCancelable(false).show();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a "rs" byte array, or parsing gets null.
		Bundle b = getArguments();
		byte[] source = b.getByteArray("rs");
		results = RecordSet.parse(source, 0);
		allMessages = new ArrayList();
		unreadMessages = new ArrayList();
		readMessages = new ArrayList();
		// The adapter keeps the allMessages reference, so changes to that list appear after
		// notifyDataSetChanged.
		adapter = new CheckableListAdapter(MessageFragment.this, activity,
				allMessages);
		if (editImage3 != null) {

			editImage3.setImageResource(R.drawable.eno_bianli);
			editImage3.setVisibility(View.VISIBLE);
			// Tag false together with clickCount 0 is the starting, non-edit state of the delete
			// button.
			editImage3.setTag(false);
			editImage3.setOnClickListener(new MessageDeleteClick(this));
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.a_eno_fragment_fw_information,
				container, false);
		progressBar15 = (ProgressBar) v.findViewById(R.id.progressBar01);
		listView = (ListView) v.findViewById(R.id.list_zxgp);
		selectAllBox = (CheckBox) v.findViewById(R.id.checkBox1);
		selectAllBox
				.setOnCheckedChangeListener(new MessageCheckChangeListener(this));
		listView.setOnItemClickListener(new MessageItemClick(this));

		tabSwitcher = (TabSwitcher) v.findViewById(R.id.tabSwitcher);
		tabSwitcher.setArrayText(tabTitles);
		tabSwitcher.setOnItemClickLisener(new TabSelectHandler(this));
		// Every request from this fragment reuses this packet to the first server address on port
		// 4516; the list request goes out before the adapter is attached.
		request = new com.talvirex.common.factory.PacketFactory().create(
				ENOSystem.serverAddresses[0], 4516);
		request(progressBar15, 0, request, false);
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the shared header images so they do not stay on screen after this view is gone.
		if (editImage1 != null) {
			editImage1.setVisibility(View.GONE);
		}
		if (editImage2 != null) {
			editImage2.setVisibility(View.GONE);
		}
		if (editImage3 != null) {
			editImage3.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
