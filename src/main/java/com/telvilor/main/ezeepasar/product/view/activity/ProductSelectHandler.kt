package com.telvilor.main.ezeepasar.product.view.activity

import product.Product2

/**
 * Routes a product chosen in ProductListFragment back to the activity's onProductAction.
 */
internal class ProductSelectHandler(
    private val activity: ProductListActivity) : Function1<Product2, Unit> {

    override fun invoke(product: Product2) {
        dispatchProductSelected(product)
    }

    private fun dispatchProductSelected(product: Product2) {
        activity.onProductAction(product)
    }
}
