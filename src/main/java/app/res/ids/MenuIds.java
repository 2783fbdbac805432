/*
 * public static final ints are compile-time constants, inlined wherever referenced.
 */
package app.res.ids;

/**
 * Resource ids.
 */
public final class MenuIds {
    public final static int optionsMenu = 2131230972;
    public final static int searchMenu = 2131230973;
}
