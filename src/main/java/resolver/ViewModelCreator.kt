package resolver

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Koin's activity `getViewModel`: gets or makes the view model of [clazz] in the store of [storeProvider]'s owner. */
object ViewModelCreator {
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> createViewModel(
        owner: ComponentActivity,
        qualifier: Qualifier?,
        storeProvider: () -> ViewModelOwner,
        clazz: KClass<T>,
        parameters: (() -> ParametersHolder)?,
    ): T = resolveViewModel(
        clazz,
        storeProvider().storeOwner.viewModelStore,
        null,
        owner.defaultViewModelCreationExtras,
        qualifier,
        owner.getKoinScope(),
        parameters
    )
}
