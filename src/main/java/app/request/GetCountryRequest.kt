package app.request

/**
 * Body of Region/GetCountry: the whole country list, so no field is sent.
 */
class GetCountryRequest
