package resolver

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Koin's view-model lookup for a screen: the view model of this class held in the store of the
 * owner that ownerProducer gives, created from the Koin definitions (with the qualifier and
 * parameters) when the store holds none yet.
 */
@OptIn(KoinInternalApi::class)
fun <T : ViewModel> resolveViewModel(
    owner: LifecycleOwner,
    qualifier: Qualifier?,
    ownerProducer: () -> ViewModelOwner,
    clazz: KClass<T>,
    parameters: ParametersDefinition?
): T = org.koin.androidx.viewmodel.resolveViewModel(
    clazz,
    ownerProducer().storeOwner.viewModelStore,
    null,
    CreationExtras.Empty,
    qualifier,
    GlobalContext.get().scopeRegistry.rootScope,
    parameters
)

/** resolveViewModel called as a member of ViewModelCreator. */
object ViewModelCreator {
    fun <T : ViewModel> createViewModel(
        owner: LifecycleOwner,
        qualifier: Qualifier?,
        ownerProducer: () -> ViewModelOwner,
        clazz: KClass<T>,
        parameters: ParametersDefinition?
    ): T = resolveViewModel(owner, qualifier, ownerProducer, clazz, parameters)
}
