/*
 * Loads the grid in two rounds through the base fragment's request and onResult calls.
 * onCreateView sends request 0, and its reply fills typeIds and sends one request per category.
 * Each category reply then appends its subscribed rows to products. GridAdapter and
 * TileClickListener read products by position, with one extra tile past its end, and the grid is
 * redrawn after every reply.
 */
package com.talvirex.lx.page.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.lx.page.R;
import com.talvirex.lx.page.serve.BasePageFragment;
import com.talvirex.net.data.RecordSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Content of the information screen (layout a_eno_fragment_infor_grid): a grid of the information
 * products the user has subscribed (categories 560/3, then each category's products 560/4 with
 * isOrder other than "0"), icons from ImageLoader (560/36). A tile opens the product's news group
 * (Activity_show_news_group, type from the prd_link prefix as on the home tabs); the last tile
 * opens Activity_add_infoTitle, whose result (1, isAdd) reloads the grid.
 */
public class InfoGridFragment extends BasePageFragment implements BitmapLoadListener {

	private GridView grid;
	/**
	 * Rows keyed prd_id, prd_name, prd_link and code, where code is the request code of the
	 * category reply that added the row.
	 */
	private final ArrayList<HashMap<String, String>> products = new ArrayList<HashMap<String, String>>();
	/**
	 * Category ids in reply order; request code k sends the id at index k-1.
	 */
	private final ArrayList<String> typeIds = new ArrayList<String>();

	@Override
	public String buildRequest(int requestCode) {
		// code 0: categories; code k > 0: the products of category k-1
		if (requestCode == 0) {
			return "tc_mfuncno=560&tc_sfuncno=3";
		}
		return "tc_mfuncno=560&tc_sfuncno=4&typeid=" + typeIds.get(requestCode - 1);
	}

	@Override
	public void onResult(int requestCode, RecordSet[] rss) {
		// A missing or empty reply changes nothing, not even the grid.
		if (rss == null || rss.length == 0) {
			return;
		}
		RecordSet rs = rss[0];
		rs.moveFirst();
		if (requestCode == 0) {
			// A category reply starts a new round, so both lists are emptied before refilling.
			typeIds.clear();
			products.clear();
			while (!rs.isAfterLast()) {
				typeIds.add(rs.getString("type_id"));
				rs.moveNext();
			}
			// Codes start at 1 so that 0 stays for the category list; three categories send codes
			// 1, 2 and 3.
			for (int k = 1; k <= typeIds.size(); k++) {
				request(progressBar15, k, null, false);
			}
		} else {
			while (!rs.isAfterLast()) {
				// Rows with isOrder "0" are skipped; a null isOrder passes.
				if (!"0".equals(rs.getString("isOrder"))) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("prd_id", rs.getString("prd_id"));
					map.put("prd_name", rs.getString("prd_name"));
					map.put("prd_link", rs.getString("prd_link"));
					// The stable sort below orders rows by this code. If the reply for code 2
					// lands before code 1, the next sort moves code 1's rows ahead, while each
					// category keeps its own row order.
					map.put("code", String.valueOf(requestCode));
					products.add(map);
				}
				rs.moveNext();
			}
			// replies come in any order: keep the categories' order
			products.sort((a, b) -> Integer.parseInt(a.get("code")) - Integer.parseInt(b.get("code")));
		}
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.a_eno_fragment_infor_grid, container, false);
		progressBar15 = (ProgressBar) view.findViewById(R.id.progressBar01);
		grid = (GridView) view.findViewById(R.id.grid_info);
		grid.setAdapter(new GridAdapter());
		grid.setOnItemClickListener(new TileClickListener());
		request(progressBar15, 0, null, false);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 1 with isAdd true reloads from request 0; any other return leaves the grid
		// as it is.
		if (resultCode == 1 && data != null && data.getBooleanExtra("isAdd", false)) {
			request(progressBar15, 0, null, false);
		}
	}

	/**
	 * The cast needs the view handed to loadBitmap to be an ImageView, as the icon in getView is.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, int requestId, View view) {
		((ImageView) view).setImageBitmap(bitmap);
	}

	/** Subscribed products, then one "add" tile. */
	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The extra slot is the add tile, so an empty list still shows one tile.
			return products.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < products.size() ? products.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled tiles keep old content, so each branch resets both text and icon; the
			// default icon covers the wait for loadBitmap.
			if (view == null) {
				view = LayoutInflater.from(activity).inflate(R.layout.a_eno_item_list_3_infor_xx, parent, false);
			}
			ImageView icon = (ImageView) view.findViewById(R.id.item_list_topView);
			TextView text = (TextView) view.findViewById(R.id.item_list_TextView);
			if (position < products.size()) {
				String productId = products.get(position).get("prd_id");
				text.setText(products.get(position).get("prd_name"));
				icon.setImageResource(R.drawable.eno_zixun_yd);
				Bitmap bitmap = new ImageLoader().loadBitmap(activity, position, icon, productId, InfoGridFragment.this);
				if (bitmap != null) {
					icon.setImageBitmap(bitmap);
				}
			} else {
				text.setText("添加");
				icon.setImageResource(R.drawable.eno_add);
			}
			return view;
		}
	}

	private class TileClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions past the products are the add tile, whose result returns through
			// onActivityResult.
			if (position >= products.size()) {
				startActivityForResult(new Intent(activity, Activity_add_infoTitle.class), 0);
				return;
			}
			HashMap<String, String> product = products.get(position);
			// Splitting at '?' gives the type word and the url: "video?x=1" gives type 3 and url
			// "x=1", and a link without '?' gives url "".
			String[] link = product.get("prd_link").split("\\?");
			int type = "video".equals(link[0]) ? 3 : "yp".equals(link[0]) ? 4 : 2;
			Bundle data = new Bundle();
			data.putString("title", product.get("prd_name"));
			data.putString("type_id", product.get("prd_id"));
			data.putInt("type", type);
			data.putString("url", link.length > 1 ? link[1] : "");
			Intent intent = new Intent(activity, Activity_show_news_group.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	}
}
