package h2

/** Reading a semantics property (Compose's `getOrNull`). */
object m_2 {
    fun <T> a(config: q.Configuration, key: t_2.Key<T>): T? = key.read(config.config)
}
