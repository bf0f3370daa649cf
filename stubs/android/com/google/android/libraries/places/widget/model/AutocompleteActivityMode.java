package com.google.android.libraries.places.widget.model;

/** Stand-in for the Places SDK's autocomplete screen modes (not served by Maven Central). */
public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
