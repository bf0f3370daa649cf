package regionmodel

/** A city of the region lists: region.City under the name this package's callers import. */
typealias City = region.City

/** A village of a city: region.Village under the name this package's callers import. */
typealias Village = region.Village
