package n5

import androidx.compose.runtime.Composer
import coil.ImageLoader
import coil.compose.ImagePainter
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import h1.composeValue

/** Coil's compose painters (`ImagePainterKt`). */
object g_2 {
    /** The remembered painter that loads [request] with [imageLoader]. */
    @JvmStatic
    fun c(request: ImageRequest, imageLoader: ImageLoader, onExecute: ImagePainter.ExecuteCallback, composer: Composer, changed: Int, default: Int): ImagePainter =
        composeValue(composer) { rememberImagePainter(request, imageLoader, onExecute) }
}
