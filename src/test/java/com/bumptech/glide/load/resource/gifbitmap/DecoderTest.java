/*
 * Drives GifBitmapWrapperResourceDecoder with two decoders defined here: one that reads GIF frames
 * with ImageIO and records the bitmap it builds in lastFrame, and one that decodes any stream with
 * BitmapFactory. Images are built in memory, a PNG through ImageIO and GIFs through gif(). Which
 * path ran shows in which slot of the returned wrapper is filled, in whether lastFrame is still
 * null and in bitmap identity. gifDeclines makes the gif decoder return null so the fallback to
 * the bitmap decoder can be checked.
 */
package com.bumptech.glide.load.resource.gifbitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dorrario.slidetoanswer.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The gif-or-bitmap decoder: a PNG comes back as a bitmap, a GIF goes to the gif decoder handed in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoderTest extends AppTestBase {

    /**
     * Starts false in each test; set only by the last step of gifGoesToGifDecoder.
     */
    private boolean gifDeclines;
    /**
     * Null until the gif decoder builds a bitmap, so null after a decode shows that decoder never
     * built one.
     */
    private Bitmap lastFrame;

    /** Gif decoder handed in: reads the frames with ImageIO; the first becomes the gif's bitmap. */
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder = new ResourceDecoder<InputStream, GifDrawable>() {
        @Override
        public Resource<GifDrawable> decode(InputStream in, int width, int height) throws IOException {
            if (gifDeclines) {
                return null;
            }
            // getNumImages(true) scans the whole stream to count the frames, which becomes the
            // GifDrawable's frame count.
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            int frames = reader.getNumImages(true);
            BufferedImage first = reader.read(0);
            // A blank bitmap of the first frame's size; pixels are not copied, since the tests
            // check only size and identity.
            lastFrame = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
            GifDrawable gif = new GifDrawable(lastFrame, frames);
            // The lambda serves as the Resource, and its get returns this drawable.
            return () -> gif;
        }

        @Override
        public String getId() {
            return "gif";
        }
    };

    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder = new ResourceDecoder<ImageVideoWrapper, Bitmap>() {
        @Override
        public Resource<Bitmap> decode(ImageVideoWrapper source, int width, int height) {
            // Reads whatever stream the wrapper holds; on the fallback path that is the decoder's
            // own buffered stream, already rewound. An undecodable stream gives a null bitmap and
            // so a null resource.
            Bitmap bitmap = BitmapFactory.decodeStream(source.getStream());
            return bitmap == null ? null : () -> bitmap;
        }

        @Override
        public String getId() {
            return "bitmap";
        }
    };

    /**
     * The bitmap pool is null, so the single-frame GIF path builds its BitmapResource without a
     * pool; get() unwraps the resource the decoder returns.
     */
    private GifBitmapWrapper decode(byte[] bytes) throws IOException {
        return new GifBitmapWrapperResourceDecoder(bitmapDecoder, gifDecoder, null).decode(new ImageVideoWrapper(new ByteArrayInputStream(bytes), null), 100, 100).get();
    }

    /** A 1x1 GIF89a with two palette colours and the given number of frames. */
    private static byte[] gif(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes());
        out.writeBytes(new byte[]{1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1});
        // One identical block per frame, so the frame count ImageIO reads back equals the
        // argument.
        for (int i = 0; i < frames; i++) {
            out.writeBytes(new byte[]{0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0});
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    @Test
    public void pngComesBackAsBitmap() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB), "png", png);

        GifBitmapWrapper result = decode(png.toByteArray());

        // The PNG header is not GIF, so only the bitmap decoder runs, and the 5x3 size comes
        // straight from the written image.
        assertNull(result.getGifResource());
        assertEquals(5, result.getBitmapResource().get().getWidth());
        assertEquals(3, result.getBitmapResource().get().getHeight());
        assertNull(lastFrame); // the gif decoder was not asked
    }

    @Test
    public void gifGoesToGifDecoder() throws Exception {
        GifBitmapWrapper animated = decode(gif(3));
        assertNull(animated.getBitmapResource());
        // Three frames is above 1, so the gif resource is kept and no bitmap slot is filled.
        assertEquals(3, animated.getGifResource().get().getFrameCount());

        GifBitmapWrapper still = decode(gif(1));
        assertNull(still.getGifResource());
        // One frame: the wrapper's bitmap is the very object the gif decoder built, rewrapped as a
        // bitmap resource.
        assertSame(lastFrame, still.getBitmapResource().get());

        // A gif the gif decoder gives nothing for goes to the bitmap decoder, from its start.
        gifDeclines = true;
        GifBitmapWrapper fallback = decode(gif(1));
        assertNull(fallback.getGifResource());
        // Height 1 is the GIF's own size as read by BitmapFactory, which shows the bitmap decoder
        // read the stream from its start.
        assertEquals(1, fallback.getBitmapResource().get().getHeight());
    }
}
