// Stand-in for Glide's byte-array pool (shrunk name i.a_2): lends 64 KB buffers and takes them back.
package com.bumptech.glide.i;

import java.util.ArrayDeque;

public final class a_2 {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static final int MAX_KEPT = 32;
    private static final a_2 INSTANCE = new a_2();

    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Lends a buffer: a kept one when there is one, else a new one. */
    public byte[] b() {
        synchronized (buffers) {
            byte[] buffer = buffers.poll();
            if (buffer != null) {
                return buffer;
            }
        }
        return new byte[BUFFER_SIZE];
    }

    /** Takes a buffer back; returns false when it is not one of this pool's size or the pool is full. */
    public boolean a(byte[] buffer) {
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
