package disposables

/** The subscriptions of a view model, disposed together (RxJava's CompositeDisposable). */
typealias DisposableContainer = io.reactivex.disposables.CompositeDisposable
