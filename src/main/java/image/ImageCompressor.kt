package image

/** The photo compressor under the name the passport upload imports. */
typealias ImageCompressor = app.image.ImageCompressor
