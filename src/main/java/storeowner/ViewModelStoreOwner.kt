package storeowner

/** Koin's owner of a view model's store (`ViewModelOwner`); `from(owner)` wraps a store owner. */
typealias ViewModelStoreOwner = org.koin.androidx.viewmodel.ViewModelOwner
