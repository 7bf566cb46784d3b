// Stand-in for Glide's ImageHeaderParser: tells a GIF (header GIF87a or GIF89a) from other images
// by the stream's first six bytes.
package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;
import java.io.InputStream;

public final class ImageHeaderParser {
    public enum ImageType { GIF, OTHER }

    private final InputStream in;

    public ImageHeaderParser(InputStream in) {
        this.in = in;
    }

    /** Reads the first six bytes of the stream. */
    public ImageType getType() throws IOException {
        byte[] header = new byte[6];
        int read = 0;
        while (read < header.length) {
            int n = in.read(header, read, header.length - read);
            if (n < 0) {
                return ImageType.OTHER;
            }
            read += n;
        }
        String text = new String(header, java.nio.charset.StandardCharsets.US_ASCII);
        // Glide's also tells JPEG and PNG; every other header here is OTHER.
        return text.equals("GIF87a") || text.equals("GIF89a") ? ImageType.GIF : ImageType.OTHER;
    }
}
