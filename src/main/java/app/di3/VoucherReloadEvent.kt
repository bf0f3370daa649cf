package app.di3

/** EventBus event: the user's vouchers changed; the voucher lists reload. */
class VoucherReloadEvent
