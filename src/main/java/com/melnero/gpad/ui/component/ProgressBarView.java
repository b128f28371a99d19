/*
 * Draws a horizontal progress bar inside its MyRectView rectangle while visible. It paints a
 * full-width track, then a fill whose width is the progress percentage of the rectangle's width.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.graphics.Canvas;

import com.melnero.gpad.ClipRect;
import com.melnero.gpad.util.DrawUtil;

public class ProgressBarView extends MyRectView {
	private int progress;

	public ProgressBarView(Context context, ClipRect rect) {
		super(context);
		this.visible = false;
		this.setMyRect(rect);
	}

	public void startProgress() {
		this.progress = 0;
		this.visible = true;
	}

	public void stopProgress() {
		this.progress = 100;
		this.visible = false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (this.visible) {
			canvas.save();
			super.onDraw(canvas);
			DrawUtil.clipRect(this.getMyRectX(), this.getMyRectY(),
					this.getMyRectWidth(), this.getMyRectHeight(), canvas);
			DrawUtil.fillRect(this.getMyRectX(), this.getMyRectY(),
					this.getMyRectWidth(), this.getMyRectHeight(), -7829368,
					canvas);
			// The fill is an integer percent of the width: width 200 and progress 30 give
			// 200*30/100 = 60 pixels. The *100/100 step leaves small values unchanged.
			DrawUtil.fillRect(this.getMyRectX() - 6, this.getMyRectY(),
					this.getMyRectWidth() * (this.progress * 100 / 100) / 100,
					this.getMyRectHeight(), -15106883, canvas);
			DrawUtil.fillRoundRect(this.getMyRectX(), this.getMyRectY(),
					this.getMyRectWidth() * (this.progress * 100 / 100) / 100,
					this.getMyRectHeight(), 6, 6, -15106883, canvas);
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; the view is always the rectangle's size.
		this.setMeasuredDimension(this.getMyRectWidth(), this.getMyRectHeight());
	}

	@Override
	public void setMyRect(ClipRect rect) {
		super.setMyRect(rect);
	}

	public void setProgress(int progress) {
		// Only stores the value; nothing here requests a redraw.
		this.progress = progress;
	}
}
