package ai

/** The scanner's default view finder (minified name). */
typealias a_2 = me.dm7.barcodescanner.core.ViewFinderView
