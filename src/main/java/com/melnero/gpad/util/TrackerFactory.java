/*
 * SlotList that makes TouchVelocityTracker instances. getSlot builds a new one, setSlot clears a
 * tracker's history, and addSlot calls onReleased, which does nothing. Each slot is cast to
 * TouchVelocityTracker, so any other Slot type throws ClassCastException.
 */
package com.melnero.gpad.util;

class TrackerFactory implements SlotList {
    TrackerFactory() {
    }

    @Override
    public Slot getSlot() {
        return create();
    }

    @Override
    public void addSlot(Slot slot) {
        onReleased((TouchVelocityTracker) slot);
    }

    public void onReleased(TouchVelocityTracker instance) {
    }

    @Override
    public void setSlot(Slot slot) {
        resetTracker((TouchVelocityTracker) slot);
    }

    public void resetTracker(TouchVelocityTracker instance) {
        instance.clear();
    }

    public TouchVelocityTracker create() {
        return new TouchVelocityTracker();
    }
}
