package rx

/**
 * The container a view model's subscriptions are added to (RxJava 2's CompositeDisposable),
 * under the name the view models use for it.
 */
typealias ErrorHandler = io.reactivex.disposables.CompositeDisposable
