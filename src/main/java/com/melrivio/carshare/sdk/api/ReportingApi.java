/*
 * Retrofit calls behind a vehicle report, in the order screens can use them. A template is fetched
 * by vehicle model, and a report is fetched or created for a booking, vehicle and time line. The
 * report id it returns then drives listing, adding and deleting its items.
 */
package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.reporting.model.vlg.VlgCombinedReportItems;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReport;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportTemplate;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** Damage and cleanliness reports on a booking's vehicle. */
public interface ReportingApi {
    /**
     * The template depends only on the vehicle model, not on any booking.
     */
    @GET("report-templates")
    Call<VlgReportTemplate> getTemplate(@Query("modelId") String modelId);

    /**
     * Retrofit leaves a null lat or lon out of the form, so the boxed Double lets a report be sent
     * without a position.
     */
    @FormUrlEncoded
    @POST("reports")
    Call<VlgReport> getOrCreateReport(@Field("bookingId") String bookingId, @Field("vehicleId") String vehicleId,
                                      @Field("timeLine") String timeLine, @Field("lat") Double lat, @Field("lon") Double lon);

    /**
     * The report id fills the path; history goes as true or false, and a null vehicleId or type is
     * dropped from the query.
     */
    @GET("reports/{id}/items")
    Call<VlgCombinedReportItems> getCombinedItems(@Path("id") String reportId, @Query("vehicleId") String vehicleId,
                                                  @Query("history") boolean history, @Query("type") String type);

    /**
     * Retrofit repeats the comments field once per list element, so two comments send comments
     * twice.
     */
    @FormUrlEncoded
    @POST("reports/{id}/items")
    Call<VlgReportItem> addItem(@Path("id") String reportId, @Field("zone") String zone, @Field("severity") int severity,
                                @Field("type") String type, @Field("comments") List<String> comments);

    /**
     * Answers with the whole report as it stands after the item is removed, not with the item.
     */
    @DELETE("reports/{id}/items/{itemId}")
    Call<VlgReport> deleteItem(@Path("id") String reportId, @Path("itemId") String itemId);
}
