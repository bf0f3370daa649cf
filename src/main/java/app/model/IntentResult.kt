package app.model

import android.content.Intent

/**
 * Plain holder for an activity result's intent, tag, request code and result code, plus a nullable
 * handled flag.
 */
class IntentResult(val intent: Intent?,
                   val tag: String?,
                   val requestCode: Int,
                   val isHandle: Boolean?,
                   val resultCode: Int
)
