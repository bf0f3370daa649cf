package app.dialog6

/**
 * The bottom sheet that shows a card number as a barcode and as a QR code.
 */
typealias BarcodeBottomSheet = app.dialog4.BarcodeDialog
