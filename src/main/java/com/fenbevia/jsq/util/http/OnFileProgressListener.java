package com.fenbevia.jsq.util.http;

import java.io.IOException;

/**
 * Receives a downloaded body chunk by chunk. total is the length of the body being sent (for a
 * ranged request, the bytes after the offset). finish is called once the body has been read.
 */
public interface OnFileProgressListener {

    void write(byte[] buffer, int offset, int len, long total) throws IOException;

    void finish() throws IOException;
}
