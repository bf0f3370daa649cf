package storeowner

/** Koin's holder of the view-model store that a view-model lookup uses (ViewModelStoreOwner.from(activity)). */
typealias ViewModelStoreOwner = org.koin.androidx.viewmodel.ViewModelOwner
