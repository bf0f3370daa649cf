/*
 * Draws a full-width, tappable banner that prompts the user to complete their account data, with
 * an icon, a label and a trailing arrow.
 */
package app.profile.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.telvilor.main.R

import theme.textColor

// Banner prompting the user to complete their account data.
@Composable
fun showCompleteDataBanner(onClick: () -> Unit = {}) {
    // Modifier order matters: clip comes before clickable so the ripple stays inside the rounded
    // corners, and padding comes last so it insets the content inside the tinted background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .clickable { onClick() }
            .background(Color(0x14EC2228))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_profile_not_complete),
            contentDescription = null
        )
        Text(
            text = "Lengkapi Data Akun",
            modifier = Modifier.padding(start = 16.dp),
            color = Color.textColor
        )

        // The weighted spacer takes up the leftover width, pushing the arrow to the far end.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(R.drawable.ic_next_red),
            contentDescription = null
        )
    }
}
