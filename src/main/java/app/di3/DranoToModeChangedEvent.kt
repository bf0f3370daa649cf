package app.di3

import com.telvilor.main.dranoto.model.DranoTo

/** EventBus event: the My dranoTo screen entered (true) or left redeem-selection mode, with the voucher it started from. */
class DranoToModeChangedEvent(val isRedeemMode: Boolean, val voucher: DranoTo?)
