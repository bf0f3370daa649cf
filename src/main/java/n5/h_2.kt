package n5

import coil.compose.ImageLoaderProvidableCompositionLocal
import coil.compose.LocalImageLoader

/** The composition local of Coil's image loader (`LocalImageLoader`). */
object h_2 {
    @JvmStatic
    fun a(): ImageLoaderProvidableCompositionLocal = LocalImageLoader
}
