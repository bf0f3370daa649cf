package catalog

/** The signed-in user's store under its other name. */
typealias UserManager = app.catalog.UserManager2
