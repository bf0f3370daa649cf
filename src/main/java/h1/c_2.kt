package h1

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Factories of the composable lambdas of the explicit-composer code (the compose runtime's
 * `composableLambdaInstance` and `composableLambda`). A block is a `Function2/3/4` whose last two
 * parameters are the composer ([Composer]) and the changed flags.
 */
object c_2 {
    /** A composable lambda made once, outside any composition; [F] is the function type the caller uses. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <F> c(key: Int, tracked: Boolean, block: Any): F =
        LambdaAdapter.of(block, composableLambdaInstance(key, tracked, bridge(block))) as F

    /** A composable lambda remembered in [composer]'s composition; [F] is the function type the caller uses. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <F> b(composer: Composer, key: Int, tracked: Boolean, block: Any): F =
        LambdaAdapter.of(block, composableLambda(composer, key, tracked, bridge(block))) as F

    /** A block taking real scopes that calls [block] with their explicit-code forms. */
    @Suppress("UNCHECKED_CAST")
    private fun bridge(block: Any): Any = when (block) {
        is Function4<*, *, *, *, *> -> { p1: Any?, p2: Any?, c: Composer, changed: Int ->
            (block as Function4<Any?, Any?, Composer, Int, Any?>)(scopeOf(p1), p2, c, changed)
        }
        is Function3<*, *, *, *> -> { p1: Any?, c: Composer, changed: Int ->
            (block as Function3<Any?, Composer, Int, Any?>)(scopeOf(p1), c, changed)
        }
        else -> { c: Composer, changed: Int ->
            (block as Function2<Composer, Int, Any?>)(c, changed)
        }
    }

    /** The explicit-code form of a scope the real library hands to content. */
    internal fun scopeOf(scope: Any?): Any? = when (scope) {
        is q0.k0_2, is q0.l_2, is r0.h_2 -> scope
        is RowScope -> q0.k0_2.of(scope)
        is ColumnScope -> q0.l_2.of(scope)
        is LazyItemScope -> r0.h_2.of(scope)
        else -> scope
    }
}

/**
 * A composable lambda of the explicit-composer code: holds the [real] composable lambda and can be
 * called with the real [Composer].
 */
abstract class LambdaAdapter(@JvmField val real: ComposableLambda) {

    /** One function type per adapter: Kotlin's cast to a function type checks the arity. */
    private class Of2(real: ComposableLambda) : LambdaAdapter(real), (Any?, Any?) -> Any? {
        override fun invoke(composer: Any?, changed: Any?): Any? =
            real.invoke(composer as Composer, changed as Int)
    }

    private class Of3(real: ComposableLambda) : LambdaAdapter(real), (Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, composer: Any?, changed: Any?): Any? =
            real.invoke(p1, composer as Composer, changed as Int)
    }

    private class Of4(real: ComposableLambda) : LambdaAdapter(real), (Any?, Any?, Any?, Any?) -> Any? {
        override fun invoke(p1: Any?, p2: Any?, composer: Any?, changed: Any?): Any? =
            real.invoke(p1, p2, composer as Composer, changed as Int)
    }

    companion object {
        /** The adapter with the arity of [block]. */
        fun of(block: Any, real: ComposableLambda): LambdaAdapter = when (block) {
            is Function4<*, *, *, *, *> -> Of4(real)
            is Function3<*, *, *, *> -> Of3(real)
            else -> Of2(real)
        }
    }
}

/** [content] (a [LambdaAdapter] or any `(Composer, Int) -> Unit`) as real composable content. */
@Suppress("UNCHECKED_CAST")
fun content0(content: Any): @Composable () -> Unit =
    if (content is LambdaAdapter) content.real as @Composable () -> Unit
    else {
        val block = content as Function2<Composer, Int, Any?>
        val composable: @Composable () -> Unit = { block(currentComposer, 0) }
        composable
    }

/** [content] (a [LambdaAdapter] or any `(S, Composer, Int) -> Unit`) as real composable content with a scope. */
@Suppress("UNCHECKED_CAST")
fun <S> content1(content: Any): @Composable (S) -> Unit =
    if (content is LambdaAdapter) {
        // A cast of the real lambda to a function type checks one arity only (2): it is called instead.
        val real = content.real
        val composable: @Composable (S) -> Unit = { real.invoke(it, currentComposer, 0) }
        composable
    } else {
        val block = content as Function3<Any?, Composer, Int, Any?>
        val composable: @Composable (S) -> Unit = { block(c_2.scopeOf(it), currentComposer, 0) }
        composable
    }

/** Runs [content] as composable code in [composer]'s composition. */
@Suppress("UNCHECKED_CAST")
fun compose(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer, 1)
}

/** The value [content] computes as composable code in [composer]'s composition. */
@Suppress("UNCHECKED_CAST")
fun <T> composeValue(composer: Composer, content: @Composable () -> T): T {
    var result: Any? = null
    compose(composer) { result = content() }
    return result as T
}
