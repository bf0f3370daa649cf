package com.telvilor.main.branelia.activities

/** The wallet session PIN screen that opens when the profile call answers unauthorized, under the name the profile screen uses. */
typealias BraneliaProfileSessionActivity = BraneliaProfileSessionPINActivity
