package com.melrivio.carshare.sdk.utils;

import io.reactivex.disposables.Disposable;

public final class CommonUtil {
    private CommonUtil() {
    }

    /** Disposes each subscription that is set and not disposed yet. */
    public static void dispose(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        }
    }
}
