/*
 * Retrofit call listing every home zone, with no parameters.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgHomeZone;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ZonesDetailsApi {
    @GET("home-zones")
    Call<List<VlgHomeZone>> getHomeZones();
}
