package app.map;

import com.melrivio.carshare.sdk.config.ApiConfiguration;

/** The backend's base URLs, each ending with a slash, as the SDK's start set them. */
public class ApiEndpoints {
    public static ApiConfiguration configuration;
    public static String guestApiBaseUrl;
    public static String customerApiBaseUrl;
    public static String oauth2ProviderBaseUrl;
}
