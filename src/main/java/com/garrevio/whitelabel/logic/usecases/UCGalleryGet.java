/*
 * Fetches the gallery list and stores it as a list of URL strings in the shared AppConfig.
 */
package com.garrevio.whitelabel.logic.usecases;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the gallery images of the session's menu group into AppConfig.gallery.
 */
public class UCGalleryGet extends UseCase<Void, Boolean> {
    private final AppConfig appConfig;

    public UCGalleryGet(ServiceFactory services, AppConfig appConfig) {
        super(services);
        this.appConfig = appConfig;
    }

    @Override
    protected Boolean run(Void request) throws Exception {
        List<String> images = new ArrayList<>();
        // Each array element is read as a string, so a non-string element throws and ends the run.
        for (JsonElement url : services.get("gallery").getAsJsonArray("images")) images.add(url.getAsString());
        // The list is assigned only after the loop finishes, so a failure leaves the previous
        // gallery in place.
        appConfig.gallery = images;
        return true;
    }
}
