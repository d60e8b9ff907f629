// Stand-in for the host platform: the apps of a solution; only the default one is kept.
package com.vellelia.yigo.meta.solution;

public class MetaApps {
    private final String defaultApp;

    public MetaApps(String defaultApp) {
        this.defaultApp = defaultApp;
    }

    public String getDefaultApp() {
        return defaultApp;
    }
}
