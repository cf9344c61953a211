package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

/** The end of a backend call, on the main thread. */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(VlgErrorsEnum error);
}
