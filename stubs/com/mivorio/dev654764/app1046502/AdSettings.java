// Stand-in for the ad network's settings, which are not rebuilt here: only the placement the pages name.
package com.mivorio.dev654764.app1046502;

public final class AdSettings {
    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
