/*
 * Something that can be opened as a fresh InputStream and that reports a size.
 */
package io.source;

import java.io.IOException;
import java.io.InputStream;

public interface InputSource {
    InputStream openStream() throws IOException;

    long size();
}
