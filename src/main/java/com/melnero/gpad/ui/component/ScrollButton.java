/*
 * Draws a two-label switch: a rounded border split into halves, a filled thumb covering one half,
 * and a label centred in each half. onSizeChanged sizes the bounds, sets the drag threshold from
 * the width and places the thumb on the side chosen by orientation. onTouchEvent moves the thumb
 * by a tap or a drag. It then leaves or snaps the thumb on one half and reports 0 for left or 1
 * for right to buttonSwitchListener. onDraw reads the same touch state, so the labels follow the
 * thumb while it is dragged.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnero.gpad.R;

public class ScrollButton extends View {
    /**
     * The whole view rectangle, reset in onSizeChanged. Every thumb position is derived from it,
     * with a 2-pixel inset on the outer edges.
     */
    private RectF bounds;
    private RectF leftRect;
    /**
     * The current thumb position. During a drag it is its starting half shifted sideways by the
     * distance moved.
     */
    private RectF thumbRect;
    private Paint borderPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    /**
     * 按钮开关监听器
     */
    public ValueListener buttonSwitchListener;

    /**
     * Both radii are set in initPaints: 15 for the border and 10 for the thumb.
     */
    private float cornerRadius = 0;
    private float thumbRadius = 0;
    /**
     * 拖动超过多少，放开后开关会动
     */
    private float dragThreshold = 0;
    private int thumbColor = 0xff1878b9;

    private int textColor = 0xff000000;

    private int fontSize = 26;

    /**
     * 0 starts the thumb on the left half and any other value on the right. It is read only in
     * onSizeChanged, so every resize puts the thumb back on that side.
     */
    private int orientation = 0;

    private String leftText = "分时";
    private String rightText = "K线";

    int state = 0;// 0 normal, 1 press, 2 drag

    /**
     * True when the gesture began on the left half. It fixes which way a drag may go and where the
     * thumb lands.
     */
    private boolean leftPressed = false;

    /**
     * Set on each drag move once the distance reaches dragThreshold. onDraw uses it to put the
     * destination label on the thumb.
     */
    private boolean dragPastThreshold = false;

    /**
     * The press position from ACTION_DOWN, from which both moves and the release measure their
     * distance.
     */
    private float downX = 0;

    private float downY = 0;

    public ScrollButton(Context context) {
        super(context);
        initPaints();
    }

    public ScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ScrollButton);

        CharSequence s = a.getString(R.styleable.ScrollButton_leftText);
        if (s != null) {
            leftText = s.toString();
        }

        s = a.getString(R.styleable.ScrollButton_rightText);
        if (s != null) {
            rightText = s.toString();
        }

        textColor = a.getColor(R.styleable.ScrollButton_textColor, 0xff000000);
        textPaint.setColor(textColor);

        // Read as a pixel dimension. A value of 0 or a missing attribute keeps the default of 26.
        int f_size = a.getDimensionPixelOffset(R.styleable.ScrollButton_fontSize, 0);
        if (f_size > 0) {
            fontSize = f_size;
        }

        orientation = a.getInt(R.styleable.ScrollButton_orientation, 0);
        a.recycle();

    }

    private void initPaints() {
        bounds = new RectF();
        leftRect = new RectF();
        thumbRect = new RectF();

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.GRAY);

        thumbPaint = new Paint();
        thumbPaint.setColor(thumbColor);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(fontSize);
        cornerRadius = 15;
        thumbRadius = 10;
    }

    /**
     * Calls the listener even when the thumb was already on that side, so a listener can receive
     * the same value again.
     */
    private void notifySwitch(int value) {
        if (buttonSwitchListener != null) {
            buttonSwitchListener.onValueChanged(value);
        }
    }

    /**
     * Both snap methods give the thumb one half between the 2-pixel insets, report that side and
     * redraw.
     */
    private void moveThumbLeft() {
        thumbRect.set(2, 2, bounds.width() / 2, bounds.height() - 2);
        notifySwitch(0);
        invalidate();
    }

    private void moveThumbRight() {
        thumbRect.set(bounds.width() / 2, 2, bounds.width() - 2,
                bounds.height() - 2);
        notifySwitch(1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 整个背景矩形
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);

        canvas.drawRoundRect(thumbRect, thumbRadius, thumbRadius, thumbPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        // The font size is applied again on every draw, so setFontSize takes effect at the next
        // redraw.
        textPaint.setTextSize(fontSize);

        textPaint.getFontMetricsInt();
        float textRightWidth = textPaint.measureText(rightText);
        float textRightPositionX = bounds.width() / 2
                + ((bounds.width() / 2 - textRightWidth) / 2);
        float textLeftWidth = textPaint.measureText(leftText);
        float textLeftPositionX = (bounds.width() / 2 - textLeftWidth) / 2;
        // The top of the text box sits half the spare height down, then the ascent is subtracted
        // to reach the baseline. With a height of 60 and a font of 26 that top is at 17.
        float textPositionY = (((bounds.height()) - fontSize) / 2)
                - textPaint.getFontMetrics().ascent;

        // While dragging, one label stays centred in its own half and the other rides centred on
        // the thumb. Before the threshold the thumb carries its own side's label, and past it the
        // thumb carries the label of the side it is heading to.
        if (state == 2) {
            // drag

            if (leftPressed) {
                if (dragPastThreshold) {
                    // draw right
                    canvas.drawText(leftText, textLeftPositionX, textPositionY,
                            textPaint);
                    canvas.drawText(rightText, thumbRect.left
                            + (thumbRect.width() - textRightWidth) / 2,
                            textPositionY, textPaint);
                } else {
                    // draw left

                    canvas.drawText(rightText, textRightPositionX,
                            textPositionY, textPaint);
                    canvas.drawText(leftText, thumbRect.left
                            + (thumbRect.width() - textLeftWidth) / 2,
                            textPositionY, textPaint);

                }
            } else {
                if (dragPastThreshold) {
                    // draw left
                    canvas.drawText(rightText, textRightPositionX,
                            textPositionY, textPaint);
                    canvas.drawText(leftText, thumbRect.left
                            + (thumbRect.width() - textLeftWidth) / 2,
                            textPositionY, textPaint);

                } else {
                    // draw right
                    canvas.drawText(leftText, textLeftPositionX, textPositionY,
                            textPaint);
                    canvas.drawText(rightText, thumbRect.left
                            + (thumbRect.width() - textRightWidth) / 2,
                            textPositionY, textPaint);
                }
            }
        } else {
            canvas.drawText(leftText, textLeftPositionX, textPositionY,
                    textPaint);
            canvas.drawText(rightText, textRightPositionX, textPositionY,
                    textPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        // An integer quarter of the width with a floor of 2: w 200 gives 50, and w 7 gives 1,
        // which is raised to 2.
        dragThreshold = Math.max(w / 4, 2);

        if (orientation == 0) {
            leftRect.set(2, 2, bounds.width() / 2, bounds.height() - 2);
            thumbRect.set(2, 2, bounds.width() / 2, bounds.height() - 2);
        } else {
            leftRect.set(bounds.width() / 2, 2, bounds.width() - 2,
                    bounds.height() - 2);
            thumbRect.set(bounds.width() / 2, 2, bounds.width() - 2,
                    bounds.height() - 2);
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the view but off the thumb moves the thumb to the pressed half at
                // once and reports it. state is left alone, so with state at 0 the rest of the
                // gesture causes no drag.
                if (bounds.contains(x, y) && !thumbRect.contains(x, y)) {
                    // jump
                    if (x < bounds.width() / 2) {
                        // move thumb left
                        thumbRect.set(2, 2, bounds.width() / 2,
                                bounds.height() - 2);
                        notifySwitch(0);

                    } else {
                        // move thumb right

                        thumbRect.set(bounds.width() / 2, 2,
                                bounds.width() - 2, bounds.height() - 2);
                        notifySwitch(1);
                    }
                    invalidate();
                    break;
                }

                // Returning false on a down event outside the bounds declines the gesture, so this
                // view gets none of its later events.
                if (!bounds.contains(x, y)) {
                    state = 0;
                    return false;
                }

                state = 1;
                downX = x;
                downY = y;
                // Reaching here means the press landed on the thumb, so the half pressed is the
                // thumb's current side.
                if (downX < bounds.width() / 2) {
                    leftPressed = true;
                } else {
                    leftPressed = false;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (state == 1 || state == 2) {
                    // move
                    float dx = Math.abs(x - downX);

                    // Only drags toward the other half count, and moves further than half the
                    // width are skipped, leaving the thumb where it last was. For example, width
                    // 200, a press at 50 and a move to 110 give dx 60 and a thumb from 62 to 160.
                    if (leftPressed && x > downX) {
                        if (dx > 0.5 && dx <= bounds.width() / 2) {

                            // drag thumb
                            thumbRect.set(2 + dx, 2, bounds.width() / 2 + dx,
                                    bounds.height() - 2);
                            // With width 200 the threshold is 50, so dx 60 already marks the drag
                            // as past it.
                            dragPastThreshold = dx >= dragThreshold;
                            invalidate();

                            state = 2;

                        }
                    } else if (!leftPressed && x < downX) {
                        if (dx > 0.5 && dx <= bounds.width() / 2) {
                            thumbRect.set(bounds.width() / 2 - dx, 2,
                                    bounds.width() - 2 - dx, bounds.height() - 2);
                            dragPastThreshold = dx >= dragThreshold;
                            invalidate();
                            state = 2;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag snaps back to the side it started on and still reports that
                // side.
                if (state == 2) {
                    if (leftPressed) {
                        moveThumbLeft();
                    } else {
                        moveThumbRight();
                    }
                }
                state = 0;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                state = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (state == 2) {
                    // up
                    state = 0;
                    // The release uses its own distance from downX. With a threshold of 50 after a
                    // left press, dx 60 sends the thumb right and reports 1, while dx 30 returns
                    // it left and reports 0.
                    float dx = Math.abs(x - downX);

                    if (dx >= dragThreshold) {
                        if (leftPressed) {
                            // right
                            moveThumbRight();
                        } else {
                            // left
                            moveThumbLeft();
                        }
                    } else {
                        if (leftPressed) {
                            // left
                            moveThumbLeft();

                        } else {
                            // right
                            moveThumbRight();
                        }
                    }
                }
                state = 0;
                break;
        }
        // Every event is consumed except a press outside the bounds.
        return true;
    }

    public void setButtonSwitchListener(ValueListener buttonSwitchListener) {
        this.buttonSwitchListener = buttonSwitchListener;
    }

    /**
     * 设置控件字体大小
     *
     * @param size 字体大小，像素单位
     */
    public void setFontSize(int size) {
        this.fontSize = size;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * Updates the paint at once, and the new colour appears at the next draw.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        if (textPaint != null)
            textPaint.setColor(textColor);
    }

}
