package app.popup

/**
 * What an information popup shows: a title, a message and the labels of its two buttons (a null
 * label leaves that button out).
 */
data class PopupInfo(
    val title: String?,
    val message: String?,
    val buttonLabel1: String? = null,
    val buttonLabel2: String? = null
)
