package viewmodel

/**
 * The view model of the card-PIN confirmation of a store redemption (VerificationPinV2Activity):
 * the pending transaction, the PIN check and its result.
 */
typealias VerificationPinViewModel = app.viewmodel.PendingTransactionViewModel
