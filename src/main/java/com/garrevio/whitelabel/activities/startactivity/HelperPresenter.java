/*
 * Fills the start screen's fixed parts: it picks the large or regular logo and loads it with
 * Picasso, sets the branding text with its highlight in bold, wires the privacy link, and controls
 * the Facebook share button. showFacebookShare holds the configured choice. onStateChanged hides
 * the button in STARTED and FINISHED and restores it in other states, and a settings subscription
 * updates it as the config changes. bindViews must run before the other methods, since they rely
 * on the bound views and the cached flag.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.views.FacebookShareButton;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import dagger.Lazy;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

import uk.co.hungrrr.pinopizza.R;

public class HelperPresenter {
    @BindView(R.id.ivLogo) ImageView ivLogo;
    @BindView(R.id.ivLargeLogo) ImageView ivLargeLogo;
    @BindView(R.id.facebookShareButton) FacebookShareButton facebookShareButton;
    @BindView(R.id.tvPrivacyPolicyLink) TextView tvPrivacyPolicyLink;
    @BindView(R.id.tvBranding) TextView tvBranding;
    @Inject Lazy<Picasso> picassoProvider;
    @Inject Lazy<AppConfig> settingsProvider;
    @Inject Lazy<AppStyle> appStyleProvider;
    @Inject Lazy<AppComponent> styleHelperProvider;
    private final BaseActivity activity;
    private final Resources resources;
    /**
     * This caches config.facebookShareEnabled, set in bindViews and onSettingsChanged, so
     * refreshShareButton can restore visibility after a state that hid the button.
     */
    private boolean showFacebookShare;

    HelperPresenter(BaseActivity activity) {
        AppInjector.getComponent().inject(this);
        this.activity = activity;
        this.resources = activity.getResources();
    }

    void bindViews(View view) {
        ButterKnife.bind(this, view);
        // The large-or-regular choice and the logo index both come from AppComponent.
        // logos.get(idx) throws if the index is outside the style's logo list.
        boolean isLargeLogo = styleHelperProvider.get().useLargeLogo();
        int idx = styleHelperProvider.get().getLogoIndex();
        if (isLargeLogo) {
            ivLargeLogo.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            AppStyle appStyle = appStyleProvider.get();
            picassoProvider.get().load(appStyle.logos.get(idx)).into(ivLargeLogo);
        } else {
            ivLargeLogo.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
            picassoProvider.get().load(appStyleProvider.get().logos.get(idx)).into(ivLogo);
        }

        // setup facebook share button
        AppConfig config = settingsProvider.get();
        showFacebookShare = config.facebookShareEnabled;
        if (showFacebookShare) {
            facebookShareButton.setActivityBase(activity);
        }

        // branding text, with the second part shown in bold
        tvBranding.setText(config.brandingText + config.brandingHighlight, TextView.BufferType.SPANNABLE);
        // The cast works because the text was set with BufferType.SPANNABLE. The bold span runs
        // from the end of brandingText to the end of the text. Example: "ab" + "cd" makes
        // characters 2 to 4 ("cd") bold.
        Spannable bdText = (Spannable) tvBranding.getText();
        bdText.setSpan(new StyleSpan(Typeface.BOLD), config.brandingText.length(), bdText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // With no privacy URL configured, the link is hidden and has no click handler.
        if (config.privacyPolicyUrl != null) {
            tvPrivacyPolicyLink.setOnClickListener(v -> openPrivacyPolicy(config, v));
            tvPrivacyPolicyLink.setVisibility(View.VISIBLE);
        } else {
            tvPrivacyPolicyLink.setVisibility(View.GONE);
        }

        refreshShareButton();
    }

    private void openPrivacyPolicy(AppConfig config, View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(config.privacyPolicyUrl)
        );
        // Exceptions from starting the viewer, such as no app for the URL, are caught and passed
        // to Timber.e instead of escaping the click.
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    /**
     * The button is hidden while the start state is STARTED or FINISHED. Any other state restores
     * the cached choice.
     */
    void onStateChanged(StartStatus newState) {
        if (newState == StartStatus.STARTED) setShareButtonVisible(false);
        else if (newState == StartStatus.FINISHED) setShareButtonVisible(false);
        else refreshShareButton();
    }

    public void subscribeToSettings(CompositeSubscription subscriptions) {
        AppConfig appConfig = settingsProvider.get();
        subscriptions.add(
                appConfig
                        .observeSettingsChanges()
                        .subscribe(this::onSettingsChanged)
        );
    }

    private void onSettingsChanged(Boolean aBoolean) {
        // The emitted Boolean is ignored; the flag is read again from the current config each
        // time.
        showFacebookShare = settingsProvider.get().facebookShareEnabled;
        setShareButtonVisible(showFacebookShare);
    }

    void release() {
    }

    public void refreshShareButton() {
        setShareButtonVisible(showFacebookShare);
    }

    private void setShareButtonVisible(boolean show) {
        // The null check lets the visibility calls run before bindViews or after the binding has
        // been cleared.
        if (facebookShareButton != null) {
            facebookShareButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
