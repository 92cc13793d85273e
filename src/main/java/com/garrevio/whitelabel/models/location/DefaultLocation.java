/*
 * Keeps the user's search location, the order type chosen in the start flow and the logged-in user
 * in memory, and publishes login transitions. Being logged in means having a non-null email.
 * setUser and clearUser emit only when that identity or the driver flag actually changes, so
 * repeated identical calls stay silent.
 */
package com.garrevio.whitelabel.models.location;

import com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype.OrderType;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The user: the searched location, the order type chosen in the start flow and the login state.
 */
public class DefaultLocation {
    public String postcode;
    public double latitude;
    public double longitude;
    private OrderType orderType;
    private String email;
    private boolean driver;
    private String referralCode;
    private final Subject<Boolean, Boolean> loginChanges = PublishSubject.<Boolean>create().toSerialized();

    public DefaultLocation() {
    }

    public boolean isSet() {
        // A location at exactly latitude 0 and longitude 0 with no postcode counts as unset.
        return postcode != null || latitude != 0 || longitude != 0;
    }

    public boolean hasOrderType() {
        return orderType != null;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public boolean isLoggedIn() {
        return email != null;
    }

    public boolean isDriver() {
        // A driver flag without an email never counts.
        return email != null && driver;
    }

    public String getEmail() {
        return email;
    }

    public String getReferralCode() {
        return referralCode;
    }

    /**
     * Emits true on a login and false on a logout, on the main thread.
     */
    public Observable<Boolean> loginChanges() {
        return loginChanges.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The logged-in user as the backend sends it: email, driver and, when it has one, referralCode.
     */
    public void setUser(JsonObject user) {
        String email = user.get("email").getAsString();
        boolean driver = user.get("driver").getAsBoolean();
        // A missing email or driver member makes the call throw before any field changes; only
        // referralCode is optional.
        String referralCode = user.has("referralCode") ? user.get("referralCode").getAsString() : null;
        // Example: the same email with driver flipped from false to true emits true again, while a
        // new referral code on its own emits nothing.
        boolean changed = !email.equals(this.email) || driver != this.driver;
        this.email = email;
        this.driver = driver;
        this.referralCode = referralCode;
        if (changed) loginChanges.onNext(true);
    }

    public void clearUser() {
        boolean changed = email != null;
        email = null;
        driver = false;
        referralCode = null;
        if (changed) loginChanges.onNext(false);
    }
}
