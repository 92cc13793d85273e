package com.garrevio.whitelabel.activities.f1startactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garrevio.whitelabel.BackendTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import uk.co.hungrrr.pinopizza.R;

public class StartFlowActivityTest extends BackendTestCase {

    @Test
    public void showsTheThreeOrderTypes() {
        StartFlowActivity activity = Robolectric.buildActivity(StartFlowActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.btnDelivery) != null);
        assertEquals("HOW WOULD YOU LIKE TO ORDER?", ((TextView) activity.findViewById(R.id.tvIntroText)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnDelivery).isShown());
        assertTrue(activity.findViewById(R.id.btnCollection).isShown());
        assertTrue(activity.findViewById(R.id.btnOrderToTable).isShown());
    }
}
