package trade

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for trading; holds no definitions.
 */
object TradeModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
