package com.valroto.foxapp.ui.activity.localset.bus;

public class SubscriptionHelper {
    private static g.a.d.a subscriptions;

    static {
        subscriptions = new g.a.d.a();
    }

    /**
     * The field is static and shared by every caller. Null arguments are skipped on both add and
     * remove.
     */
    public static void addListener(g.a.d.b disposable) {
        if (disposable != null) {
            subscriptions.a(disposable);
        }
    }

    public static void removeListener(g.a.d.b disposable) {
        if (disposable != null) {
            subscriptions.d(disposable);
        }
    }
}
