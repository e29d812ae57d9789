/*
 * Immutable pair of a drawable resource id for the thumbnail and an integer type, both fixed in
 * the constructor.
 */
package com.evrorex.photogridmixer.source;

/** A frame template: its thumbnail and its type (1 opens the two-pane editor). */
public class TemplateItem {
    private final int imageResId;
    private final int type;

    public TemplateItem(int imageResId, int type) {
        this.imageResId = imageResId;
        this.type = type;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getType() {
        return type;
    }
}
