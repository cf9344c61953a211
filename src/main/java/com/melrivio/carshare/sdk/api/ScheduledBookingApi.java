/*
 * Retrofit calls that list the scheduled bookings tied to a booking id, and cancel one by id with
 * no response body.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ScheduledBookingApi {
    @GET("scheduled-bookings")
    Call<List<VlgScheduledBooking>> getScheduledBookings(@Query("bookingId") String bookingId);

    @DELETE("scheduled-bookings/{id}")
    Call<Void> cancel(@Path("id") String scheduledBookingId);
}
