// Shim: the short compiled name the files use for rx.schedulers.Schedulers; c() plays io(), b() computation().
package rx.f;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler c() {
        return Schedulers.io();
    }

    public static Scheduler b() {
        return Schedulers.computation();
    }
}
