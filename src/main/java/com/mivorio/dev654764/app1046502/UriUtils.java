package com.mivorio.dev654764.app1046502;

import android.net.Uri;

public final class UriUtils {
    private static final int DISPLAY_LENGTH = 50;

    private UriUtils() {
    }

    /**
     * A link to one of this app's own pages.
     */
    public static boolean isAppLink(Uri uri) {
        return "mivorio".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isWebLink(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A tel link as the dialer takes it, tel:<number>; "tel://123" gives "tel:123".
     */
    public static Uri toDialUri(Uri uri) {
        String number = uri.getEncodedSchemeSpecificPart();
        while (number.startsWith("/")) {
            number = number.substring(1);
        }
        return Uri.parse("tel:" + number);
    }

    /**
     * The link decoded, as a person reads it.
     */
    public static String displayName(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /**
     * A long text cut short, with an ellipsis.
     */
    public static String shortenForDisplay(String text) {
        if (text.length() <= DISPLAY_LENGTH) {
            return text;
        }
        return text.substring(0, DISPLAY_LENGTH - 1) + "\u2026";
    }
}
