/*
 * A list dialog offering delivery by a named agent and collection, and reporting the choice to a
 * callback. newInstance puts the agent name and availability in the arguments, which
 * onCreateDialog reads to build the list; the callback is kept only as a field.
 */
package com.garrevio.whitelabel.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import uk.co.hungrrr.pinopizza.R;

/**
 * Lets the customer choose between the store's delivery agent and collection.
 */
public class OrderMethodPickerDialog extends DialogFragment {

    private static final String ARG_DELIVERY_AGENT_NAME = "DELIVERY_AGENT_NAME";
    private static final String ARG_DELIVERY_AVAILABLE = "DELIVERY_AVAILABLE";

    /**
     * Held only in this field, not in the arguments; when it is null, a choice just dismisses the
     * dialog.
     */
    private OrderMethodCallback callback;

    public static OrderMethodPickerDialog newInstance(String deliveryAgentName, boolean deliveryAvailable, OrderMethodCallback callback) {
        OrderMethodPickerDialog dialog = new OrderMethodPickerDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DELIVERY_AGENT_NAME, deliveryAgentName);
        args.putBoolean(ARG_DELIVERY_AVAILABLE, deliveryAvailable);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    /**
     * Delivery is offered only when an agent name is given and delivery is available now.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String agentName = requireArguments().getString(ARG_DELIVERY_AGENT_NAME);
        boolean deliveryAvailable = requireArguments().getBoolean(ARG_DELIVERY_AVAILABLE);
        // For example, agent name "Courier" with deliveryAvailable true gives two items; an empty
        // name or false gives collection alone.
        boolean offerDelivery = agentName != null && !agentName.isEmpty() && deliveryAvailable;

        List<String> choices = new ArrayList<>();
        if (offerDelivery) {
            choices.add(getString(R.string.order_method_delivery_by, agentName));
        }
        choices.add(getString(R.string.order_method_collection));

        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.order_method_title)
                .setItems(choices.toArray(new String[0]), (d, which) -> onChoice(offerDelivery && which == 0))
                .create();
    }

    private void onChoice(boolean delivery) {
        dismiss();
        if (callback == null) {
            return;
        }
        if (delivery) {
            callback.onDeliveryAgentChosen();
        } else {
            callback.onCollectionChosen();
        }
    }

    public interface OrderMethodCallback {
        void onDeliveryAgentChosen();

        void onCollectionChosen();
    }
}
