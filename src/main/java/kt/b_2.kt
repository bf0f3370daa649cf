package kt

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Koin's fragment `getViewModel`: `a(fragment, qualifier, owner, class, parameters)` gets or makes the view model in the owner's store. */
object b_2 {
    @OptIn(KoinInternalApi::class)
    fun <T : ViewModel> a(
        fragment: Fragment,
        qualifier: Qualifier?,
        owner: () -> it.a_2,
        clazz: KClass<T>,
        parameters: (() -> ParametersHolder)?,
    ): T = resolveViewModel(
        clazz,
        owner().storeOwner.viewModelStore,
        null,
        fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parameters
    )
}
