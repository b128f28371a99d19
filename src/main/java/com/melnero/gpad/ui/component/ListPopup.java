/*
 * Shows a centered popup list of filter entries for a quote table. The constructor builds the
 * window and the list with its SortableListAdapter. showItems loads titles and values and shows
 * the popup. On dismiss, the titles list goes back to the host controller. The titles, adapter and
 * popup fields are package-visible, so the confirm and dismiss listeners can reach them.
 */
package com.melnero.gpad.ui.component;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.Util;
import com.melnero.gpad.view.QuoteTableController;

public class ListPopup {
    /**
     * The same list object goes to the adapter and, on dismiss, to setStockList, so it is cleared
     * and refilled in place and never replaced.
     */
    ArrayList titles = new ArrayList();
    SortableListAdapter adapter;
    public View.OnClickListener clickListener = new ConfirmDialogClickListener(this);
    QuoteTableController host;
    PopupWindow popup;
    private ArrayList values = new ArrayList();
    private final int width;
    private final int height;
    private View contentView;
    private LayoutInflater inflater;
    private Button okButton;
    private ListView listView;

    /**
     * host must already have an activity: the inflater, sizes and shadow colour are all read from
     * it here.
     */
    public ListPopup(QuoteTableController host) {
        this.host = host;
        this.inflater = this.host.getActivity().getLayoutInflater();
        this.width = Util.getDimensionPixels(this.host.getActivity(), R.dimen.dimen4);
        this.height = Util.getDimensionPixels(this.host.getActivity(), R.dimen.dimen2);
        this.contentView = this.inflater.inflate(R.layout.filter_layout, null);
        this.popup = new PopupWindow(this.contentView, this.width, this.height);
        this.popup.setFocusable(true);
        this.popup.setTouchable(true);
        this.popup.setBackgroundDrawable(new ColorDrawable(this.host.getActivity().getResources().getColor(R.color.shadow)));
        this.popup.update();
        initViews();
    }

    private void initViews() {
        this.listView = ((ListView) this.contentView.findViewById(R.id.filters_list));
        this.adapter = new SortableListAdapter(this,
                this.host.getActivity());
        this.listView.setAdapter(this.adapter);
        this.okButton = ((Button) this.contentView.findViewById(R.id.confirm_button));
        this.okButton.setOnClickListener(this.clickListener);
    }

    /**
     * Both arrays must be non-null. Their lengths are not compared, so titles and values may
     * differ in size. The dismiss listener is set after showing, and each call installs a new one.
     */
    public void showItems(String[] paramArrayOfString1, String[] paramArrayOfString2) {

        this.titles.clear();
        this.values.clear();
        for (int i = 0; i < paramArrayOfString1.length; i++) {
            this.titles.add(paramArrayOfString1[i]);
        }
        for (int j = 0; j < paramArrayOfString2.length; j++) {
            this.values.add(paramArrayOfString2[j]);
        }

        this.adapter.setData(this.titles, this.values);
        this.popup.showAtLocation(this.host.getActivity().getTitleBar().getRoot(), Gravity.CENTER, 0, 0);
        this.popup.setOnDismissListener(new FilterDismissListener(this));
    }
}
