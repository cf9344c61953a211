/*
 * Retrofit GET endpoints for a city's available vehicles and for its parkings, each chosen by the
 * cityId query parameter.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AvailableVehiclesApi {
    @GET("vehicles")
    Call<List<VlgVehicle>> getAvailableVehicles(@Query("cityId") String cityId);

    @GET("parkings")
    Call<List<VlgParking>> getParkings(@Query("cityId") String cityId);
}
