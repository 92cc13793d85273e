/*
 * Fetches the category names of a menu group and stores them in the shared AppConfig. Callers
 * build the request with createParams, since the Request constructor is package-private.
 */
package com.garrevio.whitelabel.logic.usecases.items;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a menu group's categories into AppConfig.categories.
 */
public class UCItemGetCategories extends UseCase<UCItemGetCategories.Request, Boolean> {
    private final AppConfig appConfig;

    public static class Request {
        /** 0 means the menu group of the session's store. */
        public final int menuGroupId;

        Request(int menuGroupId) {
            this.menuGroupId = menuGroupId;
        }
    }

    public UCItemGetCategories(ServiceFactory services, AppConfig appConfig) {
        super(services);
        this.appConfig = appConfig;
    }

    public static Request createParams(int menuGroupId) {
        return new Request(menuGroupId);
    }

    @Override
    protected Boolean run(Request request) throws Exception {
        List<String> categories = new ArrayList<>();
        // The id goes into the query string, so createParams(0) requests categories?menuGroupId=0,
        // the session store's group.
        for (JsonElement c : services.get("categories?menuGroupId=" + request.menuGroupId).getAsJsonArray("categories")) {
            // A non-string element throws and ends the run.
            categories.add(c.getAsString());
        }
        // Assigned only after the loop finishes, so a failure keeps the previous categories.
        appConfig.categories = categories;
        return true;
    }
}
