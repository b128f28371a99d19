/*
 * Adapter that draws each ListItem in a shared list as a row with a title, an optional arrow and a
 * checkbox. getView reads three flags that the owning fragment sets: selectedPosition, checkMode
 * and allChecked. The setters only store the values, so a caller must call notifyDataSetChanged
 * before the rows redraw. Each checkbox carries its row position as a tag. ItemCheckListener reads
 * that tag to write the box's new state back into the same list.
 */
package com.talvirex.lx.page.serve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirex.lx.page.R;

import java.util.ArrayList;

class CheckableListAdapter extends BaseAdapter {
    /**
     * When true, every row's box is drawn checked, whatever the item's own flag says.
     */
    private boolean allChecked;
    private boolean checkMode;
    private Context context;
    ArrayList items;
    final MessageFragment host;
    /**
     * Starts at 0, so the first row is highlighted until a caller sets another value. A negative
     * value, such as the -1 from TabSelectHandler, selects no row.
     */
    private int selectedPosition;

    public CheckableListAdapter(MessageFragment fragment, Context context, ArrayList items) {
        this.host = fragment;
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public boolean isCheckMode() {
        return this.checkMode;
    }

    /**
     * Writes the flag into every item as well, so the per-item state still matches after
     * select-all is turned off again. Each element must be a ListItem, or the cast throws
     * ClassCastException.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        for (Object item : this.items) {
            ((ListItem) item).setChecked(allChecked);
        }
    }

    public boolean isAllChecked() {
        return this.allChecked;
    }

    @Override
    public int getCount() {
        return this.items.size();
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
            // A recycled view keeps whatever its last row set, so every property set below is set
            // in each branch.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.a_eno_item_list_1_single_checkbox, viewGroup, false);
        }
        ImageView rightView = (ImageView) convertView.findViewById(R.id.item_list_rightView);
        TextView itemText = (TextView) convertView.findViewById(R.id.item_list_TextView);
        ListItem item = (ListItem) this.items.get(position);
        itemText.setText(item.getTitle());
        itemText.setTextColor(this.context.getResources().getColor(R.color.black));
        // Drawing the selected row marks its item dimmed, and nothing here clears that flag. Once
        // that row is no longer selected, it is drawn in white_gray instead of black_color.
        if (this.selectedPosition == position) {
            item.setDimmed(true);
            this.items.set(position, item);
            convertView.setBackgroundResource(R.drawable.eno_item_selected);
            itemText.setTextColor(this.context.getResources().getColor(R.color.eno_text_lx));
        } else {
            // Clears any highlight background left on a recycled view that last showed the
            // selected row.
            convertView.setBackgroundDrawable(null);
            if (item.isDimmed()) {
                itemText.setTextColor(this.context.getResources().getColor(R.color.white_gray));
            } else {
                itemText.setTextColor(this.context.getResources().getColor(R.color.black_color));
            }
        }
        // The arrow shows only when no row is selected; with -1 every row has it, and with any
        // selection none do.
        if (this.selectedPosition < 0) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setImageResource(R.drawable.eno_arrow_right);
            rightView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            rightView.setVisibility(View.GONE);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_list_checkBox);
        // The tag is how ItemCheckListener finds the item for this box, so it must be reset on
        // each bind.
        checkBox.setTag(Integer.valueOf(position));
        if (isCheckMode()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The drawn check state is allChecked or the item's own checked flag. The old listener is
        // taken off first, so a recycled box doesn't write its state into this row.
        checkBox.setOnCheckedChangeListener(null);
        if (isAllChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(item.checked);
        }
        checkBox.setOnCheckedChangeListener(new ItemCheckListener(this));
        return convertView;
    }
}
