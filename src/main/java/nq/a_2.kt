package nq

/** A container of subscriptions disposed together (RxJava 2's `CompositeDisposable`). */
typealias a_2 = io.reactivex.disposables.CompositeDisposable
