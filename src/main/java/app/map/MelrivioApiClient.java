/*
 * Builds the Retrofit services for the carshare SDK endpoints from one set of credentials. The
 * base class receives the credentials and a null second argument. createRetrofit then builds a
 * single Retrofit instance, and its create call yields one service object per API interface, so
 * all eleven service fields share that instance and its configuration.
 */
package app.map;

import com.melrivio.carshare.sdk.api.AvailableVehiclesApi;
import com.melrivio.carshare.sdk.api.CityApi;
import com.melrivio.carshare.sdk.api.ConfigurationApi;
import com.melrivio.carshare.sdk.api.JourneyApi;
import com.melrivio.carshare.sdk.api.MappingApi;
import com.melrivio.carshare.sdk.api.PricingApi;
import com.melrivio.carshare.sdk.api.ScheduledBookingApi;
import com.melrivio.carshare.sdk.api.TripScheduleApi;
import com.melrivio.carshare.sdk.api.UserApi;
import com.melrivio.carshare.sdk.api.VehicleApi;
import com.melrivio.carshare.sdk.api.ZonesDetailsApi;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;

import retrofit2.Retrofit;

/**
 * API client holding the Retrofit services.
 */
public class MelrivioApiClient extends BaseApiClient {

    /**
     * Built once in the constructor; every service below comes from it, so it must exist before
     * any create call.
     */
    public final Retrofit retrofit;

    /**
     * The service fields are public and not final, so callers can replace one after construction
     * without touching the others.
     */
    public AvailableVehiclesApi availableVehiclesApi;
    public VehicleApi vehicleApi;
    public MappingApi mappingApi;
    public UserApi userApi;
    public JourneyApi journeyApi;
    public CityApi cityApi;
    public ZonesDetailsApi zonesDetailsApi;
    public TripScheduleApi tripScheduleApi;
    public ConfigurationApi configurationApi;
    public PricingApi pricingApi;
    public ScheduledBookingApi scheduledBookingApi;

    public MelrivioApiClient(VlgCredentials credentials) {
        super(credentials, null);
        retrofit = createRetrofit(credentials);
        availableVehiclesApi = retrofit.create(AvailableVehiclesApi.class);
        vehicleApi = retrofit.create(VehicleApi.class);
        mappingApi = retrofit.create(MappingApi.class);
        userApi = retrofit.create(UserApi.class);
        journeyApi = retrofit.create(JourneyApi.class);
        cityApi = retrofit.create(CityApi.class);
        zonesDetailsApi = retrofit.create(ZonesDetailsApi.class);
        tripScheduleApi = retrofit.create(TripScheduleApi.class);
        configurationApi = retrofit.create(ConfigurationApi.class);
        pricingApi = retrofit.create(PricingApi.class);
        scheduledBookingApi = retrofit.create(ScheduledBookingApi.class);
    }

}
