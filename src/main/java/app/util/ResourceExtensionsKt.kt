/*
 * Turns a Rx call returning ResponseWrapper into a stream of Resource states: loading first, then
 * success or error, and finish after a successful completion. Work runs on the io scheduler and
 * results arrive on the main thread. A BehaviorSubject holds the state, so a late subscriber still
 * gets the latest one; the subject itself is never completed, so finish is the end signal.
 */
package app.util

// The Rx services are built with retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory, whose
// failed calls throw retrofit2.HttpException; the older com.jakewharton one never arrives here, so
// the server's error_text of a refusal (wrong PIN, balance too low) was never read.
import retrofit2.HttpException
import app.catalog.UserManager2
import app.di3.Event
import app.network2.ErrorMessage
import app.network2.ResponseWrapper
import app.network3.Resource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

fun <T> Observable<ResponseWrapper<T>>.toResourceStream(): Observable<Resource<T>> {
    val subject = BehaviorSubject.create<Resource<T>>()
    subject.onNext(Resource.loading(null))
    this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { onSuccess(subject, it) },
                    { onError(subject, it) },
                    { onComplete(subject) })
            .addTo(CompositeDisposable())

    return subject
}

private fun <T> onSuccess(subject: BehaviorSubject<Resource<T>>,
                          response: ResponseWrapper<T>) {
    // A missing data block or nextPage becomes 0 in the success resource.
    val maxPageCount = response.data?.nextPage ?: 0

    subject.onNext(Resource.success(response.data?.results, maxPageCount))

    val newToken = response.newToken
    // A refreshed token may come with any success; it is stored only when non-empty.
    if (!newToken.isNullOrEmpty()) {
        UserManager2.setToken(newToken)
    }
}

private fun <T> onError(subject: BehaviorSubject<Resource<T>>,
                        throwable: Throwable) {
    when (throwable) {
        is HttpException -> {
            when (throwable.code()) {
                400 -> {
                    var _errorMessage = ErrorMessage.getErrorMessages(throwable.response())
                    subject.onNext(Resource.error(_errorMessage))
                }
                // A 401 emits no error resource: the user is logged out and a ForceLogout event
                // goes on the default EventBus.
                401 -> {
                    UserManager2.logout()
                    EventBus.getDefault().post(Event.ForceLogout())
                }
                else -> subject.onNext(Resource.error(
                        ErrorMessage.getErrorByCode(throwable.code())))
            }
        }
        else -> subject.onNext(Resource.error(
                ErrorMessage.getErrorMessages(throwable)))
    }
}

private fun <T> onComplete(subject: BehaviorSubject<Resource<T>>) {
    // Runs only if the source completed without error, so the latest value is the success resource
    // and finish repeats its data; an empty source leaves loading(null), giving finish(null).
    val result = subject.value?.data

    subject.onNext(Resource.finish(result))
    Timber.d("on Complete")
}
