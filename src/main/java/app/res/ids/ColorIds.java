/*
 * public static final ints are compile-time constants, inlined wherever referenced.
 */
package app.res.ids;

/**
 * Resource ids.
 */
public final class ColorIds {
    public final static int accentColor = 2131099830;
}
