/*
 * public static final ints are compile-time constants, inlined wherever referenced.
 */
package app.res.ids;

/**
 * Resource ids.
 */
public final class DrawableIds {
    public final static int placeholderDrawable = 2131165558;
    public final static int errorDrawable = 2131165583;
}
