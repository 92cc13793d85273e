/*
 * Confirmation dialog for a link request. newInstance puts the postcode and store id into the
 * fragment arguments, and onCreateDialog rebuilds the request from them and words the message. The
 * positive button passes that request to the listener.
 */
package com.garrevio.whitelabel.fragments.deeplink;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.store.StoreReference;

import uk.co.hungrrr.pinopizza.R;

/**
 * Asks the customer to confirm what a link asks for. Confirming hands the request to the
 * listener.
 */
public class DeepLinkDialog extends DialogFragment {

    private static final String ARG_POSTCODE = "POSTCODE";
    private static final String ARG_STORE_ID = "STORE_ID";

    private Listener listener;

    public static DeepLinkDialog newInstance(DeepLinkRequest request, Listener listener) {
        DeepLinkDialog dialog = new DeepLinkDialog();
        Bundle args = new Bundle();
        // Arguments survive the dialog being recreated; the listener field does not, which is why
        // onConfirmed checks it for null.
        args.putString(ARG_POSTCODE, request.postcode);
        args.putInt(ARG_STORE_ID, request.storeId);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DeepLinkRequest request = new DeepLinkRequest(
                requireArguments().getString(ARG_POSTCODE),
                requireArguments().getInt(ARG_STORE_ID));
        String message;
        // A store id takes priority over a postcode. The id is looked up in AppConfig.stores, and
        // an id the config does not know gets a generic unknown-store message.
        if (request.hasStore()) {
            StoreReference store = AppInjector.getComponent().appConfig().stores.get(request.storeId);
            message = store != null
                    ? getString(R.string.deep_link_store, store.name)
                    : getString(R.string.deep_link_unknown_store);
        } else {
            message = getString(R.string.deep_link_postcode, request.postcode);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.deep_link_title)
                .setMessage(message)
                .setPositiveButton(R.string.deep_link_open, (d, which) -> onConfirmed(request))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void onConfirmed(DeepLinkRequest request) {
        if (listener != null) {
            listener.handleDeepLink(request);
        }
    }

    public interface Listener {
        void handleDeepLink(DeepLinkRequest request);
    }
}
