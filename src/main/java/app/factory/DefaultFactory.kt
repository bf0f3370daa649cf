package app.factory

import ms.c_2

open class DefaultFactory: es.a_2() {
    /**
     * A new instance is built on every call. The class is open so subclasses can override this.
     */
    override fun b(): c_2 {
        return ns.a_2()
    }
}
