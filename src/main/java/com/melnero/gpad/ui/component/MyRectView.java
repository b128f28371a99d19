/*
 * Abstract base view that keeps its own position and size in a ClipRect, apart from the View's
 * layout bounds. It also holds focus, highlight and visibility flags, and empty resize, scroll and
 * select hooks for subclasses to override. The context must be a BaseActivity, since the
 * constructor casts it.
 */
package com.melnero.gpad.ui.component;

import android.content.Context;
import android.view.View;

import com.melnero.gpad.BaseActivity;
import com.melnero.gpad.ClipRect;

public abstract class MyRectView extends View {
    /**
     * Every MyRect getter and setter reads or writes this object, so replacing it through
     * setMyRect redirects them all.
     */
    private ClipRect rect = null;
    protected boolean focused;
    protected boolean highlighted = false;
    protected BaseActivity activity;
    protected boolean visible;

    public MyRectView(Context paramContext) {
        super(paramContext);
        this.activity = ((BaseActivity) paramContext);
        this.rect = new ClipRect();
    }

    /**
     * 用于标记自己是否选中
     */
    public boolean isFocusFlag() {
        return this.focused;
    }

    /**
     * 用于标记自己是否选中
     */
    public void setFocus(boolean paramBoolean) {
        this.focused = paramBoolean;

    }

    public int getMyRectHeight() {
        return rect.getHeight();
    }

    public int getMyRectWidth() {
        return rect.getWidth();
    }

    /**
     * 返回自己的x轴
     */
    public int getMyRectX() {
        return rect.getLeft();

    }

    /**
     * 返回自己的y轴
     */
    public int getMyRectY() {
        return rect.getTop();
    }

    public void onResize(int paramInt1, int paramInt2) {
    }

    public void onScroll(int paramInt) {
    }

    public void onScrollAt(int paramInt1, int paramInt2) {
    }

    public void onSelect(int paramInt) {
    }

    public void onSelectAt(int paramInt1, int paramInt2) {
    }

    public void setMyRectHeight(int paramInt) {
        this.rect.setHeight(paramInt);
    }

    public void setMyRectWidth(int paramInt) {
        this.rect.setWidth(paramInt);
    }

    public void setMyRectX(int paramInt) {
        this.rect.setLeft(paramInt);
    }

    public void setMyRectY(int y) {
        this.rect.setTop(y);
    }

    /**
     * Keeps the given object itself, so later changes through either reference show in both.
     */
    protected void setMyRect(ClipRect rect) {
        this.rect = rect;
    }

    /**
     * Only records the flag; nothing here hides the view or changes its View visibility.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;

    }

    /**
     * @return the rect
     */
    public ClipRect getMyRect() {
        return rect;
    }

}
