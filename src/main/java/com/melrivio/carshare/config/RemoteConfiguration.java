package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class RemoteConfiguration {

    /**
     * An interface describing the API call that fetches the {@link RemoteConfiguration}.
     */

    public interface RemoteConfigurationApi {

        /**
         * Gets the app [ {@link RemoteConfiguration } ] .
         *
         * @return the remote configuration
         */
        @GET
        Call<RemoteConfiguration> getRemoteConfiguration(@Url java.lang.String url);
    }

    /**
     * Either platform section is null until it is set.
     */
    @Exposed
    @NamedField("android")
    public Android android;

    @Exposed
    @NamedField("ios")
    public Ios ios;

    public RemoteConfiguration() {
    }

    /**
     * @return The android
     */
    public Android getAndroid() {
        return android;
    }

    /**
     * @return The ios
     */
    public Ios getIos() {
        return ios;
    }

    /**
     * @param android The android
     */
    public void setAndroid(Android android) {
        this.android = android;
    }

    /**
     * @param ios The ios
     */
    public void setIos(Ios ios) {
        this.ios = ios;
    }
}
