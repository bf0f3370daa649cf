package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

/**
 * Stand-in for the support emoji library's downloadable-font settings (androidx.emoji, not served by
 * Maven Central); nothing is downloaded, see {@link EmojiCompat}.
 */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}
