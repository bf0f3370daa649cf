package app.rx.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds [disposable] to the container (RxJava 2's `CompositeDisposable.add`). */
internal fun CompositeDisposable.d(disposable: Disposable): Boolean = add(disposable)
