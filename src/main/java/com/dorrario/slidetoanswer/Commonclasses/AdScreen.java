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

import com.a.a.b.a.e;
import com.a.a.b.a.f;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.a.a.b.f_2$1;
import com.a.a.b.g_2;
import com.a.a.b.h;
import com.a.a.b.i;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.StartIContactActivity;
import com.icallerscreen.fullscreencallerid.R;

import java.util.ArrayList;

/**
 * Exit prompt. "Yes" closes this screen and asks MainActivity and StartIContactActivity to finish;
 * "no" closes only this screen. When online, it also shows a grid of app entries.
 */
public class AdScreen extends Activity implements View.OnClickListener{

    TextView yesView, noView ;
    CardView trendingCard;
    boolean backPressed = false;

    String categoryKey = "category";
    String categoryIdKey = "categoryid";
    int maxAds = 11;

    /**
     * Exits only on a second press within 2000 ms. For example, a second press at 1.5 s closes the
     * screen, while one at 2.5 s just re-arms the flag.
     */
    @Override
    public void onBackPressed() {
        if (backPressed) {
            closeScreen();
            super.onBackPressed();
        }
        else {
            backPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 2000);
        }
    }


    /**
     * Both handlers are static and stay null until their activity has been created, so each one is
     * checked before use. The value 111 matches the check in StartIContactActivity's handler.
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
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.adscreen);
        Display mDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);


        // AdViewHolder sizes its cells from screenWidth, so this must run before the adapter is
        // attached.
        AdHelper.screenWidth = metrics.widthPixels;
        AdHelper.screenHeight = metrics.heightPixels;

        yesView = (TextView)findViewById(R.id.yes);
        noView = (TextView)findViewById(R.id.no);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);

        trendingCard = (CardView)findViewById(R.id.card_view_ads_item_trending);


        if(AdHelper.interstitialAd != null){
            if(AdHelper.interstitialAd.isLoaded()){
                AdHelper.interstitialAd.show();
            }
        }

        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network. When offline, the grid is
        // left without an adapter.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if(isConnected){

            GridLayoutManager mLayoutManager = new GridLayoutManager(this,3);
            RecyclerView mrecylerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
            mrecylerView.setHasFixedSize(true);
            mrecylerView.setLayoutManager(mLayoutManager);
            // Item count comes from MainActivity.titles, while binding also indexes appNames and
            // productUrls by the same position. Those lists must be at least as long as titles.
            mrecylerView.setAdapter(new AdGridAdapter(this, MainActivity.titles));
        }
    }

    @Override
    public void onClick(View v) {

        Logger.log("CLOSE....onclick");
        if(v == yesView){
            Logger.log("CLOSE....yes");
            closeScreen();
        }
        if(v == noView){
            finish();
        }
    }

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

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) card.getLayoutParams();
            // Integer arithmetic. At a width of 1080, the card is 308 by 270 and the image is 180
            // by 180.
            layoutParams.width = (int) (AdHelper.screenWidth / 3.5);
            layoutParams.height = AdHelper.screenWidth / 4;

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) image.getLayoutParams();
            layoutParams1.width = AdHelper.screenWidth / 6;
            layoutParams1.height = AdHelper.screenWidth / 6;
        }

        @Override
        public void onClick(View view) {

            int position = d();
            String url = MainActivity.productUrls.get(position);
            Uri marketUri = Uri.parse(url);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
            // NO_HISTORY keeps the opened page out of the back stack. NEW_DOCUMENT together with
            // MULTIPLE_TASK opens it in a new task on every click.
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


    public final class AdGridAdapter extends RecyclerView.Adapter{

        ArrayList<String> items = new ArrayList<String>();
        private Context context;

        public AdGridAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public AdViewHolder a(ViewGroup parent) {
            // Inflating with a null parent drops the root view's XML layout params.
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gridview_item_ads, null);
            return new AdViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdViewHolder viewholder = (AdViewHolder) holder;
            viewholder.appName.setText(MainActivity.appNames.get(position));


            try {

                d_2 imageLoader = d_2.a();
                String imageUrl = MainActivity.imageBaseUrl + MainActivity.titles.get(position);
                ImageView eImageView = viewholder.image;
                c_2 defaultDisplayImageOption = MainActivity.displayOptions;
                com.a.a.b.f.c listener = new com.a.a.b.f.c() {
                };
                com.a.a.b.e.a_2 imageAware = new com.a.a.b.e.b(eImageView);


                // Throws when the loader has no configuration. The catch below only prints the
                // trace, so the cell keeps its app name but gets no image.
                if (imageLoader.b == null) throw new IllegalStateException("ImageLoader must be init with configuration before using");
                if (defaultDisplayImageOption == null) defaultDisplayImageOption = imageLoader.b.r;

                if (TextUtils.isEmpty(imageUrl)) {
                    imageLoader.c_3.b(imageAware);
                    imageAware.d();

                    if (defaultDisplayImageOption.e != null || defaultDisplayImageOption.b != 0) {
                        Resources res = imageLoader.b.a;
                        // A nonzero resource id takes precedence over the drawable; the same rule
                        // applies to the loading image below.
                        Drawable image =
                                (defaultDisplayImageOption.b != 0) ? res.getDrawable(defaultDisplayImageOption.b) : defaultDisplayImageOption.e;
                        imageAware.a(image);
                    } else {
                        imageAware.a((Drawable) null);
                    }
                    imageAware.d();
                } else {

                    e_2 configuration = imageLoader.b;

                    e targetSize;
                    // Define minimal image size for target size
                    int width = configuration.b_3;
                    int height = configuration.c_3;
                    // Each non-positive dimension is replaced by the screen size. For example, 0
                    // by 0 on a 1080 by 1920 screen becomes 1080 by 1920.
                    if (width <= 0 || height <= 0) {
                        DisplayMetrics displayMetrics = configuration.a.getDisplayMetrics();
                        if (width <= 0) width = displayMetrics.widthPixels;
                        if (height <= 0) height = displayMetrics.heightPixels;
                    }


                    targetSize = com.a.a.c.a_2.a(imageAware, new e(width, height));

                    // The key has the form url_WxH, for example "a.png_480x800".
                    String memoryCacheKey = new StringBuilder(imageUrl).append("_").append(targetSize.a).append("x").append(targetSize.b).toString();
                    imageLoader.c_3.e.put(imageAware.f(), memoryCacheKey);

                    imageAware.d();
                    Bitmap bmp = imageLoader.b.n.a(memoryCacheKey);

                    // A recycled bitmap is treated as a cache miss.
                    if (bmp != null && !bmp.isRecycled()) {
                        com.a.a.c.c.a("Load image from memory cache [%s]", memoryCacheKey);

                        if (defaultDisplayImageOption.a()) {
                            g_2 displayImageLoadingInfo = new g_2(imageUrl, imageAware, targetSize, memoryCacheKey, defaultDisplayImageOption, listener,
                                    imageLoader.c_3.a(imageUrl));
                            i displayBitmapTask = new i(imageLoader.c_3, bmp, displayImageLoadingInfo,
                                    d_2.a(defaultDisplayImageOption));
                            // When s is true, the task runs on the binding thread; otherwise it is
                            // queued on one of the engine's executors.
                            if (defaultDisplayImageOption.s) {
                                displayBitmapTask.run();
                            } else {
                                f_2 engine = imageLoader.c_3;
                                engine.a();
                                engine.c.execute(displayBitmapTask);
                            }
                        } else {
                            com.a.a.b.c.a_2 displayer = defaultDisplayImageOption.q;
                            f loadedFrom = f.MEMORY_CACHE;
                            displayer.a(bmp, imageAware);
                            imageAware.d();
                        }
                    } else {
                        if (defaultDisplayImageOption.d_3 != null || defaultDisplayImageOption.a != 0) {
                            Resources res = imageLoader.b.a;
                            Drawable image =
                                    (defaultDisplayImageOption.a != 0) ? res.getDrawable(defaultDisplayImageOption.a) : defaultDisplayImageOption.d_3;
                            imageAware.a(image);
                        } else if (defaultDisplayImageOption.g) {
                            imageAware.a((Drawable) null);
                        }

                        g_2 displayImageLoadingInfo = new g_2(imageUrl, imageAware, targetSize, memoryCacheKey, defaultDisplayImageOption, listener,
                                imageLoader.c_3.a(imageUrl));
                        h loadAndDisplayImageTask = new h(imageLoader.c_3, displayImageLoadingInfo, d_2.a(defaultDisplayImageOption));

                        if (defaultDisplayImageOption.s) {
                            loadAndDisplayImageTask.run();
                        } else {
                            f_2 engine = imageLoader.c_3;
                            engine.d.execute(new f_2$1(engine, loadAndDisplayImageTask));
                        }
                    }
                }

            }
            catch (Exception e) {
                // Any failure while loading is swallowed here, so binding continues.
                e.printStackTrace();
            }
        }

        @Override
        public int a() {
            return items.size();
        }

    }

}
