package events

/** The Branelia (formerly Ezeetunai) balance changed: the refresh event the Branelia screens post. */
typealias RefreshEzeetunaiEvent = app.di3.RefreshEvent
