package me.dm7.barcodescanner.core;

import android.graphics.Rect;

/**
 * Stand-in for the barcode scanner library's view finder type (me.dm7.barcodescanner, not served by Maven
 * Central): the overlay a scanner view draws over the camera picture, with the frame codes are read in.
 */
public interface IViewFinder {

    /** The frame codes are read in, or null before the view is laid out. */
    Rect getFramingRect();
}
