/*
 * Keeps a PpobService given at construction and declares nothing that uses it.
 */
package app.melsato

class PpobHolder(private val ppobService: PpobService)
