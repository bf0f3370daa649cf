package qrcode

/** The barcode drawer under its other name. */
typealias BarcodeBitmapEncoder = barcode.BarcodeEncoder
