package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.n;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link com.bumptech.glide.load.e} that decodes a {@link com.bumptech.glide.load.c.g} into a wrapper holding
 * either a gif resource or a single bitmap.
 */
public final class c implements com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, com.bumptech.glide.load.resource.d.a_2> {
    private static final b a = new b();
    private static final a_2 b = new a_2();
    private final com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b> d;
    private final com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> c;
    private final com.bumptech.glide.load.b.a.c e;
    private final b f;
    private final a_2 g;
    private String h;

    public c(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder,
             com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.b.a.c bitmapPool) {
        // Uses the shared static instances a and b as the factories, so every decoder made this
        // way shares them.
        this(bitmapDecoder, gifDecoder, bitmapPool, a, b);
    }

    private c(com.bumptech.glide.load.e<com.bumptech.glide.load.c.g, Bitmap> bitmapDecoder,
              com.bumptech.glide.load.e<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder, com.bumptech.glide.load.b.a.c bitmapPool, b decoderFactory,
              a_2 resultFactory) {
        this.c = bitmapDecoder;
        this.d = gifDecoder;
        this.e = bitmapPool;
        this.f = decoderFactory;
        this.g = resultFactory;
    }

    /**
     * Tries the gif decoder first when the header reports GIF, and falls back to the bitmap
     * decoder otherwise. The result is null only when both paths give nothing.
     */
    @Override
    public k<com.bumptech.glide.load.resource.d.a_2> a(com.bumptech.glide.load.c.g source, int width, int height)
            throws IOException {
        com.bumptech.glide.load.resource.d.a_2 result;
        // The borrowed buffer must go back to the same pool, so it is returned in the finally
        // block even when a decoder throws.
        com.bumptech.glide.i.a_2 pool = com.bumptech.glide.i.a_2.a();
        byte[] tempBytes = pool.b();
        try {
            if (source.a != null) {
                InputStream bis = new n(source.a, tempBytes);
                // Mark the start so the stream can be rewound after the header has been read.
                bis.mark(2048);
                ImageHeaderParser.ImageType type = new ImageHeaderParser(bis).a();
                bis.reset();
                if (type == ImageHeaderParser.ImageType.GIF) {
                    k<com.bumptech.glide.load.resource.c.b> gifResource = d.a(bis, width, height);
                    if (gifResource != null) {
                        com.bumptech.glide.load.resource.c.b gifDrawable = gifResource.a();
                        // Only a value above 1 keeps the gif resource. At 1 or below, the gif's
                        // bitmap is rewrapped as a plain bitmap resource backed by the pool e.
                        boolean isAnimated = gifDrawable.b.f.c > 1;
                        if (isAnimated) {
                            result = new com.bumptech.glide.load.resource.d.a_2(null, gifResource);
                        } else {
                            com.bumptech.glide.load.resource.bitmap.c bitmapResource =
                                    new com.bumptech.glide.load.resource.bitmap.c(gifDrawable.a.i, e);
                            result = new com.bumptech.glide.load.resource.d.a_2(bitmapResource, null);
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                // Decoding the gif may fail even if the type matches.
                if (result == null) {
                    // Builds the fallback source from bis rather than source.a, keeping source.b
                    // as given.
                    com.bumptech.glide.load.c.g forBitmapDecoder = new com.bumptech.glide.load.c.g(bis, source.b);
                    result = b(forBitmapDecoder, width, height);
                }
            } else {
                // With no stream in the source, type detection is skipped and the source goes
                // straight to the bitmap decoder.
                result = b(source, width, height);
            }
        } finally {
            pool.a(tempBytes);
        }
        // A null result passes through unwrapped.
        return result != null ? new com.bumptech.glide.load.resource.d.b(result) : null;
    }

    /**
     * Returns null when the bitmap decoder returns null.
     */
    private com.bumptech.glide.load.resource.d.a_2 b(com.bumptech.glide.load.c.g toDecode, int width, int height)
            throws IOException {
        com.bumptech.glide.load.resource.d.a_2 result = null;
        k<Bitmap> bitmapResource = c.a(toDecode, width, height);
        if (bitmapResource != null) {
            result = new com.bumptech.glide.load.resource.d.a_2(bitmapResource, null);
        }
        return result;
    }

    @Override
    public String a() {
        // The id is built once and cached in h, in the order gif decoder id followed by bitmap
        // decoder id.
        if (h == null) {
            h = d.a() + c.a();
        }
        return h;
    }

    static final class b {
    }

    static final class a_2 {
    }
}
