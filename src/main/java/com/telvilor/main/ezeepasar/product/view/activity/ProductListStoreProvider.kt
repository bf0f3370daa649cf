package com.telvilor.main.ezeepasar.product.view.activity

import androidx.appcompat.app.AppCompatActivity
import storeowner.ViewModelStoreOwner

/**
 * Resolves the store owner from the activity each time it is invoked, not at construction.
 */
class ProductListStoreProvider(
    private val owner: AppCompatActivity
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ViewModelStoreOwner.from(owner)
    }

}
