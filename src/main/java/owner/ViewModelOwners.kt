package owner

/** Koin's holder of the view-model store that a view-model lookup uses (ViewModelStoreOwner.from(activity)). */
typealias ViewModelStoreOwner = org.koin.androidx.viewmodel.ViewModelOwner

/** The same holder, under the name some screens use. */
typealias ViewModelSource = org.koin.androidx.viewmodel.ViewModelOwner
