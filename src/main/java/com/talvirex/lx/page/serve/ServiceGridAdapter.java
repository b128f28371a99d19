/*
 * Grid adapter that draws one tile per label, using the icon at the same index. The tile at the
 * host fragment's selectedIndex gets a highlight background and black text, and the others get no
 * background and white text. The index is read from the fragment on every bind, so a click handler
 * only has to change it and call notifyDataSetChanged.
 */
package com.talvirex.lx.page.serve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirex.lx.page.R;

class ServiceGridAdapter extends BaseAdapter {
    private Context context;
    private String[] labels;
    private int[] icons;
    final ServiceGridFragment host;

    ServiceGridAdapter(ServiceGridFragment fragment, String[] labels, int[] icons, Context context) {
        this.host = fragment;
        this.labels = labels;
        this.icons = icons;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from labels, so icons must be at least as long, or icons[position]
        // throws ArrayIndexOutOfBoundsException.
        return this.labels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.a_eno_item_list_2, viewGroup, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_list_topView);
        TextView textView = (TextView) convertView.findViewById(R.id.item_list_TextView);
        imageView.setImageResource(this.icons[position]);
        textView.setText(this.labels[position]);
        if (position == this.host.selectedIndex) {
            convertView.setBackgroundResource(R.drawable.eno_fw_icon_bj);
            textView.setTextColor(this.host.activity.getResources().getColor(R.color.black_color));
        } else {
            // Clears the highlight that a recycled tile may still carry from an earlier selection.
            convertView.setBackgroundDrawable(null);
            textView.setTextColor(this.host.activity.getResources().getColor(R.color.white_color));
        }
        return convertView;
    }
}
