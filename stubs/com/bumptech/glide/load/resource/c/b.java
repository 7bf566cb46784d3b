// Stand-in for Glide's gif resource (shrunk name load.resource.c.b): holds the gif's first frame
// (a.i) and its frame count (b.f.c), as the decoder load.resource.d.c reads them.
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

public final class b {
    public final State a;
    public final Decoder b;

    public b(Bitmap firstFrame, int frameCount) {
        this.a = new State(firstFrame);
        this.b = new Decoder(new Header(frameCount));
    }

    public static final class State {
        public final Bitmap i;

        State(Bitmap firstFrame) {
            this.i = firstFrame;
        }
    }

    public static final class Decoder {
        public final Header f;

        Decoder(Header header) {
            this.f = header;
        }
    }

    public static final class Header {
        public final int c;

        Header(int frameCount) {
            this.c = frameCount;
        }
    }
}
