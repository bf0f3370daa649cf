package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Places SDK's rectangle between a south-west and a north-east corner (not served by
 * Maven Central). The stand-in search does not narrow its results by it.
 */
public final class RectangularBounds implements LocationBias {

    private RectangularBounds() {
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds();
    }
}
