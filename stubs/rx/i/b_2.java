// Shim: the short compiled name the files use for rx.subscriptions.CompositeSubscription (final, so
// wrapped); a(s) plays add(s).
package rx.i;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class b_2 implements Subscription {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void a(Subscription s) {
        subscriptions.add(s);
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
