/*
 * Keeps a bounded free list of Slot objects in front of a SlotList factory. getSlot pops an idle
 * slot, chained through each slot's value, or else asks the factory for a new one; it then unlinks
 * the slot and lets the factory reset it with setSlot. setSlot pushes a returned slot only while
 * fewer than maxSize are held, and in every case notifies the factory through addSlot. For
 * example, with maxSize 2 a third returned slot is not kept.
 */
package com.melnero.gpad.util;

class ObjectPool implements SlotHolder {
    private Slot head;
    private final SlotList factory;
    private final int maxSize;
    private int poolSize;
    private final boolean unbounded;

    ObjectPool(SlotList factory, int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The pool limit must be > 0");
        }
        this.factory = factory;
        this.maxSize = maxSize;
        this.unbounded = false;
    }

    @Override
    public Slot getSlot() {
        Slot instance;
        if (this.head != null) {
            instance = this.head;
            this.head = (Slot) instance.getValue();
            this.poolSize--;
        } else {
            instance = this.factory.getSlot();
        }
        if (instance != null) {
            instance.setValue(null);
            this.factory.setSlot(instance);
        }
        return instance;
    }

    @Override
    public void setSlot(Slot instance) {
        if (this.unbounded || this.poolSize < this.maxSize) {
            this.poolSize++;
            instance.setValue(this.head);
            this.head = instance;
        }
        this.factory.addSlot(instance);
    }
}
