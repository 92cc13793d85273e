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

    public abstract static class ButtonCallback {
        public void b(MaterialDialog dialog) {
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

        public Builder a(int titleRes) {
            return a(context.getText(titleRes));
        }

        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder b(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder b(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder e(int positiveTextRes) {
            return e(context.getText(positiveTextRes));
        }

        public Builder e(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder h(int negativeTextRes) {
            return h(context.getText(negativeTextRes));
        }

        public Builder h(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder a(SingleButtonCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder b(SingleButtonCallback onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public Builder a(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder b(boolean canceledOnTouchOutside) {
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

        public MaterialDialog d() {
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
                positive.setOnClickListener(v -> {
                    if (positiveCallback != null) {
                        positiveCallback.onClick(dialog, DialogAction.POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                    if (buttonCallback != null) {
                        buttonCallback.b(dialog);
                    }
                });
            }
            Button negative = dialog.getButton(BUTTON_NEGATIVE);
            if (negative != null) {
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
