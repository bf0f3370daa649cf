package extra

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for extras; holds no definitions.
 */
object ExtraModules {
    private val module: Module = module {}

    fun getModule(): Module = module
}
