package gmap

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the map repositories; holds no definitions.
 */
object GmapRepositoryModule {
    private val module: Module = module {}

    fun getRepositoryModule(): Module = module
}
