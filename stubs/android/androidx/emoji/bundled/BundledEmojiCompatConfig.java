package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

/**
 * Stand-in for the support emoji library's bundled-font settings (androidx.emoji, not served by Maven
 * Central); no font ships here, see {@link EmojiCompat}.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
    }
}
