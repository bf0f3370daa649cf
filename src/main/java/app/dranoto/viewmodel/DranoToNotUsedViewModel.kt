package app.dranoto.viewmodel

/**
 * The view model of the unused e-voucher list: DranoToViewModel, under the name that list uses.
 */
typealias DranoToNotUsedViewModel = DranoToViewModel
