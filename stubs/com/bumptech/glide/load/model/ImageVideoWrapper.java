// Stand-in for Glide's image-or-video source: an image stream (getStream) or a file
// descriptor (getFileDescriptor), either may be null.
package com.bumptech.glide.load.model;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public final class ImageVideoWrapper {
    private final InputStream streamData;
    private final ParcelFileDescriptor fileDescriptor;

    public ImageVideoWrapper(InputStream stream, ParcelFileDescriptor fileDescriptor) {
        this.streamData = stream;
        this.fileDescriptor = fileDescriptor;
    }

    public InputStream getStream() {
        return streamData;
    }

    public ParcelFileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }
}
