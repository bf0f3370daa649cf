package ut

/** A Koin module (`org.koin.core.module.Module`). */
typealias Module = org.koin.core.module.Module
