// Stand-in for the ACProgressLite library (cc.cloudist.acplibrary), written from the app's calls.
package cc.cloudist.acplibrary;

/**
 * Constants the app passes to {@link ACProgressFlower.Builder#direction(int)}. The app also passes
 * the literal 100 in places where it means this constant.
 */
public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
}
