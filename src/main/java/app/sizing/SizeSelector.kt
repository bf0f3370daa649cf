package app.sizing

import app.camera.CameraSize

class SizeSelector(
        private val sizes: Array<CameraSize>) {

    /**
     * @param target target size
     * @return smallest size that is equal to or bigger than target by width and height
     */
    fun findBestFit(target: CameraSize): CameraSize {
        // Sorts the constructor's array in place, so its order changes for every caller; an empty
        // array makes first() throw.
        sizes.sort()
        // Returned when no size covers the target in both dimensions.
        var result = sizes.first()
        var score = Integer.MAX_VALUE
        for (size in sizes) {
            val overshoot = size.width >= target.width && size.height >= target.height
            if (overshoot && size.area() < score) {
                score = size.area()
                result = size
            }
        }
        return result
    }

    /**
     * @param targetArea target area of the size
     * @return the size with closest area to targetArea
     */
    fun findClosest(targetArea: Int): CameraSize {
        sizes.sort()
        var result = sizes.first()
        for (size in sizes) {
            // On ties the earlier sorted size wins: for target 100, areas 90 and 110 tie and
            // whichever sorts first stays.
            if (Math.abs(targetArea - size.area()) < Math.abs(targetArea - result.area())) {
                result = size
            }
        }
        return result
    }
}
