/*
 * Fetches the theme configuration through Retrofit as raw, untyped JSON.
 */
package com.melrivio.carshare.sdk.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigurationApi {
    @GET("configuration/themes")
    Call<JsonObject> getThemes();
}
