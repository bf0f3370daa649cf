package app.branelia.data

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Subscribes [onNext] to the stream's values (RxJava 2's `subscribe(Consumer)`). */
internal fun <T> Observable<T>.l(onNext: (T) -> Unit): Disposable = subscribe { onNext(it) }
