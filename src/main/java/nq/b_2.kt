package nq

/** A subscription that can be disposed (RxJava 2's `Disposable`). */
typealias b_2 = io.reactivex.disposables.Disposable
