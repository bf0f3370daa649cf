package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

/**
 * LiveData transformations in the call form `Transformations.switchMap(source) { ... }`. Lifecycle 2.8
 * keeps them only as extension functions, which this hands on to.
 */
object Transformations {

    /** A LiveData that follows the LiveData [switchMapFunction] gives for each value of [source]. */
    fun <X, Y> switchMap(source: LiveData<X>, switchMapFunction: (X) -> LiveData<Y>?): LiveData<Y> =
        source.switchMap(switchMapFunction)
}
