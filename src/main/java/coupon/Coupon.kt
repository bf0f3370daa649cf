package coupon

/**
 * A coupon of a loyalty card. The card endpoints send coupons in the voucher record (vc_code,
 * balance, merchant_id …), and the coupon screens hold them as voucher.Voucher.
 */
typealias Coupon = voucher.Voucher
