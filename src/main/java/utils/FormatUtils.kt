package utils

/** The wallet receipts' formatter under its other name. */
typealias FormatUtils = util.FormatUtils
