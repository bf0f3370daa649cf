/*
 * Binds the dialog's title and message texts and its two buttons from source by id; unbind nulls
 * all four and throws if repeated.
 */
package com.telvilor.main.branelia.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvilor.main.R;

/**
 * Stand-in for the view binding that ButterKnife's annotation processor (not served) generates for
 * the @BindView fields of BraneliaCustomDialog; ButterKnife.bind finds it by this name.
 */
public class BraneliaCustomDialog_ViewBinding implements Unbinder {

    private BraneliaCustomDialog target;

    public BraneliaCustomDialog_ViewBinding(BraneliaCustomDialog target, View source) {
        this.target = target;
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
        target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.text_view_message, "field 'textViewMessage'", TextView.class);
        target.buttonOk = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'buttonOk'", Button.class);
        target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'buttonCancel'", Button.class);
    }

    @Override
    public void unbind() {
        BraneliaCustomDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textViewTitle = null;
        target.textViewMessage = null;
        target.buttonOk = null;
        target.buttonCancel = null;
    }
}
