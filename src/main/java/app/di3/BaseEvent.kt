package app.di3

/** EventBus event that every BaseActivity/BaseActivity2 screen subscribes to. */
open class BaseEvent
