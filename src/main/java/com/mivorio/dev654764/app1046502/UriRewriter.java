package com.mivorio.dev654764.app1046502;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

public final class UriRewriter {
    private UriRewriter() {
    }

    /**
     * The link to hand to the other app, its scheme normalised. linkKind is the caller's tag for
     * the kind of link.
     */
    public static Uri rewrite(Uri uri, int linkKind) {
        return uri.normalizeScheme();
    }

    /**
     * For an intent: link, its browser fallback URL, else its data; any other link unchanged.
     */
    public static Uri toFallbackUri(Uri uri) throws URISyntaxException {
        if (!"intent".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
        return fallbackUrl != null ? Uri.parse(fallbackUrl) : intent.getData();
    }
}
