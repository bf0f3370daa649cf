/*
 * Koin module registering one shared MarketRepository built from the injected MarketService.
 */
package market.module

import org.koin.core.module.Module
import org.koin.dsl.module
import remote.MarketService

object MarketModule {

    val module: Module = module {
        single { MarketRepository(get<MarketService>()) }
    }

}
