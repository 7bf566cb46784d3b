/*
 * Drives the launcher activity through its first run under Robolectric: the shortcut broadcast,
 * the storage permission request, the four-cell theme grid, and the hand-off to MainActivity. A
 * colour theme is stored and applied straight away. The photo theme first goes through a content
 * pick and a crop before anything is stored. Each test calls `launch` first, then `tapTheme`, and
 * for the photo theme `crop`, which hands the crop result back to the same activity. `openMain`
 * then takes the started intent and builds MainActivity from it. The launches in one test share
 * the same application preferences, so a second launch sees what the first one stored.
 */
package com.dorrario.slidetoanswer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.icallerscreen.fullscreencallerid.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run: shortcut, permissions, the theme grid, the photo theme's pick and crop, then MainActivity. */
public class FirstRunTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test method, so these fields are set again for every
     * test, but the application behind them is the same one.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity reads and writes the "theme", "start", "uriphoto" and "path" keys in this file,
     * so the assertions below read them back here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("launchMarket", 0);

    private StartIContactActivity launch() {
        // Denying storage makes the activity ask for it during setup, and the first test checks
        // that request; `setup()` then runs create, start and resume.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(StartIContactActivity.class).setup().get();
    }

    private static void tapTheme(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gv_theme);
        // Builds the cell view from the adapter so the grid's item click listener receives a real
        // view; the position doubles as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static MainActivity openMain(Activity from) {
        // `getNextStartedActivity` removes the intent from the shadow's queue, so each started
        // activity can be taken only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the started intent itself, so any extras the launcher put on
        // it reach the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted to the main looper during setup, so backgrounds and lists are in
        // place before the caller checks them.
        idle();
        return main;
    }

    /** Runs the crop screen the caller started and hands its result back to the caller. */
    private static Intent crop(Activity caller) {
        // Takes the crop start that the last pick result triggered; if nothing was started, the
        // call below fails with a null dereference.
        IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(6709, started.requestCode);
        // The crop screen does its whole job inside `setup()`, so its result code and intent can
        // be read as soon as it returns.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        Intent result = shadowOf(crop).getResultIntent();
        // Delivers the crop outcome to the caller's result handler under the request that started
        // it, as the system would.
        shadowOf(caller).receiveResult(started.intent, shadowOf(crop).getResultCode(), result);
        return result;
    }

    @Test
    public void firstRunPicksThemeAndNextLaunchSkipsGrid() {
        StartIContactActivity start = launch();
        // The shortcut flag and the install-shortcut broadcast are both written during the first
        // launch's setup.
        assertTrue(app.getSharedPreferences("APP_NAME", 0).getBoolean("shortcut", false));
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
        // 23 is the request code the activity uses to ask for the denied storage permission.
        assertEquals(23, shadowOf(start).getLastRequestedPermission().requestCode);
        GridView grid = start.findViewById(R.id.gv_theme);
        assertEquals(4, grid.getAdapter().getCount());

        tapTheme(start, 2);
        // Tapping cell 2 stores index 2 as the theme, sets "start" so later launches skip the
        // grid, and closes the activity.
        assertEquals(2, prefs.getInt("theme", -1));
        assertTrue(prefs.getBoolean("start", false));
        assertEquals("Setting Theme Success!", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        MainActivity main = openMain(start);
        assertEquals(R.style.Theme2, main.getThemeResId());
        // The background is the swatch that was tapped.
        assertEquals((int) (Integer) grid.getAdapter().getItem(2),
                shadowOf(main.findViewById(R.id.rl_main).getBackground()).getCreatedFromResId());
        // The photo view stays hidden because a colour theme was chosen.
        assertEquals(View.GONE, main.findViewById(R.id.img_bgr).getVisibility());

        StartIContactActivity again = launch();
        // With "start" now true, the second launch closes itself at once and goes straight to
        // MainActivity.
        assertTrue(again.isFinishing());
        openMain(again);
        // Still one broadcast, because the shortcut flag stored by the first launch stops the
        // install from being sent again.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    /**
     * Native graphics mode makes the PNG encoding and decoding below work on real pixels, so the
     * size of the cropped file can be measured.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoThemeCropsThePickedImageOrToastsTheCropError() throws Exception {
        StartIContactActivity start = launch();
        tapTheme(start, 0);
        // Cell 0 does not store a theme; it asks for an image through ACTION_GET_CONTENT and keeps
        // the activity open for the result.
        IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertFalse(start.isFinishing());

        // An unreadable image: the crop fails with 404, its message is shown, no photo is stored.
        File broken = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        // The pick result makes the activity start the crop, and `crop` runs it on the unreadable
        // file and returns the error result.
        Intent error = crop(start);
        assertEquals(Crop.getError(error).getMessage(), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("uriphoto", ""));
        assertFalse(start.isFinishing());

        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 20 image has two different sides, so the size the crop returns shows how the
            // image was cut.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        crop(start);
        String uri = prefs.getString("uriphoto", "");
        // The stored URI points at the file named by the "path" key, which is where the crop wrote
        // its output.
        assertEquals(Uri.fromFile(new File(prefs.getString("path", ""))).toString(), uri);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding fills in the width and height without allocating pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(Uri.parse(uri).getPath())) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // The 40 by 20 input comes back 20 by 20, a square as wide as the shorter side.
        assertEquals(20, bounds.outWidth);
        assertEquals(20, bounds.outHeight);
        assertEquals("Setting Theme Success!", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());

        MainActivity main = openMain(start);
        ImageView background = main.findViewById(R.id.img_bgr);
        // The photo is shown at alpha 30 out of 255, and it is not the theme_bg2 resource, so the
        // stored picture is what is drawn.
        assertEquals(30, background.getImageAlpha());
        assertNotEquals(R.drawable.theme_bg2, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickResultAfterRecreateWithStorageGrantedStartsTheCrop() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The controller is kept so the same activity can be recreated later in this test.
        ActivityController<StartIContactActivity> start = Robolectric.buildActivity(StartIContactActivity.class).setup();
        tapTheme(start.get(), 0);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // After recreate, `start.get()` returns the new instance, which was created while storage
        // was granted.
        start.recreate();

        // The pick result goes straight to the recreated instance, which has never started a pick
        // itself.
        start.get().onActivityResult(9162, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photo.png")));
        // The crop is still started, so handling the pick result does not depend on state from the
        // instance that started the pick.
        assertEquals(6709, shadowOf(start.get()).getNextStartedActivityForResult().requestCode);
    }
}
