/*
 * Assigns LoginPresenter's two buttons by id from the root view passed to ButterKnife.bind, and
 * clears them on unbind.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.hungrrr.pinopizza.R;

public class LoginPresenter_ViewBinding implements Unbinder {
    private LoginPresenter target;

    public LoginPresenter_ViewBinding(LoginPresenter target, View source) {
        this.target = target;

        target.btnUserAction = Utils.findRequiredViewAsType(source, R.id.btnUserAction, "field 'btnUserAction'", Button.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    }

    @Override
    public void unbind() {
        LoginPresenter target = this.target;
        // Clearing target on the first unbind makes a second call throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnUserAction = null;
        target.btnLogin = null;
    }
}
