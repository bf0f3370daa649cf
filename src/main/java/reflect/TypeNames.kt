/*
 * Caches the JVM class name for each KClass in a concurrent map, so repeated lookups reuse the
 * stored name.
 */
package reflect

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

private val nameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

fun typeName(kClass: KClass<*>): String {
    return nameCache[kClass] ?: computeName(kClass)
}

fun computeName(kClass: KClass<*>): String {
    return kClass.java.name.also { nameCache[kClass] = it }
}
