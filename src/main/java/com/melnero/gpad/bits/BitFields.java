package com.melnero.gpad.bits;

/* Packs a 6-bit field (bits 0-5) and a 5-bit field (bits 6-10) into one int. */
class BitFields {
    public int packed;

    public int getLowBits() {
        return this.packed & 63;
    }

    public void setLowBits(int value) {
        // value is ORed in unmasked, so it must fit in 0-63 or it spills into the mid field.
        this.packed = (this.packed & (-64)) | value;
    }

    public int getMidBits() {
        return (this.packed >> 6) & 31;
    }

    public void setMidBits(int value) {
        // -1985 is ~(31 << 6), so only bits 6-10 are cleared before value is shifted in.
        this.packed = (this.packed & (-1985)) | (value << 6);
    }
}
