/*
 * Robolectric tests of the web page activity Custompage_1596194769_de48e38688: what it loads
 * first, where each kind of link goes, the refresh item and back key, the failed-page dialog,
 * downloads and geolocation. Each test calls open, which builds and resumes a fresh page and keeps
 * its WebView and WebViewClient in fields. The test then drives the client's callbacks directly
 * and reads the results from Robolectric shadows: started intents, toasts, dialogs and the last
 * loaded URL.
 */
package com.mivorio.dev654764.app1046502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustompageTest {
    /**
     * The bundled start page inside the app's assets, which the page loads when its intent carries
     * no navigation extra.
     */
    private static final String PAGE = "file:///android_asset/Custompage_1596194769_de48e38688/index.html";

    private Custompage_1596194769_de48e38688 page;
    private WebView webView;
    private WebViewClient client;

    /**
     * Every call replaces page, webView and client, so later assertions always refer to the newest
     * page. The client is the one the page installed on its WebView.
     */
    private void open(Intent intent) {
        page = Robolectric.buildActivity(Custompage_1596194769_de48e38688.class, intent).setup().get();
        webView = (WebView) page.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
    }

    /** Follows a link of the page; returns what was started outside it, if anything. */
    private Intent follow(String url) {
        // The page must claim the link (return true). getNextStartedActivity then removes and
        // returns the intent that the page started, or null when it started none.
        assertTrue(url, client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(page).getNextStartedActivity();
    }

    private void pressBack() {
        // A full press, down then up, goes through dispatchKeyEvent, so the page's own key
        // handling decides between going back in history and finishing.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsTheBundledPageTheNavigationExtraOrTheSavedPage() {
        // With no intent, the page loads PAGE and takes its toolbar title from its resources.
        open(null);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Messages", page.getSupportActionBar().getTitle());

        // The extra is a path relative to the page's asset folder: "/more.html" is joined to that
        // folder's address.
        open(new Intent().putExtra("com.mivorio.dev654764.app1046502.NAVIGATION_PAGE", "/more.html"));
        assertEquals("file:///android_asset/Custompage_1596194769_de48e38688/more.html", shadowOf(webView).getLastLoadedUrl());

        // recreate saves and restores the activity, so the rebuilt WebView must reload the last
        // entry of the old one's history.
        ActivityController<Custompage_1596194769_de48e38688> controller = Robolectric.buildActivity(Custompage_1596194769_de48e38688.class).setup();
        shadowOf((WebView) controller.get().findViewById(R.id.webView1)).pushEntryToHistory("https://example.com/seen");
        WebView restored = (WebView) controller.recreate().get().findViewById(R.id.webView1);
        assertEquals("https://example.com/seen", shadowOf(restored).getLastLoadedUrl());
    }

    @Test
    public void linksGoToTheAppThatTakesTheirKind() {
        open(null);
        Intent dial = follow("tel://5551234");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        // These schemes must reach another app unchanged, as ACTION_VIEW with the exact link as
        // data.
        String[] viewed = {"mailto:grandma@example.com", "geo:-23.55,-46.63", "market://details?id=x", "vnd.youtube:abc"};
        for (String url : viewed) {
            Intent view = follow(url);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // The host of a mivorio link names an activity class in the app's package, and the page
        // opens that class with an explicit intent.
        assertEquals(Gallery225215.class.getName(), follow("mivorio://Gallery225215").getComponent().getClassName());
        // An sms link is viewed as it stands; only smsto would become a send.
        assertEquals("sms:5551234", follow("sms:5551234").getDataString());
        // For an intent: link, the decoded browser_fallback_url extra becomes the data of the
        // started intent; the link's own mivorio scheme is not used.
        assertEquals("https://example.com/cards",
                follow("intent://cards#Intent;scheme=mivorio;S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fcards;end").getDataString());

        // Web links return false, so the WebView loads them itself and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // A mivorio host that names no class starts nothing; the page reports the link in a toast
        // instead.
        assertNull(follow("mivorio://NoSuchPage"));
        assertEquals("Unable to open mivorio://NoSuchPage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksNoAppTakesShowWhatIsMissing() {
        // With activity checking on, startActivity throws ActivityNotFoundException for any intent
        // that nothing resolves, so every link below fails to open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(null);
        // Each row pairs a link with the toast that its kind of link must show when no app takes
        // it.
        String[][] cases = {
                {"tel:5551234", "No phone app is available"},
                {"mailto:grandma@example.com", "No email app is set up"},
                {"geo:1,2", "No app found to open the map location"},
                {"market://details?id=x", "No app found to open the store link"},
                {"sms:5551234", "No app found to open the link"},
        };
        // follow returns null in each case because the failed start leaves nothing recorded.
        for (String[] link : cases) {
            assertNull(follow(link[0]));
            assertEquals(link[0], link[1], ShadowToast.getTextOfLatestToast());
        }
        // An intent: link without fallback URL or data
        assertNull(follow("intent:#Intent;action=x;end"));
        // With no fallback URL and no data, there is nothing to open, so the page falls back to
        // the generic message that names the link.
        assertEquals("Unable to open intent:#Intent;action=x;end", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsTheCurrentPageAndBackWalksHistory() {
        open(null);
        // Runs the pending main-thread work first, so that the options menu exists before the
        // refresh item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem refresh = shadowOf(page).getOptionsMenu().findItem(R.id.refresh);
        client.onPageStarted(webView, "https://example.com/a", null);
        // While a page is loading, the refresh item shows its expanded action view as progress;
        // onPageFinished collapses it again.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, "https://example.com/a");
        assertFalse(refresh.isActionViewExpanded());

        // Refresh must reload the page that was last started, not whatever the WebView loaded
        // since; here the blank page is skipped.
        webView.loadUrl("about:blank");
        assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());

        // The first press goes back once; the second, with no history left, finishes the page. The
        // count staying at 1 shows that goBack was not called again.
        shadowOf(webView).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        pressBack();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(page.isFinishing());

        // Once the renderer is gone, back leaves the page
        open(null);
        // The detail argument is null here, so the page's handler must accept a missing detail.
        client.onRenderProcessGone(webView, null);
        pressBack();
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedMainPageIsBlankedAndItsDialogRetries() {
        open(null);
        // The error is matched against the URL passed to onPageStarted: only that URL counts as
        // the main page.
        client.onPageStarted(webView, "https://example.com/a", null);
        // A failed part of the page changes nothing
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/a.css");
        assertNull(ShadowDialog.getLatestDialog());

        // A main-page error blanks the WebView and shows a dialog; its positive button, run
        // through the looper, reloads the failed URL.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/a");
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadsGoToAnAppForTheirTypeElseOutsideAndGeolocationIsDenied() {
        open(null);
        String url = "https://example.com/card.pdf";
        // The download's MIME type is kept on the intent, so an app for that type can take the
        // file.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent typed = shadowOf(page).getNextStartedActivity();
        assertEquals("application/pdf", typed.getType());
        assertEquals(url, typed.getDataString());

        // A browser takes the link, but not as a PDF
        StoreLinkTest.onlyWebLinksOpen("https");
        // With the typed intent unresolvable, the page retries as a plain view of the same URL
        // with no type.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 10);
        Intent plain = shadowOf(page).getNextStartedActivity();
        assertNull(plain.getType());
        assertEquals(url, plain.getDataString());
        // Nothing takes an http link either
        shadowOf(webView).getDownloadListener().onDownloadStart("http://example.com/card.pdf", "", "", "application/pdf", 10);
        // When even the plain view fails, nothing is started and the generic no-app toast shows.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("No app found to open the link", ShadowToast.getTextOfLatestToast());

        // Both flags start true, so the false checks below pass only if the callback actually ran
        // and was told to deny without retaining.
        boolean[] answer = {true, true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                (origin, allow, retain) -> {
                    answer[0] = allow;
                    answer[1] = retain;
                });
        assertFalse(answer[0]);
        assertFalse(answer[1]);
    }
}
