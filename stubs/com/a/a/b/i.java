// Stand-in for the image loader's display task (shrunk name com.a.a.b.i): shows a bitmap with the
// options' displayer on the handler's thread (or at once without one), when the view still waits
// for it.
package com.a.a.b;

import android.graphics.Bitmap;
import android.os.Handler;

public final class i implements Runnable {
    private final f_2 engine;
    private final Bitmap bitmap;
    private final g_2 info;
    private final Handler handler;

    public i(f_2 engine, Bitmap bitmap, g_2 info, Handler handler) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        Runnable show = () -> {
            if (engine.wants(info)) {
                info.options.q.a(bitmap, info.aware);
                engine.b(info.aware);
            }
        };
        if (handler == null) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
