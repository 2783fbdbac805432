/*
 * public static final ints are compile-time constants, inlined wherever referenced.
 */
package app.res.ids;

/**
 * Resource ids.
 */
public final class LayoutIds {
    public final static int primaryLayout = 2130903040;
    public final static int secondaryLayout = 2130903041;
}
