package model

/**
 * A wallet history entry with its detail, as the history detail screen receives it: the
 * transaction detail of Branelia/HistoryDetail under the name that screen imports.
 */
typealias EzeetunaiHistory = app.model.TransferTransaction
