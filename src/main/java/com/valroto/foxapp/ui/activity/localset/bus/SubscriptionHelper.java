/*
 * Keeps Rx subscriptions in one static CompositeDisposable shared by all callers; null disposables
 * are ignored by both add and remove.
 */
package com.valroto.foxapp.ui.activity.localset.bus;

public class SubscriptionHelper {
    private static io.reactivex.disposables.CompositeDisposable subscriptions;

    static {
        subscriptions = new io.reactivex.disposables.CompositeDisposable();
    }

    public static void addListener(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            subscriptions.add(disposable);
        }
    }

    public static void removeListener(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            // CompositeDisposable.remove also disposes the subscription it removes.
            subscriptions.remove(disposable);
        }
    }
}
