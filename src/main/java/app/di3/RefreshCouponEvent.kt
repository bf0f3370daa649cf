package app.di3

/** EventBus event: the coupons changed; the coupon list reloads. */
class RefreshCouponEvent
