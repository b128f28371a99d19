/*
 * List adapter over DjtxHistoryFragment.items. It reads the live list on every call, so it
 * reflects onResult's clear-and-refill once notifyDataSetChanged is called. Each row shows the
 * map's "first" and "second" strings in black, with the left view hidden.
 */
package com.talvirex.lx.page.serve;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvirex.lx.page.R;

import java.util.HashMap;

class HistoryAdapter extends BaseAdapter {

    final DjtxHistoryFragment fragment;

    private Context context;

    public HistoryAdapter(DjtxHistoryFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; getView reads the maps straight from the fragment.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap map = (HashMap) fragment.items.get(position);

        // Rows are inflated only when there is no recycled view; recycled rows have all their
        // fields reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.a_eno_item_list_1,
                    parent, false);
        }
        View leftView = convertView.findViewById(R.id.item_list_leftView);
        // INVISIBLE keeps the left view's space, so the text columns stay aligned.
        leftView.setVisibility(View.INVISIBLE);
        TextView customText = (TextView) convertView.findViewById(R.id.item_list_TextView);
        TextView valueText = (TextView) convertView.findViewById(R.id.item_list_TextView1);

        customText.setTextColor(Color.BLACK);
        valueText.setTextColor(Color.BLACK);

        customText.setText((CharSequence) map.get("first"));
        valueText.setText((CharSequence) map.get("second"));

        return convertView;
    }

}
