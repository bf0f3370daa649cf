package app.di3

/** EventBus event: a dranoTo was used; the used dranoTo list reloads. */
class DranoToRefreshEvent
