/*
 * Holds one layout resource id as a compile-time int constant.
 */
package app.resid;

public final class LayoutResource {
    public static final int layoutId = 2130969464;
}
