package androidx.fragment.app

/** A pager adapter whose pages are fragments (`FragmentStatePagerAdapter`). */
@Suppress("DEPRECATION")
typealias s_2 = FragmentStatePagerAdapter
