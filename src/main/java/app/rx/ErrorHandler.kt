package app.rx

import io.reactivex.disposables.CompositeDisposable

/**
 * The container the view models add their subscriptions to (`disposable.addTo(ErrorHandler())`).
 */
typealias ErrorHandler = CompositeDisposable
