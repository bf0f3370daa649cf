package w1;

import android.content.res.Resources;
import android.util.AttributeSet;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.compat.AndroidVectorParser;
import androidx.compose.ui.graphics.vector.compat.XmlVectorParser_androidKt;
import org.xmlpull.v1.XmlPullParser;

/**
 * Compose's reader of vector drawable XML (`XmlVectorParser_androidKt`, internal to Compose, which Java reaches):
 * an instance is the vector being built from one parser, {@link #f()} builds it.
 */
public final class b_2 {
    private final AndroidVectorParser parser;
    private final ImageVector.Builder builder;

    private b_2(AndroidVectorParser parser, ImageVector.Builder builder) {
        this.parser = parser;
        this.builder = builder;
    }

    /** Reads the root vector element's attributes into a new builder. */
    public static b_2 a(XmlPullParser parser, Resources res, Resources.Theme theme, AttributeSet attrs) {
        AndroidVectorParser vectorParser = new AndroidVectorParser(parser, 0);
        return new b_2(vectorParser, XmlVectorParser_androidKt.createVectorImageBuilder(vectorParser, res, theme, attrs));
    }

    /** Whether the parser has reached the end of the document or of the vector. */
    public static boolean d(XmlPullParser parser) {
        return XmlVectorParser_androidKt.isAtEnd(parser);
    }

    /** Adds the node at the parser's position to the vector; returns the group depth the next node starts at. */
    public static int g(XmlPullParser parser, Resources res, AttributeSet attrs, Resources.Theme theme, b_2 vector, int groups) {
        return XmlVectorParser_androidKt.parseCurrentVectorNode(vector.parser, res, attrs, theme, vector.builder, groups);
    }

    public ImageVector f() {
        return builder.build();
    }
}
