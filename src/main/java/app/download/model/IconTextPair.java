/*
 * Holds a text and icon int pair; null arguments throw when unboxed.
 */
package app.download.model;

public class IconTextPair {

    public final int text, icon;

    public IconTextPair(Integer text, Integer icon) {
        this.text = text;
        this.icon = icon;
    }
}
