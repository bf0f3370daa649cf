package vt

/** The parameters handed to a Koin definition (`ParametersHolder`). */
typealias a_2 = org.koin.core.parameter.ParametersHolder
