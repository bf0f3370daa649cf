package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Places SDK entry point (com.google.android.libraries.places, not served by Maven
 * Central). There is no Places service here: the places it knows are the ones in the setting
 * {@code places.known} (Java system property), entries {@code id|name|address|latitude|longitude}
 * separated by {@code ;}.
 */
public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient();
    }

    /** The places of the setting {@code places.known}, in their order there. */
    public static List<Place> knownPlaces() {
        List<Place> places = new ArrayList<>();
        String setting = System.getProperty("places.known", "");
        for (String entry : setting.split(";")) {
            String[] parts = entry.split("\\|", -1);
            if (parts.length < 5) continue;
            places.add(new Place(parts[0].trim(), parts[1].trim(), parts[2].trim(),
                    Double.parseDouble(parts[3].trim()), Double.parseDouble(parts[4].trim())));
        }
        return places;
    }
}
