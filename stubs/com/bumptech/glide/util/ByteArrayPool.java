// Stand-in for Glide's byte-array pool: lends 64 KB buffers and takes them back.
package com.bumptech.glide.util;

import java.util.ArrayDeque;

public final class ByteArrayPool {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int MAX_KEPT = 32;
    private static final ByteArrayPool INSTANCE = new ByteArrayPool();

    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();

    public static ByteArrayPool get() {
        return INSTANCE;
    }

    /** Lends a buffer: a kept one when there is one, else a new one. */
    public byte[] getBytes() {
        synchronized (buffers) {
            byte[] buffer = buffers.poll();
            if (buffer != null) {
                return buffer;
            }
        }
        return new byte[BUFFER_SIZE];
    }

    /** Takes a buffer back; returns false when it is not one of this pool's size or the pool is full. */
    public boolean releaseBytes(byte[] buffer) {
        if (buffer == null || buffer.length != BUFFER_SIZE) {
            return false;
        }
        synchronized (buffers) {
            if (buffers.size() >= MAX_KEPT) {
                return false;
            }
            buffers.offer(buffer);
            return true;
        }
    }
}
