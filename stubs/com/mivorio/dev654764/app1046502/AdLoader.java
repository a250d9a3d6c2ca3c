// Stand-in for the ad network, which is not rebuilt here: no ad is loaded, the placeholder stays empty and hidden.
package com.mivorio.dev654764.app1046502;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout placeHolder) {
        loadAd(activity, placeHolder, AdSettings.Placement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout placeHolder, AdSettings.Placement placement) {
        if (placeHolder != null) {
            placeHolder.removeAllViews();
            placeHolder.setVisibility(View.GONE);
        }
    }
}
