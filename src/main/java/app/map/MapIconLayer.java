/*
 * Turns lists of map features into GeoJSON for the Mapbox style source whose id is idPrefix, and
 * registers the images those features name. Marker features are mapped on an io thread into point
 * features that carry image ids as properties. The mapping records each image's recipe in the two
 * shared concurrent maps. Then, on the main thread, addImages registers any missing bitmaps with
 * the style before the source is replaced. Bitmaps are first drawn from app resources, cached
 * through BitmapCache, and are redrawn when a Glide download of the icon url succeeds. Line and
 * fill layers instead replace the source at once with one shape taken from the first list element.
 */
package app.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MapIconLayer {

    /**
     * Plain single-image icons, keyed by idPrefix plus the icon's own key. The mapping writes
     * these entries on an io thread and addImages reads them on the main thread. Nothing shown
     * ever removes an entry, so ids pile up across updates.
     */
    public Map<String, IconSource> iconImages = new ConcurrentHashMap<>();
    /**
     * Composed images, either two stacked icons or an icon with a label, keyed by idPrefix plus
     * IconInfo.key(). The first recipe stored for an id is the one kept.
     */
    public Map<String, IconInfo> iconVariants = new ConcurrentHashMap<>();
    /**
     * The marker mapping currently in flight, or null once there is none to cancel.
     */
    public Disposable subscription;
    public View view;
    public String idPrefix;
    /**
     * The collection last given to the marker source, kept even if a later update finds no source.
     */
    public FeatureCollection featureCollection;

    /**
     * Only the view and the prefix are kept. The view supplies resources and a context for
     * drawing, and it scopes the Glide requests.
     */
    public MapIconLayer(Style handle, String idPrefix, View view) {
        this.view = view;
        this.idPrefix = idPrefix;
    }

    /**
     * Marker updates finish later on the main thread, while LINE and FILL updates finish before
     * this returns. Every branch silently does nothing when the style has no source named
     * idPrefix.
     */
    public void updateLayer(Style handle, LayerType type, List<FeatureModel> features) {
        switch (type) {
            // every type other than LINE and FILL is drawn as symbols
            default: {
                // The running job is disposed first, so an older, slower mapping cannot set its
                // result after this newer update, an empty one included.
                if (subscription != null) {
                    subscription.dispose();
                    subscription = null;
                }
                // An empty list clears the markers at once, without a background job. Images are
                // still added, but addImages skips ids the style already holds.
                if (features.isEmpty()) {
                    addImages(handle);
                    GeoJsonSource geoJsonSource = (GeoJsonSource)handle.getSource(idPrefix);
                    if (geoJsonSource != null) {
                        featureCollection = FeatureCollection.fromFeatures(new ArrayList<>());
                        geoJsonSource.setGeoJson(featureCollection);
                    }
                } else {
                    // Each element is cast to MarkerData. Any other FeatureModel throws inside
                    // map, the error goes to ErrorHandler, and the source is left unchanged.
                    subscription = Observable.fromIterable(features)
                            .map(f -> {
                                MarkerData data = (MarkerData) f;
                                // GeoJSON points take longitude first, then latitude.
                                Feature feature = Feature.fromGeometry(Point.fromLngLat(data.longitude, data.latitude));
                                IconSource secondaryIcon = data.secondaryIcon;
                                // The image style is chosen per marker. With a secondary icon, two
                                // icons are composed into one image. With no secondary icon but a
                                // label, an icon and label are composed for up to eight states.
                                // With neither, plain icons are used. Two worked ids with idPrefix
                                // "cars-": primary key "p" with secondary key "s" gives
                                // "cars-p-s", and primary "p" with label "12" and a null subLabel
                                // gives "cars-p-12-null".
                                if (secondaryIcon != null) {
                                    IconSource primaryIcon = data.primaryIcon;
                                    if (primaryIcon != null) {
                                        IconInfo iconInfo = new IconInfo(secondaryIcon, primaryIcon);
                                        String id = idPrefix + iconInfo.key();
                                        feature.addStringProperty("icon", id);
                                        // The same id can come from many markers, so only the
                                        // first recipe is stored. Later markers just point at the
                                        // same image.
                                        if (!iconVariants.containsKey(id)) {
                                            iconVariants.put(id, iconInfo);
                                        }
                                    }
                                    IconSource secondarySelectedIcon = data.selectedIcon;
                                    if (secondarySelectedIcon != null) {
                                        // The selected variant keeps the marker's secondary icon
                                        // and puts selectedIcon in the primary position.
                                        IconInfo iconInfo = new IconInfo(data.secondaryIcon, secondarySelectedIcon);
                                        String id = idPrefix + iconInfo.key();
                                        feature.addStringProperty("iconSelected", id);
                                        if (!iconVariants.containsKey(id)) {
                                            iconVariants.put(id, iconInfo);
                                        }
                                    }
                                } else {
                                    String label = data.label;
                                    if (label != null) {
                                        IconSource primaryIcon = data.primaryIcon;
                                        if (primaryIcon != null) {
                                            // showBadge is stored but is not part of key(). Two
                                            // markers that differ only in showBadge therefore
                                            // share one id and one image, which is drawn from
                                            // whichever was stored first.
                                            IconInfo iconInfo = new IconInfo(label, data.subLabel, primaryIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("icon", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                        IconSource selectedIcon = data.selectedIcon;
                                        if (selectedIcon != null) {
                                            IconInfo iconInfo = new IconInfo(data.label, data.subLabel, selectedIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("iconSelected", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                        IconSource tripIcon = data.tripIcon;
                                        if (tripIcon != null) {
                                            IconInfo iconInfo = new IconInfo(data.label, data.subLabel, tripIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("iconTrip", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                        IconSource tripSelectedIcon = data.tripSelectedIcon;
                                        if (tripSelectedIcon != null) {
                                            IconInfo iconInfo = new IconInfo(data.label, data.subLabel, tripSelectedIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("iconTripSelected", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                        IconSource closedIcon = data.closedIcon;
                                        if (closedIcon != null) {
                                            IconInfo iconInfo = new IconInfo(data.label, data.subLabel, closedIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("iconClosed", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                        IconSource closedSelectedIcon = data.closedSelectedIcon;
                                        if (closedSelectedIcon != null) {
                                            IconInfo iconInfo = new IconInfo(data.label, data.subLabel, closedSelectedIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("iconClosedSelected", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                        IconSource closedTripIcon = data.closedTripIcon;
                                        if (closedTripIcon != null) {
                                            IconInfo iconInfo = new IconInfo(data.label, data.subLabel, closedTripIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("iconClosedTrip", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                        IconSource closedTripSelectedIcon = data.closedTripSelectedIcon;
                                        if (closedTripSelectedIcon != null) {
                                            IconInfo iconInfo = new IconInfo(data.label, data.subLabel, closedTripSelectedIcon, data.showBadge);
                                            String id = idPrefix + iconInfo.key();
                                            feature.addStringProperty("iconClosedTripSelected", id);
                                            if (!iconVariants.containsKey(id)) {
                                                iconVariants.put(id, iconInfo);
                                            }
                                        }
                                    } else {
                                        // Plain icons skip IconInfo, so the id is just idPrefix
                                        // plus the IconSource key, and the entry goes to
                                        // iconImages.
                                        IconSource primaryIcon = data.primaryIcon;
                                        if (primaryIcon != null) {
                                            String id = idPrefix + primaryIcon.key();
                                            feature.addStringProperty("icon", id);
                                            if (!iconImages.containsKey(id)) {
                                                iconImages.put(id, primaryIcon);
                                            }
                                        }
                                        IconSource selectedIcon = data.selectedIcon;
                                        if (selectedIcon != null) {
                                            String id = idPrefix + selectedIcon.key();
                                            feature.addStringProperty("iconSelected", id);
                                            if (!iconImages.containsKey(id)) {
                                                iconImages.put(id, selectedIcon);
                                            }
                                        }
                                    }
                                }
                                // These properties are added after the icon ids. A custom property
                                // with the name "selected" or the same name as an icon property
                                // therefore replaces that value.
                                feature.addBooleanProperty("selected", data.selected);
                                for (Map.Entry<String, Object> property : data.properties.entrySet()) {
                                    // Only String, Number and Boolean values are copied. Values of
                                    // any other type, and null values, are dropped.
                                    if (property.getValue() instanceof String) {
                                        feature.addStringProperty(property.getKey(), (String) property.getValue());
                                    } else if (property.getValue() instanceof Number) {
                                        // Every number is stored as a double, so an Integer 3
                                        // becomes 3.0.
                                        feature.addNumberProperty(property.getKey(), ((Number) property.getValue()).doubleValue());
                                    } else if (property.getValue() instanceof Boolean) {
                                        feature.addBooleanProperty(property.getKey(), (Boolean) property.getValue());
                                    }
                                }
                                return feature;
                            })
                            .toList()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result -> {
                                        // The images go in before the new features, so every icon
                                        // id the features reference is already registered when the
                                        // source changes.
                                        addImages(handle);
                                        GeoJsonSource geoJsonSource = (GeoJsonSource)handle.getSource(idPrefix);
                                        if (geoJsonSource != null) {
                                            featureCollection = FeatureCollection.fromFeatures(result);
                                            geoJsonSource.setGeoJson(featureCollection);
                                        }
                                    },
                                    ErrorHandler.INSTANCE
                            );
                }
                break;
            }
            case LINE: {
                // Only the first element is read, so an empty list throws here. A non-null encoded
                // polyline takes priority over polygon rings.
                LineFeature line = (LineFeature) features.get(0);
                GeoJsonSource geoJsonSource = (GeoJsonSource)handle.getSource(idPrefix);
                if (geoJsonSource != null) {
                    if (!TextUtils.isEmpty(line.getPolyline())) {
                        // The precision of 6 decodes the polyline at 1e-6 degree steps, the
                        // polyline6 encoding, rather than the default 1e-5.
                        Feature feature = Feature.fromGeometry(LineString.fromPolyline(line.getPolyline(), 6));
                        feature.addNumberProperty("width", line.getWidth());
                        feature.addStringProperty("color", AppUtils.colorToRgba(line.getColor()));
                        feature.addStringProperty("lineCap", line.getLineCap());
                        feature.addStringProperty("lineJoin", line.getLineJoin());
                        geoJsonSource.setGeoJson(FeatureCollection.fromFeatures(new Feature[]{
                                feature
                        }));
                    } else if ((line.polygonRings != null) && (!line.polygonRings.isEmpty())) {
                        // Each ring becomes a list of SDK points. By GeoJSON rules the first ring
                        // is the outer boundary and any further rings are holes.
                        List<List<Point>> rings = new ArrayList<>();
                        for (List<LatLngPoint> ring : line.polygonRings) {
                            List<Point> sdkRing = ring.stream()
                                    .map(p -> Point.fromLngLat(p.longitude, p.latitude))
                                    .collect(Collectors.toList());
                            rings.add(sdkRing);
                        }
                        Feature feature = Feature.fromGeometry(Polygon.fromLngLats(rings));
                        feature.addNumberProperty("width", line.getWidth());
                        feature.addStringProperty("color", AppUtils.colorToRgba(line.getColor()));
                        feature.addStringProperty("lineCap", line.getLineCap());
                        feature.addStringProperty("lineJoin", line.getLineJoin());
                        geoJsonSource.setGeoJson(FeatureCollection.fromFeature(feature));
                    } else {
                        // With neither geometry, an empty collection wipes whatever line or
                        // polygon was shown before.
                        geoJsonSource.setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
                    }
                }
                break;
            }
            case FILL: {
                // As with lines, only the first element is used. A null first element, or missing
                // or empty rings, clears the source.
                FillFeature fillFeature = (FillFeature) features.get(0);
                GeoJsonSource geoJsonSource = (GeoJsonSource)handle.getSource(idPrefix);
                if (geoJsonSource != null) {
                    if ((fillFeature != null) && (fillFeature.rings != null) && (!fillFeature.rings.isEmpty())) {
                        List<List<Point>> rings = new ArrayList<>();
                        for (List<LatLngPoint> ring : fillFeature.rings) {
                            List<Point> sdkRing = ring.stream()
                                    .map(p -> Point.fromLngLat(p.longitude, p.latitude))
                                    .collect(Collectors.toList());
                            rings.add(sdkRing);
                        }
                        Feature feature = Feature.fromGeometry(Polygon.fromLngLats(rings));
                        // Opacity and color are carried as feature properties, so the fill layer
                        // can read them per feature.
                        feature.addNumberProperty("opacity", fillFeature.opacity);
                        feature.addStringProperty("color", AppUtils.colorToRgba(fillFeature.color));
                        geoJsonSource.setGeoJson(FeatureCollection.fromFeature(feature));
                    } else {
                        geoJsonSource.setGeoJson(FeatureCollection.fromFeatures(new ArrayList<>()));
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs in two passes, first plain icons and then composed variants. An id is built only if the
     * style lacks an image with that id. A recipe that changes under an existing id is therefore
     * never redrawn until the style drops that image.
     */
    public void addImages(Style handle) {
        for (Map.Entry<String, IconSource> entry : iconImages.entrySet()) {
            String id = entry.getKey();
            IconSource icon = entry.getValue();
            if (handle.getImage(id) == null) {
                // The resource bitmap is registered first, so the symbol can show before any
                // download completes.
                handle.addImage(id, loadBitmap(view.getResources(), icon.resId), false);
                if (!TextUtils.isEmpty(icon.url)) {
                    // The request is submitted with no view target, so its only effect comes from
                    // the listener.
                    RequestBuilder<Bitmap> request = Glide.with(view).asBitmap();
                    request.load(icon.url);
                    RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource source, boolean first) {
                            // Replaces the resource image registered above under the same id, on
                            // the main thread, where the style may be changed.
                            handle.addImage(id, resource, false);
                            // Returning true from either callback marks the event handled, so
                            // Glide does not pass it on to the target. A failed download leaves
                            // the resource image in place.
                            return true;
                        }
                        @Override
                        public boolean onLoadFailed(GlideException error, Object model, Target<Bitmap> target, boolean first) {
                            return true;
                        }
                    };
                    // listener() replaces any listeners set before
                    request.listener(listener);
                    request.submit();
                }
            }
        }
        for (Map.Entry<String, IconInfo> entry : iconVariants.entrySet()) {
            String id = entry.getKey();
            IconInfo iconInfo = entry.getValue();
            IconSource primaryIcon = iconInfo.primaryIcon;
            IconSource secondaryIcon = iconInfo.secondaryIcon;
            if (handle.getImage(id) == null) {
                // A two-icon variant is drawn by turning a badge-icon view built from both bitmaps
                // into one bitmap.
                if (secondaryIcon != null) {
                    Bitmap primaryImage = loadBitmap(view.getResources(), primaryIcon.resId);
                    Bitmap secondaryImage = loadBitmap(view.getResources(), secondaryIcon.resId);
                    handle.addImage(id, AppUtils.viewToBitmap(AppUtils.createBadgeIconView(view.getContext(), primaryImage, secondaryImage)), false);
                    // Only the primary icon is downloaded. The redrawn image reuses the secondary
                    // resource bitmap captured above.
                    if (!TextUtils.isEmpty(primaryIcon.url)) {
                        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap();
                        request.load(primaryIcon.url);
                        RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap primaryImage, Object model, Target<Bitmap> target, DataSource source, boolean first) {
                                handle.addImage(id, AppUtils.viewToBitmap(AppUtils.createBadgeIconView(view.getContext(), primaryImage, secondaryImage)), false);
                                return true;
                            }
                            @Override
                            public boolean onLoadFailed(GlideException error, Object model, Target<Bitmap> target, boolean first) {
                                return true;
                            }
                        };
                        request.listener(listener);
                        request.submit();
                    }
                } else {
                    // The cache key is the image id followed by the label. For example, id
                    // "cars-p-12-null" with label "12" gives "cars-p-12-null12".
                    Bitmap badgeImage = BitmapCache.getInstance().get(BundleFactory.newStringBuilder(id).append(iconInfo.label).toString());
                    if (badgeImage == null) {
                        Bitmap primaryImage = loadBitmap(view.getResources(), primaryIcon.resId);
                        // This compares references with Boolean.TRUE, so a null showBadge takes
                        // the plain labelled layout.
                        if (iconInfo.showBadge == Boolean.TRUE) {
                            Context context = view.getContext();
                            // The badge layout is inflated with no parent. Its image and text are
                            // filled in before it is drawn to a bitmap.
                            View badgeView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                    .inflate(R.layout.view_badge_station, null);
                            ((AppCompatImageView) badgeView.findViewById(R.id.badged_image)).setImageBitmap(primaryImage);
                            ((TextView) badgeView.findViewById(R.id.badge_value)).setText(iconInfo.label);
                            badgeImage = AppUtils.viewToBitmap(badgeView);
                        } else {
                            badgeImage = AppUtils.viewToBitmap(AppUtils.createBadgeView(view.getContext(), primaryImage, iconInfo.label));
                        }
                        BitmapCache bitmapCache = BitmapCache.getInstance();
                        String cacheKey = BundleFactory.newStringBuilder(id).append(iconInfo.label).toString();
                        // The bitmap is stored only if the key is still empty, so the first bitmap
                        // drawn for a key stays cached.
                        if (bitmapCache.cache.get(cacheKey) == null) {
                            bitmapCache.cache.put(cacheKey, badgeImage);
                        }
                    }
                    handle.addImage(id, badgeImage, false);
                    // On download, the same layout choice is redrawn with the downloaded bitmap
                    // and replaces the style image. That result is not cached, so a later cache
                    // hit gives the resource-based version again.
                    if (!TextUtils.isEmpty(primaryIcon.url)) {
                        RequestBuilder<Bitmap> request = Glide.with(view).asBitmap();
                        request.load(primaryIcon.url);
                        RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap primaryImage, Object model, Target<Bitmap> target, DataSource source, boolean first) {
                                View drawn;
                                if (iconInfo.showBadge == Boolean.TRUE) {
                                    drawn = LayoutInflater.from(view.getContext()).inflate(R.layout.view_badge_station, null);
                                    ((AppCompatImageView) drawn.findViewById(R.id.badged_image)).setImageBitmap(primaryImage);
                                    ((TextView) drawn.findViewById(R.id.badge_value)).setText(iconInfo.label);
                                } else {
                                    drawn = AppUtils.createBadgeView(view.getContext(), primaryImage, iconInfo.label);
                                }
                                handle.addImage(id, AppUtils.viewToBitmap(drawn), false);
                                return true;
                            }
                            @Override
                            public boolean onLoadFailed(GlideException error, Object model, Target<Bitmap> target, boolean first) {
                                return true;
                            }
                        };
                        request.listener(listener);
                        request.submit();
                    }
                }
            }
        }
    }

    /**
     * Resource bitmaps are cached under the decimal resource id, so resId 42 uses the key "42". A
     * cache hit skips decoding completely.
     */
    public static Bitmap loadBitmap(Resources resources, int resId) {
        Bitmap image = BitmapCache.getInstance().get(String.valueOf(resId));
        if (image != null) {
            return image;
        }
        // decodeResource returns null for a resource that is not a plain bitmap file, which sends
        // it down the drawable path.
        image = BitmapFactory.decodeResource(resources, resId);
        if (image == null) {
            // not a plain bitmap resource, so draw the drawable into a new bitmap
            Drawable drawable = resources.getDrawable(resId);
            if (drawable instanceof BitmapDrawable) {
                // A BitmapDrawable's own bitmap is returned without being put in the cache.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // The drawable is drawn at its intrinsic size onto a new ARGB_8888 bitmap. Its bounds
            // are set to the whole canvas, so it fills that bitmap.
            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        BitmapCache bitmapCache = BitmapCache.getInstance();
        String key = String.valueOf(resId);
        // The bitmap is stored only if the key is still free, so an earlier cached bitmap is kept.
        if (bitmapCache.cache.get(key) == null) {
            bitmapCache.cache.put(key, image);
        }
        return image;
    }


    /**
     * Describes one composed image. The two-icon form sets only the two icons, and the labelled
     * form sets the label, subLabel, primary icon and showBadge. Both forms require a non-null
     * primaryIcon, since key() dereferences it.
     */
    public class IconInfo {
        public IconSource primaryIcon;
        public IconSource secondaryIcon;
        public String label;
        public String subLabel;
        public Boolean showBadge;
        /**
         * The secondary icon comes first in the argument list.
         */
        public IconInfo(IconSource secondaryIcon, IconSource primaryIcon) {
            this.secondaryIcon = secondaryIcon;
            this.primaryIcon = primaryIcon;
        }
        public IconInfo(String label, String subLabel, IconSource primaryIcon, Boolean showBadge) {
            this.label = label;
            this.subLabel = subLabel;
            this.primaryIcon = primaryIcon;
            this.showBadge = showBadge;
        }
        /**
         * A non-null secondaryIcon selects the two-icon form. Otherwise label and subLabel are
         * written in as text, so a null prints as "null". For example, icons "p" and "s" give
         * "p-s", and icon "p" with label "12" and no subLabel gives "p-12-null".
         */
        public String key() {
            if (secondaryIcon != null) {
                return String.format("%1$s-%2$s", primaryIcon.key(), secondaryIcon.key());
            } else {
                return String.format("%1$s-%2$s-%3$s", primaryIcon.key(), label, subLabel);
            }
        }
    }
}
