package location

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the location repositories; holds no definitions.
 */
object LocationRepositoryModule {
    private val module: Module = module {}

    fun getRepositoryModule(): Module = module
}
