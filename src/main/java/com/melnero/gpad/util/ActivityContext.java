package com.melnero.gpad.util;

/** Thread-safe wrapper of a SlotHolder: every call is synchronized on one lock. */
class ActivityContext implements SlotHolder {
    private final SlotHolder holder;
    private final Object lock;

    ActivityContext(SlotHolder holder) {
        this.holder = holder;
        this.lock = this;
    }

    @Override
    public Slot getSlot() {
        synchronized (this.lock) {
            return this.holder.getSlot();
        }
    }

    @Override
    public void setSlot(Slot slot) {
        synchronized (this.lock) {
            this.holder.setSlot(slot);
        }
    }
}
