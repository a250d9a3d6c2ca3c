package com.mivorio.dev654764.app1046502;

import android.content.Context;

public final class AppIdHelper {
    private AppIdHelper() {
    }

    /**
     * The numeric app id in the package name, e.g. 1046502 for "....app1046502".
     */
    public static int getAppId(Context context) {
        String packageName = context.getPackageName();
        return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + ".app".length()));
    }
}
