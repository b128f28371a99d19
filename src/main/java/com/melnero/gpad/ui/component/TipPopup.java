/*
 * Centered popup that shows a title, a scrollable message and an optional extra line of text. The
 * constructor builds the window once, and the setters fill in the text. show records an anchor,
 * scrolls back to the top and displays the popup. The setters change the views directly, so they
 * work before or after show.
 */
package com.melnero.gpad.ui.component;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.util.Util;

public class TipPopup {
    private final int width;
    private final int height;
    private PopupWindow popup;
    private View contentView;
    private BaseActivity activity;
    private LayoutInflater inflater;
    private View anchor;
    private TextView titleView;
    private TextView messageView;
    private ScrollView scrollView;
    private TextView extraView;

    /**
     * A width or height of 0 means the default dimension; for example, (activity, 0, 400) gives
     * the dimen133 width and a height of 400.
     */
    public TipPopup(BaseActivity activity, int paramInt1, int paramInt2) {
        this.activity = activity;
        this.inflater = this.activity.getLayoutInflater();
        if (paramInt1 != 0) {
            this.width = paramInt1;
        } else {
            this.width = Util.getDimensionPixels(this.activity, R.dimen.dimen133);
        }
        if (paramInt2 != 0) {
            this.height = paramInt2;
        } else {
            this.height = Util.getDimensionPixels(this.activity, R.dimen.dimen132);
        }
        this.contentView = this.inflater.inflate(R.layout.pop_menu_layout, null);
        this.titleView = ((TextView) this.contentView.findViewById(R.id.title));
        this.messageView = ((TextView) this.contentView.findViewById(R.id.message));
        this.extraView = ((TextView) this.contentView.findViewById(R.id.qrLayout));
        // The extra line stays hidden until setExtra gets non-empty text, and no method here hides
        // it again.
        this.extraView.setVisibility(View.GONE);

        this.scrollView = ((ScrollView) this.contentView.findViewById(R.id.scroll));
        this.popup = new PopupWindow(this.contentView, this.width, this.height);
        this.popup.setFocusable(true);
        this.popup.setTouchable(true);
        this.popup.setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(R.color.shadow)));
        this.popup.update();
    }

    private void showPopup() {
        this.popup.showAtLocation(this.anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * @description 设置内容对齐方式
     */
    public void setMessageGravity(int gravity) {
        this.messageView.setGravity(gravity);
    }

    /**
     * @description 展示弹出框
     */
    public void show(View view) {
        this.anchor = view;
        // Resetting the scroll makes a reused popup open at the start of its message.
        this.scrollView.scrollTo(0, 0);
        showPopup();
    }

    /**
     * @description 设置标题
     */
    public void setTitle(String title) {
        // Null or empty titles are ignored, so the previous title stays.
        if ((title != null) && (title.length() > 0)) {
            this.titleView.setText(title);
        }
    }

    public void setExtra(String paramString, int paramInt) {
        // The gravity is applied only together with the text; a null or empty string leaves the
        // view hidden and its gravity unchanged.
        if ((paramString != null) && (paramString.length() > 0)) {
            this.extraView.setVisibility(View.VISIBLE);
            this.extraView.setGravity(paramInt);
            this.extraView.setText(paramString);
        }
    }

    /**
     * 获取当前Popup的显示状态
     */
    public boolean isShowing() {
        return this.popup.isShowing();
    }

    /**
     * @description 设置显示的内容
     */
    public void setMessage(String paramString) {
        // Unlike setTitle, an empty string is accepted and clears the message; only null leaves it
        // as it was.
        if (paramString != null) {
            this.messageView.setText(paramString);
        }
    }
}
