/*
 * Retrofit call that fetches every map layer as one list, with no parameters.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgLayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MappingApi {
    @GET("layers")
    Call<List<VlgLayer>> getLayers();
}
