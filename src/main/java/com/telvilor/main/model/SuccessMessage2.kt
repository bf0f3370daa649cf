package com.telvilor.main.model

/**
 * The success message of the card PIN changes; the same record as SuccessMessage.
 */
typealias SuccessMessage2 = SuccessMessage
