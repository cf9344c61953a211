/*
 * Holds two shared streams. Connectivity is refreshed from the active network's state whenever the
 * default network becomes available or is lost, and network errors are pushed in by the API client
 * through onNetworkError. init must come first. startNetworkObserver registers one callback and
 * emits the current state at once, and stopNetworkObserver unregisters it so it can be started
 * again.
 */
package app.map;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/** Whether the phone is connected, and the network and authentication errors that backend calls end with. */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private Context context;
    private ConnectivityManager.NetworkCallback callback;
    /**
     * With no default value, a subscriber hears nothing until the observer has started and
     * refreshed once.
     */
    private final BehaviorSubject<Boolean> connectivity = BehaviorSubject.create();
    private final PublishSubject<VlgErrorsEnum> networkErrors = PublishSubject.create();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        callback = null;
    }

    private ConnectivityManager connectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void refresh() {
        NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        // A missing active network counts as disconnected.
        connectivity.onNext(info != null && info.isConnected());
    }

    public void startNetworkObserver() {
        if (context == null || callback != null) return;
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                refresh();
            }

            @Override
            public void onLost(Network network) {
                refresh();
            }
        };
        connectivityManager().registerDefaultNetworkCallback(callback);
        // This first refresh also yields a value when no network is up, a case in which
        // onAvailable does not fire.
        refresh();
    }

    public void stopNetworkObserver() {
        if (callback == null) return;
        connectivityManager().unregisterNetworkCallback(callback);
        callback = null;
    }

    /** Called by the API client with every network (NETWORK_*, SERVER_UNREACHABLE) or authentication error. */
    public void onNetworkError(VlgErrorsEnum error) {
        networkErrors.onNext(error);
    }

    public Disposable listenForConnectivityAvailable(Consumer<Boolean> consumer) {
        // distinctUntilChanged drops repeated values, so when onAvailable and onLost leave the
        // connected state unchanged, subscribers hear it only once.
        return connectivity.distinctUntilChanged().subscribe(consumer);
    }

    public Disposable listenForNetworkErrorNotDebounced(Consumer<VlgErrorsEnum> consumer) {
        return networkErrors.subscribe(consumer);
    }
}
