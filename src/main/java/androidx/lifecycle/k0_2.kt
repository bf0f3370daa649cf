package androidx.lifecycle

/** A view model (`ViewModel`). */
typealias k0_2 = ViewModel
