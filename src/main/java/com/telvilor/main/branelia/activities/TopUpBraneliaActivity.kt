package com.telvilor.main.branelia.activities

/** The wallet's top-up screen (bank list with the transfer instructions) under its other name. */
typealias TopUpBraneliaActivity = BraneliaTopUpActivity
