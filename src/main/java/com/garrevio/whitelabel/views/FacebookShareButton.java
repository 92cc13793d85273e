/*
 * Every constructor wires the same click handler. Once an activity is set, a click builds a
 * plain-text share from string resources and the package name.
 */
package com.garrevio.whitelabel.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.garrevio.whitelabel.activities.BaseActivity;

import uk.co.hungrrr.pinopizza.R;

/**
 * Shares the app. The Facebook SDK is not part of this build, so a click opens the platform's
 * share chooser instead.
 */
public class FacebookShareButton extends AppCompatButton {

    /**
     * Starts as null; the activity supplies the strings and the package name, and it starts the
     * chooser.
     */
    private BaseActivity activity;

    public FacebookShareButton(Context context) {
        super(context);
        init();
    }

    public FacebookShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FacebookShareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set in each constructor, so a button inflated from a layout handles clicks with no extra
        // setup; a later setOnClickListener call replaces it.
        setOnClickListener(this::onShareClick);
    }

    /**
     * Clicks do nothing until the activity that starts the chooser is set.
     */
    public void setActivityBase(BaseActivity activity) {
        this.activity = activity;
    }

    private void onShareClick(View view) {
        if (activity == null) {
            return;
        }
        // The link is built from the running package name, so it follows whatever package the app
        // is installed under.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // share_app_text takes two arguments: the app name, then the link.
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), link));
        // createChooser makes the system ask which app to share with every time.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app_chooser)));
    }
}
