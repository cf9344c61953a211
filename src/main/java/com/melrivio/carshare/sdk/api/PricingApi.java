/*
 * Retrofit call that fetches one pricing, with its id filling the pricings/{id} path.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgPricing;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PricingApi {
    @GET("pricings/{id}")
    Call<VlgPricing> getPricing(@Path("id") String pricingId);
}
