package app.dialog4

/** The failure dialog shown when a promo code cannot be found or applied. */
typealias PromoCodeFailedDialog = FailedDialog
