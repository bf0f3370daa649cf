package com.telvilor.main.branelia.activities

import a1.i_2

internal class ContentRenderer(
    private val activity: HomeBraneliaActivity
) : (i_2, Int) -> Unit {

    override fun invoke(
        composer: i_2,
        changed: Int
    ) {
        // HomeScreen is skipped only when changed and 0xb equals 2 and composer.t() is true;
        // changed = 3 always renders.
        if ((changed and 0x0000000b != 0x2) || !composer.t()) {
            activity.HomeScreen(
                viewModel = activity.viewModel,
                composer = composer,
                changed = 72
            )
        } else {
            composer.A()
        }
    }

}
