/*
 * Lets the customer tick cuisines to filter by, shown either as a dialog or as a full-screen
 * fragment over the activity content. Each tick replaces the shared AppConfig.selectedCuisines
 * list at once, so nothing has to be saved on close. onDone runs after the view is torn down
 * because the picker was removed. enableFullScreen must come before show, which records onDone and
 * the manager that onDoneClick uses later.
 */
package com.garrevio.whitelabel.fragments.cuisinepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action0;

import uk.co.hungrrr.pinopizza.R;

/**
 * The cuisine filter: one tick box per AppConfig.cuisines entry. Ticks are written straight into
 * AppConfig.selectedCuisines as indexes into cuisines; onDone runs when the picker is closed.
 */
public class CuisinePickerFragment extends DialogFragment {

    private static final String TAG = "cuisinePicker";

    private boolean fullScreen = false;
    private Action0 onDone;
    private FragmentManager fragmentManager;

    public CuisinePickerFragment() {
    }

    /**
     * Must be called before show().
     */
    public void enableFullScreen() {
        this.fullScreen = true;
    }

    /**
     * Full screen, the picker is added over the activity's content with a back-stack entry, so Back
     * closes it too; otherwise it is shown as a dialog.
     */
    public void show(Action0 onDone, FragmentManager fragmentManager) {
        this.onDone = onDone;
        this.fragmentManager = fragmentManager;
        if (fullScreen) {
            // Added with a container id, the DialogFragment draws its view inside
            // android.R.id.content rather than in a dialog window. The back-stack entry is the one
            // onDoneClick pops.
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, this)
                    .addToBackStack(TAG)
                    .commit();
        } else {
            show(fragmentManager, TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cuisine_picker_fragment, container, false);
        LinearLayout llCuisines = view.findViewById(R.id.llCuisines);
        AppConfig config = AppInjector.getComponent().appConfig();
        if (config.cuisines != null) {
            for (int i = 0; i < config.cuisines.size(); i++) {
                // A copy of i for the listener lambda, which needs an effectively final value.
                final int index = i;
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.cuisine_picker_row, llCuisines, false);
                checkBox.setText(config.cuisines.get(i));
                // A null selection list means no box starts ticked.
                checkBox.setChecked(config.selectedCuisines != null && config.selectedCuisines.contains(index));
                checkBox.setOnCheckedChangeListener((button, checked) -> onCuisineTicked(config, index, checked));
                llCuisines.addView(checkBox);
            }
        }
        view.findViewById(R.id.btnCuisinesDone).setOnClickListener(this::onDoneClick);
        return view;
    }

    private static void onCuisineTicked(AppConfig config, int index, boolean checked) {
        // Works on a copy and assigns it back, so the list object in AppConfig is replaced rather
        // than changed in place. remove(Object) with the boxed index removes the value, not the
        // position, and removing first keeps duplicates out. Example: ticking 1 with [0, 2] gives
        // [0, 2, 1], sorted to [0, 1, 2]; unticking 2 from [0, 2] gives [0].
        List<Integer> selected = config.selectedCuisines != null ? new ArrayList<>(config.selectedCuisines) : new ArrayList<>();
        selected.remove(Integer.valueOf(index));
        if (checked) {
            selected.add(index);
            Collections.sort(selected);
        }
        config.selectedCuisines = selected;
    }

    private void onDoneClick(View view) {
        if (fullScreen) {
            // Pops the back-stack entry that show added, using the manager show recorded.
            fragmentManager.popBackStack();
        } else {
            dismiss();
        }
    }

    /**
     * Runs onDone only when the picker itself is closed, not when the whole screen goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isRemoving is false when the whole activity is destroyed, so onDone does not run then.
        // onDone is set only by show, hence the null check.
        if (isRemoving() && onDone != null) {
            onDone.call();
        }
    }
}
