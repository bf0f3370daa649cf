package notification

/**
 * One notification group with its on/off state, as the settings screen lists it.
 */
typealias NotificationSettings = app.notification2.NotificationGroup
