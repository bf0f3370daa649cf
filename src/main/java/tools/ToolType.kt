package tools

/** The tools of the image editor, one a button in its tool row. */
enum class ToolType {
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    STICKER
}
