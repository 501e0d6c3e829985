// Stand-in for the public NavType constructor of Navigation 2.4 and later (not served; the served
// Navigation 2.3.5 keeps it package-private): a NavType base that classes outside Navigation extend.
package androidx.navigation;

public abstract class OpenNavType<T> extends NavType<T> {
    public OpenNavType(boolean isNullableAllowed) {
        super(isNullableAllowed);
    }
}
