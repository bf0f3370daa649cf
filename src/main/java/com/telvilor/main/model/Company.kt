/*
 * Holds the fixed company code strings as compile-time constants.
 */
package com.telvilor.main.model

class Company {
    companion object {
        const val EZEELINK = "EZLINK"

        const val EZEEPASAR = "EZPSR"
    }
}
