package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.c.g;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c.b;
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

/** The decoder c: a PNG comes back as a bitmap, a GIF goes to the gif decoder handed in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoderTest extends AppTestBase {

    private boolean gifDeclines;
    private Bitmap lastFrame;

    /** Gif decoder handed in: reads the frames with ImageIO; the first becomes the gif's bitmap. */
    private final e<InputStream, b> gifDecoder = new e<InputStream, b>() {
        @Override
        public k<b> a(InputStream in, int width, int height) throws IOException {
            if (gifDeclines) {
                return null;
            }
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(in));
            int frames = reader.getNumImages(true);
            BufferedImage first = reader.read(0);
            lastFrame = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
            b gif = new b(lastFrame, frames);
            return () -> gif;
        }

        @Override
        public String a() {
            return "gif";
        }
    };

    private final e<g, Bitmap> bitmapDecoder = new e<g, Bitmap>() {
        @Override
        public k<Bitmap> a(g source, int width, int height) {
            Bitmap bitmap = BitmapFactory.decodeStream(source.a);
            return bitmap == null ? null : () -> bitmap;
        }

        @Override
        public String a() {
            return "bitmap";
        }
    };

    private a_2 decode(byte[] bytes) throws IOException {
        return new c(bitmapDecoder, gifDecoder, null).a(new g(new ByteArrayInputStream(bytes), null), 100, 100).a();
    }

    /** A 1x1 GIF89a with two palette colours and the given number of frames. */
    private static byte[] gif(int frames) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes());
        out.writeBytes(new byte[]{1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1});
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

        a_2 result = decode(png.toByteArray());

        assertNull(result.b);
        assertEquals(5, result.a.a().getWidth());
        assertEquals(3, result.a.a().getHeight());
        assertNull(lastFrame); // the gif decoder was not asked
    }

    @Test
    public void gifGoesToGifDecoder() throws Exception {
        a_2 animated = decode(gif(3));
        assertNull(animated.a);
        assertEquals(3, animated.b.a().b.f.c);

        a_2 still = decode(gif(1));
        assertNull(still.b);
        assertSame(lastFrame, still.a.a());

        // A gif the gif decoder gives nothing for goes to the bitmap decoder, from its start.
        gifDeclines = true;
        a_2 fallback = decode(gif(1));
        assertNull(fallback.b);
        assertEquals(1, fallback.a.a().getHeight());
    }
}
