package viewmodel

/**
 * The history detail screen's view model: the detail view model of the wallet (the entry passed
 * in, or loaded by its code) under the name that screen imports.
 */
typealias HistoryDetailBraneliaViewModel = branelia.viewmodel.HistoryDetailViewModel
