package app.model2

/** A saved delivery address, as the address list rows show it. */
typealias Address = Address2
