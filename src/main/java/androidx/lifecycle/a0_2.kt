package androidx.lifecycle

/** Observable data that can be written (`MutableLiveData`). */
open class a0_2<T> : MutableLiveData<T>()
