// Stand-in for the image loader's display options and its builder.
package com.nostra13.universalimageloader.core;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class DisplayImageOptions {
    /**
     * Image while loading (imageResOnLoading, else imageOnLoading), for an empty url
     * (imageResForEmptyUri, else imageForEmptyUri), on failure (imageResOnFail).
     */
    public final int imageResOnLoading;
    public final int imageResForEmptyUri;
    public final int imageResOnFail;
    public Drawable imageOnLoading;
    public Drawable imageForEmptyUri;
    /** Clear the view before loading when there is no loading image. */
    public boolean resetViewBeforeLoading;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public BitmapDisplayer displayer = new BitmapDisplayer();
    /** Load on the calling thread. */
    public boolean isSyncLoading;

    /**
     * Copies only the resource ids and cache flags; the library's options also take drawables,
     * displayer and sync flag from the builder.
     */
    DisplayImageOptions(Builder builder) {
        imageResOnLoading = builder.imageResOnLoading;
        imageResForEmptyUri = builder.imageResForEmptyUri;
        imageResOnFail = builder.imageResOnFail;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
    }

    /** Whether shown bitmaps go through a processor: the builder sets none. */
    public boolean shouldPostProcess() {
        return false;
    }

    public static final class Builder {
        public int imageResOnLoading;
        public int imageResForEmptyUri;
        public int imageResOnFail;
        public boolean cacheInMemory;
        public boolean cacheOnDisk;

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
