package sr

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Disposable helpers (RxKotlin's `DisposableKt`). */
object a_2 {
    /** Adds [disposable] to [container] and returns it. */
    @JvmStatic
    fun a(disposable: Disposable, container: CompositeDisposable): Disposable {
        container.add(disposable)
        return disposable
    }
}
