/*
 * Starts the screen against the test backend and waits until the postcode field is inflated. It
 * then expects the search button visible, the startup progress bar gone, and the postcode field
 * shown, which also requires every parent of the field to be visible.
 */
package com.garrevio.whitelabel.activities.startactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garrevio.whitelabel.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import uk.co.hungrrr.pinopizza.R;

public class StartActivityTest extends BackendTestCase {

    @Test
    public void startupChecksInflateTheSearchContent() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.etPostcode) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cbSearch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pbStartup).getVisibility());
        assertTrue(activity.findViewById(R.id.etPostcode).isShown());
    }
}
