package referral

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the premium referral; holds no definitions.
 */
object PremiumReferralModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
