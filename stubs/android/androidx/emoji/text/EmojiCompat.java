package androidx.emoji.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support emoji library (androidx.emoji, not served by Maven Central). No emoji font is
 * loaded here: the platform draws emoji itself, so {@link #init} is done at once and tells the registered
 * callbacks that it is initialized.
 */
public class EmojiCompat {
    private static volatile EmojiCompat instance;

    private EmojiCompat() {
    }

    public static EmojiCompat init(Config config) {
        EmojiCompat emojiCompat = new EmojiCompat();
        instance = emojiCompat;
        for (InitCallback callback : config.initCallbacks) callback.onInitialized();
        return emojiCompat;
    }

    /** The instance made by {@link #init}; throws if init has not run. */
    public static EmojiCompat get() {
        if (instance == null) throw new IllegalStateException("EmojiCompat is not initialized.");
        return instance;
    }

    /** Settings of an EmojiCompat: whether to replace every emoji, and who to tell once it is ready. */
    public abstract static class Config {
        final List<InitCallback> initCallbacks = new ArrayList<>();
        boolean replaceAll;

        protected Config() {
        }

        public Config setReplaceAll(boolean replaceAll) {
            this.replaceAll = replaceAll;
            return this;
        }

        public Config registerInitCallback(InitCallback initCallback) {
            initCallbacks.add(initCallback);
            return this;
        }
    }

    /** Told when EmojiCompat is ready, or why it failed. */
    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
