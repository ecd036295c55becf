package com.developer.kalert;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the KAlertDialog library, which no registry here serves: an AlertDialog with the
 * title, the text and a confirm button that closes it. The alert type is not drawn.
 */
public class KAlertDialog extends AlertDialog {

    public KAlertDialog(Context context, int alertType) {
        super(context);
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> dismiss());
        return this;
    }
}
