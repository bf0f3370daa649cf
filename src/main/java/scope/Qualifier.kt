package scope

/** Koin's qualifier, which tells apart definitions of the same type. */
typealias Qualifier = org.koin.core.qualifier.Qualifier
