/*
 * Drives the start screen through Robolectric against the test backend, covering login and logout
 * with the driver prompt, the branding views, links that open the screen with a store or a
 * postcode, the referral invite, and store rating requests. Each test builds its own activity
 * through start, which turns the introduction slides off before setup and returns only once the
 * login button exists and the session restore flag is set. Dialog fragments are looked up by their
 * simple class name as tag, after pending fragment transactions have run. Dialog clicks are
 * followed by a wait so the posted click handling finishes before any assertion. Tests that need a
 * different profile or style edit backend.data before calling start.
 */
package com.garrevio.whitelabel.activities.startactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.fragments.OrderMethodPickerDialog;
import com.garrevio.whitelabel.fragments.deeplink.DeepLinkDialog;
import com.garrevio.whitelabel.fragments.pastorders.LoginForAccountFragment;
import com.garrevio.whitelabel.fragments.refer.ReferFriendInfoFragment;
import com.garrevio.whitelabel.fragments.storereview.StoreReviewDialog;
import com.garrevio.whitelabel.youmesushistyling.activities.DriverActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uk.co.hungrrr.pinopizza.R;

/**
 * Login, branding, launch links, referral and store review on the start screen.
 */
public class LoginBrandingLinksTest extends BackendTestCase {

    private StartActivity start(Intent intent) {
        // commit writes synchronously, so the flag is already stored when setup creates the
        // activity. With the flag false, the introduction carousel does not open over the screen,
        // so the dialogs found later are the ones each test expects.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("TAG_SHOW_INTRODUCTION_SLIDES", false).commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // Both conditions are needed. The login button exists once the content is inflated, while
        // sessionRestored is a static ActivityFlags flag. Waiting for the flag as well means a
        // test that logs in straight away does not race the session restore.
        waitFor(() -> activity.findViewById(R.id.btnLogin) != null && ActivityFlags.sessionRestored);
        return activity;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * executePendingTransactions commits dialog fragments that were shown but are still pending,
     * so findFragmentByTag can see them. If no fragment is tagged with the simple class name, the
     * lookup gives null and the cast line throws a NullPointerException.
     */
    private static Dialog dialog(StartActivity activity, Class<? extends DialogFragment> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())).getDialog();
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    private static void press(android.app.AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * The AppCompat AlertDialog is a different type from the platform one, so each needs its own
     * overload; the body is the same.
     */
    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Picasso batches its results on a delayed message, and the test clock stands still. */
    private static int loadedWidth(ImageView image) {
        // Each poll moves the clock on by 50 ms so the delayed batch message becomes due. Without
        // that step the drawable never arrives and the wait never ends.
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return image.getDrawable() != null;
        });
        // Returns the bitmap width in pixels. Callers compare it with the expected logo size, for
        // example 96 for the small logo and 192 for the large one.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Opens the login dialog from the start screen button, fills in both fields and submits. It
     * does not wait for the result, so callers wait on the button text or on a toast.
     */
    private static void logIn(StartActivity activity, String email, String password) {
        activity.findViewById(R.id.btnLogin).performClick();
        Dialog login = dialog(activity, LoginForAccountFragment.class);
        ((EditText) login.findViewById(R.id.etLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText(password);
        login.findViewById(R.id.btnLoginSubmit).performClick();
    }

    /**
     * Waits until the user action button has turned into the invite button, then opens the refer
     * info dialog and confirms it. Finally it checks that the shared text carries the code shown
     * in the dialog.
     */
    private static String openInvite(StartActivity activity) {
        waitFor(() -> text(activity.findViewById(R.id.btnUserAction)).equals("Invite friends"));
        activity.findViewById(R.id.btnUserAction).performClick();
        AlertDialog invite = (AlertDialog) dialog(activity, ReferFriendInfoFragment.class);
        String message = text(invite.findViewById(android.R.id.message));
        press(invite);
        // The started intent is a chooser, and the actual send intent travels inside its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The regex keeps only the word after " code ". For "Give your friends your code SAM20
        // when they join." it yields "SAM20", which must then appear in the shared text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(message.replaceAll(".* code (\\S+) .*", "$1")));
        return message;
    }

    @Test
    public void driverLogsInOpensTheDriverScreenAndLogsOut() {
        StartActivity activity = start(new Intent());
        View login = activity.findViewById(R.id.btnLogin);
        View action = activity.findViewById(R.id.btnUserAction);
        assertEquals("Log in", text(login));
        assertEquals(View.GONE, action.getVisibility());
        // These credentials log in a driver account, so after login the action button reads
        // "Driver" and a prompt offers the driver screen.
        logIn(activity, "dave.driver@example.com", "drive123");
        waitFor(() -> text(login).equals("Log out"));
        assertEquals("Driver", text(action));
        assertTrue(action.isShown());
        android.app.AlertDialog detected = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are logged in as a driver. Open the driver screen?", shadowOf(detected).getMessage().toString());
        press(detected);
        assertEquals(DriverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same button now logs out. A progress dialog shows while the request runs, and it is
        // no longer showing once the button reads "Log in" again.
        login.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(() -> text(login).equals("Log in"));
        assertEquals(View.GONE, action.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongPasswordShowsItsErrorAndReferUserInvitesFriendsWithTheirCode() {
        StartActivity activity = start(new Intent());
        logIn(activity, "sam@example.com", "nope");
        // The failed login leaves the button at "Log in", so the second attempt goes through the
        // same dialog.
        waitFor(() -> "Wrong e-mail address or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Log in", text(activity.findViewById(R.id.btnLogin)));
        logIn(activity, "sam@example.com", "password1");
        // With no referral link in play, the invite shows the account's own code.
        assertEquals("Give your friends your code SAM20 when they join.", openInvite(activity));
    }

    @Test
    public void brandingShowsLogoTextPrivacyLinkAndShareButton() {
        StartActivity activity = start(new Intent());
        assertEquals(View.GONE, activity.findViewById(R.id.ivLargeLogo).getVisibility());
        // With the default style the large logo is hidden and the small one is loaded.
        assertEquals(96, loadedWidth(activity.findViewById(R.id.ivLogo)));

        Spanned branding = (Spanned) ((TextView) activity.findViewById(R.id.tvBranding)).getText();
        assertEquals("Freshly baked by Pino Pizza", branding.toString());
        // Only the name part is bold: the span starts right after "Freshly baked by ", at index
        // 17.
        StyleSpan bold = branding.getSpans(0, branding.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Freshly baked by ".length(), branding.getSpanStart(bold));

        activity.findViewById(R.id.tvPrivacyPolicyLink).performClick();
        assertEquals(Uri.parse("https://www.example.com/pino-pizza/privacy"), shadowOf(activity).getNextStartedActivity().getData());

        View share = activity.findViewById(R.id.facebookShareButton);
        assertTrue(share.isShown());
        // Once the start status is STARTED the share button is hidden. performClick still fires on
        // a GONE view, so the share handler is checked separately from its visibility and has to
        // open a chooser.
        activity.updateStartStatus(StartStatus.STARTED);
        assertEquals(View.GONE, share.getVisibility());
        activity.stopPresenters();
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void largeLogoWithoutPrivacyLinkOrShareButton() {
        // Edits to backend.data before start change what the screen loads. Here they select the
        // large logo at logoIndex 1, drop the privacy URL and turn sharing off.
        JsonObject data = backend.data;
        data.getAsJsonObject("style").addProperty("largeLogo", true);
        data.getAsJsonObject("style").addProperty("logoIndex", 1);
        data.getAsJsonObject("profile").remove("privacyPolicyUrl");
        data.getAsJsonObject("profile").addProperty("facebookShareEnabled", false);
        StartActivity activity = start(new Intent());
        assertEquals(View.GONE, activity.findViewById(R.id.ivLogo).getVisibility());
        assertEquals(192, loadedWidth(activity.findViewById(R.id.ivLargeLogo)));
        assertEquals(View.GONE, activity.findViewById(R.id.tvPrivacyPolicyLink).getVisibility());
        activity.stopPresenters();
        assertEquals(View.GONE, activity.findViewById(R.id.facebookShareButton).getVisibility());
    }

    @Test
    public void tappedStoreLinkOpensTheStartScreenAndSelectsTheStoreOnceConfirmed() {
        // The intent is built the way a browser would send it, so resolveActivity checks that the
        // manifest's intent filter routes the link to StartActivity.
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pinopizza.example/open?store=2")).addCategory(Intent.CATEGORY_BROWSABLE);
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(tapped, 0).activityInfo;
        assertEquals(StartActivity.class.getName(), target.name);
        // setClassName makes the intent explicit for buildActivity while keeping the data URI that
        // the activity reads.
        StartActivity activity = start(tapped.setClassName(target.packageName, target.name));
        AlertDialog link = (AlertDialog) dialog(activity, DeepLinkDialog.class);
        assertEquals("Order from Pino Pizza Camden?", text(link.findViewById(android.R.id.message)));
        press(link);
        // Confirming the store link selects that store, and the order-method picker is then added
        // under its simple class name.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(OrderMethodPickerDialog.class.getSimpleName()) != null);
    }

    @Test
    public void postcodeLinkSearchesItAndKeepsTheReferralCodeForTheInviteScreen() {
        // The %20 in the URI decodes to a space, so the postcode field shows "NW1 8NH". The ref
        // parameter is kept and later shown as the invite code in place of the account's own code.
        StartActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pinopizza.example/open?postcode=NW1%208NH&ref=FRIEND7")));
        press((AlertDialog) dialog(activity, DeepLinkDialog.class));
        waitFor(() -> text(activity.findViewById(R.id.etPostcode)).equals("NW1 8NH"));
        logIn(activity, "lee@example.com", "lee12345");
        assertEquals("Give your friends your code FRIEND7 when they join.", openInvite(activity));
    }

    @Test
    public void reviewRequestOpensTheRatingAndThanksTheUser() {
        // The REVIEW_STORE_ID extra makes the start screen open the review dialog for that store.
        StartActivity activity = start(new Intent().putExtra("REVIEW_STORE_ID", 1));
        AlertDialog review = (AlertDialog) dialog(activity, StoreReviewDialog.class);
        ((RatingBar) review.findViewById(R.id.rbStoreReview)).setRating(4);
        press(review);
        waitFor(() -> "Thank you for your 4-star rating!".equals(ShadowToast.getTextOfLatestToast()));
        // The backend records the rating on the first store in its data, so that store's ratings
        // array becomes [4].
        assertEquals("[4]", backend.data.getAsJsonArray("stores").get(0).getAsJsonObject().get("ratings").toString());
    }

    @Test
    public void ratingForAnUnknownStoreShowsTheBackendsError() {
        // Store 99 is not in the backend data, so the rating request fails and the backend's error
        // text is shown as a toast.
        StartActivity activity = start(new Intent().putExtra("REVIEW_STORE_ID", 99));
        AlertDialog review = (AlertDialog) dialog(activity, StoreReviewDialog.class);
        ((RatingBar) review.findViewById(R.id.rbStoreReview)).setRating(2);
        press(review);
        waitFor(() -> "Unknown store 99".equals(ShadowToast.getTextOfLatestToast()));
    }
}
