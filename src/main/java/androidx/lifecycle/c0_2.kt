package androidx.lifecycle

import android.os.Looper

/** Observable data that can be written (`MutableLiveData`), with the member names the code calls. */
open class c0_2<T> : MutableLiveData<T>() {
    /** The current value. */
    fun f(): T? = value

    /** Posts [value] to the main thread. */
    fun m(value: T?) = postValue(value)

    /** Sets [value]; off the main thread it is posted. */
    fun o(value: T?) = if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
}
