package com.telvilor.main.market

import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.internal.zzp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy

/**
 * The map renderer of Google Play services, which never loads under Robolectric: the test hands
 * the screen a [GoogleMap] (the library's own class) over a delegate whose camera stands where it
 * was last moved and reports it idle after each move, as the renderer does.
 */
class MapDevice(start: LatLng) {

    var camera = CameraPosition(start, 15f, 0f, 0f)
        private set
    private var idle: zzp? = null

    val map: GoogleMap

    init {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { name, args ->
            when (name) {
                "newLatLngZoom" -> ObjectWrapper.wrap(CameraPosition(args[0] as LatLng, args[1] as Float, 0f, 0f))
                "newLatLng" -> ObjectWrapper.wrap(CameraPosition(args[0] as LatLng, camera.zoom, 0f, 0f))
                else -> null
            }
        })
        val settings = proxy(IUiSettingsDelegate::class.java) { _, _ -> null }
        map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { name, args ->
            when (name) {
                "getCameraPosition" -> camera
                "getUiSettings" -> settings
                "setOnCameraIdleListener" -> { idle = args[0] as zzp?; null }
                "moveCamera", "animateCamera" -> {
                    camera = ObjectWrapper.unwrap(args[0] as com.google.android.gms.dynamic.IObjectWrapper) as CameraPosition
                    idle?.zzb(); null
                }
                else -> null
            }
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            val value = answer(method.name, args ?: emptyArray())
            value ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Float.TYPE -> 0f
                else -> null
            }
        } as T
}
