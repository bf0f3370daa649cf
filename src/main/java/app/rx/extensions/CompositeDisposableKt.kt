package app.rx.extensions

import nq.a_2
import nq.b_2

/**
 * Returns the same receiver so this call can end a chain.
 */
fun b_2.addTo(compositeDisposable: a_2): b_2 {
    compositeDisposable.d(this)
    return this
}
