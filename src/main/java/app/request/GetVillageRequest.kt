package app.request

/** Body of region/getvillage: VillageRequest under the name the profile form imports. */
typealias GetVillageRequest = VillageRequest
