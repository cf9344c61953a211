package com.melrivio.carshare.sdk.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The OAuth2 provider: a guest token by client credentials, a customer's by password or by the answer to a two-factor challenge. */
public interface OAuth2Api {
    @FormUrlEncoded
    @POST("token")
    Call<JsonObject> clientCredentials(@Field("grant_type") String grantType, @Field("client_id") String clientId);

    @FormUrlEncoded
    @POST("token")
    Call<JsonObject> password(@Field("grant_type") String grantType, @Field("client_id") String clientId,
                              @Field("username") String login, @Field("password") String password,
                              @Field("recaptcha_token") String recaptchaToken, @Field("recaptcha_action") String recaptchaAction);

    @FormUrlEncoded
    @POST("two-factor")
    Call<JsonObject> twoFactor(@Field("client_id") String clientId, @Field("challengeId") String challengeId, @Field("code") String code);
}
