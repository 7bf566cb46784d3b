/*
 * Serves product JSON and icons from a local HttpServer started before each test, points
 * MainActivity's static productsUrl and imageBaseUrl at it, and reports a connected Wi-Fi network.
 * Each test sets body, starts MainActivity and polls with await until the static lists
 * MainActivity fills reach an expected size, since the results arrive asynchronously. AdScreen is
 * then built from the intent AdHelper.showAd starts, and its grid, taps, back handling and the
 * finishing of MainActivity are checked.
 */
package com.dorrario.slidetoanswer.Commonclasses;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrario.slidetoanswer.AppTestBase;
import com.dorrario.slidetoanswer.MainActivity;
import com.icallerscreen.fullscreencallerid.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product list from the server, and the exit screen AdScreen with its grid of products. */
public class ProductsTest extends AppTestBase {

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread writes it.
     */
    private volatile String body;

    @Before
    public void setUpServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(12, 7, BufferedImage.TYPE_INT_ARGB), "png", png);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath(); // icons only at imageBaseUrl + name
            // Only /img/a.png and /img/b.png get the 12x7 PNG; every other path, /products
            // included, gets body, so an icon such as s.png would receive the JSON text.
            byte[] out = path.matches("/img/[ab].png") ? png.toByteArray() : body.getBytes("UTF-8");
            // The length is known up front, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        MainActivity.productsUrl = base + "/products";
        MainActivity.imageBaseUrl = base + "/img/";
        // backTwiceWithinTwoSecondsExits replaces this with null to run offline.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @After
    public void stopServer() {
        // Stops without delay; AppTestBase's setup points productsUrl at an unanswered port again
        // before the next test.
        server.stop(0);
    }

    private static String product(int uid, String name, String pkg, String appname, int icontype) {
        return "{\"uid\":\"" + uid + "\",\"name\":\"" + name + "\",\"url\":\"market://details?id=" + pkg
                + "\",\"appname\":\"" + appname + "\",\"icontype\":\"" + icontype + "\"}";
    }

    private static String products(String... entries) {
        return "{\"products\":[" + String.join(",", entries) + "]}";
    }

    /** Polls, idling the main looper, until the condition holds (at most about 10 s). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Each round runs pending main-looper tasks so posted results get applied; the final
        // assertion checks the condition once more after the last round.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Entries without an "appname" key map to null.
     */
    private static List<String> names(List<HashMap<String, String>> ads) {
        return ads.stream().map(ad -> ad.get("appname")).collect(Collectors.toList());
    }

    private AdScreen openAdScreen(MainActivity main) {
        // The intent showAd starts is caught by the shadow and used to build AdScreen through its
        // full setup lifecycle.
        AdHelper.showAd(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AdScreen ad = Robolectric.buildActivity(AdScreen.class, intent).setup().get();
        idle();
        return ad;
    }

    @Test
    public void productsShowInExitGridAndYesFinishesMain() throws Exception {
        body = products(product(2, "b.png", "com.beta.app", "Beta", 1),
                product(1, "a.png", "com.alpha.app", "Alpha", 1));
        MainActivity main = startMain();
        await(() -> MainActivity.appNames.size() == 2);

        AdScreen ad = openAdScreen(main);
        ViewGroup grid = ad.findViewById(R.id.recyler_grid_ads);
        assertEquals(2, grid.getChildCount());
        // Alpha comes first although Beta was served first, because uid 1 sorts before uid 2.
        assertEquals("Alpha", ((TextView) grid.getChildAt(0).findViewById(R.id.appname_gridview_ads)).getText());
        assertEquals("Beta", ((TextView) grid.getChildAt(1).findViewById(R.id.appname_gridview_ads)).getText());
        ImageView icon = grid.getChildAt(0).findViewById(R.id.android_gridview_image_ads);
        // The icon loads asynchronously; a width of 12 shows it is the PNG the server sent.
        await(() -> {
            Drawable d = icon.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 12;
        });

        // With no app to open the link, the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Clears intents started earlier, so the next check sees only the tap's.
        shadowOf(ad).clearNextStartedActivities();
        grid.getChildAt(0).performClick();
        // With activity checks on, nothing can handle the market link, and no intent is recorded.
        assertNull(shadowOf(ad).getNextStartedActivity());
        // With checks off, the same tap records an ACTION_VIEW intent for Alpha's url.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.alpha.app", open.getDataString());

        ad.findViewById(R.id.yes).performClick();
        idle();
        assertTrue(ad.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void ownAppAndInstalledSkippedIconTypeSplitsInUidOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.inst.dial";
        // Installing com.inst.dial makes its product count as already installed, so it is skipped.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Self uses this app's own package and is dropped along with Installed; icontype 1 sends A
        // (3), B (7) and C (9) to topAds, while 0 and 2 send Y (8) and X (2) to interstitialAds,
        // each list in uid order.
        body = products(product(5, "s.png", app.getPackageName(), "Self", 1),
                product(4, "i.png", "com.inst.dial", "Installed", 1),
                product(9, "c.png", "com.c.app", "C", 1), product(3, "a.png", "com.a.app", "A", 1),
                product(8, "y.png", "com.y.app", "Y", 0), product(7, "b.png", "com.b.app", "B", 1),
                product(2, "x.png", "com.x.app", "X", 2));
        startMain();
        await(() -> MainActivity.appNames.size() == 3);

        assertEquals(Arrays.asList("A", "B", "C"), names(MainActivity.topAds));
        assertEquals(Arrays.asList("X", "Y"), names(MainActivity.interstitialAds));
        assertEquals(Arrays.asList("A", "B", "C"), MainActivity.appNames);
        // titles hold each product's "name" field, the icon file, while appNames hold "appname".
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"), MainActivity.titles);
        assertEquals(Arrays.asList("market://details?id=com.a.app", "market://details?id=com.b.app",
                "market://details?id=com.c.app"), MainActivity.productUrls);
    }

    @Test
    public void malformedBodyKeepsWhatWasParsedAndRebuildsLists() throws Exception {
        body = products(product(2, "b.png", "com.b.app", "B", 1), product(1, "a.png", "com.a.app", "A", 1));
        startMain();
        await(() -> MainActivity.appNames.size() == 2);

        // Not JSON at all: the lists parsed before stay, and the names are rebuilt from them.
        body = "<html>busy</html>";
        // Clearing appNames makes the await below wait for the list rebuilt by this start instead
        // of passing on the old one.
        MainActivity.appNames.clear();
        startMain();
        await(() -> MainActivity.appNames.size() == 2);
        assertEquals(Arrays.asList("A", "B"), names(MainActivity.topAds));
        assertEquals(Arrays.asList("A", "B"), MainActivity.appNames);

        // Broken partway: entries before the fault are kept, topAds and its lists start empty.
        body = products(product(5, "e.png", "com.e.app", "E", 1), "{\"uid\":\"6\"}");
        // The second entry has only a uid, so parsing fails there with E already stored in
        // iconProducts.
        startMain();
        await(() -> MainActivity.iconProducts.size() == 1);
        assertEquals(Arrays.asList("E"), names(MainActivity.iconProducts));
        assertTrue(MainActivity.topAds.isEmpty());
        assertTrue(MainActivity.appNames.isEmpty());
        assertTrue(MainActivity.titles.isEmpty());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        network(null); // offline: no request left running after the test
        MainActivity main = startMain();
        AdScreen ad = openAdScreen(main);

        // The first press only shows the toast.
        ad.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Moving 2.1 s on passes the two-second window, so the next press counts as a first press
        // again and does not finish.
        shadowOf(ad.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        // The next press comes 1.5 s after the previous one, inside the window, so it exits.
        shadowOf(ad.getMainLooper()).idleFor(Duration.ofMillis(1500));

        ad.onBackPressed();
        idle();
        assertTrue(ad.isFinishing());
        // Exiting from AdScreen also finishes MainActivity.
        assertTrue(main.isFinishing());
    }
}
