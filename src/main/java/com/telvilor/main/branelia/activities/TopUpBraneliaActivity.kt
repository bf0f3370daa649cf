package com.telvilor.main.branelia.activities

/** The BraneLia top-up screen (the list of top-up banks). */
typealias TopUpBraneliaActivity = BraneliaTopUpActivity
