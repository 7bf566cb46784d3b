// Stand-in for the image loader (shrunk name com.a.a.b.d_2): one instance, its configuration (b)
// and engine (c_3) set once by a(e_2).
package com.a.a.b;

import android.os.Handler;
import android.os.Looper;

public final class d_2 {
    private static volatile d_2 instance;

    public volatile e_2 b;
    public volatile f_2 c_3;

    public static d_2 a() {
        if (instance == null) {
            synchronized (d_2.class) {
                if (instance == null) {
                    instance = new d_2();
                }
            }
        }
        return instance;
    }

    /** Takes the first configuration it is given; later ones are ignored. */
    public synchronized void a(e_2 configuration) {
        if (b == null) {
            c_3 = new f_2(configuration);
            b = configuration;
        }
    }

    /** Where a task shows its result: the main thread, or none (the task's own thread) when loading synchronously. */
    public static Handler a(c_2 options) {
        return options.s ? null : new Handler(Looper.getMainLooper());
    }
}
