/*
 * Reports the installed version code to the backend and ignores the answer's content.
 */
package com.garrevio.whitelabel.logic.usecases;

import android.content.Context;

import com.garrevio.whitelabel.ServiceFactory;

/**
 * Sends the app's version code; the backend answers an error when the version is too old.
 */
public class UCGetVersionUrl extends UseCase<Void, Void> {
    public UCGetVersionUrl(ServiceFactory services) {
        super(services);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Void run(Void request) throws Exception {
        Context context = services.getContext();
        // The versionCode field is deprecated, which is why run carries the suppression
        // annotation.
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // The response is discarded; only a throw, which reaches onError, signals anything.
        services.get("version?version=" + version);
        return null;
    }
}
