/*
 * Sets the holder's bank image and name views from source by id; unbind clears both and throws
 * when already cleared.
 */
package com.telvilor.main.branelia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvilor.main.R;

/**
 * Stand-in for the view binding that ButterKnife's annotation processor (not served) generates for
 * the @BindView fields of BraneliaTopupAdapter.ViewHolderParent; ButterKnife.bind finds it by this name.
 */
public class BraneliaTopupAdapter$ViewHolderParent_ViewBinding implements Unbinder {

    private BraneliaTopupAdapter.ViewHolderParent target;

    public BraneliaTopupAdapter$ViewHolderParent_ViewBinding(BraneliaTopupAdapter.ViewHolderParent target, View source) {
        this.target = target;
        target.imageViewBank = Utils.findRequiredViewAsType(source, R.id.image_view_bank, "field 'imageViewBank'", ImageView.class);
        target.textViewBankName = Utils.findRequiredViewAsType(source, R.id.text_view_bank_name, "field 'textViewBankName'", TextView.class);
    }

    @Override
    public void unbind() {
        BraneliaTopupAdapter.ViewHolderParent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imageViewBank = null;
        target.textViewBankName = null;
    }
}
