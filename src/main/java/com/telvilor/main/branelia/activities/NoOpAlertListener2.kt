/*
 * Alert listener that ignores both the positive and the negative click.
 */
package com.telvilor.main.branelia.activities

import com.telvilor.main.branelia.dialog.BraneliaALertDialog

class NoOpAlertListener2 : BraneliaALertDialog.OnAlertButtonListener {
    override fun onPositiveClick() {

    }

    override fun onNegativeClick() {

    }

}
