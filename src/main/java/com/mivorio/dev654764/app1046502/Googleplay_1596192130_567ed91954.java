package com.mivorio.dev654764.app1046502;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1596192130_567ed91954 {
    public void runIntent(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        String subLink = appContext.getResources().getString(R.string.Googleplay_1596192130_567ed91954_sublink);

        if (MarketLinks.isAmazonMarket()) {
            String appId = MarketLinks.extractAppId(subLink);
            // An empty app id gives no link to open, so the user gets a toast instead.
            if (appId.length() > 0) {
                String amazonStoreLink = "amzn://apps/" + appId;
                String fallbackLink = "http://www.amazon.com/gp/mas/dl/" + appId;
                MarketLinks.openMarketLink(ctx, amazonStoreLink, fallbackLink);
            } else {
                Toast.makeText(ctx, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (MarketLinks.usesAlternateMarket()) {
            String marketUrl = MarketLinks.getAlternateMarketUrl(ctx, subLink);

            // A null or empty alternate URL opens nothing and shows no message.
            if (marketUrl != null && !marketUrl.equals("")) {
                MarketLinks.openMarketLink(ctx, marketUrl, marketUrl);
            }
        } else {
            String marketName = "market://";

            String fallbackUrl;
            // The web prefix depends on the sub-link's start: "details?" and "developer?" go under
            // the apps path, "dev?" goes under the https apps path, and anything else goes under
            // the store root.
            if (!subLink.startsWith("details?") && !subLink.startsWith("developer?")) {
                if (subLink.startsWith("dev?")) {
                    fallbackUrl = "https://play.google.com/store/apps/";
                } else {
                    fallbackUrl = "http://play.google.com/store/";
                }
            } else {
                fallbackUrl = "http://play.google.com/store/apps/";
            }

            MarketLinks.openMarketLink(ctx, marketName + subLink, fallbackUrl + subLink);
        }
    }
}
