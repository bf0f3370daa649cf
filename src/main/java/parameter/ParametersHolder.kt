package parameter

/** The parameters handed to a Koin definition. */
typealias ParametersHolder = org.koin.core.parameter.ParametersHolder
