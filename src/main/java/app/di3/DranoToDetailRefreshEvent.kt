package app.di3

/** EventBus event: a dranoTo changed; its detail screen reloads. */
class DranoToDetailRefreshEvent
