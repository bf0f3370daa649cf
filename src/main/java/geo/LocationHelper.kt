package geo

/** The fused location helper under this package's name. */
typealias LocationHelper = location.LocationHelper
