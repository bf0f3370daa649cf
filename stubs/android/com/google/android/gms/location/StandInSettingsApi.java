// Stand-in for the location settings check of Google Play services (not reachable under Robolectric):
// the device's location is on while it knows a position (the setting `location.position`, as
// StandInLocationClient reads it); the check answers SUCCESS then, else that the settings can't be
// changed here.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class StandInSettingsApi implements SettingsApi {

    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        Status status = StandInLocationClient.position() != null
                ? Status.RESULT_SUCCESS : new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        return PendingResults.immediatePendingResult(new LocationSettingsResult(status, null));
    }
}
