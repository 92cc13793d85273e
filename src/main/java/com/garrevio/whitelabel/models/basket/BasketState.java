/*
 * Holds the basket fields the backend sends, plus a publish subject that fans out change events.
 * replace is the backend path: it zeroes the fields with reset, copies the JSON object in with
 * ServiceFactory.fill, then notifies. reset alone does not notify, so callers pair it with
 * notifyChanged, as BasketRepository.clear does. Being a publish subject, it delivers only the
 * changes emitted after an observer subscribes, and delivers them on the main thread.
 */
package com.garrevio.whitelabel.models.basket;

import com.garrevio.whitelabel.ServiceFactory;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The session's basket as the backend last sent it. Every change is announced to observers.
 */
public class BasketState {
    public int storeId;
    public int menuGroupId;
    public int tableId;
    public BasketItem[] items = new BasketItem[0];
    public OrderOptions orderOptions = new OrderOptions();
    /** The subscription's weekdays, when the basket is a subscription. */
    public Schedule schedule;
    private boolean itemRemoved;
    /**
     * toSerialized makes onNext calls from different threads, such as refresh's background thread
     * and the main thread, reach observers one at a time.
     */
    private final transient Subject<BasketState, BasketState> changes = PublishSubject.<BasketState>create().toSerialized();

    public static class OrderOptions {
        public boolean delivery = true;
    }

    public static class Schedule {
        public int storeId;
        public boolean delivery;
        public List<Integer> weekdays;
    }

    public BasketState() {
    }

    /**
     * Emits this state after every change, on the main thread.
     */
    public Observable<BasketState> observeChanges() {
        return changes.observeOn(AndroidSchedulers.mainThread());
    }

    public void notifyChanged() {
        changes.onNext(this);
    }

    /**
     * True when the backend dropped items the selected store does not sell.
     */
    public boolean isItemRemoved() {
        return itemRemoved;
    }

    public void setItemRemoved(boolean itemRemoved) {
        this.itemRemoved = itemRemoved;
    }

    /**
     * The scheduled weekdays a switch to this store and method would drop: all of them when the
     * subscription is for another store or method, none otherwise.
     */
    public Set<Integer> getScheduledWeekdays(int storeId, boolean delivery) {
        Set<Integer> days = new TreeSet<>();
        // Example: a schedule for store 4 with delivery and weekdays [1, 3]. Asking for store 4
        // with collection returns {1, 3}, while asking for store 4 with delivery returns {}. A
        // null schedule or a null weekday list gives an empty set.
        if (schedule != null && schedule.weekdays != null && (schedule.storeId != storeId || schedule.delivery != delivery)) {
            days.addAll(schedule.weekdays);
        }
        return days;
    }

    /**
     * Empties the basket locally, without notifying.
     */
    public void reset() {
        storeId = 0;
        menuGroupId = 0;
        tableId = 0;
        items = new BasketItem[0];
        schedule = null;
        itemRemoved = false;
    }

    /**
     * Takes the backend's basket and notifies.
     */
    public void replace(JsonElement basket) {
        reset();
        // A null or non-object basket leaves the state empty after reset, and observers are still
        // notified.
        if (basket != null && basket.isJsonObject()) {
            ServiceFactory.fill(this, basket);
        }
        notifyChanged();
    }
}
