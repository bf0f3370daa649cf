package com.telvilor.main;

/**
 * Ids of the bindable properties that the data binding classes observe. _all stands for "every
 * property changed".
 */
public class BR {
    public static final int _all = 0;
}
