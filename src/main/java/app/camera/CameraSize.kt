/*
 * Holds a width and height, and orders sizes by area (width times height), returning only -1, 0 or
 * 1.
 */
package app.camera

data class CameraSize(
    val width: Int,
    val height: Int
) : Comparable<CameraSize> {
    fun area(): Int = width * height

    override fun compareTo(other: CameraSize): Int {
        val difference = width * height - other.width * other.height
        return when {
            difference > 0 -> 1
            difference < 0 -> -1
            else -> 0
        }
    }
}
