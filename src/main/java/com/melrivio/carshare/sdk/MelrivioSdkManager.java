/*
 * Holds every SDK manager in a static field, and startSdk brings them up in a fixed order. It
 * resolves the current process name and gives up if it contains ":lost". It then stores the API
 * configuration and base URLs, opens the preferences, and sets up the local database, recreating
 * it if opening fails. Location and network start before the rest. createRealmConfig supplies the
 * schema-4 configuration for both the first setup and the reset. MelrivioSdkApplication owns the
 * single instance and reads the static managers for its foreground and background transitions.
 */
package com.melrivio.carshare.sdk;

import android.app.ActivityManager;
import android.content.Context;

import com.melrivio.carshare.ble.BluetoothMgr;
import com.melrivio.carshare.sdk.config.ApiConfiguration;
import com.melrivio.carshare.sdk.config.ClientConfiguration;
import com.melrivio.carshare.sdk.managers.StatesMgr;

import app.map.ApiEndpoints;
import app.map.ApiManager;
import app.map.AppUtils;
import app.map.AutoEndTripManager;
import app.map.BookingInitializer;
import app.map.BookingManager;
import app.map.CitiesManager;
import app.map.CredentialsManager;
import app.map.DatabaseConfig;
import app.map.DatabaseContext;
import app.map.DatabaseMigration;
import app.map.DebugManager;
import app.map.HomeZonesManager;
import app.map.LocalDatabase;
import app.map.LocatorManager;
import app.map.NetworkManager;
import app.map.ParkingsManager;
import app.map.PricingManager;
import app.map.SchedulerManager;
import app.map.SdkLoginManager;
import app.map.StationManager;
import app.map.VehicleModelManager;
import app.map.VehiclesFilterManager;
import app.map.VehiclesManager;

public class MelrivioSdkManager {

  /**
   * These are assigned when the class is first loaded, so each getInstance runs before startSdk
   * and before any init call.
   */
  public static SdkLoginManager Initializer_Mgr = SdkLoginManager.getInstance();
  public static LocatorManager Locator_Mgr = LocatorManager.getInstance();
  public static NetworkManager Network_Mgr = NetworkManager.getInstance();
  public static VehiclesManager Vehicles_Mgr = VehiclesManager.getInstance();
  public static ParkingsManager Parkings_Mgr = ParkingsManager.getInstance();
  public static HomeZonesManager HomeZones_Mgr = HomeZonesManager.getInstance();
  public static CredentialsManager Credentials_Mgr = CredentialsManager.getInstance();
  public static AutoEndTripManager Journey_Mgr = AutoEndTripManager.getInstance();
  public static StatesMgr States_Mgr = StatesMgr.getInstance();
  public static ApiManager Api_Mgr = ApiManager.getInstance();
  public static SchedulerManager Scheduler_Mgr = SchedulerManager.getInstance();
  public static VehiclesFilterManager VehiclesFilter_Mgr = VehiclesFilterManager.getInstance();
  public static BluetoothMgr Bluetooth_Mgr = BluetoothMgr.getInstance();

  public static CitiesManager Cities_Mgr = CitiesManager.getInstance();
  public static PricingManager Pricing_Mgr = PricingManager.getInstance();

  public static DebugManager Debug_Mgr_SB = DebugManager.INSTANCE;
  public static VehicleModelManager VehicleModel_Mgr_SB = VehicleModelManager.INSTANCE;
  public static StationManager Station_Mgr_SB = StationManager.INSTANCE;
  public static BookingManager Booking_Mgr_SB = BookingManager.INSTANCE;
  public static BookingInitializer Initializer_Mgr_SB = BookingInitializer.INSTANCE;

  public static MelrivioSdkManager instance = null;
  /**
   * This is static but is written through this in startSdk, so the last startSdk call decides the
   * value for the whole process.
   */
  public static Boolean isScheduleBookingApp = false;

  public Context appContext;

  public void startSdk(MelrivioSdkApplication application, ApiConfiguration apiConfiguration,
      ClientConfiguration clientConfiguration, Boolean isScheduleBookingApp) {
    // If no running process matches this pid, the name stays empty and startup continues as for
    // the main process.
    String processName = "";

    ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
      if (android.os.Process.myPid() == process.pid) {
        processName = process.processName;
      }
    }


    // A process whose name contains ":lost" returns here before anything is set, so none of its
    // managers are initialised.
    if (processName.contains(":lost")) return;


    appContext = application.getApplicationContext();
    this.isScheduleBookingApp = isScheduleBookingApp;

    ApiEndpoints.configuration = apiConfiguration;
    // A slash is always appended, so a configured URL "x" becomes "x/", and one that already ends
    // in "/" would end in "//".
    ApiEndpoints.guestApiBaseUrl = apiConfiguration.getGuestApiBaseUrl() + "/";
    ApiEndpoints.customerApiBaseUrl = apiConfiguration.getCustomerApiBaseUrl() + "/";
    ApiEndpoints.oauth2ProviderBaseUrl = apiConfiguration.getOauth2ProviderBaseUrl() + "/";

    AppUtils.prefs = appContext.getSharedPreferences("melrivio_sdk_prefs", Context.MODE_PRIVATE);

    /* Initialize the database before configuring it. */
    LocalDatabase.init(appContext);

    // Set custom Realm config.
    DatabaseConfig config = createRealmConfig();
    // The default configuration must be set before getDefaultInstance so that the probe below
    // opens the database with schema version 4.
    LocalDatabase.setDefaultConfiguration(config);

    /* Reset Realm database if we have problems reading it. */
    LocalDatabase realm = null;
    // The instance is opened only to check that the file can be read. Any exception deletes the
    // file and installs a fresh configuration; realm then stays null, and nothing is closed.
    try {
      realm = LocalDatabase.getDefaultInstance();
    } catch (Exception pEx) {

      /*
       * Delete the database in case of migration fail and set a new default configuration.
       */
      LocalDatabase.deleteDatabase(config);
      LocalDatabase.setDefaultConfiguration(createRealmConfig());
    }
    if (realm != null) realm.close();

    // The default latitude and longitude from the client configuration are passed to the location
    // manager.
    Locator_Mgr.init(appContext, clientConfiguration.getDefaultLat(), clientConfiguration.getDefaultLon());
    Network_Mgr.init(appContext);

    VehicleModel_Mgr_SB.init();
    Station_Mgr_SB.init();
    Booking_Mgr_SB.init();
    Vehicles_Mgr.init();
    Parkings_Mgr.init();
    HomeZones_Mgr.init();
    Journey_Mgr.init();
    States_Mgr.init();
    Api_Mgr.init();
    Scheduler_Mgr.init(appContext);
    Credentials_Mgr.init();
    VehiclesFilter_Mgr.init();
    Cities_Mgr.init();
    Initializer_Mgr.init(appContext);
    Initializer_Mgr_SB.init(appContext);
    Bluetooth_Mgr.init(appContext);
    Pricing_Mgr.init();

    Debug_Mgr_SB.init(appContext);

    /*
     *   Check sdk version code to detect app update and store the current one.
     */
    if (1 != AppUtils.prefs.getInt("sdk_version_code", -1)) {
      AppUtils.prefs.edit().putInt("sdk_version_code", 1).apply();
    }
  }

  /**
   * This reads DatabaseContext.applicationContext, so it is called only after LocalDatabase.init
   * has run in startSdk.
   */
  public final DatabaseConfig createRealmConfig() {

        /*
         *   Schema version 4 with a custom migration; the database is deleted when a migration is needed.
         */
    DatabaseConfig.Builder builder = new DatabaseConfig.Builder(DatabaseContext.applicationContext);
    builder.schemaVersion = 4L;
    builder.migration = new DatabaseMigration();

    String assetFilePath = builder.assetFilePath;
    // deleteIfMigrationNeeded cannot be combined with an asset file, so the builder is checked for
    // one before that flag is set.
    if (assetFilePath != null && assetFilePath.length() != 0) {
      throw new IllegalStateException("Realm cannot clear its schema when previously configured to use an asset file by calling assetFile().");
    }
    builder.deleteIfMigrationNeeded = true;

    return builder.build();
  }

}
