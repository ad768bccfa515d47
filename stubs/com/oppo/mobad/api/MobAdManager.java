// Stands in for the Oppo ad SDK (an ad service that no registry serves): a plain stand-in that lets the modules run.
package com.oppo.mobad.api;

import android.content.Context;

public class MobAdManager {
    private static final MobAdManager instance = new MobAdManager();

    // The app id given to init, null before init and after exit.
    private String appId;

    public static MobAdManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitParams initParams) {
        this.appId = appId;
    }

    public void exit(Context context) {
        appId = null;
    }
}
