/*
 * Hosts a five-tab screen whose radio buttons swap fragments into one frame and persist the chosen
 * tab under "index_task" in the "launchMarket" preferences. onCreate applies the stored theme and
 * background, sets up the image loader, restores the last tab, asks for the overlay permission,
 * and, when online, fetches a product list whose entries parseProducts sorts into the shared
 * static lists that buildLists then flattens. onActivityResult takes a picked image through a
 * square crop, stores the result as the custom background and recreates the activity to show it.
 * The back button, the static finishHandler and the contact-selection callbacks also replace
 * fragments or close the screen.
 */
package com.dorrario.slidetoanswer;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dorrario.slidetoanswer.Commonclasses.AdHelper;
import com.dorrario.slidetoanswer.Commonclasses.CommonHelper;
import com.dorrario.slidetoanswer.Commonclasses.Logger;
import com.dorrario.slidetoanswer.contact.ContactFragment;
import com.dorrario.slidetoanswer.contact.ContactListFragment;
import com.dorrario.slidetoanswer.contact.EditContactFragment;
import com.dorrario.slidetoanswer.contact.FavoriteFragment;
import com.dorrario.slidetoanswer.contact.KeypadFragment;
import com.dorrario.slidetoanswer.contact.RecentFragment;
import com.dorrario.slidetoanswer.contact.SettingsFragment;
import com.dorrario.slidetoanswer.blur.BitmapBlurHelper;
import com.dorrario.slidetoanswer.listener.ContactSelectionListener;
import com.dorrario.slidetoanswer.model.ContactItem;
import com.dorrario.slidetoanswer.other.AppPreferences;
import com.dorrario.slidetoanswer.other.FontUtils;
import com.dorrario.slidetoanswer.other.KeyboardUtils;
import com.dorrario.slidetoanswer.service.OutgoingCallService;
import com.crashlytics.android.Crashlytics;
import com.icallerscreen.fullscreencallerid.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soundcloud.android.crop.Crop;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements OnCheckedChangeListener, ContactSelectionListener {

    public static boolean loaded = false;

    public static String imageBaseUrl = "http://adserver.example/videoplayerads/image/";
    public static String productsUrl = "http://adserver.example/videoplayerads/get_all_products.php";

    /**
     * Filled by parseProducts: topAds and interstitialAds hold the icon and non-icon products in
     * ascending uid order, while iconProducts and otherProducts keep the response order.
     */
    public static ArrayList<HashMap<String, String>> topAds = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> iconProducts = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> interstitialAds = new ArrayList<>();

    /**
     * Set to true by parseProducts when a non-icon product has uid 100; that method never resets
     * it to false.
     */
    public static boolean hasUid100 = false;
    public static ArrayList<HashMap<String, String>> otherProducts = new ArrayList<>();

    /**
     * Kept index-aligned with topAds by buildLists, so entry i of each list describes the same
     * product.
     */
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> productUrls = new ArrayList<>();
    ImageLoader imageLoader;
    /**
     * Built once in onCreate; the app icon stands in for a missing, failed or still-loading image,
     * and results are cached in memory and on disk.
     */
    public static DisplayImageOptions displayOptions;
    /**
     * Counts back presses that reached the exit branch of onBackPressed; the second such press
     * leaves the app.
     */
    public int backPressCount = 0;
    /**
     * Static so code outside this activity can post message 111 to it and close the screen.
     */
    public static Handler finishHandler;
    private FrameLayout frameLayout;
    LinearLayout bottomBar;
    public RadioButton contactsRadio;
    public RadioButton keypadRadio;
    private ImageView bgImage;
    private SharedPreferences prefs;
    private BitmapBlurHelper bitmapProcessor;
    private Fragment currentFragment;
    private FavoriteFragment favoritesFragment;
    private RecentFragment recentsFragment;
    private ContactListFragment contactsFragment;
    private KeypadFragment keypadFragment;
    private SettingsFragment settingsFragment;
    private RadioButton favoriteRadio;
    private RadioButton recentsRadio;
    private RadioButton settingsRadio;
    private RelativeLayout rootLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Read from the "InCommingCallService" extra; onResume selects the keypad tab when it is 2.
     */
    private int incomingCallFlag = 0;

    private int themeIndex = 0;
    FragmentManager supportFragmentManager;
    private int selectedTab = 0; // 0->Favorite, 1->Contact, 2->Recents, 3->Keypad, 4->Settings
    private ContactItem selectedContact = null;
    /**
     * Number from the "num" extra; when present, the favorite button starts the outgoing-call
     * service with it instead of switching tabs.
     */
    private String pendingNumber;
    private SharedPreferences.Editor prefsEditor;
    private int fixedLimit = 23;
    private TextView spacer;
    CommonHelper commonHelper = new CommonHelper();
    JSONArray products = null;
    int pendingIndex = 0;

    /**
     * Uids of the kept products, sorted in parseProducts to decide the order of topAds and
     * interstitialAds.
     */
    ArrayList<Integer> iconUids = new ArrayList<>();
    ArrayList<Integer> otherUids = new ArrayList<>();

    /**
     * Returns true when the package manager has info for the name and false when it throws
     * NameNotFoundException, so an empty or unknown name counts as not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Rebuilds every ad list from a JSON response holding a "products" array. It keeps only
     * entries whose url does not name this app and whose target package is not installed, sends
     * entries with icontype 1 to the icon lists and all others to the other lists, then copies
     * each group in uid order into topAds or interstitialAds. Because the loops match on uid, two
     * products sharing a uid are each added once for every occurrence of that uid, so both appear
     * twice.
     */
    private void parseProducts(String s) {
        org.json.JSONObject reader;
        Logger.log(">>json = " + s);
        try {
            reader = new org.json.JSONObject(s);
            products = reader.getJSONArray("products");
            // Lists are cleared first, so each response replaces the previous one instead of
            // adding to it.
            iconProducts.clear();
            iconUids.clear();
            otherProducts.clear();
            otherUids.clear();
            interstitialAds.clear();
            topAds.clear();
            for (int i = 0; i < products.length(); i++) {
                org.json.JSONObject object = products.getJSONObject(i);
                String url = object.getString("url");
                // Entries pointing at this app's own package are dropped here.
                if (!object.getString("url").contains(getPackageName())) {
                    // Takes the package from a store-style url: the text after the first "=" up to
                    // the next "&", so "...details?id=com.foo.bar&hl=en" gives "com.foo.bar". A url
                    // without "=" is taken whole.
                    String p = url.substring(url.indexOf('=') + 1).split("&")[0];
                    // Products whose package is already installed are not offered.
                    if (!isPackageInstalled(p)) {
                        System.out.println("llllllllllllllllllllllllllll>>>>>" + p);
                        String id = object.getString("uid");
                        String name = object.getString("name");
                        String appname = object.getString("appname");
                        String icon = object.getString("icontype");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("uid", id);
                        map.put("name", name);
                        map.put("url", url);
                        map.put("appname", appname);
                        map.put("icon", icon);
                        // A non-numeric icontype or uid throws NumberFormatException, which the
                        // JSONException handler below does not catch.
                        if (Integer.parseInt(icon) == 1) {
                            iconProducts.add(map);
                            iconUids.add(Integer.parseInt(id));
                        } else {
                            if (Integer.parseInt(id) == 100) {
                                hasUid100 = true;
                            }
                            otherProducts.add(map);
                            otherUids.add(Integer.parseInt(id));
                        }

                    }
                }
            }

            // Sorting the uids and then scanning the products for each one orders topAds by
            // ascending uid; for example uids 7, 3, 5 give topAds in the order 3, 5, 7.
            Collections.sort(iconUids);
            for (int i = 0; i < iconUids.size(); i++) {
                for (int j = 0; j < iconProducts.size(); j++) {
                    if (iconUids.get(i) == Integer.parseInt(iconProducts.get(j).get("uid"))) {
                        topAds.add(iconProducts.get(j));
                    }
                }
            }

            // Same ordering pass for the non-icon products, producing interstitialAds.
            Collections.sort(otherUids);
            for (int i = 0; i < otherUids.size(); i++) {
                for (int j = 0; j < otherProducts.size(); j++) {
                    if (otherUids.get(i) == Integer.parseInt(otherProducts.get(j).get("uid"))) {
                        interstitialAds.add(otherProducts.get(j));
                    }
                }
            }

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        Logger.log("helo....server_inter_ad= " + interstitialAds);
        Logger.log("helo....add1_100= " + topAds);

        // Refreshes the title, app-name and url lists so they match the new topAds.
        buildLists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        prefs = getSharedPreferences("launchMarket", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        themeIndex = prefs.getInt("theme", 0);
        setTheme(FontUtils.themeStyles[themeIndex]);
        setContentView(R.layout.activity_main);
        // Any running outgoing-call service is stopped each time this screen is created.
        stopService(new Intent(MainActivity.this,
                OutgoingCallService.class));

        supportFragmentManager = getSupportFragmentManager();
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        favoriteRadio = (RadioButton) findViewById(R.id.rdb_activity_main__favorite);
        recentsRadio = (RadioButton) findViewById(R.id.rdb_activity_main__recents);
        contactsRadio = (RadioButton) findViewById(R.id.rdb_activity_main__contacts);
        keypadRadio = (RadioButton) findViewById(R.id.rdb_activity_main__keypad);
        settingsRadio = (RadioButton) findViewById(R.id.rdb_activity_main__settings);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
        bottomBar = (LinearLayout) findViewById(R.id.ln_bar);
        bgImage = (ImageView) findViewById(R.id.img_bgr);
        spacer = (TextView) findViewById(R.id.spacmain);

        favoriteRadio.setOnCheckedChangeListener(this);
        recentsRadio.setOnCheckedChangeListener(this);
        contactsRadio.setOnCheckedChangeListener(this);
        keypadRadio.setOnCheckedChangeListener(this);
        settingsRadio.setOnCheckedChangeListener(this);
        spacer.setVisibility(View.VISIBLE);
        // Message 111 finishes this activity; any other code is ignored, and returning false lets
        // the Handler's own handleMessage run as well.
        finishHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 111:
                        Logger.log("CLOSE....get inihaldler");
                        MainActivity.this.finish();
                        break;
                }
                return false;
            }
        });

        // image loader
        imageLoader = ImageLoader.getInstance();
        // Fills every configuration slot the builder left empty with the library's defaults before
        // init, so unset values get working executors, caches, downloader and decoder.
        ImageLoaderConfiguration.Builder localBuilder = new ImageLoaderConfiguration.Builder(this);
        // A preset executor is marked custom; otherwise a default one is built from the pool size,
        // priority and processing type.
        if (localBuilder.taskExecutor == null) {
            localBuilder.taskExecutor = DefaultConfigurationFactory.createExecutor(localBuilder.threadPoolSize, localBuilder.threadPriority, localBuilder.tasksProcessingType);
        } else {
            localBuilder.customExecutor = true;
        }
        if (localBuilder.taskExecutorForCachedImages == null) {
            localBuilder.taskExecutorForCachedImages = DefaultConfigurationFactory.createExecutor(localBuilder.threadPoolSize, localBuilder.threadPriority, localBuilder.tasksProcessingType);
        } else {
            localBuilder.customExecutorForCachedImages = true;
        }
        // The disk cache needs a file-name generator first, so a hash-code generator is supplied
        // when none is set.
        if (localBuilder.diskCache == null) {
            if (localBuilder.diskCacheFileNameGenerator == null) {
                localBuilder.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
            }
            localBuilder.diskCache = DefaultConfigurationFactory.createDiskCache(localBuilder.context, localBuilder.diskCacheFileNameGenerator, localBuilder.diskCacheSize, localBuilder.diskCacheFileCount);
        }

        if (localBuilder.memoryCache == null) {
            int memoryCacheSize = localBuilder.memoryCacheSize;
            if (memoryCacheSize == 0) {
                // A zero size means one eighth of the maximum heap; for example a 256 MB limit
                // gives a 32 MB LRU cache.
                memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            }
            localBuilder.memoryCache = new LruMemoryCache(memoryCacheSize);
        }

        // When multiple sizes of one image must not stay in memory, the cache is wrapped so that
        // keys for other sizes of the same image are treated as one.
        if (localBuilder.denyCacheImageMultipleSizesInMemory) {
            localBuilder.memoryCache = new FuzzyKeyMemoryCache(localBuilder.memoryCache, MemoryCacheUtils.createFuzzyKeyComparator());
        }
        if (localBuilder.downloader == null) {
            localBuilder.downloader = new BaseImageDownloader(localBuilder.context);
        }
        if (localBuilder.decoder == null) {
            localBuilder.decoder = new BaseImageDecoder(localBuilder.writeLogs);
        }
        if (localBuilder.defaultDisplayImageOptions == null) {
            localBuilder.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
        }
        imageLoader.init(new ImageLoaderConfiguration(localBuilder));
        DisplayImageOptions.Builder localDisplayImageOptionsBuilder = new DisplayImageOptions.Builder();
        localDisplayImageOptionsBuilder.imageResForEmptyUri = R.drawable.appicon;
        localDisplayImageOptionsBuilder.imageResOnFail = R.drawable.appicon;
        localDisplayImageOptionsBuilder.imageResOnLoading = R.drawable.appicon;
        localDisplayImageOptionsBuilder.cacheInMemory = true;
        localDisplayImageOptionsBuilder.cacheOnDisk = true;
        displayOptions = localDisplayImageOptionsBuilder.build();
        bitmapProcessor = new BitmapBlurHelper(this);

        // Theme 0 shows a user photo when one is stored under "uriphoto"; an empty value or any
        // failure while loading or blurring it falls back to themeDrawables[1].
        if (themeIndex == 0) {
            String imgString = prefs.getString("uriphoto", "");
            if (imgString.isEmpty()) {
                Glide.with(this).load(FontUtils.themeDrawables[1]).centerCrop().into(bgImage);
                bgImage.setVisibility(View.VISIBLE);
            } else {
                try {
                    // The stored uri is decoded to a full bitmap on the main thread and then
                    // blurred by BitmapBlurHelper before display.
                    Bitmap bitmap = bitmapProcessor.blur(MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(imgString)));

                    bgImage.setImageBitmap(bitmap);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Alpha 30 out of 255 leaves the photo at about 12% opacity; setImageAlpha
                        // exists only from API 16, so older devices show it opaque.
                        bgImage.setImageAlpha(30);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Glide.with(this).load(FontUtils.themeDrawables[1]).centerCrop().into(bgImage);
                    bgImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Other themes map one step down, so themeIndex 3 uses themeDrawables[2] as the root
            // background and the image view is hidden.
            rootLayout.setBackgroundResource(FontUtils.themeDrawables[themeIndex - 1]);
            bgImage.setVisibility(View.GONE);
        }


        Intent intent = getIntent();
        incomingCallFlag = intent.getIntExtra(
                "InCommingCallService", 0);
        pendingNumber = intent.getStringExtra("num");
        // The tab fragments are created in both cases, since the tab buttons show them either way.
        favoritesFragment = new FavoriteFragment();
        recentsFragment = new RecentFragment();
        contactsFragment = new ContactListFragment();
        keypadFragment = new KeypadFragment();
        settingsFragment = new SettingsFragment();
        // When a number is passed in, the favorite button's listener is replaced, so checking or
        // unchecking it starts the outgoing-call service with that number instead of switching
        // tabs.
        if (pendingNumber != null) {
            // Checking the contacts button here runs onCheckedChanged, which shows the contact
            // list before the favorite listener is replaced below.
            contactsRadio.setChecked(true);
            favoriteRadio.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Intent service = new Intent(MainActivity.this, OutgoingCallService.class);
                    service.putExtra("num", pendingNumber);
                    startService(service);
                }
            });
        } else {
            // Without a number the recents fragment is shown at once, before the stored tab is
            // restored.
            currentFragment = recentsFragment;
            showFragment(currentFragment, "TAG_RECENTS");
        }

        // The saved tab defaults to 2, recents; any value outside 0 to 3 selects settings.
        // Checking a button runs onCheckedChanged, which shows that tab and writes the index back.
        // If a number was passed and the saved tab is 0, checking the favorite button starts the
        // outgoing-call service instead of showing favorites.
        selectedTab = prefs.getInt("index_task", 2);
        if (selectedTab == 0) {
            favoriteRadio.setChecked(true);
        } else if (selectedTab == 1) {
            contactsRadio.setChecked(true);
        } else if (selectedTab == 2) {
            recentsRadio.setChecked(true);
        } else if (selectedTab == 3) {
            keypadRadio.setChecked(true);
        } else {
            settingsRadio.setChecked(true);
        }

        // Below API 23 overlays need no runtime grant, so the manufacturer prompts run directly;
        // otherwise the settings screen opens with request code 2 and onActivityResult shows the
        // prompts when it returns, whether or not access was granted.
        if (Build.VERSION.SDK_INT < 23) {
            showAutoStartPrompts();
        } else {
            if (Settings.canDrawOverlays(this)) {
                showAutoStartPrompts();
            } else {
                // ask for setting
                Intent permissionIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(permissionIntent, 2);
            }
        }

        // The product list is requested only when an active network reports connected; offline
        // starts leave the static lists as they were.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            // Volley delivers the response on the main thread, so parseProducts updates the static
            // lists there; failures go to an empty error listener and leave the lists unchanged.
            StringRequest request = new StringRequest(productsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseProducts(response);
                }
            }, new Response.ErrorListener() {
            });
            Volley.newRequestQueue(this).add(request);
        }

    }

    /**
     * Copies appname, name and url from each topAds entry into the three static lists in the same
     * order; an entry lacking a key adds null at that position.
     */
    static void buildLists() {
        appNames.clear();
        titles.clear();
        productUrls.clear();

        try {
            for (int i = 0; i < topAds.size(); i++) {
                appNames.add(topAds.get(i).get("appname"));
                titles.add(topAds.get(i).get("name"));
                productUrls.add(topAds.get(i).get("url"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The secure setting lists enabled notification listeners; a null value shows no dialog,
        // and the package check is a substring match on that list.
        String notiListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (notiListeners != null) {
            if (!notiListeners.contains(getPackageName())) {

                // The dialog is shown on every resume until this app appears in that list.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Notification Permission");
                builder.setMessage("For Answer Incoming call you need to give notification access");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start the settings screen from it.
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        }
        // True only when the flag is 2, which selects the keypad tab on every resume.
        if (incomingCallFlag != 1 && incomingCallFlag == 2) {
            keypadRadio.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Three stored flags choose the back action in order: "isLogin" shows settings, then
        // "addcantact" shows the contact list, then "addfavorite" shows favorites. Only when all
        // are false does the double-press exit apply.
        boolean b = getSharedPreferences("addfavorite", MODE_PRIVATE).getBoolean("addfavorite", false);
        boolean cal = getSharedPreferences("addcantact", MODE_PRIVATE).getBoolean("addcantact", false);

        if (getSharedPreferences("isLogin", MODE_PRIVATE).getBoolean("isLogin", false)) {
            showFragmentWithAnim(new SettingsFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
        } else if (cal) {
            showFragmentWithAnim(new ContactListFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
        } else if (b) {
            showFragmentWithAnim(new FavoriteFragment(), R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
        } else {
            // The count has no time limit: after one press shows the toast, the next press that
            // reaches this branch, however much later, opens the home screen and finishes.
            if (backPressCount == 1) {
                backPressCount = 0;
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "press back Button again to exit", Toast.LENGTH_SHORT).show();
                backPressCount++;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handler holds this activity; a recreated one sets its own in onCreate.
        finishHandler = null;
    }

    /**
     * Replaces whatever fills the frame and adds no back-stack entry. commitAllowingStateLoss lets
     * this run after the activity state was saved, at the risk of the change not being restored.
     */
    private void showFragment(Fragment fragment, String tag) {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayout, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Arguments are set before the transaction, since they must be attached before the fragment is
     * added; a null bundle leaves the fragment without arguments. The enter and exit animations
     * apply to this replace only, and no tag is given.
     */
    public final void showFragmentWithAnim(Fragment fragment, int enter, int exit, Bundle bundle) {
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(enter, exit);
        fragmentTransaction.replace(R.id.framelayout, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * recreate() reruns onCreate, which reads the theme index and "uriphoto" again, so the new
     * background and theme take effect.
     */
    public final void reloadBackground() {
        if (themeIndex == 0) {
            String imgString = prefs.getString("uriphoto", "");
            if (imgString.isEmpty()) {
                Glide.with(this).load(FontUtils.themeDrawables[1]).centerCrop().into(bgImage);
            } else {
                Glide.with(this).load(imgString).centerCrop().into(bgImage);
            }
        } else {
            Glide.with(this).load(FontUtils.themeDrawables[themeIndex - 1]).centerCrop().into(bgImage);
        }
        this.recreate();
    }

    @Override
    public final void onContactSelected(ContactItem contact) {
        Bundle args = new Bundle();
        // The contact goes under the key "contactjanedoe", and index 2 is always passed.
        // Receiving fragments must read the same keys.
        args.putSerializable("contactjanedoe", contact);
        args.putInt("KEY_INDEX", 2);
        currentFragment = new ContactFragment();

        showFragmentWithAnim(currentFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, args);
    }

    @Override
    public final void onContactSelectedAt(ContactItem contact, int index) {
        Bundle args = new Bundle();
        args.putSerializable("contactjanedoe", contact);
        args.putInt("KEY_INDEX", index);
        currentFragment = new EditContactFragment();
        showFragmentWithAnim(currentFragment, R.anim.anim_right_to_center, R.anim.anim_center_to_left, args);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String tag = "";
        if (isChecked) {
            if (buttonView == favoriteRadio) {
                int i = new Random().nextInt(3);
                if (i == 1) {
                    AdHelper.showInterstitial(MainActivity.this);
                }
                currentFragment = favoritesFragment;
                prefsEditor.putInt("index_task", 0);
                tag = "TAG_FAVORITES";
                spacer.setVisibility(View.VISIBLE);

            } else if (buttonView == recentsRadio) {

                int i = new Random().nextInt(3);
                if (i == 0) {
                    AdHelper.showInterstitial(MainActivity.this);
                }

                currentFragment = recentsFragment;
                prefsEditor.putInt("index_task", 2);
                tag = "TAG_RECENTS";
                spacer.setVisibility(View.VISIBLE);
            } else if (buttonView == contactsRadio) {

                int i = new Random().nextInt(3);
                if (i == 0) {
                    AdHelper.showInterstitial(MainActivity.this);
                }

                prefsEditor.putInt("index_task", 1);
                // The contact list is rebuilt on each visit, while the other tabs reuse the
                // fragments made in onCreate.
                contactsFragment = new ContactListFragment();
                currentFragment = contactsFragment;
                spacer.setVisibility(View.VISIBLE);
                tag = "TAG_CONTACT";
            } else if (buttonView == keypadRadio) {
                int i = new Random().nextInt(3);
                if (i == 0) {
                    AdHelper.showInterstitial(MainActivity.this);
                }
                prefsEditor.putInt("index_task", 3);
                currentFragment = keypadFragment;
                spacer.setVisibility(View.VISIBLE);
                tag = "TAG_KEYPAD";
            } else if (buttonView == settingsRadio) {
                int i = new Random().nextInt(3);
                if (i == 0) {
                    AdHelper.showInterstitial(MainActivity.this);
                }
                prefsEditor.putInt("index_task", 4);
                spacer.setVisibility(View.VISIBLE);
                currentFragment = settingsFragment;
                tag = "TAG_SETTINGS";
            }
            // commit writes synchronously, so the tab index is saved before the fragment changes.
            prefsEditor.commit();
            showFragment(currentFragment, tag);
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A successful result for request 9162 carries an image uri in its data, which is cropped
        // to a square into a new file. The file named by "path" is deleted first; an empty path
        // names no existing file, so nothing is removed.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri sourceUri = result.getData();
            File data = new File(prefs.getString("path", ""));
            if (data.exists())
                data.delete();
            File file = new File(Environment.getExternalStorageDirectory(),
                    "alexmorgan" + Calendar.getInstance().getTimeInMillis());
            prefsEditor.putString("path", file.getPath());
            prefsEditor.commit();

            Uri destinationUri = Uri.fromFile(file);
            Crop.of(sourceUri, destinationUri).asSquare().start(this);

        } else if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                prefsEditor.putString("uriphoto", Crop.getOutput(result).toString());
                Log.e("uri", Crop.getOutput(result).toString());

                prefsEditor.commit();

                Toast.makeText(MainActivity.this, "Change Theme Success!", Toast.LENGTH_SHORT).show();
                currentFragment = new SettingsFragment();
                showFragmentWithAnim(currentFragment, R.anim.anim_left_to_center, R.anim.anim_center_to_right, null);
                reloadBackground();
            } else if (resultCode == 404) {
                Toast.makeText(MainActivity.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            showAutoStartPrompts();
        }

    }

    /**
     * For two manufacturers whose auto-start setting lives in a vendor screen, asks once whether
     * to open that screen. The shared "ston" flag is set only when the user taps Yes, so tapping
     * No asks again on the next call.
     */
    private void showAutoStartPrompts() {

        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && !AppPreferences.getInstance(this).getFlag("ston")) {
            //this will open auto start screen where user can enable permission for your app
            new AlertDialog.Builder(this).setTitle("Notification")
                    .setMessage("Device Xiaomi need auto start permission ,you can turn on this permission ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The vendor activity may be missing on a given build, so a failed
                            // launch is caught and the flag is still set.
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppPreferences.getInstance(MainActivity.this).setFlag("ston");
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }

        // Same prompt for the second manufacturer, with its own vendor activity and the same
        // "ston" flag.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER) && !AppPreferences.getInstance(this).getFlag("ston")) {
            //this will open auto start screen where user can enable permission for your app
            new AlertDialog.Builder(this).setTitle("Notification")
                    .setMessage("Device Huawei need auto start permission ,you can turn on this permission ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                Intent intent = new Intent();
                                intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppPreferences.getInstance(MainActivity.this).setFlag("ston");
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        }

    }


}
