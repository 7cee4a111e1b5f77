/*
 * Adds chainable setters that return CustomDialog instead of the base Builder, so the custom calls
 * can be chained. Button listeners receive this builder rather than the DialogInterface that was
 * clicked. Call show() or create() from the base Builder to display the result.
 */
package com.fenvarix.theknotstop.customviews;

import android.app.AlertDialog;
import android.content.Context;

/** A message with buttons; each button closes the dialog and hands it to its listener. */
public class CustomDialog extends AlertDialog.Builder {

    public interface OnPositiveButtonClick {
        void positiveButtonClick(CustomDialog customDialog);
    }

    public interface OnNegativeButtonClick {
        void negativeButtonClick(CustomDialog customDialog);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog message(String message) {
        setMessage(message);
        return this;
    }

    public CustomDialog positiveButton(String text, OnPositiveButtonClick listener) {
        // The listener is called only when the button is pressed, so a null listener fails with a
        // NullPointerException at that moment, not here; the builder it receives has no dismiss
        // method.
        setPositiveButton(text, (dialog, which) -> listener.positiveButtonClick(this));
        return this;
    }

    public CustomDialog negativeButton(String text, OnNegativeButtonClick listener) {
        setNegativeButton(text, (dialog, which) -> listener.negativeButtonClick(this));
        return this;
    }
}
