package com.zensarel.trading.manager;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows the number typed into a field, formatted by DefaultVariable.getDecimal, in the TextView
 * beside it. Text that is not a number leaves that TextView empty.
 */
public class ChangeTextNumberFormat implements TextWatcher {

    TextView txtWatch;

    public ChangeTextNumberFormat(TextView txtWatch){
        this.txtWatch=txtWatch;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            txtWatch.setText(DefaultVariable.getDecimal(Double.valueOf(s.toString())));
        } catch (NumberFormatException e) {
            txtWatch.setText("");
        }
    }
}
