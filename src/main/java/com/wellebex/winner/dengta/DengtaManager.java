package com.wellebex.winner.dengta;

import android.app.Application;
import android.util.Log;

/**
 * Stands in for the bridge to the external A/H quote ("dengta") SDK, which is not part of the
 * project: init only records the application, so the modules that start it run without the SDK.
 */
public class DengtaManager {

    private static final DengtaManager INSTANCE = new DengtaManager();
    private Application application;

    public static DengtaManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Application application) {
        if (this.application == null) {
            this.application = application;
            Log.i("DengtaManager", "quote SDK not present; its pages are unavailable");
        }
    }
}
