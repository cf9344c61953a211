package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgReferralDetails;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {
    @GET("user")
    Call<VlgUser> getUser();

    @GET("user/referral")
    Call<VlgReferralDetails> getReferralDetails();

    /** Sends the PIN to the user's phone number in a text message. */
    @FormUrlEncoded
    @POST("user/pin")
    Call<Void> sendPinCode(@Field("pin") String pin);
}
