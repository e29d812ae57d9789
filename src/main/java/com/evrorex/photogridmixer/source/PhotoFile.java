/*
 * Immutable holder of one file path, which is set once in the constructor.
 */
package com.evrorex.photogridmixer.source;

/** A saved collage in the album. */
public class PhotoFile {
    private final String path;

    public PhotoFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
