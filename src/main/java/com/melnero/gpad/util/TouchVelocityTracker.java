/*
 * Estimates touch velocity for a single pointer from recent MotionEvent positions. addMovement
 * appends each event's historical and current points to a 10-slot ring buffer. computeVelocity
 * then reads back at most the last 200 ms of that buffer and sets the x and y velocities that the
 * getters return, so it must run after the movements are added. Instances come from a small pool
 * through obtain() and go back through recycle(); the pool's factory, TrackerFactory, clears a
 * tracker in its setSlot.
 */
package com.melnero.gpad.util;

import android.view.MotionEvent;

import java.lang.reflect.Array;

public final class TouchVelocityTracker implements Slot {
    static final TouchVelocityTracker[] sInstances = new TouchVelocityTracker[1];
    /**
     * The pool is built by SlotFactory.wrap around a TrackerFactory, with a limit of 2.
     */
    private static final SlotHolder sPool = SlotFactory.wrap(SlotFactory.wrap(new TrackerFactory(), 2));
    int head;
    private TouchVelocityTracker next;
    /**
     * These are ring buffers of 10 samples per pointer, and the outer size of 1 means only one
     * pointer is tracked. A time of Long.MIN_VALUE marks an empty slot.
     */
    final float[][] xHistory = ((float[][]) Array.newInstance(Float.TYPE, new int[]{1, 10}));
    final float[][] yHistory = ((float[][]) Array.newInstance(Float.TYPE, new int[]{1, 10}));
    final long[][] timeHistory = ((long[][]) Array.newInstance(Long.TYPE, new int[]{1, 10}));
    float[] yVelocity = new float[1];
    float[] xVelocity = new float[1];

    TouchVelocityTracker() {
        clear();
    }

    public static TouchVelocityTracker obtain() {
        return (TouchVelocityTracker) sPool.getSlot();
    }

    public TouchVelocityTracker getNext() {
        return this.next;
    }

    public void setNext(TouchVelocityTracker element) {
        this.next = element;
    }

    /**
     * getValue and setValue expose next, so that the pool can chain idle trackers into its free
     * list.
     */
    @Override
    public Object getValue() {
        return getNext();
    }

    @Override
    public void setValue(Object value) {
        setNext((TouchVelocityTracker) value);
    }

    public void clear() {
        long[][] times = this.timeHistory;
        for (int id = 0; id < 1; id++) {
            for (int i = 0; i < 10; i++) {
                times[id][i] = Long.MIN_VALUE;
            }
        }
    }

    public void addMovement(MotionEvent event) {
        int j;
        int N = event.getHistorySize();
        int i;
        // Writing starts at the slot after head: historical points come first, oldest to newest,
        // then the event's current point, and head ends on the current point. More than 9
        // historical points wrap around and overwrite slots written earlier in the same call.
        int k = (this.head + 1) % 10;
        for (i = 0; i < N; i++) {
            for (j = 0; j < 1; j++) {
                this.timeHistory[j][k] = Long.MIN_VALUE;
            }
            for (j = 0; j < 1; j++) {
                this.xHistory[0][k] = event.getHistoricalX(i);
                this.yHistory[0][k] = event.getHistoricalY(i);
                this.timeHistory[0][k] = event.getHistoricalEventTime(i);
            }
            k = (k + 1) % 10;
        }
        for (j = 0; j < 1; j++) {
            this.timeHistory[j][k] = Long.MIN_VALUE;
        }
        long now = event.getEventTime();
        for (i = 0; i < 1; i++) {
            this.xHistory[0][k] = event.getX();
            this.yHistory[0][k] = event.getY();
            this.timeHistory[0][k] = now;
        }
        this.head = k;
    }

    public void computeVelocity(int timeMs, float maxVelocity) {
        for (int i = 0; i < 1; i++) {
            float[] xHist = this.xHistory[i];
            float[] yHist = this.yHistory[i];
            long[] time = this.timeHistory[i];
            int last = this.head;
            int oldest;
            if (time[last] != Long.MIN_VALUE) {
                // only samples from the last 200 ms are used
                float minTime = time[last] - 200L;
                // The loop walks backwards from the newest sample while samples lie within 200 ms
                // and it has not come back round to last. Empty slots hold Long.MIN_VALUE, so they
                // end the walk.
                int k = ((last + 10) - 1) % 10;
                oldest = last;
                while (time[k] >= minTime && k != last) {
                    oldest = k;
                    k = ((k + 10) - 1) % 10;
                }
            } else {
                oldest = last;
            }
            float oldestX = xHist[oldest];
            float oldestY = yHist[oldest];
            long startTime = time[oldest];
            float x = 0.0f;
            float y = 0.0f;
            // count is the number of samples from oldest to last inclusive. For example, last=2
            // and oldest=8 give (2-8+10)%10+1 = 5; since that is above 3 the newest sample is
            // dropped, and the loop uses indices 9, 0 and 1.
            int count = (last - oldest + 10) % 10 + 1;
            if (count > 3) {
                count--;
            }
            for (int n = 1; n < count; n++) {
                int j = (oldest + n) % 10;
                int delta = (int) (time[j] - startTime);
                if (delta != 0) {
                    // Each sample is measured against the oldest one and scaled to units per
                    // timeMs ms; for example, 5 px over 10 ms with timeMs=1000 gives 500. Results
                    // fold into a running average that halves the weight of earlier values, and a
                    // running value of exactly 0 is replaced rather than averaged.
                    float vx = ((xHist[j] - oldestX) / ((float) delta)) * ((float) timeMs);
                    x = x == 0.0f ? vx : (x + vx) * 0.5f;
                    float vy = ((yHist[j] - oldestY) / ((float) delta)) * ((float) timeMs);
                    y = y == 0.0f ? vy : (y + vy) * 0.5f;
                }
            }
            // Clamps each velocity to the range -maxVelocity to maxVelocity, keeping its sign.
            this.xVelocity[i] = x < 0.0f ? Math.max(x, -maxVelocity) : Math.min(x, maxVelocity);
            this.yVelocity[i] = y < 0.0f ? Math.max(y, -maxVelocity) : Math.min(y, maxVelocity);
        }
    }

    public float getXVelocity() {
        return this.xVelocity[0];
    }

    public float getYVelocity() {
        return this.yVelocity[0];
    }

    /**
     * After this call the pool owns the tracker, and obtain() may hand it out again.
     */
    public void recycle() {
        sPool.setSlot(this);
    }
}
