/*
 * Base for inflated panels that share one background bitmap and keep their buttons in two indexed
 * lists. The constructor fixes the call order that subclasses rely on. It inflates through
 * createLayout, lets initViews look up buttons and fetches the title with createTitleView. It then
 * sizes the panel to the bitmap's height and applies the bitmap as background. Subclasses register
 * buttons with addLeftButton, addRightButton or prependRightButton, and callers attach click
 * listeners by list position.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.util.Util;

import java.util.ArrayList;

public abstract class BasePanel {

	protected Activity activity;
	protected View layoutView;
	protected LayoutInflater inflater;
	private ArrayList leftButtons;
	private ArrayList rightButtons;
	/**
	 * Static, so it is loaded on the first construction and reused by every later panel of any
	 * subclass.
	 */
	private static Bitmap backgroundBitmap;
	private TextView titleView;
	private int height;
	protected Button backButton;
	protected Button confirmButton;

	public BasePanel(Activity activity) {
		this.height = 0;
		this.activity = activity;
		this.leftButtons = new ArrayList();
		this.rightButtons = new ArrayList();
		if (backgroundBitmap == null) {
			backgroundBitmap = Util.loadScaledBitmap(this.activity
					.getResources(), R.drawable.panel_bg, 1.0F, 1.0F);
		}

		// inflater must exist before createLayout, which subclasses implement by inflating with
		// it. layoutView must exist before initViews and createTitleView, which search it.
		this.inflater = this.activity.getLayoutInflater();
		this.layoutView = this.createLayout();
		this.initViews();
		this.titleView = this.createTitleView();
		// setTitle only changes the text, so the title stays hidden.
		this.titleView.setVisibility(View.GONE);
		this.fitBackground();
		this.applyBackground();
	}

	protected void initViews() {
		backButton = (Button) this.layoutView.findViewById(R.id.back_button);
		// Each prepend puts its button at index 0, so the right list ends as confirm, back: index
		// 0 is confirmButton and index 1 is backButton.
		this.prependRightButton(backButton);
		confirmButton = (Button) this.layoutView.findViewById(R.id.confirm_button);
		this.prependRightButton(confirmButton);
	}

	public void setLayoutSize(int width, int height) {
		ViewGroup.LayoutParams layoutParams = this.layoutView.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = width;
			layoutParams.height = height;
		} else {
			ViewGroup.LayoutParams newParams = new ViewGroup.LayoutParams(width, height);
			this.layoutView.setLayoutParams(newParams);
		}

		this.height = height;
	}

	public void setLeftClickListener(int index, View.OnClickListener listener) {
		// ArrayList.get throws for an index outside the list; the null check only skips a slot
		// holding null, as when findViewById found no view.
		View button = (View) this.leftButtons.get(index);
		if (button != null) {
			button.setOnClickListener(listener);
		}

	}

	protected void addLeftButton(View button) {
		this.leftButtons.add(button);
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	protected abstract View createLayout();

	public void setRightClickListener(int index, View.OnClickListener listener) {
		View button = (View) this.rightButtons.get(index);
		if (button != null) {
			button.setOnClickListener(listener);
		}

	}

	protected void addRightButton(View button) {
		this.rightButtons.add(button);
	}

	protected abstract TextView createTitleView();

	public void setRightClickListenerFromEnd(int index, View.OnClickListener listener) {
		// Counts from the end: with three right buttons, index 0 gives position 2, the last one.
		// Only indexes too large to fit are skipped.
		int position = this.rightButtons.size() - index - 1;
		if (position >= 0) {
			View button = (View) this.rightButtons.get(position);
			if (button != null) {
				button.setOnClickListener(listener);
			}
		}

	}

	protected void prependRightButton(View button) {
		this.rightButtons.add(0, button);
	}

	public int getHeight() {
		return this.height;
	}

	public View getLayoutView() {
		return this.layoutView;
	}

	protected void fitBackground() {
		int bitmapHeight = backgroundBitmap.getHeight();
		// -1 is MATCH_PARENT, so the panel fills its parent's width and is exactly as tall as the
		// bitmap, and getHeight then returns that height.
		this.setLayoutSize(-1, bitmapHeight);
	}

	protected void applyBackground() {
		this.layoutView.setBackgroundDrawable(new BitmapDrawable(
				backgroundBitmap));
	}
}
