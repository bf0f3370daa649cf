package a1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi

/**
 * The current value of [local] at this point of the composition: the composer's own `consume`,
 * which Compose marks internal, for the explicit-composer code that cannot read `local.current`.
 */
@OptIn(InternalComposeApi::class)
fun <T> Composer.currentValueOf(local: CompositionLocal<T>): T = consume(local)
