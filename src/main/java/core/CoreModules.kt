package core

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the core; holds no definitions.
 */
object CoreModules {
    private val module: Module = module {}

    fun getModule(): Module = module
}
