package com.melnero.gpad.trade.common.compress;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/** zlib input stream used by ByteInflater. */
public class InflaterStream extends InflaterInputStream {

    public InflaterStream(InputStream in) {
        super(in);
    }
}
