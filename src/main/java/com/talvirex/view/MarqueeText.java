/*
 * Draws its own text and shifts it left by 1.5 pixels on every draw, restarting once the offset
 * passes endX. Each draw calls invalidate, so redrawing never stops. initMetrics must run first to
 * capture the text and positions, because onDraw draws the stored text field, which starts as "".
 * The OnStopListener is called after every frame.
 */
package com.talvirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

public class MarqueeText extends TextView {
	
	public MarqueeText(Context context) {
		super(context);
	}
	
	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private float textWidth = 0;
	private float displayWidth = 0;
	private float scrollX = 0;
	private float baseY = 0;
	private float startX = 0;
	private float endX = 0;
	public boolean scrolling=false;
	private Paint paint = null;
	private String text = "";
	public OnStopListener listener;
	
	/**
	 * Measures the current text with the view's paint and places the start half a screen width
	 * minus 150 px from the left. For example, a 1080 px display and 300 px of text give startX
	 * 390 and endX 690. With a null WindowManager, displayWidth keeps its previous value, which is
	 * 0 at first.
	 */
	public void initMetrics(WindowManager wm) {
		paint = getPaint();
		text = getText().toString();
		textWidth = paint.measureText(text);
		if (wm != null)
			displayWidth = wm.getDefaultDisplay().getWidth();
		startX = displayWidth/2-150;
		endX = startX+textWidth;
		baseY = getTextSize() + getPaddingTop();
	}
	
	// 每次绘制左移 1.5 像素，滚过整段文字后从头开始
	@Override
	public void onDraw(Canvas canvas) {
		if (paint == null)
			paint = getPaint();
		// super.onDraw is not called, so only this white text is drawn.
		paint.setColor(Color.WHITE);
		
		canvas.drawText(text, startX-scrollX, baseY, paint);
		scrollX +=1.5;
		if(scrollX>endX){
			scrollX = 0;
		}
		// Requests the next frame, which keeps the scroll running.
		invalidate();
		if(listener!=null){
			listener.onStop();
		}
	}
	
	public void setOnStopListener(OnStopListener listener){
		this.listener = listener;
	}
	
	public void setTexts(String text){
		this.text = text;
	}
}
