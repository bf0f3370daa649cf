package parameter

/** Koin's parameters handed to a definition. */
typealias ParametersHolder = org.koin.core.parameter.ParametersHolder

/** Koin's parametersOf: the values given, in order, as the parameters of a definition. */
fun parametersOf(vararg parameters: Any?): ParametersHolder =
    org.koin.core.parameter.parametersOf(*parameters)
