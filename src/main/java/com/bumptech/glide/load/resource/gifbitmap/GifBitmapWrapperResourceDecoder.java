package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link ResourceDecoder} that decodes an {@link ImageVideoWrapper} into a wrapper holding
 * either a gif resource or a single bitmap.
 */
public final class GifBitmapWrapperResourceDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    /**
     * The parser and stream factory only reach the private constructor; decode builds its own
     * ImageHeaderParser and RecyclableBufferedInputStream.
     */
    private static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();
    private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory();
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    private final BitmapPool bitmapPool;
    private final ImageTypeParser parser;
    private final BufferedStreamFactory streamFactory;
    /**
     * Null until getId is first called.
     */
    private String id;

    public GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
             ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        // Uses the shared static DEFAULT_PARSER and DEFAULT_STREAM_FACTORY, so every decoder made this
        // way shares them.
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_STREAM_FACTORY);
    }

    private GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
              ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool, ImageTypeParser parser,
              BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamFactory = streamFactory;
    }

    /**
     * Tries the gif decoder first when the header reports GIF, and falls back to the bitmap
     * decoder otherwise. The result is null only when both paths give nothing.
     */
    @Override
    public Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height)
            throws IOException {
        // Every branch below assigns result before it is read.
        GifBitmapWrapper result;
        // The borrowed buffer must go back to the same pool, so it is returned in the finally
        // block even when a decoder throws.
        ByteArrayPool pool = ByteArrayPool.get();
        byte[] tempBytes = pool.getBytes();
        try {
            if (source.getStream() != null) {
                // The stream buffers into the pooled tempBytes, so bis must not be read after the
                // finally block hands the array back.
                InputStream bis = new RecyclableBufferedInputStream(source.getStream(), tempBytes);
                // Mark the start so the stream can be rewound after the header has been read.
                bis.mark(2048);
                ImageHeaderParser.ImageType type = new ImageHeaderParser(bis).getType();
                // Rewinding to byte 0 lets the gif decoder read the whole file, not just what
                // follows the header.
                bis.reset();
                // Every other type, unknown included, skips the gif decoder and goes to the bitmap
                // fallback.
                if (type == ImageHeaderParser.ImageType.GIF) {
                    Resource<GifDrawable> gifResource = gifDecoder.decode(bis, width, height);
                    if (gifResource != null) {
                        GifDrawable gifDrawable = gifResource.get();
                        // Only a value above 1 keeps the gif resource. At 1 or below, the gif's
                        // bitmap is rewrapped as a plain bitmap resource backed by bitmapPool.
                        boolean isAnimated = gifDrawable.getFrameCount() > 1;
                        if (isAnimated) {
                            result = new GifBitmapWrapper(null, gifResource);
                        } else {
                            BitmapResource bitmapResource =
                                    new BitmapResource(gifDrawable.getFirstFrame(), bitmapPool);
                            result = new GifBitmapWrapper(bitmapResource, null);
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                // Decoding the gif may fail even if the type matches.
                if (result == null) {
                    // Builds the fallback from bis, not source.getStream(), keeping the file descriptor
                    // as given.
                    ImageVideoWrapper forBitmapDecoder = new ImageVideoWrapper(bis, source.getFileDescriptor());
                    result = decodeBitmapWrapper(forBitmapDecoder, width, height);
                }
            } else {
                // With no stream in the source, type detection is skipped and the source goes
                // straight to the bitmap decoder.
                result = decodeBitmapWrapper(source, width, height);
            }
        } finally {
            pool.releaseBytes(tempBytes);
        }
        // A null result passes through unwrapped.
        return result != null ? new GifBitmapWrapperResource(result) : null;
    }

    /**
     * Returns null when the bitmap decoder returns null.
     */
    private GifBitmapWrapper decodeBitmapWrapper(ImageVideoWrapper toDecode, int width, int height)
            throws IOException {
        GifBitmapWrapper result = null;
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(toDecode, width, height);
        if (bitmapResource != null) {
            result = new GifBitmapWrapper(bitmapResource, null);
        }
        return result;
    }

    @Override
    public String getId() {
        // The id is built once and cached, in the order gif decoder id followed by bitmap
        // decoder id.
        if (id == null) {
            // With decoder ids "gif" and "bitmap" this gives "gifbitmap", joined with no
            // separator.
            id = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return id;
    }

    static final class ImageTypeParser {
    }

    static final class BufferedStreamFactory {
    }
}
