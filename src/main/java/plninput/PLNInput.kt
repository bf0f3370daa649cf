package plninput

/** The meter inquiry a PLN purchase is made for, under the name the payment screen's actions use. */
typealias PLNInput = pln.inquiry.PlnInquiryResult
