/*
 * Returns a handler that asks the view model to reload through loadBranelia.
 */
package com.telvilor.main.branelia.activities

import branelia.viewmodel.HomeBraneliaViewModel

internal fun HomeBraneliaActivity.RefreshAction(viewModel: HomeBraneliaViewModel): () -> Unit = {
    viewModel.loadBranelia()
}
