/*
 * Runs the app end to end inside Robolectric, either as a JUnit test or from `main`, which returns
 * 0 or 1 as the exit status. It registers content providers for contacts and the call log and puts
 * two calls in the log. It then launches the launcher activity, follows the intent it started, and
 * builds MainActivity from that intent. Once the main looper is idle, the screen is laid out at
 * 480 by 800. Every visible text is printed depth-first, and the same layout is drawn into a PNG.
 */
package com.dorrario.slidetoanswer;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrario.slidetoanswer.host.CallLogProviderStandIn;
import com.dorrario.slidetoanswer.host.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host: the launcher activity, then MainActivity. Prints
 * the texts on screen and saves the screen as target/launcher.png. Run by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // The exit status lets a shell or build step tell a failed run from a good one.
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // `productsUrl` is static, so it has to be set before any activity is built, and it then
        // keeps this value for the rest of the JVM.
        MainActivity.productsUrl = "http://127.0.0.1:9/products";
        // The providers are registered before anything queries them, so the app's contact and
        // call-log reads are answered by these classes.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProviderStandIn.class, CallLog.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // A few calls in the host's call log, so Recents has rows to show.
        long now = System.currentTimeMillis();
        // One call from an hour ago (3,600,000 ms) with a name, and one missed call a minute ago
        // (60,000 ms) with a null name.
        AppTestBase.addCall("5551234", "Anna", CallLog.Calls.INCOMING_TYPE, now - 3_600_000L);
        AppTestBase.addCall("5559876", null, CallLog.Calls.MISSED_TYPE, now - 60_000L);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        StartIContactActivity start = Robolectric.buildActivity(StartIContactActivity.class).setup().get();
        // The launch target is only printed here, not checked; the next step builds MainActivity
        // from this intent whatever it names.
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("StartIContactActivity opened " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the posted work, such as list loading, so the screen has its rows before it is
        // measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        // Exact specs fix the decor view at 480 by 800, the same size as the bitmap, so the
        // drawing fills the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and FileOutputStream throws
        // if the target directory is missing.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped along with all their children, so only text
        // a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their non-empty labels and contents
        // are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
