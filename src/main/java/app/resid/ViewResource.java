/*
 * Holds one view resource id as a compile-time int constant.
 */
package app.resid;

public final class ViewResource {
    public static final int viewId = 2131362635;
}
