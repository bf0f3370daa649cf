package tool

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the app's tools; holds no definitions.
 */
object ToolModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
