package shared

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for shared parts; holds no definitions.
 */
object SharedModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
