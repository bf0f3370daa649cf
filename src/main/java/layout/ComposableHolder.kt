package layout

import lambdas.ComposableLambdas
import runtime.Composer

object ComposableHolder {
  @JvmField
  var emptyContent: (Composer, Int) -> Unit =
    ComposableLambdas.lambdaInstance(-985541203, false) { composer: Composer, changed: Int ->
      // Nothing to draw; skip the group when the inputs are unchanged
      if (((changed and 11) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
      }
    } as (Composer, Int) -> Unit

  /**
   * Returns whatever emptyContent holds at call time.
   */
  fun getContent(): (Composer, Int) -> Unit =
   emptyContent
}
