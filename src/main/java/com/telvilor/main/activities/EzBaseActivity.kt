package com.telvilor.main.activities

/** The base screen with the analytics senders (sendScreen, send*ClickEventGA) under the name the dialogs cast their owner to. */
typealias EzBaseActivity = BaseActivity2
