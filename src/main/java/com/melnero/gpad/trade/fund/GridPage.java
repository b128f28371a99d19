/*
 * Shows a paged list of string pairs in a GridView. setup inflates the page and asks the app data
 * for position details, then a 12327 message delivers a PagedList that setupGrid pads and sizes
 * and fillGrid flattens into adapter rows. gridData, colNum, scAlList and scAdapter are shared
 * between these steps, so setupGrid must run before fillGrid, and only after a message has set
 * gridData.
 */
package com.melnero.gpad.trade.fund;

import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.melnero.gpad.ClientAreaActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.trade.columns.PagedList;
import com.melnero.gpad.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GridPage extends TradeBasePage {
	private View v;
	private PagedList gridData;
	private int colNum;
	private GridView gridview;
	protected ArrayList scAlList;
	protected SimpleAdapter scAdapter;

	public GridPage(LinearLayout container, ClientAreaActivity owner) {
		super(container, owner);
	}

	/**
	 * Replaces nulls with a single space in both cells of rows 0 to pageIndex-1 of the first
	 * pageSize items, so every cell fillGrid reads has text. The grid gets two columns per item,
	 * so pageSize 3 gives 6 columns.
	 */
	private void setupGrid() {
		if (gridData.items.size() > 0) {
			for (int j = 0; j < gridData.pageSize; j++) {
			    for(int k = 0; k < gridData.pageIndex; k++) {
					for (int m = 0; m < 2; m++) {
					    if(((String[][])gridData.items.get(j))[k][m] == null) {
						    ((String[][])gridData.items.get(j))[k][m] = " ";		    	    	
					    }
					}
			    }
			}
		    colNum = gridData.pageSize;
		    gridview.setNumColumns(colNum * 2);
		}
		// A fresh list is built on each call, so a new message replaces the grid contents instead
		// of appending to them.
		scAlList = new ArrayList();// 数据列表
		scAdapter = new SimpleAdapter(activity, scAlList, R.layout.grid_item,
			new String[] { "ItemText" }, new int[] {R.id.item_text});
		gridview.setAdapter(scAdapter);
		fillGrid();
	}

	@Override
	public void setup() {
		container.removeAllViews();
		v = inflater.inflate(R.layout.grid_page, null);
		container.addView(v);
		gridview = (GridView) v.findViewById(R.id.grid_view);
		activity.getAppData().queryPositionDetail("0");
	}

    @Override
    public void load() {}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12327:// 显示获得的数据
			gridData = (PagedList) msg.obj;
			if (gridData.items == null || gridData.items.size() == 0) {
				UiUtil.showToast("暂无数据", activity);
			} else {
				setupGrid();
			}
			break;
		}
	}

	public void fillGrid() {
		// Each row k becomes colNum*2 consecutive cells, with cell [k][1] of item i placed before
		// its cell [k][0]. For example, colNum 2 gives i0[k][1], i0[k][0], i1[k][1], i1[k][0],
		// which fill exactly one grid row.
		for (int k = 0; k < gridData.pageIndex; k++) {
			String gridItemText[] = new String[colNum * 2];
			for (int i = 0; i < colNum; i++) {
			    gridItemText[i * 2] = ((String[][])gridData.items.get(i))[k][1];
			    gridItemText[i * 2 + 1] = ((String[][])gridData.items.get(i))[k][0];
			}
		    for(String s: gridItemText) {
		    	HashMap hm = new HashMap();
		    	hm.put("ItemText", s);
		    	scAlList.add(hm);
		    }
		}
		//刷新适配器
		scAdapter.notifyDataSetChanged();
	}
}
