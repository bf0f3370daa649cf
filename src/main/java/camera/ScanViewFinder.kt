package camera

/**
 * The QR redeem scanner's view finder: the square frame of the wallet QR scanner.
 */
typealias ScanViewFinder = finder.CustomViewFinderView
