package com.telvilor.main.loyalty

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

/**
 * The Maps SDK's side under Robolectric (no Play services, so no map is ever made ready): its
 * binder delegates answer defaults, the camera stands at [camera], the listeners the screen hands
 * the map and the markers it adds are kept. While open it fills the SDK's static factories
 * (camera updates, marker icons); [close] empties them again.
 */
class TestMaps(var camera: LatLng) : InvocationHandler, AutoCloseable {
    val listeners = mutableMapOf<String, Any>()
    val markers = mutableListOf<MarkerOptions>()
    private val factories = listOf(CameraUpdateFactory::class.java, BitmapDescriptorFactory::class.java)
            .flatMap { it.declaredFields.toList() }.filter { Modifier.isStatic(it.modifiers) && it.type.isInterface }

    init {
        factories.forEach { it.isAccessible = true; it.set(null, of(it.type)) }
    }

    override fun close() = factories.forEach { it.set(null, null) }

    /** A map over these delegates, as a screen's onMapReady gets it. */
    fun map() = GoogleMap(of(IGoogleMapDelegate::class.java))

    fun <T> of(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type), this))

    /** Calls the listener the screen handed the map through the delegate's [setter]. */
    fun fire(setter: String, vararg args: Any?) = IGoogleMapDelegate::class.java.methods.first { it.name == setter }
            .parameterTypes[0].declaredMethods.single().invoke(listeners[setter], *args)

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when {
        method.name == "equals" -> proxy === args!![0]
        method.name == "hashCode" -> System.identityHashCode(proxy)
        method.name == "toString" -> method.declaringClass.simpleName
        method.name == "getCameraPosition" -> CameraPosition.fromLatLngZoom(camera, 15f)
        method.name.startsWith("setOn") -> { args?.get(0)?.let { listeners[method.name] = it }; null }
        method.name == "addMarker" -> { markers += args!![0] as MarkerOptions; of(method.returnType) }
        method.returnType.isInterface -> of(method.returnType)
        method.returnType.isPrimitive && method.returnType != Void.TYPE ->
            java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(method.returnType, 1), 0)
        else -> null
    }
}
