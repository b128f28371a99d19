package com.melnero.gpad.trade.common;

import java.util.zip.CRC32;

/** Checksum of a trade frame (header bytes 4..21 followed by the body): CRC-32 as an int. */
public class TradeChecksum {

    public static int checksum(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return (int) crc.getValue();
    }
}
