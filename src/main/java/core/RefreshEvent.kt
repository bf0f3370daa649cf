package core

/** The Branelia balance and histories changed: the app's refresh event. */
typealias RefreshEvent = app.di3.RefreshEvent
