/*
 * Retrofit endpoints that list all cities and, with a bodiless POST, record acceptance of one
 * city's terms of use.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgCity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CityApi {
    @GET("cities")
    Call<List<VlgCity>> getCities();

    @POST("cities/{cityId}/terms-of-use/accept")
    Call<Void> acceptTermsOfUse(@Path("cityId") String cityId);
}
