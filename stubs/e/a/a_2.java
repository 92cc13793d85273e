// Shim: the short compiled name the files use for timber.log.Timber; a(...) plays d/e, b(...) plays w.
package e.a;

import timber.log.Timber;

public final class a_2 {
    private a_2() {
    }

    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void b(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void a(Throwable t) {
        Timber.e(t);
    }

    public static void a(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
