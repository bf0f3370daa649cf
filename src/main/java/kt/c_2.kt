package kt

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Koin's `ViewModelStoreOwner.getViewModel`: `a(owner, qualifier, class, parameters)` gets or makes the view model in the owner's store. */
object c_2 {
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> a(
        owner: ViewModelStoreOwner,
        qualifier: Qualifier?,
        clazz: KClass<T>,
        parameters: (() -> Any?)?,
    ): T = resolveViewModel(
        clazz,
        owner.viewModelStore,
        null,
        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty,
        qualifier,
        GlobalContext.get().scopeRegistry.rootScope,
        parameters?.let { p -> { p() as ParametersHolder } }
    )
}
