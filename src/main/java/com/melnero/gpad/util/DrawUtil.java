package com.melnero.gpad.util;

/** J2ME Graphics-style drawing helpers over android.graphics.Canvas (rectangles are x, y, w, h; anchors 1 HCENTER, 2 VCENTER, 8 RIGHT, 32 BOTTOM). */

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class DrawUtil {

	/**
	 * J2ME had one current colour; callers set it on whichever of these names they use, so all
	 * names are the same Paint. Each helper sets the style it needs.
	 */
	public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static Paint textPaint = paint;
	public static Paint linePaint = paint;
	public static Paint fillPaint = paint;
	public static Paint labelPaint = paint;
	public static Paint gridPaint = paint;
	public static Paint rectPaint = paint;

	/** A colour without alpha bits is a J2ME RGB value and is drawn opaque. */
	private static int opaque(int color) {
		return (color & 0xff000000) == 0 ? color | 0xff000000 : color;
	}

	public static void clipRect(int x, int y, int w, int h, Canvas canvas) {
		canvas.clipRect(x, y, x + w, y + h);
	}

	public static void fillRect(int x, int y, int w, int h, int color, Canvas canvas) {
		paint.setColor(opaque(color));
		fillRect(x, y, w, h, canvas);
	}

	public static void fillRect(float x, float y, float w, float h, int color, Canvas canvas) {
		paint.setColor(opaque(color));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** Fills in the colour last set on the paint. */
	public static void fillRect(int x, int y, int w, int h, Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public static void fillArea(int x, int y, int w, int h, Canvas canvas) {
		fillRect(x, y, w, h, canvas);
	}

	/** Clears the whole view area to the black chart background. */
	public static void drawBox(int x, int y, int w, int h, Canvas canvas) {
		fillRect(x, y, w, h, 0xff000000, canvas);
	}

	public static void drawRect(int x, int y, int w, int h, int color, Canvas canvas) {
		paint.setColor(opaque(color));
		drawRect(x, y, w, h, canvas);
	}

	/** Outline in the colour last set on the paint (J2ME drawRect). */
	public static void drawRect(int x, int y, int w, int h, Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public static void strokeRect(int x, int y, int w, int h, Canvas canvas) {
		drawRect(x, y, w, h, canvas);
	}

	public static void drawFrame(int x, int y, int w, int h, Canvas canvas) {
		drawRect(x, y, w, h, canvas);
	}

	public static void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH, int color, Canvas canvas) {
		paint.setColor(opaque(color));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	public static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, Canvas canvas) {
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		path.lineTo(x3, y3);
		path.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
	}

	/** J2ME fillArc on the oval x, y, w, h. */
	public static void drawCircle(int x, int y, int w, int h, int startAngle, int arcAngle, Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	/** A line of zero length is one pixel, as in J2ME. */
	public static void drawLine(int x1, int y1, int x2, int y2, Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		if (x1 == x2 && y1 == y2) {
			canvas.drawPoint(x1, y1, paint);
		} else {
			canvas.drawLine(x1, y1, x2, y2, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}

	public static void drawLine(int x1, int y1, int x2, int y2, int color, Canvas canvas) {
		paint.setColor(opaque(color));
		drawLine(x1, y1, x2, y2, canvas);
	}

	public static void drawColorLine(int x1, int y1, int x2, int y2, int color, Canvas canvas) {
		drawLine(x1, y1, x2, y2, color, canvas);
	}

	public static void drawDotLine(int x1, float y1, int x2, float y2, Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setPathEffect(new DashPathEffect(new float[] { 1, 2 }, 0));
		canvas.drawLine(x1, y1, x2, y2, paint);
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
	}

	/** Selected-row mark: a translucent fill, so row text drawn before or after it stays readable. */
	public static void drawHighlight(int x, int y, int w, int h, int color, Canvas canvas) {
		paint.setColor((color & 0x00ffffff) | 0x60000000);
		fillRect(x, y, w, h, canvas);
	}

	public static void drawBitmap(Bitmap bitmap, int x, int y, Canvas canvas) {
		canvas.drawBitmap(bitmap, x, y, null);
	}

	public static void drawBitmapAnchored(Bitmap bitmap, int x, int y, int anchor, Canvas canvas) {
		if ((anchor & 8) != 0) {
			x -= bitmap.getWidth();
		} else if ((anchor & 1) != 0) {
			x -= bitmap.getWidth() / 2;
		}
		if ((anchor & 32) != 0) {
			y -= bitmap.getHeight();
		} else if ((anchor & 2) != 0) {
			y -= bitmap.getHeight() / 2;
		}
		canvas.drawBitmap(bitmap, x, y, null);
	}

	/** y is the top of the text. */
	public static void drawText(String text, int x, float y, Paint.Align align, Canvas canvas, Paint p) {
		p.setStyle(Paint.Style.FILL);
		p.setTextAlign(align);
		canvas.drawText(text, x, y - p.getFontMetrics().ascent, p);
		p.setTextAlign(Paint.Align.LEFT);
	}

	public static void drawText(String text, int x, int y, Paint.Align align, Canvas canvas, Paint p) {
		drawText(text, x, (float) y, align, canvas, p);
	}

	/** Width at TextUtil.fontSize (J2ME Font.stringWidth). */
	public static int stringWidth(String text) {
		return textWidthForSize(text, TextUtil.fontSize);
	}

	public static int infoTextWidth(String text) {
		return stringWidth(text);
	}

	public static int textWidthForSize(String text, int size) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size);
		return textWidth(text, p);
	}

	public static int textWidth(String text, int size) {
		return textWidthForSize(text, size);
	}

	public static int measureText(String text, int size) {
		return textWidthForSize(text, size);
	}

	public static float getTextWidth(int size, String text) {
		return textWidthForSize(text, size);
	}

	public static int textWidth(String text, Paint p) {
		return text == null ? 0 : (int) p.measureText(text);
	}

	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		return rotate(bitmap, degrees);
	}
}
