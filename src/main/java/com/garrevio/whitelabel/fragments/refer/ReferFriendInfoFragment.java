/*
 * Builds an alert dialog around a referral code, taken from the default location or else from the
 * code ReferPresenter kept from a launch link. Without either, the dialog says there is no code
 * and offers only Cancel. With a code, a Share button sends a plain-text invitation through the
 * system chooser.
 */
package com.garrevio.whitelabel.fragments.refer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrevio.whitelabel.injection.AppInjector;

import uk.co.hungrrr.pinopizza.R;

/**
 * Invite friends: shows the customer's referral code and shares it.
 */
public class ReferFriendInfoFragment extends DialogFragment {

    /**
     * Nothing here uses id; the start screen passes -1.
     */
    public static ReferFriendInfoFragment newInstance(int id) {
        return new ReferFriendInfoFragment();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, ReferFriendInfoFragment.class.getSimpleName());
    }

    /**
     * The user's own code comes first; otherwise the code the app was launched with.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String code = AppInjector.getComponent().defaultLocation().getReferralCode();
        if (code == null || code.isEmpty()) {
            code = ReferPresenter.getReferralCode(requireContext());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.refer_title)
                .setNegativeButton(R.string.cancel, null);
        if (code == null || code.isEmpty()) {
            builder.setMessage(R.string.refer_no_code);
        } else {
            // A final copy is needed because code is reassigned above, and the lambda needs an
            // effectively final value.
            final String shareCode = code;
            builder.setMessage(getString(R.string.refer_code_text, code))
                    .setPositiveButton(R.string.refer_share, (d, which) -> share(shareCode));
        }
        return builder.create();
    }

    private void share(String code) {
        String link = "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The share text is formatted from the app name, the code and a store listing link built
        // from this app's package name.
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.refer_share_text, getString(R.string.app_name), code, link));
        startActivity(Intent.createChooser(send, getString(R.string.share_app_chooser)));
    }
}
