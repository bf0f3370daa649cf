package location

import com.google.android.gms.location.LocationCallback

/** The callback that receives the fused location client's updates. */
typealias LocationResultCallback = LocationCallback
