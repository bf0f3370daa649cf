/*
 * Adds a Disposable to a CompositeDisposable and returns it, so calls can chain.
 */
package app.rx.extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}
