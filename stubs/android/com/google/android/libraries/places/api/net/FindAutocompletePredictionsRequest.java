package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.LocationBias;

/**
 * Stand-in for the Places SDK's search request (not served by Maven Central). Only the query narrows the
 * stand-in's results; the area and the country are taken and not used.
 */
public final class FindAutocompletePredictionsRequest {
    private final String query;

    private FindAutocompletePredictionsRequest(String query) {
        this.query = query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    /** Builds a {@link FindAutocompletePredictionsRequest}. */
    public static final class Builder {
        private String query;

        public Builder setLocationBias(LocationBias locationBias) {
            return this;
        }

        public Builder setCountry(String country) {
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query);
        }
    }
}
