// Stand-in for the device's fused location provider of Google Play services (not reachable under
// Robolectric): the position is the setting `location.position` ("latitude,longitude", Java system
// property); without it the device knows no position. Updates are handed over once, on the given
// looper (the main one when none is given).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * Each call reads the setting afresh through position(), so a change to it shows at the next
 * request, and each task returned is already complete.
 */
public final class StandInLocationClient implements FusedLocationProviderClient {

    /** The position of the setting `location.position`, or null. */
    static Location position() {
        String text = System.getProperty("location.position");
        if (text == null || !text.contains(",")) {
            return null;
        }
        String[] parts = text.split(",");
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static Task<Void> done() {
        return Tasks.forResult(null);
    }

    @Override public Task<Location> getLastLocation() { return Tasks.forResult(position()); }
    @Override public Task<Location> getLastLocation(LastLocationRequest request) { return getLastLocation(); }
    @Override public Task<Location> getCurrentLocation(int priority, CancellationToken token) { return getLastLocation(); }
    @Override public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) { return getLastLocation(); }
    /**
     * Availability is a null result here, where Play services gives a LocationAvailability object.
     */
    @Override public Task<LocationAvailability> getLocationAvailability() { return Tasks.forResult(null); }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Location location = position();
        if (location != null) {
            new Handler(looper != null ? looper : Looper.getMainLooper())
                    .post(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        }
        return done();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
        Location location = position();
        if (location != null) {
            executor.execute(() -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location))));
        }
        return done();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        Location location = position();
        if (location != null) {
            new Handler(looper != null ? looper : Looper.getMainLooper()).post(() -> listener.onLocationChanged(location));
        }
        return done();
    }

    @Override
    public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) {
        Location location = position();
        if (location != null) {
            executor.execute(() -> listener.onLocationChanged(location));
        }
        return done();
    }

    /**
     * Nothing is ever sent to the PendingIntent, unlike the real client, which delivers updates
     * through it.
     */
    @Override public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) { return done(); }
    @Override public Task<Void> removeLocationUpdates(LocationListener listener) { return done(); }
    @Override public Task<Void> removeLocationUpdates(LocationCallback callback) { return done(); }
    @Override public Task<Void> removeLocationUpdates(PendingIntent intent) { return done(); }
    @Override public Task<Void> flushLocations() { return done(); }
    @Override public Task<Void> setMockMode(boolean mockMode) { return done(); }
    /**
     * Mock mode and mock locations are ignored: positions still come only from the setting, unlike
     * the real client.
     */
    @Override public Task<Void> setMockLocation(Location location) { return done(); }
    @Override public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, Executor executor, DeviceOrientationListener listener) { return done(); }
    @Override public Task<Void> requestDeviceOrientationUpdates(DeviceOrientationRequest request, DeviceOrientationListener listener, Looper looper) { return done(); }
    @Override public Task<Void> removeDeviceOrientationUpdates(DeviceOrientationListener listener) { return done(); }
    @Override public ApiKey<Api.ApiOptions.NoOptions> getApiKey() { return null; }
}
