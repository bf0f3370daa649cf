/*
 * Stores each required view found by id under source on the holder's fields; unbind nulls them and
 * throws when called twice.
 */
package com.telvilor.main.branelia.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvilor.main.R;

/**
 * Stand-in for the view binding that ButterKnife's annotation processor (not served) generates for
 * the @BindView fields of BankAdapter.ViewHolder; ButterKnife.bind finds it by this name.
 */
public class BankAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BankAdapter.ViewHolder target;

    public BankAdapter$ViewHolder_ViewBinding(BankAdapter.ViewHolder target, View source) {
        this.target = target;
        target.layoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutMain'", LinearLayout.class);
        target.textViewBankName = Utils.findRequiredViewAsType(source, R.id.text_view_bank_name, "field 'textViewBankName'", TextView.class);
        target.textViewBankCode = Utils.findRequiredViewAsType(source, R.id.text_view_bank_code, "field 'textViewBankCode'", TextView.class);
    }

    @Override
    public void unbind() {
        BankAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.layoutMain = null;
        target.textViewBankName = null;
        target.textViewBankCode = null;
    }
}
