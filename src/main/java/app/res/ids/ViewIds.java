/*
 * public static final ints are compile-time constants, inlined wherever referenced.
 */
package app.res.ids;

/**
 * Resource ids.
 */
public final class ViewIds {
    public final static int mainView = 2131361805;
}
