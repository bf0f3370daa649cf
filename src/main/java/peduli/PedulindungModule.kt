package peduli

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the PeduliLindungi features; holds no definitions.
 */
object PedulindungModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
