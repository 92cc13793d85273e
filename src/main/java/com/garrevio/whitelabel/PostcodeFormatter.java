/*
 * Rewrites a postcode field into its country's layout through a TextWatcher, using the country
 * code and free-form switch of the injected AppConfig. format normalises the text and tests one
 * whole-string pattern per country; attach writes the result back only when it differs from what
 * was typed.
 */
package com.garrevio.whitelabel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.config.AppConfig;

/**
 * Formats a postcode as it is typed, for the business country: "SW1A2AA" becomes "SW1A 2AA" (UK),
 * "K1A0B1" becomes "K1A 0B1" (CA), "123456789" becomes "12345-6789" (US). Free-form locations are
 * left as typed. The formatted text is set as a change of its own, after the typed one.
 */
public class PostcodeFormatter {
    private final AppConfig config;

    public PostcodeFormatter(Context context) {
        // Config is read once here, so a country change after construction is not seen by this
        // formatter.
        this.config = AppInjector.getComponent().appConfig();
    }

    public void attach(EditText editText) {
        if (config.isFreeFormLocation()) return;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                String formatted = format(text);
                // Text already in layout formats to itself, so the setText below fires this
                // watcher once more and the chain stops here.
                if (!formatted.equals(text)) {
                    editText.post(() -> {
                        // Skips the rewrite if more was typed before the posted task ran.
                        if (editText.getText().toString().equals(text)) {
                            editText.setText(formatted);
                            editText.setSelection(formatted.length());
                        }
                    });
                }
            }
        });
    }

    String format(String text) {
        // Non-matching input returns the original text, not the compact one, so "12345" in the
        // default branch stays as typed; a null country code makes the switch throw
        // NullPointerException.
        String compact = text.replaceAll("\\s+", "").toUpperCase();
        switch (config.getCountryCode()) {
            case "GB":
                return compact.matches("[A-Z]{1,2}[0-9][A-Z0-9]?[0-9][A-Z]{2}")
                        ? compact.substring(0, compact.length() - 3) + " " + compact.substring(compact.length() - 3) : text;
            case "CA":
                return compact.matches("[A-Z][0-9][A-Z][0-9][A-Z][0-9]") ? compact.substring(0, 3) + " " + compact.substring(3) : text;
            default:
                return compact.matches("[0-9]{9}") ? compact.substring(0, 5) + "-" + compact.substring(5) : text;
        }
    }
}
