package n5

import androidx.compose.runtime.Composer
import coil.ImageLoader
import coil.compose.ImageLoaderProvidableCompositionLocal
import h1.composeValue

/** Reads Coil's image loader local (`ImageLoaderProvidableCompositionLocal`). */
object e_2 {
    /** The image loader the composition provides. */
    @JvmStatic
    fun c(local: ImageLoaderProvidableCompositionLocal, composer: Composer, changed: Int): ImageLoader =
        composeValue(composer) { local.current }
}
