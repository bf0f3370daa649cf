package com.telvilor.main.branelia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvilor.main.R;

/**
 * Stand-in for the view binding that ButterKnife's annotation processor (not served) generates for
 * the @BindView fields of BraneliaTopUpCategoryAdapter.ViewHolderParent; ButterKnife.bind finds it by this name.
 */
public class BraneliaTopUpCategoryAdapter$ViewHolderParent_ViewBinding implements Unbinder {

    private BraneliaTopUpCategoryAdapter.ViewHolderParent target;

    public BraneliaTopUpCategoryAdapter$ViewHolderParent_ViewBinding(BraneliaTopUpCategoryAdapter.ViewHolderParent target, View source) {
        this.target = target;
        target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'textViewCategory'", TextView.class);
    }

    @Override
    public void unbind() {
        BraneliaTopUpCategoryAdapter.ViewHolderParent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textViewCategory = null;
    }
}
