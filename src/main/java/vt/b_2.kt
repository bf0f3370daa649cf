package vt

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** Koin's `parametersOf`: `b(values...)` holds the values for a definition. */
object b_2 {
    fun b(vararg parameters: Any?): ParametersHolder = parametersOf(*parameters)
}
