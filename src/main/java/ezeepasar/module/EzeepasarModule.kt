package ezeepasar.module

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The market (Ezeepasar) Koin modules: its repository (market.module.MarketModule), addresses and
 * shipping (di2.AppModuleHolder), and its Retrofit services (app.di6.ServiceModule).
 */
object EzeepasarModule {
    private val module: Module = module {
        includes(market.module.MarketModule.module, di2.AppModuleHolder.module, app.di6.ServiceModule.module)
    }

    fun getModule(): Module = module
}
