/*
 * Runs the table-ordering dialog. StoreAdapterForTable reports a tap through onTableStoreClicked,
 * and a far store gets a confirm dialog. A number dialog then reads the table and the store change
 * use case runs. Only a true result writes the table into the shared BasketState. The caller is
 * expected to use prepare, then show. The listener and open fields hold per-showing state, so
 * onClosed fires once per showing, whether it ends by back, a touch outside, the Cancel button or
 * a chosen store.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.models.store.StoreReference;
import com.garrevio.whitelabel.views.DialogBuilder;

import uk.co.hungrrr.pinopizza.R;

/**
 * Order to table: the customer picks a store from StoreAdapterForTable's list and gives the table
 * number; the store is then selected and the table recorded in the basket.
 */
public class StorePickerFragmentForTable extends DialogFragment implements TableStoreClickListener {

    /**
     * Null before show and after prepare, so every callback checks it before use.
     */
    private Listener listener;
    /**
     * True from show until the first onDismiss, so onClosed is reported once even if onDismiss
     * runs again.
     */
    private boolean open;

    /**
     * Clears what an earlier showing left, so one picker can be shown again.
     */
    public void prepare() {
        listener = null;
        open = false;
    }

    /**
     * The listener must not be null: it is dereferenced for onOpened after the show transaction is
     * already committed. show only schedules the fragment, so onOpened runs before onCreateView.
     */
    public void show(Listener listener, FragmentManager fragmentManager) {
        this.listener = listener;
        this.open = true;
        show(fragmentManager, StorePickerFragmentForTable.class.getSimpleName());
        listener.onOpened();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_picker_for_table_fragment, container, false);
        RecyclerView rvStores = view.findViewById(R.id.rvTableStores);
        rvStores.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter reports taps back to this fragment; refreshStores fills it after it is
        // attached to the list.
        StoreAdapterForTable adapter = new StoreAdapterForTable(requireContext(), this);
        rvStores.setAdapter(adapter);
        adapter.refreshStores();
        // cancel, unlike dismiss, passes through onCancel first, so the listener gets onCancelled
        // and then onClosed.
        view.findViewById(R.id.btnTablePickerCancel).setOnClickListener(v -> requireDialog().cancel());
        return view;
    }

    /**
     * A store far from the customer is confirmed first.
     */
    @Override
    public void onTableStoreClicked(StoreReference store, boolean tooFar) {
        // A null store is dropped without opening any dialog.
        if (store == null) {
            return;
        }
        if (tooFar) {
            DialogBuilder.create(requireContext())
                    .title(R.string.table_store_too_far_title)
                    .content(getString(R.string.table_store_too_far_message, store.name))
                    .positiveText(R.string.ok)
                    .onPositive((d, which) -> onFarStoreConfirmed(d, store))
                    .negativeText(R.string.cancel)
                    .show();
        } else {
            askTableNumber(store);
        }
    }

    private void onFarStoreConfirmed(MaterialDialog dialog, StoreReference store) {
        // The confirm dialog is closed before the number dialog opens, so it does not stay
        // underneath.
        dialog.dismiss();
        askTableNumber(store);
    }

    private void askTableNumber(StoreReference store) {
        // Inflated with no parent because the dialog adds it. The EditText is read, then trimmed,
        // only when OK is tapped.
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.table_number_input, null);
        EditText etTableNumber = content.findViewById(R.id.etTableNumber);
        DialogBuilder.create(requireContext())
                .title(R.string.table_number_title)
                .customView(content, false)
                .positiveText(R.string.ok)
                .onPositive((d, which) -> onTableNumberEntered(d, store, etTableNumber.getText().toString().trim()))
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * An empty or unreadable number keeps the question open.
     */
    private void onTableNumberEntered(MaterialDialog dialog, StoreReference store, String text) {
        int tableNumber;
        try {
            // "12" gives 12, and " 7 " arrives as "7" after the trim; "-3" parses to -3. An empty
            // text, or one past int range such as "99999999999", throws and only shows the toast.
            tableNumber = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Toast.makeText(requireContext(), R.string.table_number_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // The number dialog closes only after a number is read. The store change is then requested
        // with the store id and its location key. The table number waits in the lambda until the
        // result arrives.
        dialog.dismiss();
        UCUserChangeSelectedStore.RequestWrapper request =
                UCUserChangeSelectedStore.createRequest(store.id, false, store.getLocationKey());
        AppInjector.getComponent().ucUserChangeSelectedStore().execute(request)
                .subscribe(ok -> onStoreSelected(ok, tableNumber), true, null);
    }

    /**
     * Ignored once the picker has been closed meanwhile.
     */
    private void onStoreSelected(Boolean ok, int tableNumber) {
        // A null or false result leaves the picker open with no table set. So does a picker no
        // longer attached when the asynchronous result arrives.
        if (ok == null || !ok || !isAdded()) {
            return;
        }
        // BasketState comes from a single provider, so every holder of it sees this table number.
        AppInjector.getComponent().basketState().tableId = tableNumber;
        if (listener != null) {
            listener.onStoreChosen();
        }
        // State loss is allowed because the result is asynchronous and may come after the activity
        // saved its state. This dismiss runs onDismiss, so onStoreChosen is followed by onClosed.
        dismissAllowingStateLoss();
    }

    /**
     * Back, a touch outside and the Cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Gated so that a dismiss after prepare, or a second dismiss, does not report onClosed.
        if (open) {
            open = false;
            if (listener != null) {
                listener.onClosed();
            }
        }
    }

    /**
     * Calls arrive as onOpened, then onCancelled or onStoreChosen, then onClosed. Only the last
     * two must be implemented.
     */
    public interface Listener {
        void onStoreChosen();

        void onClosed();

        default void onOpened() {
        }

        default void onCancelled() {
        }
    }
}
