/*
 * Gives the Koin view model lookup the owner built from the given activity, so VaBcaViewModel
 * lives in that activity's store.
 */
package com.telvilor.main.ezeepasar.payment.view.activity

import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ViewModelOwner

class VirtualAccountStoreProvider(
    private val owner: AppCompatActivity
) : Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(owner)
    }

}
