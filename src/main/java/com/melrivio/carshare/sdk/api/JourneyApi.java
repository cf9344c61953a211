/*
 * Each method is a Retrofit endpoint. The current journey and its vehicle are read by GET, and
 * each change to a journey is a POST to journeys/{id}/ followed by the action's name. Null query
 * or form values are left out of the request.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgJourneyVehicle;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The current journey and its steps; a position, where given, is the phone's. */
public interface JourneyApi {
    @GET("journey")
    Call<VlgJourney> getCurrentJourney(@Query("lat") Double lat, @Query("lon") Double lon);

    @GET("journey/vehicle")
    Call<VlgJourneyVehicle> getJourneyVehicle();

    @POST("journeys/{id}/cancel")
    Call<Void> cancelBooking(@Path("id") String journeyId);

    /**
     * FormUrlEncoded sends lat, lon and options as form fields, with each element of the options
     * list sent as its own options field.
     */
    @FormUrlEncoded
    @POST("journeys/{id}/start")
    Call<Void> startTrip(@Path("id") String journeyId, @Field("lat") Double lat, @Field("lon") Double lon, @Field("options") List<String> options);

    @FormUrlEncoded
    @POST("journeys/{id}/pause")
    Call<Void> pauseTrip(@Path("id") String journeyId, @Field("lat") Double lat, @Field("lon") Double lon);

    @FormUrlEncoded
    @POST("journeys/{id}/resume")
    Call<Void> resumeTrip(@Path("id") String journeyId, @Field("lat") Double lat, @Field("lon") Double lon);

    /**
     * Ending a trip sends no position, unlike start, pause, resume and unlock.
     */
    @POST("journeys/{id}/end")
    Call<Void> endTrip(@Path("id") String journeyId);

    @FormUrlEncoded
    @POST("journeys/{id}/unlock")
    Call<Void> unlock(@Path("id") String journeyId, @Field("lat") Double lat, @Field("lon") Double lon);
}
