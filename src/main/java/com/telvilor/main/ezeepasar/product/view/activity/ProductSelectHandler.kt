/*
 * Turns a selected product into a call to ProductListActivity.onProductAction. It serves as
 * ProductListFragment's buy listener, so a choice there goes back through the login-gated bottom
 * sheet flow.
 */
package com.telvilor.main.ezeepasar.product.view.activity

import product.Product

internal class ProductSelectHandler(
    private val activity: ProductListActivity) : Function1<Product, Unit> {

    override fun invoke(product: Product) {
        dispatchProductSelected(product)
    }

    private fun dispatchProductSelected(product: Product) {
        activity.onProductAction(product)
    }
}
