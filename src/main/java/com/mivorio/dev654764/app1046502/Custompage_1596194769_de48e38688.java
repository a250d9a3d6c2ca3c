/*
 * Shows a bundled asset page or a configured URL in a web view and routes each link by its scheme,
 * either into the web view or out to another app through an intent. PageWebViewClient decides per
 * URL in handleCustomUrl and keeps lastUrl and currentUrl so blanked or failed pages can be
 * reopened; on a load error it blanks the page and offers a retry dialog. PageChromeClient answers
 * database quota and geolocation prompts. A geolocation prompt may wait on an asynchronous
 * permission request, so its callback and origin are parked in fields and settled in
 * onRequestPermissionsResult under request code 1. Lifecycle methods pause and resume the web view
 * and cookie sync, track isResumed so dialogs appear only in the foreground, and save and restore
 * web view state.
 */
package com.mivorio.dev654764.app1046502;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage_1596194769_de48e38688 extends MivorioActivity {
    /**
     * Requested together under request code 1; onRequestPermissionsResult grants location only
     * when every entry in the result is granted.
     */
    private static String[] locationPermissions = new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Static, so one helper is shared by all instances; isParentReachable asks it with the key
     * "material".
     */
    private static MivorioActivity.ParentNavigationHelper reachabilityHelper = new MivorioActivity.ParentNavigationHelper();

    /**
     * Assigned in onCreate and set to null again in onRenderProcessGone, which is why later users
     * check it for null first.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs, so every use of it checks for null.
     */
    MenuItem refreshMenuItem;
    /**
     * -1 means the id has not been looked up yet; onCreate fills it once per instance.
     */
    int appId = -1;

    /**
     * Last URL whose load started, excluding about:blank; the error filter, the Retry button and
     * the refresh item all reload it.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the connection error dialog is shown only while this
     * holds.
     */
    private boolean isResumed;
    private int lastRequestCode = -1;
    /**
     * When true, sms and smsto links skip their own branch and every scheme not listed earlier
     * goes to the catch-all branch in handleCustomUrl; when false, those schemes fall through to
     * the asset and about:blank checks.
     */
    private boolean openUnknownSchemesInApp = true;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can show the
     * loading state at once.
     */
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation prompt, together with geolocationOrigin; these fields are cleared only
     * in onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;

    /**
     * Calls a no-argument method of the web view by name through reflection.
     */
    private void invokeWebViewMethod(String methodName) {
        // Looks the method up by name on WebView and calls it without arguments; a missing method,
        // an access error or an exception it throws is swallowed, so the call simply does nothing
        // then or when webView is null.
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // ignore
            }
        }
    }

    /**
     * Loading is shown by expanding the refresh item's action view; onPageFinished collapses it
     * again. Before the menu exists this does nothing.
     */
    protected final void updateRefreshMenuItem() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    /**
     * Answers the web content's requests for storage and location on behalf of the activity.
     */
    final class PageChromeClient extends WebChromeClient {
        /**
         * The new quota is twice the estimate, whatever the current or total quota is; for example
         * an estimated 500000 bytes yields a quota of 1000000 bytes.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grant twice the estimated database size
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The third argument of invoke is the retain flag, so false here means the refusal is
            // not remembered and the page may ask again later.
            if (!geolocationEnabled) {
                // Geolocation was not turned on, so don't show a prompt
                callback.invoke(origin, false, false);
                return;
            }

            // Both fine and coarse location must already be granted; if either is missing the code
            // goes on to request them.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage_1596194769_de48e38688.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.content.ContextCompat.checkSelfPermission(Custompage_1596194769_de48e38688.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Web content already has permission
                callback.invoke(origin, true, false);
                return;
            }

            // Track the callback so we can fire it later
            geolocationCallback = callback;
            geolocationOrigin = origin;

            if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1596194769_de48e38688.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1596194769_de48e38688.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Show a dialog to let the user know you need the permission
                String promptContent = getString(R.string.location_permission_request);
                // OK starts the system request with code 1, whose answer arrives in
                // onRequestPermissionsResult; Cancel refuses at once using the stored callback and
                // origin. Other button values are ignored, and no neutral button is set.
                DialogInterface.OnClickListener handleClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Prompt the user for permissions
                                ActivityCompat.requestPermissions(Custompage_1596194769_de48e38688.this, locationPermissions, 1);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Reject for now
                                geolocationCallback.invoke(geolocationOrigin, false, false);
                                break;
                        }
                    }
                };
                // Dismissing the dialog by back or by touching outside also refuses, so the page
                // is not left waiting for an answer.
                DialogInterface.OnCancelListener handleCancel = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reject for now
                        geolocationCallback.invoke(geolocationOrigin, false, false);
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage_1596194769_de48e38688.this);
                builder.setMessage(promptContent)
                        .setPositiveButton(android.R.string.ok, handleClick)
                        .setNegativeButton(android.R.string.cancel, handleClick);
                builder.setOnCancelListener(handleCancel);

                builder.create().show();
            } else {
                // No explanation needed, ask the user for permission
                ActivityCompat.requestPermissions(Custompage_1596194769_de48e38688.this, locationPermissions, 1);
            }
        }
    }

    /**
     * Decides for each navigation whether the web view loads it or another app opens it, and
     * reacts to page start, finish and load errors.
     */
    final class PageWebViewClient extends WebViewClient {
        /**
         * Starts empty and holds the last URL handled or handed to another app; when about:blank
         * is navigated to, this URL is reopened.
         */
        String lastUrl = "";

        /**
         * Only failures of the main page are acted on: the failing URL must equal currentUrl. For
         * example, a failed image at a different URL returns here and leaves the page as it is.
         */
        private void showConnectionErrorDialog(final WebView view, String url) {
            if (currentUrl == null || !currentUrl.equals(url)) {
                return;
            }

            // Replace the failed page with a blank one
            view.loadUrl("about:blank");

            // If the activity is paused or finishing, the page stays blank and no dialog is shown.
            if (isResumed && !isFinishing()) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage_1596194769_de48e38688.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                // Retry works because onPageStarted skipped about:blank, so currentUrl still holds
                // the page that failed.
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }

        /**
         * Starts an activity for the given action and uri.
         * @param warningMessageResourceId string to show when the action fails to find an activity. 0 indicates no message is needed.
         */
        private boolean launchActionWithFallback(String action, Uri newUri, int warningMessageResourceId) {
            // Recorded before the attempt, so even a failed launch becomes the URL reopened on
            // about:blank. Any exception, not only a missing activity, ends in the optional toast
            // and false.
            lastUrl = newUri.toString();

            try {
                Intent intent = new Intent(action, newUri);
                startActivity(intent);
            } catch (Exception e) {
                if (warningMessageResourceId != 0) {
                    Toast.makeText(getApplicationContext(), warningMessageResourceId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            return true;
        }

        /**
         * Builds the intent through MarketLinks.createIntent with the scheme; on any exception a
         * fixed toast is shown and false is returned.
         */
        private boolean launchIntentForUri(Uri newUri, String scheme) {
            lastUrl = newUri.toString();

            try {
                Intent intent = MarketLinks.createIntent(newUri, scheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        R.string.no_app_found_to_open_url,
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        /**
         * Returns true when the web view must not load the URL itself and false when it should.
         * Checks run in a fixed order: app links, tel, sms and smsto (only when
         * openUnknownSchemesInApp is false), mailto, geo, market, vnd.youtube, the catch-all when
         * the flag is true, then asset, about:blank and the rest. Launch results are ignored; each
         * handled scheme returns true.
         */
        private boolean handleCustomUrl(WebView view, Uri newUri) {
            String scheme = newUri.getScheme();
            String url = newUri.toString();

            // App links are consumed whether or not MarketLinks could open them; failure only
            // shows a toast.
            if (UriUtils.isAppLink(newUri)) {
                // Links handled by the app itself
                if (MarketLinks.tryOpen(Custompage_1596194769_de48e38688.this, newUri)) {
                    // Opened successfully
                } else {
                    // Nothing could open it
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.displayName(newUri)),
                            Toast.LENGTH_SHORT).show();
                }

                lastUrl = newUri.toString();
                return true;
            }

            // The tel URI is turned into a dial URI and passed through UriRewriter with the
            // constant shown; ACTION_DIAL opens the dialer with the number rather than placing the
            // call.
            if ("tel".equals(scheme)) {
                Uri callUri = UriUtils.toDialUri(newUri);
                Uri serviceUri = UriRewriter.rewrite(callUri, 5432);

                launchActionWithFallback(
                        Intent.ACTION_DIAL,
                        serviceUri,
                        R.string.dialer_not_available);
                return true;
            } else {
                // With the flag true, sms and smsto skip this and are handled by the catch-all
                // branch below instead.
                if (!openUnknownSchemesInApp) {
                    if ("sms".equals(scheme) || "smsto".equals(scheme)) {
                        // Hand SMS links to a messaging app
                        Uri serviceUri = UriRewriter.rewrite(newUri, 5432);
                        launchIntentForUri(serviceUri, scheme);
                        return true;
                    }
                }

                // mailto, geo, market and vnd.youtube each follow the same pattern: rewrite the
                // URI with a constant, send ACTION_VIEW, and show the scheme's own toast if
                // nothing handles it.
                if ("mailto".equals(scheme)) {
                    // Email links
                    Uri serviceUri = UriRewriter.rewrite(newUri, 5418);
                    launchActionWithFallback(Intent.ACTION_VIEW,
                            serviceUri,
                            R.string.no_email_clients_configured);
                    return true;
                } else if ("geo".equals(scheme)) {
                    // View map locations
                    Uri serviceUri = UriRewriter.rewrite(newUri, 5418);
                    launchActionWithFallback(Intent.ACTION_VIEW,
                            serviceUri,
                            R.string.no_app_found_to_open_map_location);
                    return true;
                } else if ("market".equals(scheme)) {
                    // Store links
                    Uri serviceUri = UriRewriter.rewrite(newUri, 5432);
                    launchActionWithFallback(Intent.ACTION_VIEW,
                            serviceUri,
                            R.string.no_app_found_to_open_market_link);
                    return true;
                } else if ("vnd.youtube".equals(scheme)) {
                    //  Open YouTube videos
                    Uri serviceUri = UriRewriter.rewrite(newUri, 5383);
                    launchActionWithFallback(Intent.ACTION_VIEW,
                            serviceUri,
                            R.string.no_app_found_to_open_url);
                    return true;
                } else if (openUnknownSchemesInApp) {
                    // Open other urls outside the webview unless they should load here
                    Uri fallbackUri = null;
                    String fallbackLink = null;
                    try {
                        // Links that UriUtils.isWebLink accepts stay in the web view and are
                        // recorded; any other scheme is turned into a fallback URI and opened
                        // outside.
                        if (UriUtils.isWebLink(newUri)) {
                            lastUrl = url;
                            return false;
                        }

                        // fallbackUri is assigned before use so the catch block can tell whether
                        // the conversion itself had succeeded.
                        fallbackUri = UriRewriter.toFallbackUri(newUri);
                        fallbackLink = fallbackUri.toString();

                        // A missing handler only shows a toast; the URL is still reported as
                        // handled.
                        try {
                            MarketLinks.openExternally(view.getContext(), fallbackLink);
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.no_app_found_to_open_url,
                                    Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = fallbackLink;
                        return true;
                    } catch (Exception ex) {
                        if (UriUtils.isWebLink(newUri)) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.failed_to_open_url,
                                            UriUtils.shortenForDisplay(UriUtils.displayName(newUri))),
                                    Toast.LENGTH_SHORT).show();
                        } else if (fallbackUri != null) {
                            Toast.makeText(getApplicationContext(),
                                    getString(
                                            R.string.failed_to_open_url,
                                            UriUtils.displayName(fallbackUri)),
                                    Toast.LENGTH_SHORT).show();
                            lastUrl = fallbackLink;
                            return true;
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.failed_to_open_url,
                                            UriUtils.displayName(newUri)),
                                    Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = url;
                        return true;
                    }
                }

                // Reached only when openUnknownSchemesInApp is false, because every path of the
                // catch-all branch returns.
                if ("file:///android_asset/webkit/".equals(url)) {
                    // Let the webview load this asset url itself
                    return false;
                } else if ("about:blank".equalsIgnoreCase(url)) {
                    // The previous url was replaced by a blank page, so handle it again
                    // or load it once more
                    Uri oldUri = Uri.parse(lastUrl);

                    boolean showURL = false;
                    if (oldUri != null) {
                        scheme = oldUri.getScheme();
                        if ("mivorio".equals(scheme)
                                || "tel".equals(scheme)
                                || "mailto".equals(scheme)
                                || "geo".equals(scheme)
                                || "market".equals(scheme)
                                || "vnd.youtube".equals(scheme)
                                || "sms".equals(scheme)
                                || "smsto".equals(scheme)) {
                            showURL = true;
                        }
                    }
                    if (showURL) {
                        handleCustomUrl(view, oldUri);
                    } else {
                        view.loadUrl(lastUrl);
                    }
                    return true;
                } else {
                    // Any other URL is recorded and loaded by the web view.
                    lastUrl = url;
                    return false;
                }
            }
        }

        /**
         * Callback used on API 24 and later; it routes the request URL through the same logic as
         * the string form.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleCustomUrl(view, request.getUrl());
        }

        /**
         * Older string callback; a null or empty URL is blocked and stored as lastUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && !url.equals("")) {
                return handleCustomUrl(view, Uri.parse(url));
            } else {
                lastUrl = url;
                return true;
            }
        }

        /**
         * Adds nothing; every request is answered by the default implementation.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webview, String url) {
            return super.shouldInterceptRequest(webview, url);
        }

        /**
         * Ends the loading state and syncs cookies. After about:blank finishes, the whole back
         * history is dropped, so canGoBack becomes false and the back key then leaves the
         * activity.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                // Ignore the blank page, which may indicate one of our custom URL schemes failed to load
                currentUrl = url;
            }
            pageLoading = true;
            updateRefreshMenuItem();
        }

        /**
         * Older error callback; both forms pass the failing URL to showConnectionErrorDialog.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionErrorDialog(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, final WebResourceRequest request, final WebResourceError error) {
            // Both error callbacks lead to the same dialog logic.
            showConnectionErrorDialog(view, request.getUrl().toString());
        }

        /**
         * After the renderer dies the web view is destroyed and the field is nulled, so every
         * later method that checks webView skips it. Returning true reports the crash as handled
         * to the system.
         */
        @Override
        public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
            if (webView != null) {
                // The webview has died, so clear it out
                webView.destroy();
                webView = null;
            }

            // Returning true keeps the app alive after the renderer is gone.
            return true;
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage_1596194769_de48e38688_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
      return "Custom Page";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
      return false;
    }

    @Override
    protected boolean isDetailActivity() {
      return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared helper for this activity with the key "material".
        return reachabilityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
      return true;
    }

    @Override
    public void onBackPressed() {
        // Delegates unchanged; back steps through the web view history in onKeyDown instead.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is looked up only while it still holds the -1 default.
        if (appId == -1) {
            appId = AppIdHelper.getAppId(this);
        }

        setToolbarTitle(R.string.Custompage_1596194769_de48e38688_activity_title);

        // Cookie syncing is started in onResume and stopped in onPause
        {
            // The sync manager must exist before onPageFinished, onResume and onPause call
            // getInstance on it.
            CookieSyncManager.createInstance(this);
        }

        {
            webView = this.findViewById(R.id.webView1);

            // Both clients are attached before any load below, so the first navigation already
            // passes through them.
            webView.setWebChromeClient(new PageChromeClient());

            // Location access is switched on in settings only when geolocationEnabled is set;
            // otherwise the chrome client refuses each prompt.
            if (geolocationEnabled) {
                // Allow web content to request the location
                webView.getSettings().setGeolocationEnabled(true);
            }

            webView.setWebViewClient(new PageWebViewClient());
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files are kept under the app's own data directory, built from its package name.
        String databasePath = "/data/data/" + this.getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Mixed content mode and third-party cookies are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled drives all zoom and viewport settings together; the on-screen zoom buttons
        // stay hidden even when zoom is on.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to an app that can view the MIME type. If none exists, the
                // URL is opened externally, and if nothing takes that either, a toast says so.
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Targets an app for the reported MIME type; if none exists the URL is opened
                // outside, and if that also fails a toast is shown.
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    try {
                        MarketLinks.openExternally(webView.getContext(), url);
                    } catch (ActivityNotFoundException ex2) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev654764.app1046502.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            page = "file:///android_asset/Custompage_1596194769_de48e38688" + page;
            webView.loadUrl(page);
        }
        else if (savedInstanceState != null) {
            // Saved state is restored only when the intent names no page, so an explicit page
            // always wins over restored history.
            webView.restoreState(savedInstanceState);
        }
        else {
            webView.loadUrl(getString(R.string.Custompage_1596194769_de48e38688_webview_content));
        }

        {
            // Loads the content ad into its layout; onDelayedAdLoad repeats the same call.
            LinearLayout adLayout = findViewById(R.id.contentAdLayout);
            AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // If a page started loading before the menu existed, the loading state is shown at once.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshMenuItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and only leaves the activity when nothing is left
        // to go back to, or when the web view is gone with its renderer.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Refresh prefers currentUrl over reload, because after an error the web view shows
        // about:blank and reload would only reload the blank page.
        if (itemId == R.id.refresh) {
            if (webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view through reflection and stops cookie sync; onResume reverses both.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied. For example, results [GRANTED, DENIED] give
        // false. The callback and origin are cleared afterwards so a later result cannot answer
        // the same prompt twice.
        if (requestCode == 1 && geolocationCallback != null && geolocationOrigin != null) {
            boolean allGranted = false;
            if (grantResults.length > 0) {
                allGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }

            geolocationCallback.invoke(geolocationOrigin, allGranted, false);
            geolocationCallback = null;
            geolocationOrigin = null;
        } else {
            // Requests with other codes, or arriving with no pending prompt, go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the web view and cookie sync and marks the activity resumed so error dialogs may
        // be shown.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Pairs with restoreState in onCreate, which is used when the intent names no page.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout supplies webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }
}
