/*
 * Returns a selection handler that ignores null. Otherwise it hands the item to setNext and then
 * calls openDetail, in that order.
 */
package com.telvilor.main.branelia.activities

import app.model.TransactionHistory
import branelia.viewmodel.HomeBraneliaViewModel

internal fun HomeBraneliaActivity.SelectionCallback(viewModel: HomeBraneliaViewModel): (TransactionHistory?) -> Unit =
    { selected: TransactionHistory? ->
        if (selected != null) {
            viewModel.setNext(selected)
            openDetail()
        }
    }
