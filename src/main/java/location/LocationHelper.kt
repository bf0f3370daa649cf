package location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.SettingsApi
import com.google.android.gms.location.StandInLocationClient
import com.google.android.gms.location.StandInSettingsApi
import com.google.android.gms.tasks.Task

/**
 * Play services' fused location client, under the names the screens call it by. The device's
 * location service is a stand-in (stubs/android) handing the app the position of its setting.
 */
object LocationHelper {

    /** Play services' location settings check, answered by the device's stand-in. */
    @JvmField
    val settingsApi: SettingsApi = StandInSettingsApi()

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            StandInLocationClient()

    @JvmStatic
    fun getFusedLocationClient(context: Context) = getFusedLocationProviderClient(context)

    @JvmStatic
    fun getLocationClient(context: Context) = getFusedLocationProviderClient(context)

    @JvmStatic
    fun getClient(context: Context) = getFusedLocationProviderClient(context)

    fun from(context: Context) = Client(getFusedLocationProviderClient(context))

    /** The client under its minified names: `a(context).r().h { }` reads the last location. */
    fun a(context: Context) = MinifiedClient(getFusedLocationProviderClient(context))

    class Client(private val client: FusedLocationProviderClient) {
        fun lastLocation(): Task<Location> = client.lastLocation
    }

    class MinifiedClient(private val client: FusedLocationProviderClient) {
        fun r() = MinifiedTask(client.lastLocation)
    }

    class MinifiedTask(private val task: Task<Location>) {
        fun h(listener: (Location?) -> Unit): Task<Location> = task.addOnSuccessListener { listener(it) }
    }
}
