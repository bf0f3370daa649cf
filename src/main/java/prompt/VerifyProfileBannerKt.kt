package prompt

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import h1.compose

/** The banner asking the user to verify the profile; a tap calls [onClick]. */
@Composable
fun VerifyProfileBanner(onClick: () -> Unit) {
    Text(
        text = "Verifikasi profil Anda untuk menikmati semua fitur",
        color = Color(0xFF393939),
        fontSize = 12.sp,
        modifier = Modifier.fillMaxWidth().background(Color(0xFFFFF3E0)).clickable(onClick = onClick).padding(12.dp)
    )
}

/** [VerifyProfileBanner] as the explicit-composer screens call it, with the composer, changed flags and default mask. */
fun VerifyProfileBanner(onClick: () -> Unit, composer: Composer, changed: Int, default: Int) =
    compose(composer) { VerifyProfileBanner(onClick) }
