/*
 * Full-screen exit prompt. On arrival it shows a loaded AdMob interstitial from AdHelper and
 * stores the display size in AdHelper's static fields. When a network is active it also fills a
 * three-column grid of promoted apps from MainActivity's static lists. Choosing yes, or pressing
 * back twice within two seconds, sends message 111 to the MainActivity and StartIContactActivity
 * handlers and then finishes; choosing no only finishes this screen. Grid cells size themselves
 * from AdHelper.screenWidth, so onCreate must store it before the adapter creates holders.
 */
package com.dorrario.slidetoanswer.Commonclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.StartIContactActivity;
import com.icallerscreen.fullscreencallerid.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoaderEngine;
import com.nostra13.universalimageloader.core.ImageLoadingInfo;
import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.ProcessAndDisplayImageTask;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

/**
 * The activity is its own click listener for the yes and no views, and onClick tells them apart by
 * reference.
 */
public class AdScreen extends Activity implements View.OnClickListener{

    TextView yesView, noView ;
    CardView trendingCard;
    /**
     * Set for two seconds after a first back press; a second press inside that window closes the
     * screen.
     */
    boolean backPressed = false;

    String categoryKey = "category";
    String categoryIdKey = "categoryid";
    int maxAds = 11;

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set closes through closeScreen, which calls
        // finish, before the default back handling runs.
        if (backPressed) {
            closeScreen();
            super.onBackPressed();
        }
        else {
            backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The reset is posted on a Handler created on the UI thread, so after 2000 ms the next
            // press starts the two-press cycle over.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }


    /**
     * Sends a message with what = 111 to each static handler that is set, then finishes this
     * activity. StartIContactActivity's handler finishes on that code. A null handler is skipped,
     * so closing works whichever of the two is alive.
     */
    private void closeScreen(){

        if(MainActivity.finishHandler != null){
            Message hmsg = new Message();
            hmsg.what = 111;
            MainActivity.finishHandler.sendMessage(hmsg);
        }

        if(StartIContactActivity.handler != null){
            Message hmsg = new Message();
            hmsg.what = 111;
            StartIContactActivity.handler.sendMessage(hmsg);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so the no-title request comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.adscreen);
        Display mDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);


        // AdViewHolder reads screenWidth to size each grid cell, so it must be stored here, before
        // the adapter is set below.
        AdHelper.screenWidth = metrics.widthPixels;
        AdHelper.screenHeight = metrics.heightPixels;

        yesView = (TextView)findViewById(R.id.yes);
        noView = (TextView)findViewById(R.id.no);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);

        trendingCard = (CardView)findViewById(R.id.card_view_ads_item_trending);


        // Only an interstitial that has already finished loading is shown; otherwise nothing is
        // loaded or shown here.
        if(AdHelper.interstitialAd != null){
            if(AdHelper.interstitialAd.isLoaded()){
                AdHelper.interstitialAd.show();
            }
        }

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        // Without a connection no adapter is set, so the grid shows no promoted apps.
        if(isConnected){

            GridLayoutManager mLayoutManager = new GridLayoutManager(this,3);
            RecyclerView mrecylerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            mrecylerView.setHasFixedSize(true);
            mrecylerView.setLayoutManager(mLayoutManager);
            // MainActivity.titles becomes the item list and so sets the count. Names and product
            // URLs are read from other MainActivity lists at the same position.
            mrecylerView.setAdapter(new AdGridAdapter(this, MainActivity.titles));
        }
    }

    @Override
    public void onClick(View v) {

        Logger.log("CLOSE....onclick");
        // Yes closes both entry activities through closeScreen; no finishes only this screen and
        // leaves the caller running.
        if(v == yesView){
            Logger.log("CLOSE....yes");
            closeScreen();
        }
        if(v == noView){
            finish();
        }
    }

    /**
     * Holder for one grid cell; the whole item view is its click target.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        TextView appName;
        CardView card;
        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appName = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
            card = (CardView)itemView.findViewById(R.id.card_view_ads_item);

            // For a 1080-pixel-wide screen the card becomes 1080 / 3.5 = 308 pixels wide (the
            // double is truncated) and 1080 / 4 = 270 high. The icon becomes 1080 / 6 = 180
            // square. The casts require the card's parent to be a FrameLayout and the image's
            // parent a LinearLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
            layoutParams.width = (int) (AdHelper.screenWidth / 3.5);
            layoutParams.height = AdHelper.screenWidth / 4;

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) image.getLayoutParams();
            layoutParams1.width = AdHelper.screenWidth / 6;
            layoutParams1.height = AdHelper.screenWidth / 6;
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition gives the holder's current item rather than a stored index, and
            // the URL is taken from MainActivity.productUrls at that index.
            int position = getAdapterPosition();
            String url = MainActivity.productUrls.get(position);
            Uri marketUri = Uri.parse(url);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
            // NO_HISTORY keeps the opened screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a task of its own.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);


            try {
                startActivity(marketIntent);

            } catch (ActivityNotFoundException e) {
                // The retry uses the same URL without the flags; when no app opens it either, the
                // tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException again) {
                }
            }
        }
    }


    /**
     * Keeps the list only for its item count; each cell's text and image URL are read straight
     * from MainActivity's static lists by position.
     */
    public final class AdGridAdapter extends RecyclerView.Adapter{

        ArrayList<String> items = new ArrayList<String>();
        private Context context;

        public AdGridAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdViewHolder viewholder = (AdViewHolder) holder;
            // appNames, titles and productUrls must each hold at least getItemCount() entries,
            // since all three are indexed by the same position.
            viewholder.appName.setText(MainActivity.appNames.get(position));


            // The display steps run inline against the loader's configuration and engine fields,
            // using MainActivity.displayOptions and a listener with no overrides. Any exception is
            // caught and only printed, which leaves the cell without an image.
            try {

                ImageLoader imageLoader = ImageLoader.getInstance();
                // The image URL is imageBaseUrl followed by the title at this position.
                String imageUrl = MainActivity.imageBaseUrl + MainActivity.titles.get(position);
                ImageView eImageView = viewholder.image;
                DisplayImageOptions defaultDisplayImageOption = MainActivity.displayOptions;
                SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
                };
                ImageAware imageAware = new ImageViewAware(eImageView);


                // ImageLoader must already be initialised with a configuration; otherwise this
                // throws, and the catch below only prints it.
                if (imageLoader.configuration == null) throw new IllegalStateException("ImageLoader must be init with configuration before using");
                // A null MainActivity.displayOptions falls back to the configuration's default
                // options.
                if (defaultDisplayImageOption == null) defaultDisplayImageOption = imageLoader.configuration.defaultDisplayImageOptions;

                // An empty URL cancels any pending task for this view and shows the empty-URI
                // placeholder. A resource id is preferred over a drawable, and with neither the
                // view is cleared.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageLoader.engine.cancelDisplayTaskFor(imageAware);
                    imageAware.getWrappedView();

                    if (defaultDisplayImageOption.imageForEmptyUri != null || defaultDisplayImageOption.imageResForEmptyUri != 0) {
                        Resources res = imageLoader.configuration.resources;
                        Drawable image =
                                (defaultDisplayImageOption.imageResForEmptyUri != 0) ? res.getDrawable(defaultDisplayImageOption.imageResForEmptyUri) : defaultDisplayImageOption.imageForEmptyUri;
                        imageAware.setImageDrawable(image);
                    } else {
                        imageAware.setImageDrawable((Drawable) null);
                    }
                    imageAware.getWrappedView();
                } else {

                    ImageLoaderConfiguration configuration = imageLoader.configuration;

                    ImageSize targetSize;
                    // Define minimal image size for target size
                    int width = configuration.maxImageWidthForMemoryCache;
                    int height = configuration.maxImageHeightForMemoryCache;
                    // A non-positive cache limit falls back to the screen size on that axis. For
                    // example, a 0 x 0 limit on a 1080 x 1920 display becomes 1080 x 1920, which
                    // defineTargetSizeForView then combines with the view's own size.
                    if (width <= 0 || height <= 0) {
                        DisplayMetrics displayMetrics = configuration.resources.getDisplayMetrics();
                        if (width <= 0) width = displayMetrics.widthPixels;
                        if (height <= 0) height = displayMetrics.heightPixels;
                    }


                    targetSize = ImageSizeUtils.defineTargetSizeForView(imageAware, new ImageSize(width, height));

                    // The key joins the URL and the target size, so a 180 x 180 target gives the
                    // URL followed by _180x180, and the same URL at another size is cached
                    // separately. Storing the key under the view's id lets the engine check that a
                    // later result still belongs to this view.
                    String memoryCacheKey = new StringBuilder(imageUrl).append("_").append(targetSize.width).append("x").append(targetSize.height).toString();
                    imageLoader.engine.cacheKeysForImageAwares.put(imageAware.getId(), memoryCacheKey);

                    imageAware.getWrappedView();
                    // A bitmap that has been recycled counts as a cache miss and is loaded again.
                    Bitmap bmp = imageLoader.configuration.memoryCache.get(memoryCacheKey);

                    if (bmp != null && !bmp.isRecycled()) {
                        L.d("Load image from memory cache [%s]", memoryCacheKey);

                        // With post-processing set, the cached bitmap goes through
                        // ProcessAndDisplayImageTask; otherwise the displayer shows it at once on
                        // this thread.
                        if (defaultDisplayImageOption.shouldPostProcess()) {
                            ImageLoadingInfo displayImageLoadingInfo = new ImageLoadingInfo(imageUrl, imageAware, targetSize, memoryCacheKey, defaultDisplayImageOption, listener,
                                    imageLoader.engine.getLockForUri(imageUrl));
                            ProcessAndDisplayImageTask displayBitmapTask = new ProcessAndDisplayImageTask(imageLoader.engine, bmp, displayImageLoadingInfo,
                                    ImageLoader.defineHandler(defaultDisplayImageOption));
                            // When isSyncLoading is true, the task runs on the binding thread; otherwise it is
                            // queued on one of the engine's executors.
                            if (defaultDisplayImageOption.isSyncLoading) {
                                displayBitmapTask.run();
                            } else {
                                ImageLoaderEngine engine = imageLoader.engine;
                                // initExecutorsIfNeed runs first so the cached-image executor
                                // exists before the task is queued.
                                engine.initExecutorsIfNeed();
                                engine.taskExecutorForCachedImages.execute(displayBitmapTask);
                            }
                        } else {
                            BitmapDisplayer displayer = defaultDisplayImageOption.displayer;
                            LoadedFrom loadedFrom = LoadedFrom.MEMORY_CACHE;
                            displayer.display(bmp, imageAware);
                            imageAware.getWrappedView();
                        }
                    } else {
                        // On a cache miss the loading placeholder is shown, with the resource id
                        // tried before the drawable. Without a placeholder, the view is cleared
                        // only when resetViewBeforeLoading is set.
                        if (defaultDisplayImageOption.imageOnLoading != null || defaultDisplayImageOption.imageResOnLoading != 0) {
                            Resources res = imageLoader.configuration.resources;
                            Drawable image =
                                    (defaultDisplayImageOption.imageResOnLoading != 0) ? res.getDrawable(defaultDisplayImageOption.imageResOnLoading) : defaultDisplayImageOption.imageOnLoading;
                            imageAware.setImageDrawable(image);
                        } else if (defaultDisplayImageOption.resetViewBeforeLoading) {
                            imageAware.setImageDrawable((Drawable) null);
                        }

                        ImageLoadingInfo displayImageLoadingInfo = new ImageLoadingInfo(imageUrl, imageAware, targetSize, memoryCacheKey, defaultDisplayImageOption, listener,
                                imageLoader.engine.getLockForUri(imageUrl));
                        // The task loads, decodes and caches the bitmap, then displays it through
                        // the handler derived from the options. getLockForUri gives every task for
                        // the same URL the same lock.
                        LoadAndDisplayImageTask loadAndDisplayImageTask = new LoadAndDisplayImageTask(imageLoader.engine, displayImageLoadingInfo, ImageLoader.defineHandler(defaultDisplayImageOption));

                        if (defaultDisplayImageOption.isSyncLoading) {
                            loadAndDisplayImageTask.run();
                        } else {
                            ImageLoaderEngine engine = imageLoader.engine;
                            // submit hands the task to the engine's executors instead of running
                            // it on the binding thread.
                            engine.submit(loadAndDisplayImageTask);
                        }
                    }
                }

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the list passed in, MainActivity.titles, not appNames or
            // productUrls.
            return items.size();
        }

    }

}
