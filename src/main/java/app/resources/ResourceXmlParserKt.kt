/*
 * Turns an XML vector resource, read through a pull parser, into a Compose ImageVector.
 */
package app.resources

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.Xml
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException
import androidx.compose.ui.graphics.vector.ImageVector
import w1.b_2

// Builds the vector from the parser's nodes until the end of the document.
@Throws(XmlPullParserException::class, IOException::class)
fun parseXml(theme: Resources.Theme?, res: Resources, parser: XmlResourceParser): ImageVector {
    val attrs = Xml.asAttributeSet(parser)
    val baseVectorInstance = b_2.a(parser, res, theme, attrs)
    // Each b_2.g call receives the previous value and returns the next one, so this value carries
    // across the loop's nodes, starting from zero.
    var groupStack = 0
    while (!b_2.d(parser)) {
        groupStack = b_2.g(parser, res, attrs, theme, baseVectorInstance, groupStack)
        parser.next()
    }
    return baseVectorInstance.f()
}
