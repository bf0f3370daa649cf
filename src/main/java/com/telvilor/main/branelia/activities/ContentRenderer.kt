package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer


internal class ContentRenderer(
    private val activity: HomeBraneliaActivity
) : (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // HomeScreen is skipped only when changed and 0xb equals 2 and composer.skipping is true;
        // changed = 3 always renders.
        if ((changed and 0x0000000b != 0x2) || !composer.skipping) {
            activity.HomeScreen(
                viewModel = activity.viewModel,
                composer = composer,
                changed = 72
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

}
