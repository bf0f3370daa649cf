package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/*
 * Koin 3.0's `ViewModelStoreOwner.getViewModel(qualifier, clazz, parameters)`, which the served
 * koin-android 3.5 no longer has: the view model of this class in the owner's store, made from the
 * Koin definitions when the store holds none yet (koin-android's resolveViewModel).
 */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> ViewModelStoreOwner.getViewModel(
    qualifier: Qualifier?,
    clazz: KClass<T>,
    parameters: ParametersDefinition?,
): T = resolveViewModel(
    clazz,
    viewModelStore,
    null,
    (this as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty,
    qualifier,
    GlobalContext.get().scopeRegistry.rootScope,
    parameters
)
