package fu

/** A multipart request (Retrofit's `@Multipart`). */
typealias l_2 = retrofit2.http.Multipart
