package scannercore

/** The overlay a scanner view draws over the camera picture. */
typealias ViewFinder = me.dm7.barcodescanner.core.IViewFinder
