package fu

/** A part of a multipart request (Retrofit's `@Part`). */
typealias q = retrofit2.http.Part
