package lo

/** ZXing's hybrid binarizer (minified name). */
typealias j_2 = com.google.zxing.common.HybridBinarizer
