/*
 * Base for every backend request: a subclass supplies run, and execute or withRequest wraps the
 * request in a Call that does nothing until subscribe. Subscribing runs run on the
 * services.requests scheduler and delivers either the result or the error to callbacks on the main
 * thread.
 */
package com.garrevio.whitelabel.logic.usecases;

import android.util.Log;
import android.widget.Toast;

import com.garrevio.whitelabel.ServiceFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * One request to the backend, Q in and R out. run() works on ServiceFactory.requests; the callbacks come
 * on the main thread. execute(q) and withRequest(q) are the same.
 */
public abstract class UseCase<Q, R> {
    /**
     * Shared by subclasses for HTTP calls, the context and the request scheduler.
     */
    protected final ServiceFactory services;

    protected UseCase(ServiceFactory services) {
        this.services = services;
    }

    /**
     * The work, off the main thread; it updates the models and returns the result.
     */
    protected abstract R run(Q request) throws Exception;

    public Call execute(Q request) {
        return new Call(request);
    }

    public Call withRequest(Q request) {
        return new Call(request);
    }

    /**
     * Holds the request until subscribe; each subscribe runs run again with the same request.
     */
    public final class Call {
        private final Q request;

        Call(Q request) {
            this.request = request;
        }

        /**
         * On failure, showError shows the error's message in a Toast before onError (may be null).
         */
        public Subscription subscribe(Action1<R> onResult, boolean showError, Action0 onError) {
            // fromCallable delays run until subscription, subscribeOn moves it to
            // services.requests, and observeOn moves both callbacks to the main thread, so the
            // Toast and UI updates are made there.
            return Observable.fromCallable(() -> run(request))
                    .subscribeOn(services.requests)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                // A null onResult means the result is simply dropped.
                                if (onResult != null) onResult.call(result);
                            },
                            error -> {
                                // The tag is the concrete subclass name, such as UCUserLogin, not
                                // UseCase.
                                Log.w(UseCase.this.getClass().getSimpleName(), "failed", error);
                                if (showError) {
                                    // Exceptions without a message fall back to toString, so the
                                    // Toast is never empty.
                                    String message = error.getMessage() != null ? error.getMessage() : error.toString();
                                    Toast.makeText(services.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                                if (onError != null) onError.call();
                            });
        }

        /**
         * Calls subscribe with the same three arguments.
         */
        public Subscription execute(Action1<R> onResult, boolean showError, Action0 onError) {
            return subscribe(onResult, showError, onError);
        }
    }
}
