package v5

import android.content.Context
import coil.request.ImageRequest

/** Coil's image requests (`ImageRequest`). */
object h_2 {
    /** A request builder for [context] (`ImageRequest.Builder`). */
    class a_2(context: Context) {
        private val builder = ImageRequest.Builder(context)

        /** Sets the data to load. */
        fun d(data: Any?): a_2 = apply { builder.data(data) }

        /** The request. */
        fun a(): ImageRequest = builder.build()
    }
}
