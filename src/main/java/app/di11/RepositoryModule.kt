package app.di11

import app.api.detail.CashBackUseCase
import app.cashback.impl.CashBackUseCaseImpl
import cashback.CashBackChecker
import cashback.CashBackCheckerImpl
import org.koin.dsl.module

object RepositoryModule {
    val module = module(createdAtStart = false) {

        // One CashBackChecker is shared app-wide, while each CashBackUseCase injection builds a new
        // CashBackUseCaseImpl.
        single<CashBackChecker> { CashBackCheckerImpl(get()) }
        factory<CashBackUseCase> { CashBackUseCaseImpl(get()) }
    }
}
