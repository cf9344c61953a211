/*
 * Retrofit calls that read the vehicle models and options of one service type, and book a vehicle.
 * The booking answers with the journey it starts.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VehicleApi {
    @GET("vehicle-models")
    Call<List<VlgVehicleModel>> getModels(@Query("serviceType") String serviceType);

    @GET("vehicle-options")
    Call<List<VlgVehicleOption>> getOptions(@Query("serviceType") String serviceType);

    /**
     * vehicleId fills the path, while serviceId and profileId go in the form body; Retrofit drops
     * a null one from the form.
     */
    @FormUrlEncoded
    @POST("vehicles/{vehicleId}/book")
    Call<VlgJourney> book(@Path("vehicleId") String vehicleId, @Field("serviceId") String serviceId, @Field("profileId") String profileId);
}
