// Stand-in for Material Dialogs' MaterialDialog (the real library can't be used here): an AlertDialog built by a small Builder.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

public class MaterialDialog extends AlertDialog {

    private MaterialDialog(Context context) {
        super(context);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Only onPositive exists in this stub; Material Dialogs' ButtonCallback also has onNegative,
     * onNeutral and onAny hooks.
     */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private DialogInterface.OnCancelListener cancelListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private View customView;
        private boolean wrapInScrollView;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveTextRes) {
            return positiveText(context.getText(positiveTextRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(int negativeTextRes) {
            return negativeText(context.getText(negativeTextRes));
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder onNegative(SingleButtonCallback onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog dialog = new MaterialDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (content != null) {
                dialog.setMessage(content);
            }
            if (customView != null) {
                if (wrapInScrollView) {
                    ScrollView scrollView = new ScrollView(context);
                    scrollView.addView(customView);
                    dialog.setView(scrollView);
                } else {
                    dialog.setView(customView);
                }
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            }
            dialog.setOnCancelListener(cancelListener);
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            dialog.show();

            final SingleButtonCallback positiveCallback = onPositive;
            final SingleButtonCallback negativeCallback = onNegative;
            final ButtonCallback buttonCallback = callback;
            Button positive = dialog.getButton(BUTTON_POSITIVE);
            if (positive != null) {
                // Material Dialogs calls ButtonCallback.onPositive before the onPositive callback
                // and, with auto-dismiss on by default, always dismisses afterwards. This stub
                // calls the onPositive callback first and dismisses only when none is set, so a
                // set callback must dismiss the dialog itself.
                positive.setOnClickListener(v -> {
                    if (positiveCallback != null) {
                        positiveCallback.onClick(dialog, DialogAction.POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                    if (buttonCallback != null) {
                        buttonCallback.onPositive(dialog);
                    }
                });
            }
            Button negative = dialog.getButton(BUTTON_NEGATIVE);
            if (negative != null) {
                // A set onNegative callback stops the dismiss here, and no ButtonCallback is told
                // of the click. Material Dialogs by default dismisses after calling the callback.
                negative.setOnClickListener(v -> {
                    if (negativeCallback == null) {
                        dialog.dismiss();
                    } else {
                        negativeCallback.onClick(dialog, DialogAction.NEGATIVE);
                    }
                });
            }
            return dialog;
        }
    }
}
