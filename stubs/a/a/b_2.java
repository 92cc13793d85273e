// Shim: the short compiled name the files use for dagger.internal.DoubleCheck; b(p) plays lazy(p).
package a.a;

public final class b_2 {
    private b_2() {
    }

    public static <T> a.a_2<T> b(javax.inject.Provider<T> provider) {
        dagger.Lazy<T> lazy = dagger.internal.DoubleCheck.lazy(provider);
        return lazy::get;
    }
}
