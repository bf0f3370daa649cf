package digital

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the digital products; holds no definitions.
 */
object DigitalModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
