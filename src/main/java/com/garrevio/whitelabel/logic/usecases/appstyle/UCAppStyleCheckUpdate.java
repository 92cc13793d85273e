/*
 * Fetches the app style, writes it into the shared AppStyle, passes that object to AppComponent,
 * then marks the style as loaded.
 */
package com.garrevio.whitelabel.logic.usecases.appstyle;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.appstyle.AppStyle;

/**
 * Loads the app style into AppStyle and AppComponent.
 */
public class UCAppStyleCheckUpdate extends UseCase<Void, Boolean> {
    private final AppStyle appStyle;
    private final AppComponent appComponent;

    public UCAppStyleCheckUpdate(ServiceFactory services, AppStyle appStyle, AppComponent appComponent) {
        super(services);
        this.appStyle = appStyle;
        this.appComponent = appComponent;
    }

    @Override
    protected Boolean run(Void request) throws Exception {
        // The existing appStyle instance is filled, so holders of that instance see the new
        // values.
        ServiceFactory.fill(appStyle, services.get("style"));
        // This runs after fill so AppComponent receives the updated style.
        appComponent.update(appStyle);
        // Set last, so it stays unchanged if the fetch, fill or update throws.
        ActivityFlags.appStyleLoaded = true;
        return true;
    }
}
