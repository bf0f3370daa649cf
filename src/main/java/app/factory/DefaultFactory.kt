package app.factory

import kotlin.random.Random

/**
 * Subclass of es.a_2 whose b returns the Random from ns.a_2.
 */
open class DefaultFactory: es.a_2() {
    override fun b(): Random {
        return ns.a_2()
    }
}
