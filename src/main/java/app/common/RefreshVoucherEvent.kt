package app.common

/** The user's vouchers changed: the reload event the voucher screens post. */
typealias RefreshVoucherEvent = app.di3.VoucherReloadEvent
