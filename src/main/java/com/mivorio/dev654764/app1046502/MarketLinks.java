package com.mivorio.dev654764.app1046502;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Opens store pages and links in other apps, and in-app links (mivorio://<ActivityName>).
 */
public final class MarketLinks {
    private MarketLinks() {
    }

    /**
     * Amazon devices have no Google Play; their own store takes the links.
     */
    public static boolean isAmazonMarket() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Setting the wallpaper is restricted on Amazon devices.
     */
    public static boolean isWallpaperDisabled() {
        return isAmazonMarket();
    }

    /**
     * The app id of a "details?id=..." sublink; "" for any other form.
     */
    public static String extractAppId(String subLink) {
        if (!subLink.startsWith("details?")) {
            return "";
        }
        String appId = Uri.parse("market://" + subLink).getQueryParameter("id");
        return appId != null ? appId : "";
    }

    public static boolean usesAlternateMarket() {
        return alternateMarketBase(MivorioApplication.getInstance()).length() > 0;
    }

    public static String getAlternateMarketUrl(Context context, String subLink) {
        return alternateMarketBase(context) + subLink;
    }

    private static String alternateMarketBase(Context context) {
        return context.getString(R.string.alternate_market_url);
    }

    /**
     * Views the link, else the fallback link, else says that the store can't be opened.
     */
    public static void openMarketLink(Context context, String link, String fallbackLink) {
        try {
            openExternally(context, link);
        } catch (ActivityNotFoundException ex) {
            try {
                openExternally(context, fallbackLink);
            } catch (ActivityNotFoundException ex2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Views the url in another app; throws ActivityNotFoundException when none takes it.
     */
    public static void openExternally(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The intent for an sms link (viewed) or an smsto link (sent to).
     */
    public static Intent createIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the page of an in-app link, mivorio://<ActivityName>; false when there is none.
     */
    public static boolean tryOpen(Context context, Uri uri) {
        try {
            Class<?> page = Class.forName(MarketLinks.class.getPackage().getName() + "." + uri.getHost());
            if (!Activity.class.isAssignableFrom(page)) {
                return false;
            }
            context.startActivity(new Intent(context, page));
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException ex) {
            return false;
        }
    }
}
