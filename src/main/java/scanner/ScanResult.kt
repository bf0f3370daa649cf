package scanner

/** One decoded code: its text and format. */
typealias ScanResult = com.google.zxing.Result
