package com.garrevio.whitelabel.fragments.autocompleteplaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.activities.startactivity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uk.co.hungrrr.pinopizza.R;

public class AutocompletePlacesPresenterTest extends BackendTestCase {

    @Test
    public void pickingAPredictionSearchesIt() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.etPostcode) != null);
        EditText field = activity.findViewById(R.id.etPostcode);
        RecyclerView list = activity.findViewById(R.id.rvAutocompletePlaces);
        field.setText("street");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        System.out.println("99: " + activity.findViewById(R.id.llAutocompletePlaces).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        waitFor(() -> activity.findViewById(R.id.llAutocompletePlaces).isShown());
        System.out.println("count " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            System.out.println(c instanceof TextView ? ((TextView) c).getText() : ((TextView) c.findViewById(R.id.tvTextPrimary)).getText() + " / " + ((TextView) c.findViewById(R.id.tvTextSecondary)).getText());
        }
        list.getChildAt(0).performClick();
        System.out.println("field " + field.getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " shown " + activity.findViewById(R.id.llAutocompletePlaces).isShown());
    }
}
