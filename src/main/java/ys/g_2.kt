package ys

/** The scanner's view finder type (minified name). */
typealias g_2 = me.dm7.barcodescanner.core.IViewFinder
