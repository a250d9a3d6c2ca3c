package com.mivorio.dev654764.app1046502;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /**
     * The theme resource id the context runs with: an activity's own theme, else the
     * application's.
     */
    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException ex) {
                // not declared: the application's theme applies
            }
        }
        return context.getApplicationInfo().theme;
    }
}
