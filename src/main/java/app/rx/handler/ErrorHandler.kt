package app.rx.handler

/** The container the view models add their subscriptions to (`app.rx.ErrorHandler`). */
typealias ErrorHandler = app.rx.ErrorHandler
