/*
 * Schedules a trip by form POST. startDate goes as text, and the primitive lat and lon are always
 * sent.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TripScheduleApi {
    @FormUrlEncoded
    @POST("scheduled-bookings")
    Call<VlgScheduledBooking> schedule(@Field("startDate") String startDate, @Field("lat") double lat, @Field("lon") double lon);
}
