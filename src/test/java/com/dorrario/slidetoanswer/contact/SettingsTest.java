/*
 * Robolectric tests for the Settings tab and the screens its rows open: block list, text font,
 * keypad style, recordings, call toggles, info link, duplicates and back navigation. Each test
 * selects the Settings radio button and works through the fragment shown in the main frame.
 * Results are read back from the "launchMarket" shared preferences, visible views, toasts and
 * started intents. Every helper reads the main field, so openSettings must run first in each test.
 */
package com.dorrario.slidetoanswer.contact;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.Commonclasses.AdScreen;
import com.dorrario.slidetoanswer.MainActivity;
import com.dorrario.slidetoanswer.inconimgcalls.PrefsHelper;
import com.icallerscreen.fullscreencallerid.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private MainActivity main;

    /**
     * Checking the radio button queues the fragment change. Idling runs it before the Settings
     * fragment is asserted and its root view returned.
     */
    private View openSettings() {
        main = startMain();
        ((RadioButton) main.findViewById(R.id.rdb_activity_main__settings)).setChecked(true);
        idle();
        assertTrue(shown() instanceof SettingsFragment);
        return shown().getView();
    }

    private Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Clicks a Settings row and returns the screen it opened. */
    private Fragment open(int row) {
        shown().getView().findViewById(row).performClick();
        idle();
        return shown();
    }

    /**
     * The store the settings screens write to, read directly so tests can check the raw stored
     * values.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("launchMarket", Context.MODE_PRIVATE);
    }

    /**
     * Robolectric records the asset path a typeface was loaded from as its family name, so this
     * returns strings such as "fonts/ios-light.otf".
     */
    private static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * Returns the drawable resource the toggle's bitmap was decoded from, which lets tests tell
     * toggle_on from toggle_off.
     */
    private static int icon(View settings, int id) {
        return shadowOf(((BitmapDrawable) ((ImageView) settings.findViewById(id)).getDrawable()).getBitmap())
                .getCreatedFromResId();
    }

    /**
     * Builds a fresh row view and passes the position as both position and id. It then idles so
     * any fragment change the click starts has already run.
     */
    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The next started activity that is not the app's own ad screen. */
    private Intent nextStarted() {
        Intent intent;
        // Drains ad-screen intents from the queue until another intent or null turns up. An intent
        // with no component, such as an implicit ACTION_VIEW, is returned at once.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().equals(AdScreen.class.getName()));
        return intent;
    }

    private ListView blockList() {
        ListView list = shown().getView().findViewById(R.id.lv_block);
        // populateItems lays the rows out so getChildAt can reach them.
        shadowOf(list).populateItems();
        return list;
    }

    private void addBlocked(String number) {
        // Opens the add dialog from the plus icon, types into the latest dialog and presses Done,
        // then idles so the list and toast update.
        shown().getView().findViewById(R.id.img_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_number)).setText(number);
        dialog.findViewById(R.id.tv_done).performClick();
        idle();
    }

    @Test
    public void blockListAddsRefusesDuplicatesAndRemoves() {
        addContact("anna", "555-1234", null);
        openSettings();
        assertTrue(open(R.id.rl_block) instanceof BlockListFragment);

        // A blank entry, as Done on an empty field stores, is kept but not listed.
        addBlocked("");
        // The entry is stored with its dash, as typed.
        addBlocked("555-1234");
        assertEquals("Add phone number succeed!", ShadowToast.getTextOfLatestToast());
        // 5551234 is refused as a duplicate of 555-1234, so the comparison ignores the dash.
        addBlocked("5551234");
        assertEquals("Phone number exist!", ShadowToast.getTextOfLatestToast());
        addBlocked("777");
        // Entries share one string, in the order added, with an underscore before, between and
        // after them.
        assertEquals("_555-1234_777_", prefs().getString("block", ""));
        ListView list = blockList();
        // Two rows, one per number. The row matching the contact "anna" shows the capitalised name
        // Anna instead of the number.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.tv_block)).getText().toString());

        // Trash on the first row removes 555-1234 from the stored string and from a freshly
        // populated list.
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        assertEquals("_777_", prefs().getString("block", ""));
        assertEquals(1, blockList().getAdapter().getCount());
    }

    @Test
    public void textFontListsEachFontInItselfAndIsUsedAfterwards() {
        openSettings();
        Fragment fonts = open(R.id.rl_txt_font);
        ListView list = fonts.getView().findViewById(R.id.lv_textfont);
        // One row per entry of fontFiles, each row drawn in the typeface it names.
        assertEquals(TextFontFragment.fontFiles.length, list.getAdapter().getCount());
        for (int i = 0; i < TextFontFragment.fontFiles.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals("fonts/" + TextFontFragment.fontFiles[i], font(row));
        }

        // Choosing a font stores its asset path, closes the font screen and applies the font to
        // the Settings screen's own text.
        clickItem(list, 1);
        assertEquals("fonts/ios-light.otf", prefs().getString("textfont", null));
        assertTrue(shown() instanceof SettingsFragment);
        assertEquals("fonts/ios-light.otf", font((TextView) shown().getView().findViewById(R.id.tv_block)));
    }

    @Test
    public void keypadStyleTapStoresItAndKeypadDrawsIt() {
        openSettings();
        Fragment keypads = open(R.id.rl_keypad);
        AdapterView<?> grid = keypads.getView().findViewById(R.id.gv_keypad);
        // The keypad grid offers five styles.
        assertEquals(5, grid.getAdapter().getCount());
        clickItem(grid, 2);
        assertEquals(2, prefs().getInt("themekeypad", -1));
        assertTrue(shown() instanceof SettingsFragment);
        ((RadioButton) main.findViewById(R.id.rdb_activity_main__keypad)).setChecked(true);
        idle();
        // Position 2 is stored as 2 but drawn with keypad3, so stored indexes count from zero
        // while the drawable names count from one.
        assertEquals(R.drawable.keypad3, shadowOf(main.findViewById(R.id.btn_num5).getBackground()).getCreatedFromResId());
    }

    @Test
    public void recordingsListPlayAndDelete() throws Exception {
        addContact("anna", "5551234", null);
        File folder = new File(Environment.getExternalStorageDirectory(), "RecorderContact");
        folder.mkdirs();
        // The recordings screen reads files from RecorderContact on external storage. This name
        // holds the number, the date and the time, and the row shows each of them.
        File record = new File(folder, "5551234_2024-3-7_9-5-12.mp3");
        assertTrue(record.createNewFile());
        // Robolectric's retriever only returns metadata registered for a path, so this gives the
        // empty file a one-second duration.
        ShadowMediaMetadataRetriever.addMetadata(record.getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");

        openSettings();
        Fragment recorder = open(R.id.rl_listaudio);
        ListView list = recorder.getView().findViewById(R.id.lv_record);
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        // The row shows the contact name found from the number and the hour and minute from the
        // name's time part, without seconds. It also shows the date as day/month/year without
        // leading zeros and the placeholder person icon.
        assertEquals("Anna", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("9:05", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("7/3/2024", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(R.drawable.ic_person, shadowOf(((ImageView) row.findViewById(R.id.img_use)).getDrawable())
                .getCreatedFromResId());

        // Tapping the row hands the file to an audio player through an ACTION_VIEW intent.
        row.findViewById(R.id.ln_main).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(record.getPath(), play.getData().getPath());

        // Trash deletes the file on disk, shows a toast and empties the list.
        row.findViewById(R.id.trash).performClick();
        assertFalse(record.exists());
        assertEquals("Delete Access!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void togglesFlipStoredValueAndIcon() {
        View settings = openSettings();
        // The incoming toggle starts on.
        assertEquals(R.drawable.toggle_on, icon(settings, R.id.toggleon));

        // Each tap on the rate row flips the stored incoming value between nah and yeah, and the
        // icon with it.
        settings.findViewById(R.id.rl_rate).performClick();
        assertEquals("nah", PrefsHelper.getString(main, "incoming", null));
        assertEquals(R.drawable.toggle_off, icon(settings, R.id.toggleon));
        settings.findViewById(R.id.rl_rate).performClick();
        assertEquals("yeah", PrefsHelper.getString(main, "incoming", null));
        assertEquals(R.drawable.toggle_on, icon(settings, R.id.toggleon));

        // The outgoing row flips its own outgoing value and icon and leaves incoming on.
        settings.findViewById(R.id.outgoingcallss).performClick();
        assertEquals("nah", PrefsHelper.getString(main, "outgoing", null));
        assertEquals(R.drawable.toggle_off, icon(settings, R.id.toggleonout));
        // Settings shown again reads the stored state.
        ((RadioButton) main.findViewById(R.id.rdb_activity_main__recents)).setChecked(true);
        idle();
        ((RadioButton) main.findViewById(R.id.rdb_activity_main__settings)).setChecked(true);
        idle();
        assertEquals(R.drawable.toggle_on, icon(shown().getView(), R.id.toggleon));
        assertEquals(R.drawable.toggle_off, icon(shown().getView(), R.id.toggleonout));
    }

    @Test
    public void infoThemeAndDuplicatesRows() {
        openSettings();
        // The info row opens a web page through an ACTION_VIEW intent.
        shown().getView().findViewById(R.id.ll_info).performClick();
        Intent info = nextStarted();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals("https://info.example/home", info.getDataString());

        assertTrue(open(R.id.rl_dulicate) instanceof DuplicateFragment);
    }

    @Test
    public void backReturnsToSettingsFromItsScreensElseToastsThenGoesHome() {
        openSettings();
        // Each of these six rows opens a screen other than Settings, and back from it returns to
        // Settings.
        for (int row : new int[] {R.id.rl_block, R.id.rl_theme_dark, R.id.rl_txt_font, R.id.rl_keypad,
                R.id.rl_listaudio, R.id.rl_dulicate}) {
            assertFalse(open(row) instanceof SettingsFragment);
            main.onBackPressed();
            idle();
            assertTrue(shown() instanceof SettingsFragment);
        }

        // On Settings itself the first back only shows a toast. A second back starts the home
        // screen and finishes the activity.
        main.onBackPressed();
        assertEquals("press back Button again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Intent home = nextStarted();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
