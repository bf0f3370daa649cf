/*
 * Exposes a non-null File as an InputSource: each openStream call opens a new FileInputStream that
 * the caller must close, size reports the file's length, and two sources are equal when their File
 * objects are equal.
 */
package io.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

import java.util.Objects;

public class FileInputSource implements InputSource {
    
    private final File file;

    private FileInputSource(File file) {
        this.file = Objects.requireNonNull(file);
    }

    @Nullable
    public static FileInputSource fromFile(File file) {
        // A null file yields null instead of the NullPointerException the constructor would throw.
        if (file != null) {
            return new FileInputSource(file);

        }
        return null;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null
                && o instanceof FileInputSource) {
            FileInputSource other = (FileInputSource) o;
            return file.equals(other.file);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }
    @Override
    public long size() {
        return file.length();
    }

}
