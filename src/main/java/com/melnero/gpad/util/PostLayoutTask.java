package com.melnero.gpad.util;

import android.view.View;

/** Posted after a layout pass: scrolls the scroll view down to the end of its content. */
class PostLayoutTask implements Runnable {
    final View view;
    final View below;

    PostLayoutTask(View view, View below) {
        this.view = view;
        this.below = below;
    }

    @Override
    public void run() {
        int offset = this.below.getMeasuredHeight() - this.view.getHeight();
        if (offset < 0) {
            offset = 0;
        }
        this.view.scrollTo(0, offset);
    }
}
