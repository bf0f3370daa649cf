package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

/**
 * Stand-in for the Places SDK's search suggestion (not served by Maven Central): a known place's name as
 * primary text and its address as secondary text. The style argument is not applied.
 */
public final class AutocompletePrediction {
    private final Place place;

    public AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.getId();
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return new SpannableString(place.getName());
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(place.getAddress());
    }
}
