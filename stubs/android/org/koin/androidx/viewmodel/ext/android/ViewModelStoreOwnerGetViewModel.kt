package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/*
 * Koin 3.0's `ViewModelStoreOwner.getViewModel(qualifier, clazz, parameters)`, which the served
 * koin-android 3.5 no longer has: the view model of this class in the owner's store, made from the
 * Koin definitions when the store holds none yet (kt.c_2, koin-android's resolveViewModel).
 */
fun <T : ViewModel> ViewModelStoreOwner.getViewModel(
    qualifier: Qualifier?,
    clazz: KClass<T>,
    parameters: ParametersDefinition?,
): T = kt.c_2.a(this, qualifier, clazz, parameters)
