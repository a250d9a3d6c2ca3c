/*
 * Tests the launcher's store entry. By default it views a market link; when nothing can take it,
 * it shows a toast; and when only a browser can, it views a web link. On an Amazon device it uses
 * an Amazon link with its own web fallback, and the viewer drops its wallpaper item. It also
 * checks that MarketLinks.extractAppId returns an id only for details?id= links.
 */
package com.mivorio.dev654764.app1046502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
    private static final String APP = "com.mivorio.dev654764.app1046502";

    /** Taps the launcher's store entry; returns what was handed to the system. */
    private static Intent tapStoreEntry() {
        // A fresh launcher is built on each call, so each tap sees the package manager as it
        // stands then.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView entries = (ListView) launcher.findViewById(R.id.entries);
        entries.performItemClick(entries.getChildAt(3), 3, 3);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Lets only a browser take links, of this scheme: no other app is there. */
    static void onlyWebLinksOpen(String scheme) {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, startActivity fails unless a registered activity matches the
        // intent; by default Robolectric records any intent.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // The DEFAULT category is needed for the filter to match an implicit startActivity call.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    @Test
    public void storeEntryViewsTheMarketPageElseTheWebPageElseSaysSo() {
        Intent market = tapStoreEntry();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + APP, market.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With nothing registered, neither link resolves, so nothing is recorded and a toast is
        // shown instead.
        assertNull(tapStoreEntry());
        assertEquals("Unable to open the store", ShadowToast.getTextOfLatestToast());

        onlyWebLinksOpen("http");
        // Only http resolves, so the market link fails and the http fallback is the one recorded.
        assertEquals("http://play.google.com/store/apps/details?id=" + APP, tapStoreEntry().getDataString());
    }

    @Test
    public void onAmazonDevicesTheAmazonStoreTakesTheLinkAndWallpaperIsOff() {
        ShadowBuild.setManufacturer("Amazon");
        // checkActivities is still off at this point, so the first link is recorded directly.
        assertEquals("amzn://apps/" + APP, tapStoreEntry().getDataString());
        onlyWebLinksOpen("http");
        assertEquals("http://www.amazon.com/gp/mas/dl/" + APP, tapStoreEntry().getDataString());

        // The same manufacturer setting removes the wallpaper item while keeping captions.
        Gallery225215_Content viewer = Robolectric.buildActivity(Gallery225215_Content.class).setup().get();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNull(menu.findItem(R.id.set_as_wallpaper));
    }

    @Test
    public void onlyDetailsSublinksMapToAnAppId() {
        assertEquals(APP, MarketLinks.extractAppId("details?id=" + APP));
        // Anything other than a details link with an id yields an empty string, not null.
        assertEquals("", MarketLinks.extractAppId("details?hl=pt"));
        assertEquals("", MarketLinks.extractAppId("developer?id=Mivorio"));
        assertEquals("", MarketLinks.extractAppId("dev?id=123"));
        assertEquals("", MarketLinks.extractAppId("apps/collection/topselling"));
    }
}
