package ezeepasar.module

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The market (Ezeepasar) Koin modules: its repository, addresses and shipping, and its Retrofit services.
 */
object EzeepasarModule {
    private val module: Module = module {
        includes(
            market.module.MarketModule.module,
            di2.AppModuleHolder.module,
            app.di6.ServiceModule.module
        )
    }

    fun getModule(): Module = module
}
