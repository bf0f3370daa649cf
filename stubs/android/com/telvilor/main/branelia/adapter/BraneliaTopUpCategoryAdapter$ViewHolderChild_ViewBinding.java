/*
 * Fills the holder's four view fields from source by id, two typed as TextView; unbind nulls them
 * and throws on a second call.
 */
package com.telvilor.main.branelia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvilor.main.R;

/**
 * Stand-in for the view binding that ButterKnife's annotation processor (not served) generates for
 * the @BindView fields of BraneliaTopUpCategoryAdapter.ViewHolderChild; ButterKnife.bind finds it by this name.
 */
public class BraneliaTopUpCategoryAdapter$ViewHolderChild_ViewBinding implements Unbinder {

    private BraneliaTopUpCategoryAdapter.ViewHolderChild target;

    public BraneliaTopUpCategoryAdapter$ViewHolderChild_ViewBinding(BraneliaTopUpCategoryAdapter.ViewHolderChild target, View source) {
        this.target = target;
        target.textViewInstruction = Utils.findRequiredViewAsType(source, R.id.text_view_instruction, "field 'textViewInstruction'", TextView.class);
        target.topupInstruksi = Utils.findRequiredViewAsType(source, R.id.topup_instruksi, "field 'topupInstruksi'", TextView.class);
        target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
        target.viewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'viewLineBottom'");
    }

    @Override
    public void unbind() {
        BraneliaTopUpCategoryAdapter.ViewHolderChild target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textViewInstruction = null;
        target.topupInstruksi = null;
        target.viewLineTop = null;
        target.viewLineBottom = null;
    }
}
