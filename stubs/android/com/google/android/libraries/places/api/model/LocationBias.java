package com.google.android.libraries.places.api.model;

/** Stand-in for the Places SDK's search area preference (not served by Maven Central). */
public interface LocationBias {
}
