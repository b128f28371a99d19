/*
 * Starts moving once onSizeChanged has marked the shared state initialized and start has set up
 * the paint and measured the text. From then on, each onDraw paints the text at scrollX and calls
 * scrollStep, which moves the text and calls invalidate, so drawing keeps itself going. start must
 * run before the first draw after sizing, because onDraw reads the paint that start sets.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnero.gpad.AppConfig;

/**
 * Scrolls AppConfig.defaultTip horizontally, redrawing on every frame. All scroll state is
 * static, so every instance shares one text, position and paint.
 */
public class MarqueeView extends TextView {
	public static final String TAG = MarqueeView.class.getSimpleName();
	private static float textWidth = 0;
	private static float scrollX = 0;
	/**
	 * Set by the first onSizeChanged of any instance and never cleared, so later instances carry
	 * on with the shared scroll position.
	 */
	private static boolean initialized = false;
	private static boolean running = false;
	private static Paint paint = null;
	private static String text = "";

	public MarqueeView(Context context) {
		super(context);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 初始化滚轴
	private void onSizeChangedInit() {
		initScroll();
	}

	private void initScroll() {
		if (!initialized) {
			initialized = true;
			scrollX = getWidth();
		}
	}

	private void loadText() {
		text = AppConfig.defaultTip.replace("\n", " ");// 去除默认文本中的回车符号
		textWidth = paint.measureText(text);
	}

	// 滚动1
	private void scrollStep() {
		if (initialized) {
			// Moves half a pixel per drawn frame, so the speed depends on the frame rate.
			scrollX -= 0.5;

			// Wraps once the right end of the text passes the left edge. With textWidth 300 and
			// getLeft() 0 this happens at scrollX −300. The text then restarts at the view width
			// and, while running, re-reads defaultTip so a changed tip appears on the next pass.
			if (scrollX <= -textWidth + getLeft()) {
				scrollX = getWidth();
				if (running) {
					loadText();
				}
			}

			if (scrollX > getWidth()) {
				scrollX = getWidth();
			}
			invalidate();
		}
	}

	// 开始
	public void start() {
		running = true;
		paint = getPaint();
		paint.setAntiAlias(true);
		paint.setColor(getTextColors().getDefaultColor());
		text = AppConfig.defaultTip.replace("\n", " ");
		textWidth = paint.measureText(text);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (initialized) {
			// The baseline is half the spare height plus the size of the ascent, which centres the
			// glyphs: a height of 40 and a text size of 20 give 10 − ascent.
			canvas.drawText(
					text,
					scrollX,
					(getHeight() - getTextSize()) / 2
							- paint.getFontMetrics().ascent, paint);
		}
		scrollStep();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		int height;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Uses only the spec or the suggested minimum, and the text width plays no part. For
		// example, AT_MOST 300 with a suggested minimum of 120 gives a width of 120.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Be whatever you want
			width = Math.max(0, getSuggestedMinimumWidth());

			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(widthSize, width);
			}
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			// Must be this size
			height = heightSize;
		} else {

			height = Math.max(0, getSuggestedMinimumHeight());

			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(heightSize, height);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		onSizeChangedInit();
	}

}
