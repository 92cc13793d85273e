package com.garrevio.whitelabel.logic.usecases;

import android.content.Context;

import com.garrevio.whitelabel.ServiceFactory;

/**
 * Sends the app's version code; the backend answers an error when the version is too old.
 */
public class UCGetVersionUrl extends UseCase<Void, Void> {
    /** Where the current version is; set by a successful check. */
    public volatile String updateUrl;

    public UCGetVersionUrl(ServiceFactory services) {
        super(services);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Void run(Void request) throws Exception {
        Context context = services.getContext();
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        updateUrl = services.get("version?version=" + version).get("url").getAsString();
        return null;
    }
}
