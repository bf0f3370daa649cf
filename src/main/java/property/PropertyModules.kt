package property

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for property; holds no definitions.
 */
object PropertyModules {
    private val module: Module = module {}

    fun getModule(): Module = module
}
