package hcmodule

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the HC features; holds no definitions.
 */
object HcModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
