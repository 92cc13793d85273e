/*
 * Fetches the profile, applies it to the shared AppConfig, then marks the profile as loaded.
 */
package com.garrevio.whitelabel.logic.usecases;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.models.config.AppConfig;

/**
 * Loads the business profile into AppConfig.
 */
public class UCGetBusinessProfile extends UseCase<Void, Boolean> {
    private final AppConfig appConfig;

    public UCGetBusinessProfile(ServiceFactory services, AppConfig appConfig) {
        super(services);
        this.appConfig = appConfig;
    }

    @Override
    protected Boolean run(Void request) throws Exception {
        appConfig.update(services.get("profile"));
        // The flag is set only after update returns, so if the fetch or update throws it keeps its
        // old value.
        ActivityFlags.businessProfileLoaded = true;
        return true;
    }
}
