package hackathon

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for the hackathon features; holds no definitions.
 */
object HackathonModule {
    private val module: Module = module {}

    fun getModule(): Module = module
}
