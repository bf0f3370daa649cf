package viewfinder

/** The scanner's default view finder, which screens subclass to draw over it. */
typealias BaseViewFinderView = me.dm7.barcodescanner.core.ViewFinderView
