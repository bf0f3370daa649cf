package uh

import androidx.compose.ui.graphics.Color

/** The wallet's accent gold (its activation link and spinner). */
val Color.Companion.accent: Color
    get() = Color(0xFFE5AE66)
