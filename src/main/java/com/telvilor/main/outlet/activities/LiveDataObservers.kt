package com.telvilor.main.outlet.activities

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Observes the LiveData for as long as the owner lives (LiveData.observe, minified as `i`). */
internal fun <T> LiveData<T>.i(owner: LifecycleOwner, observer: (T) -> Unit) = observe(owner, observer)
