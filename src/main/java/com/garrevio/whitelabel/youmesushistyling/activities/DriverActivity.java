/*
 * Opens the driver screen through a static start helper and shows the activity_driver layout.
 */
package com.garrevio.whitelabel.youmesushistyling.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garrevio.whitelabel.activities.BaseActivity;

import uk.co.hungrrr.pinopizza.R;

/**
 * The driver's screen.
 */
public class DriverActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DriverActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from the layout; no views are bound here.
        setContentView(R.layout.activity_driver);
    }
}
