package wt

/** A Koin definition qualifier (`Qualifier`). */
typealias a_2 = org.koin.core.qualifier.Qualifier
