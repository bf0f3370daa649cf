package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/**
 * Stand-in for the Places SDK's autocomplete screen (not served by Maven Central). There is no such screen
 * here: the intent it builds carries the action {@link #ACTION}, and whoever answers it (a test, or another
 * screen) returns the chosen {@link Place} as the extra {@link #EXTRA_PLACE} of the result.
 */
public final class Autocomplete {
    public static final String ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    public static final String EXTRA_PLACE = "places/selected_place";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    /** Builds the intent that asks for a place. The mode, fields, area and country are not used. */
    public static final class IntentBuilder {

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        public IntentBuilder setLocationBias(LocationBias locationBias) {
            return this;
        }

        public IntentBuilder setCountry(String country) {
            return this;
        }

        public Intent build(Context context) {
            return new Intent(ACTION);
        }
    }
}
