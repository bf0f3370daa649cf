package androidx.lifecycle

/** An owner of view models (`ViewModelStoreOwner`). */
typealias q0_2 = ViewModelStoreOwner
