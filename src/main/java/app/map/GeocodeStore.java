package app.map;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/** The address of the last point looked up, for the map's info panel. */
public final class GeocodeStore {
    public static final GeocodeStore instance = new GeocodeStore();

    public final PublishSubject<GeocodeResponse> responses = PublishSubject.create();

    private GeocodeStore() {
    }

    public Disposable listen(Consumer<Object> consumer) {
        return responses.subscribe(consumer::accept);
    }

    /** Looks up the address of a point; its listeners get the answer, "Ok" with the address or "NotFound". */
    public void lookup(LatLngPoint point) {
        new LocationLookupTask(Locale.getDefault().getLanguage(), address -> {
            List<GeocodeResult> results = new ArrayList<>();
            if (address != null) results.add(new GeocodeResult(address));
            responses.onNext(new GeocodeResponse(address != null ? "Ok" : "NotFound", results));
        }).execute(new LatLng(point.latitude, point.longitude));
    }
}
