package app.map;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgHomeZone;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Class to manage all sdk login data
 *
 */
public class SdkLoginManager {

    public static final SdkLoginManager INSTANCE = new SdkLoginManager();
    public Context context = null;
    public boolean guestSignedIn = false;
    public int completedRequests = 0;
    public boolean downloadStarted = false;
    public int completedVehicleRequests = 0;
    public int progress = 0;
    public boolean authenticatedUser = false;
    public boolean connectivityError = false;
    public boolean authenticationError = false;

    public BehaviorSubject<Integer> progressSubject = null;
    public VlgCredentials credentials = null;
    public Disposable networkListener = null;

    /**
     * Gets the sdk login manager
     *
     * @return The sdk login manager
     */
    public static SdkLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Initialize with the context
     *
     * @param context The context
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Starts the progress for logging in and downloading settings
     */
    public void start() {
        // Do nothing if a previous run has already ended
        if (progressSubject != null && (progressSubject.hasThrowable() || progressSubject.hasComplete())) {
            return;
        }

        progressSubject = BehaviorSubject.create();
        progressSubject.onNext(progress);

        // Check the existing credentials, if they exists and are user based, then we do not need to login as a guest
        // for download the global settings only because we are already logged as a user
        credentials = MelrivioSdkManager.Credentials_Mgr.getCurrentCredentials();
        authenticatedUser = credentials != null && credentials.getGrantType() != VlgCredentials.GRANTTYPE.ClientCredentials;

        // Report network and authentication errors while downloading
        networkListener = MelrivioSdkManager.Network_Mgr.listenForNetworkErrorNotDebounced(new Consumer<VlgErrorsEnum>() {
            @Override
            public void accept(VlgErrorsEnum error) {
                if (error != VlgErrorsEnum.NETWORK_UNAVAILABLE && error != VlgErrorsEnum.NETWORK_TIMEOUT && error != VlgErrorsEnum.SERVER_UNREACHABLE) {
                    if (error == VlgErrorsEnum.AUTHENTICATION_FAILED) {
                        authenticationError = true;
                        MelrivioSdkManager.States_Mgr.fireApiStatus(StatesMgr.StateEnum.AUTHENTICATION_ERROR);
                    }
                } else {
                    MelrivioSdkManager.States_Mgr.fireApiStatus(StatesMgr.StateEnum.NETWORK_ERROR);
                }
            }
        });

        if (authenticatedUser) {
            launchLoggedDownloadingProcess();
        } else {
            MelrivioSdkManager.Credentials_Mgr.signInAsGuest(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    guestSignedIn = true;

                    loadLayers();
                    loadVehicleModels();
                    loadVehicleOptions();
                }

                @Override
                public void onFailure(VlgErrorsEnum error) {
                    connectivityError = true;
                    finishProgress();
                }
            });
        }
    }

    /**
     * Launches the download of the data needed by a logged user
     */
    public void launchLoggedDownloadingProcess() {
        launchDownloads();
    }

    /**
     * Called when a download request has completed
     *
     * @param manager The manager
     * @param success Indicate if the request was successful or not
     */
    public static void onRequestCompleted(SdkLoginManager manager, boolean success) {
        manager.completedRequests++;
        if (manager.guestSignedIn) {
            if (!success) {
                manager.connectivityError = true;
            }

            manager.updateProgress();

            // If all download requests are finished, check if we can start the authenticating process for settings downloading
            if (manager.completedRequests == 5) {
                if (manager.connectivityError || !manager.authenticatedUser) {
                    manager.finishProgress();
                } else {
                    //Now we launch the login for all the settings downloading
                    MelrivioSdkManager.Credentials_Mgr.setUserCredentials(manager.credentials);
                    manager.credentials = null;

                    //Now we can launch the already saved user settings downloading
                    manager.launchDownloads();
                }
            }
        }
    }

    /**
     * Called when a request of the logged download has completed to update the progress listener
     *
     * @param manager The manager
     * @param success Whether the request was successful or not
     */
    public static void onVehicleRequestCompleted(SdkLoginManager manager, boolean success) {
        manager.completedVehicleRequests++;
        if (manager.downloadStarted) {
            if (!success) {
                manager.connectivityError = true;
            }

            manager.updateProgress();

            // If all download requests are finished, finish the progress for the settings downloading
            if (manager.completedVehicleRequests == 3) {
                manager.finishProgress();
            }
        }
    }

    /**
     * Loads zone layers for caching
     */
    public void loadLayers() {
        MelrivioSdkManager.Api_Mgr.getLayers(new LayersCallback(this));
    }

    /**
     * Loads home zones for caching
     */
    public void loadHomeZones() {
        MelrivioSdkManager.Api_Mgr.getHomeZones(new ApiCallback<List<VlgHomeZone>>() {
            @Override
            public void onSuccess(List<VlgHomeZone> currentBookingZoneList) {
                onRequestCompleted(SdkLoginManager.this, true);
                loadCities();
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                onRequestCompleted(SdkLoginManager.this, false);
                onRequestCompleted(SdkLoginManager.this, false);
            }
        });
    }

    /**
     * Loads cities for caching
     */
    public void loadCities() {
        MelrivioSdkManager.Api_Mgr.getCities(new ApiCallback<List<VlgCity>>() {
            @Override
            public void onSuccess(List<VlgCity> cityList) {
                for (VlgCity city : cityList) {
                    String mapMarker = String.format(city.getImagesUrl(),
                            RemoteIconsPathUtils.getMapOverviewIcon(context));
                    Glide.with(context).load(mapMarker).preload();
                }
                onRequestCompleted(SdkLoginManager.this, true);
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                onRequestCompleted(SdkLoginManager.this, false);
            }
        });
    }

    /**
     * Loads cities for caching, counted as a request of the logged download
     */
    public void loadCitiesForDownload() {
        MelrivioSdkManager.Api_Mgr.getCities(new ApiCallback<List<VlgCity>>() {
            @Override
            public void onSuccess(List<VlgCity> cityList) {
                for (VlgCity city : cityList) {
                    String mapMarker = String.format(city.getImagesUrl(),
                            RemoteIconsPathUtils.getMapOverviewIcon(context));
                    Glide.with(context).load(mapMarker).preload();
                }
                onVehicleRequestCompleted(SdkLoginManager.this, true);
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                onVehicleRequestCompleted(SdkLoginManager.this, false);
            }
        });
    }

    /**
     * launch the download of the rest of needed data
     */
    public void launchDownloads() {
        downloadStarted = true;
        MelrivioSdkManager.Api_Mgr.getUser(new UserCallback(this));
        MelrivioSdkManager.Api_Mgr.getHomeZones(new HomeZonesDownloadCallback(this));
        MelrivioSdkManager.Api_Mgr.getLayers(new LayersCallback(this));
        MelrivioSdkManager.Api_Mgr.getVehicleModels("FREE_FLOATING", new VehicleModelsCallback(this));
        MelrivioSdkManager.Api_Mgr.getVehicleOptions("FREE_FLOATING", new VehicleOptionsCallback(this));
    }

    /**
     * Loads vehicle models for caching
     */
    public void loadVehicleModels() {
        MelrivioSdkManager.Api_Mgr.getVehicleModels("FREE_FLOATING", new VehicleModelsCallback(this));
    }

    /**
     * Loads vehicle options for caching
     */
    public void loadVehicleOptions() {
        MelrivioSdkManager.Api_Mgr.getVehicleOptions("FREE_FLOATING", new VehicleOptionsCallback(this));
    }

    /**
     * Function to send all the necessary data to end the download progress
     */
    public void finishProgress() {
        if (progressSubject != null && !progressSubject.hasComplete() && !progressSubject.hasThrowable()) {
            if (credentials != null) {
                // If we have reached this point, we must store credentials as being user credentials
                MelrivioSdkManager.Credentials_Mgr.setUserCredentials(credentials);
            }
            try {
                if (connectivityError) {
                    if (authenticationError) {
                        progressSubject.onError(new Throwable("Authentication Error"));
                    } else {
                        progressSubject.onError(new Throwable("Connectivity Error"));
                    }
                } else {
                    progressSubject.onComplete();
                }
            } catch (UndeliverableException ignored) {
            }
        }
    }

    /**
     * Function to update the download progress
     */
    public void updateProgress() {
        if (authenticatedUser) {
            progress = ((completedRequests + completedVehicleRequests) * 100) / 8;
        } else {
            progress = (completedRequests * 100) / 5;
        }
        progressSubject.onNext(progress);
    }

    /**
     * Function to start listening the progress updates
     *
     * @param progressSubscriber The subscriber for updating the subscription progress
     */
    public void listenProgressUpdate(Observer<Integer> progressSubscriber) {
        if (progressSubject == null) {
            return;
        }
        Observable<Long> timer = Observable.timer(3, TimeUnit.SECONDS);
        Observable<Integer> downloadProgress = progressSubject.observeOn(AndroidSchedulers.mainThread());
        Observable.merge(timer.ignoreElements().toObservable(), downloadProgress)
                .timeout(15, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        connectivityError = true;
                        finishProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(progressSubscriber);
    }

    /**
     * Reset all the log in data
     */
    public void reset() {
        if (progressSubject == null || progressSubject.hasThrowable() || progressSubject.hasComplete()) {
            guestSignedIn = false;
            completedRequests = 0;
            downloadStarted = false;
            completedVehicleRequests = 0;
            progress = 0;
            connectivityError = false;
            authenticatedUser = false;
            progressSubject = null;
            credentials = null;
            CommonUtil.dispose(networkListener);
            authenticationError = false;
        }
    }
}
