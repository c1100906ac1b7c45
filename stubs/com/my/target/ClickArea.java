/*
 * Plain stand-in for the myTarget SDK class ClickArea: which parts of a banner take clicks.
 */
package com.my.target;

public final class ClickArea {
    public static final int CTA = 1;
    public static final int TITLE = 2;
    public static final int IMAGE = 4;
    public static final ClickArea DEFAULT_PROMO = new ClickArea(CTA | TITLE | IMAGE);

    private final int parts;

    public ClickArea(int parts) {
        this.parts = parts;
    }

    public boolean has(int part) {
        return (parts & part) != 0;
    }
}
