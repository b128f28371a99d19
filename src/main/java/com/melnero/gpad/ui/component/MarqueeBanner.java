/*
 * Banner view with a running MarqueeView and five text labels, inflated from the marquee banner
 * layout. The constructor starts the marquee, then applies the initial size, the background and
 * the orientation-specific layout params, in that order; ScreenLayout reruns layoutViews when it
 * updates its own layout. The background bitmap is static, so it is decoded once and shared by
 * every instance.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.resid.DrawableIds2;
import com.melnero.gpad.R;
import com.melnero.gpad.resid.LayoutIds;
import com.melnero.gpad.resid.ViewIds;
import com.melnero.gpad.util.Util;

public class MarqueeBanner {
	/**
	 * Loaded by the first constructor that finds it null, then reused by all later banners.
	 */
	private static Bitmap background = null;
	
	private BaseActivity activity = null;	
	private LayoutInflater inflater = null;
	private RelativeLayout root = null;
	
	private LinearLayout textContainer = null;
	private MarqueeView marquee = null;
	/**
	 * Slot 0 receives the h argument of setTexts; slots 1 to 4 receive v1 to v4.
	 */
	private TextView[] labels = new TextView[5];
	
	/**
	 * Last height passed to setSize; initSize makes it 0 at construction.
	 */
	private int height = 0;
	
	public MarqueeBanner(BaseActivity activity) {
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		if(background == null)
			background = Util.loadScaledBitmap(this.activity.getResources(), R.drawable.marqueeBackground, 1, 1);
		root = (RelativeLayout)inflater.inflate(R.layout.marqueeBanner, null);
		textContainer = (LinearLayout)root.findViewById(R.id.marqueeTextContainer);
		marquee = (MarqueeView)root.findViewById(R.id.marqueeView);
		marquee.start();
		
		labels[0] = (TextView)root.findViewById(R.id.marqueeText1);
		labels[1] = (TextView)root.findViewById(R.id.marqueeText2);
		labels[2] = (TextView)root.findViewById(R.id.marqueeText3);
		labels[3] = (TextView)root.findViewById(R.id.marqueeText4);
		labels[4] = (TextView)root.findViewById(R.id.marqueeText5);
		
		initSize();
		applyBackground();
		layoutViews();
	}
	public int getHeight(){
		 return height;
	}
	/**
	 * A root inflated with a null parent has no layout params, so the first call creates them and
	 * later calls edit the existing ones. Only the height is kept, for getHeight.
	 */
	public void setSize(int width, int height) {
		ViewGroup.LayoutParams lp = root.getLayoutParams();
		if(lp != null) {
			lp.width = width;
			lp.height = height;
		} else {
			root.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		}
		this.height = height;
	}
	
	public void setTexts(Spanned h, Spanned v1, Spanned v2, Spanned v3, Spanned v4) {
		labels[0].setText(h);
		labels[1].setText(v1);
		labels[2].setText(v2);
		labels[3].setText(v3);
		labels[4].setText(v4);
	}
	
	/**
	 * Orientation value 0 picks the marqueeWidth and marqueeTextWidth dimensions, and any other
	 * value picks the Alt ones. In both branches the marquee spans the full height (-1) and the
	 * text container wraps its content (-2), sits right of marqueeAnchor and is centred
	 * vertically.
	 */
	public void layoutViews() {
		if(Util.getScreenOrientation((Activity)activity) == 0) {
			final int size = Util.getDimensionPixels(activity, R.dimen.marqueeWidth);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, -1);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			marquee.setLayoutParams(rlp);
			rlp = new RelativeLayout.LayoutParams(Util.getDimensionPixels(activity, R.dimen.marqueeTextWidth), -2);
			rlp.addRule(RelativeLayout.RIGHT_OF, R.id.marqueeAnchor);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL,1);
			textContainer.setLayoutParams(rlp);
			
		} else {
			final int size = Util.getDimensionPixels(activity, R.dimen.marqueeWidthAlt);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, -1);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			marquee.setLayoutParams(rlp);
			rlp = new RelativeLayout.LayoutParams(Util.getDimensionPixels(activity, R.dimen.marqueeTextWidthAlt), -2);
			rlp.addRule(RelativeLayout.RIGHT_OF, R.id.marqueeAnchor);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			textContainer.setLayoutParams(rlp);
			
		}
	}
	public View getView() {
		return root;
	}
	protected void initSize() {
		setSize(ViewGroup.LayoutParams.MATCH_PARENT, 0);
	}
	
	protected void applyBackground() {
		root.setBackgroundDrawable(new BitmapDrawable(background));
	}
}
