package com.telvilor.main.dranoto.activities

/**
 * Intent extra keys of the e-voucher payment screens.
 */
object BundleKeys {
    /** The promo detail that DranoToPaymentsActivity.createIntent writes. */
    const val dranoToDetailKey = "DranoToPaymentsActivity.evoucherpromodetail"
}
