package it

import androidx.lifecycle.ViewModelStoreOwner

/** Koin's owner of a view model (`ViewModelOwner`): the store the view model lives in; `b.a(owner)` = `ViewModelOwner.from(owner)`. */
class a_2(val storeOwner: ViewModelStoreOwner) {
    object b {
        fun a(storeOwner: ViewModelStoreOwner): a_2 = a_2(storeOwner)
    }
}
