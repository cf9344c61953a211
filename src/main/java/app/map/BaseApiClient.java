package app.map;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;

import org.joda.time.DateTime;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance of a client: requests carry the credentials' bearer token and go to
 * the customer API for a signed-in customer, else to the guest API; answers come back on the main thread.
 */
public class BaseApiClient {
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            out.value(value == null ? null : value.toString());
        }

        @Override
        public DateTime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return DateTime.parse(in.nextString());
        }
    }).create();

    public static final Executor MAIN_THREAD = new Handler(Looper.getMainLooper())::post;

    public final VlgCredentials credentials;
    public final String baseUrl;

    /** A null base URL picks the API that the credentials' kind signs in to. */
    public BaseApiClient(VlgCredentials credentials, String baseUrl) {
        this.credentials = credentials;
        this.baseUrl = baseUrl;
    }

    public Retrofit createRetrofit(VlgCredentials credentials) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (credentials == null) return chain.proceed(chain.request());
            return chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + credentials.getAccesstoken()).build());
        }).build();
        String url = baseUrl;
        if (url == null) {
            boolean customer = credentials != null && credentials.getGrantType() == VlgCredentials.GRANTTYPE.Password;
            url = customer ? ApiEndpoints.customerApiBaseUrl : ApiEndpoints.guestApiBaseUrl;
        }
        return new Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .callbackExecutor(MAIN_THREAD).build();
    }
}
