package com.melrivio.carshare.sdk.api;

import com.melrivio.carshare.sdk.model.vlg.VlgReferralDetails;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UserApi {
    @GET("user")
    Call<VlgUser> getUser();

    @GET("user/referral")
    Call<VlgReferralDetails> getReferralDetails();
}
