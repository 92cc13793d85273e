/*
 * Dialog with e-mail and password fields. The login button builds a UCUserLogin request and runs
 * the use case, and the result callback dismisses the dialog only on a true result. A false or
 * null result leaves the fields in place for another try.
 */
package com.garrevio.whitelabel.fragments.pastorders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogin;

import uk.co.hungrrr.pinopizza.R;

/**
 * E-mail and password login. The login use case reports its own errors; the dialog closes once
 * the login succeeds.
 */
public class LoginForAccountFragment extends DialogFragment {

    private EditText etEmail;
    private EditText etPassword;

    /**
     * Nothing here uses id; the start screen passes -1.
     */
    public static LoginForAccountFragment newInstance(int id) {
        return new LoginForAccountFragment();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, LoginForAccountFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_for_account_fragment, container, false);
        etEmail = view.findViewById(R.id.etLoginEmail);
        etPassword = view.findViewById(R.id.etLoginPassword);
        Button btnLogin = view.findViewById(R.id.btnLoginSubmit);
        btnLogin.setOnClickListener(this::onLoginClick);
        return view;
    }

    private void onLoginClick(View view) {
        UCUserLogin.Request request = new UCUserLogin.Request(
                etEmail.getText().toString().trim(),
                etPassword.getText().toString());
        AppInjector.getComponent().ucUserLogin().execute(request)
                .subscribe(this::onLoginResult, true, null);
    }

    private void onLoginResult(Boolean loggedIn) {
        // The result can arrive after the dialog is gone or after the activity has saved its
        // state. isAdded guards the dismiss, and dismissAllowingStateLoss avoids the state-saved
        // exception.
        if (loggedIn != null && loggedIn && isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
