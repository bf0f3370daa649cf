package geo

/** The location updates callback under this package's name. */
typealias LocationResultCallback = location.LocationResultCallback
