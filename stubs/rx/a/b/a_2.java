// Shim: the short compiled name the files use for rx.android.schedulers.AndroidSchedulers; a() plays mainThread().
package rx.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
