package app.request

/** Body of region/getcity: CityRequest under the name the profile form imports. */
typealias GetCityRequest = CityRequest
