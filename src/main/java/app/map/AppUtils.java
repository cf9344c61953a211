package app.map;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.google.gson.Gson;

import com.mapbox.mapboxsdk.exceptions.CalledFromWorkerThreadException;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.CityStrings;
import com.melrivio.carshare.dialog.CallSupportDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkApplication;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.swg.Swg2FactorAuthenticationApiError;
import com.melrivio.carshare.sdk.model.vlg.VlgJourneyVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgUserProfile;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;
import com.melrivio.maps.multimap.common.model.VLGLatLngBounds;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.observables.ConnectableObservable;
import io.realm.RealmQuery;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Subscriber;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Intrinsics;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;

public class AppUtils {

    //region CONSTANTS

    private static final String MATERIAL_SHOWCASE_PREF_KEY = "material_showcaseview_prefs";
    /**
     * Prefix for per-showcase status keys. A stored value of -1 means shown.
     */
    private static final String MATERIAL_SHOWCASE_STATUS = "status_";

    private static final String VERSION_CODE_KEY = "version_code";

    private static final String damageReportCompletedPrefsKey = "damage_report_completed";

    private static final String rateMeSuccessTripCountKey = "rate_me_successful_trip";
    private static final String rateMeIsDelayed = "rate_me_is_delayed";

    static final String CURRENT_CITY_ID_KEY = "CurrentCityId";

    private static final String EMPTY_STRING = "";
    /**
     * Receives errors from reportUndeliverable. When it is null, they go to the current thread's
     * uncaught handler.
     */
    public static volatile Consumer<? super Throwable> errorHandler;
    public static volatile Function<? super Scheduler, ? extends Scheduler> schedulerSubscribeHook;
    public static SharedPreferences prefs;
    public static WeakReference<Context> appContext;
    public static WeakReference<Context> preferencesContext;
    /**
     * Must be set before checkMainThread is used; null means not initialised.
     */
    public static Boolean mainThreadChecks;
    public static String lastCityId;
    public static CityStrings cityStrings;
    public static volatile Function<? super Single, ? extends Single> singleHook;
    public static volatile Function<? super ConnectableObservable, ? extends ConnectableObservable> connectableHook;
    public static volatile Function<? super Flowable, ? extends Flowable> flowableHook;
    public static volatile Function<? super Observable, ? extends Observable> observableHook;
    public static volatile Function<? super Runnable, ? extends Runnable> scheduleRunnableHandler;
    public static volatile Function<? super Scheduler, ? extends Scheduler> schedulerHook;
    public static volatile Function<? super Completable, ? extends Completable> completableHook;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> ioSchedulerHandler;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> computationSchedulerHandler;
    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> singleSchedulerHandler;

    public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> newThreadSchedulerHandler;
    public static volatile Function<Scheduler, Scheduler> singleSchedulerHook;
    public static volatile BiFunction<? super Flowable, ? super Subscriber, ? extends Subscriber> flowableSubscribeHook;
    public static volatile BiFunction<? super Observable, ? super Observer, ? extends Observer> observableSubscribeHook;
    public static volatile BiFunction<? super Single, ? super SingleObserver, ? extends SingleObserver> singleSubscribeHook;
    public static volatile BiFunction<? super Completable, ? super CompletableObserver, ? extends CompletableObserver> completableSubscribeHook;
    public static volatile Function<Callable<Scheduler>, Scheduler> initSchedulerHandler;
    /**
     * @return the icon based on the profile type
     */
    public static int getProfileAccountIcon(VlgUserProfile profile) {
        // Exact, case-sensitive match on "Business". Any other type counts as personal, and a null
        // type throws.
        return profile.getType().equals("Business") ? R.drawable.img_multi_account_business
                : R.drawable.img_multi_account_personal;
    }

    /**
     * Checks the reference and throws an exception if it is null.
     * @param <T> the type of the object for checks
     * @param t target that should be checked for null reference. It might be null.
     * @return the param if it was not null
     * @throws NullPointerException if the param was null
     */
    public static <T> T requireNonNull(T t) {
        if (t == null) {
            throw new NullPointerException();
        }
        return t;
    }

    /**
     * Method that allows you to calculate DP values to PX.
     *
     * @param dp to convert.
     * @return the converted dp value.
     */
    public static int dpToPx(int dp) {
        // Uses the system display metrics, not an app context, and truncates toward zero: 3 dp at
        // density 2.625 is 7.875 and becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Utility method to retrieve InputManager service and hide the keyboard.
     *
     * @param view the view is needed to hide the keyboard, can be the current one.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Method that allows to save current version code in SharedPreferences.
     *
     * @param versionCode the version code to save.
     */
    public static void saveVersionCode(int versionCode) {
        // Silently skipped when the weakly held context has been collected. preferencesContext
        // itself must already be set.
        if (preferencesContext.get() != null) {
            PreferenceManager.getDefaultSharedPreferences(preferencesContext.get())
                    .edit().putInt(VERSION_CODE_KEY, versionCode).apply();
        }
    }

    public static String stripDashes(String opt) {
        if (opt == null) {
            return null;
        }
        // "--" is tested first, so "--opt" loses both dashes. Only one prefix is removed: "---x"
        // becomes "-x".
        if (opt.startsWith("--")) {
            return opt.substring(2, opt.length());
        }
        if (opt.startsWith("-")) {
            return opt.substring(1, opt.length());
        }
        return opt;
    }

    /**
     * Check if a field is a Float field
     *
     * @param field Field to check
     * @return true if the field is a Float type field.
     */
    public static boolean isFloatField(final Field field) {
        // Types are compared by name, so both the boxed and the primitive form match.
        return (field.getType().getName().equals(Float.class.getName()) || field.getType().getName()
                .equals(float.class.getName()));
    }

    /**
     * Check if a field is an integer field
     *
     * @param field Field to check
     * @return true if the field is an Integer type field.
     */
    public static boolean isIntField(final Field field) {
        return (field.getType().getName().equals(Integer.class.getName()) || field.getType()
                .getName().equals(int.class.getName()));
    }

    /**
     * Check if a field is a Long field
     *
     * @param field Field to check
     * @return true if the field is a Long type field.
     */
    public static boolean isLongField(final Field field) {
        return (field.getType().getName().equals(Long.class.getName()) || field.getType().getName()
                .equals(long.class.getName()));
    }

    /**
     * Check if a field is a numeric field
     *
     * @param field Field to check
     * @return true if the field is a Long, Integer, Short, Byte, Double, or Float field.
     */
    public static boolean isNumericField(final Field field) {
        // Boolean and char fields do not count as numeric.
        return (isLongField(field) || isIntField(field) || isShortField(field) || isByteField(
                field) || isDoubleField(field) || isFloatField(field));
    }

    /**
     * Check if a field is a parameterized type field.
     *
     * @param field Field to check
     * @return true if the field is a parameterized type field.
     */
    public static boolean isParameterizedField(final Field field) {
        return (field.getGenericType() instanceof ParameterizedType);
    }

    /**
     * Check if a field type is a persistable model type
     *
     * @param field Field to check
     * @return {@code true} if the field type is assignable to a persistable model
     */
    public static boolean isModelField(Field field) {
        return (PersistableModel.class.isAssignableFrom(field.getType()));
    }

    /**
     * Check if a field is a Short field
     *
     * @param field Field to check
     * @return true if the field is a Short type field.
     */
    public static boolean isShortField(final Field field) {
        return (field.getType().getName().equals(Short.class.getName()) || field.getType()
                .getName().equals(short.class.getName()));
    }

    /**
     * Check if a field is a String field
     *
     * @param field Field to check
     * @return true if the field is a String type field.
     */
    public static boolean isStringField(final Field field) {
        return (field.getType().getName().equals(String.class.getName()));
    }

    public static String getViewText(TextView view) {
        return view.getText().toString().trim();
    }

    @NonNull
    public static Activity findActivity(View v) {
        Context context = v.getContext();
        // An Activity is itself a ContextWrapper, so it is tested inside the loop before
        // unwrapping further. The loop ends at the first base context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // If we've got here, it's an error
        throw new IllegalStateException(String.format("View %s is not attached to an Activity", v));
    }

    public static String sanitizeId(String id) {
        // Null or empty input gives null. Newlines, carriage returns, spaces, parentheses and
        // hyphens become underscores: "A (1)-b" becomes "A__1__b".
        return (TextUtils.isEmpty(id)) ? null : id.replaceAll("[\\n\\r \\(\\)-]", "_");
    }

    /**
     * Method that allows to reset the RateMe successful rides count in SharedPreferences.
     */
    public static void clearRateMeTripCount() {
        if (preferencesContext.get() != null) {
            PreferenceManager.getDefaultSharedPreferences(preferencesContext.get()).edit()
                    .putInt(rateMeSuccessTripCountKey, 0).apply();
        }
    }

    /**
     * Method that allows to calculate the offset of a view contained in a grid.
     *
     * @param orientable grid settings to calculate it's offset.
     * @param position   of the view to calculate it's offset.
     * @return calculated offset
     */
    public static int getDecorationOffset(GridSpacingConfig orientable, int position) {
        // A null config gives 0. Horizontal grids use the start spacing; all others use the end
        // spacing.
        if (orientable == null) {
            return 0;
        }
        return (orientable.getOrientation() == GridOrientation.HORIZONTAL)
                ? getItemStartSpacing(orientable, position)
                : getItemEndSpacing(orientable, position);
    }

    /**
     * An Activity is considered alive if it is neither destroyed nor finishing
     */
    @TargetApi(17)
    public static boolean isActivityAlive(Context context) {
        // Non-Activity contexts count as alive whenever they are non-null. isDestroyed exists only
        // from API 17, so older devices rely on isFinishing alone.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (isApiLevelAtLeast(17) && activity.isDestroyed()) {
                return false;
            }

            return !activity.isFinishing();
        }
        return context != null;
    }

    /**
     * Method that allows to get if the damage report was completed from SharedPreferences.
     *
     * @return true if the report has been already completed, false if the report has not been completed yet.
     */
    public static boolean isDamageReportCompleted() {
        return (preferencesContext.get() != null) && PreferenceManager.getDefaultSharedPreferences(preferencesContext.get()).getBoolean(damageReportCompletedPrefsKey, false);
    }

    public static int nextPowerOfTwo(int v) {
        // Smallest power of two that is at least v, for v in 1..2^30. Example: v = 5 gives v-1 = 4
        // with 29 leading zeros, so 1 << 3 = 8; v = 8 gives 7, also 29 leading zeros, so 8. Both v
        // = 1 and v = 0 give 1, since Java takes a shift of 32 mod 32. Any v above 2^30 gives
        // Integer.MIN_VALUE.
        return 1 << (32 - Integer.numberOfLeadingZeros(v - 1));
    }

    public static int getItemEndSpacing(GridSpacingConfig orientable, int position) {
        if (orientable == null) {
            return 0;
        }
        // End spacing: horizontal grids use horizontalPadding, tripled in DROP mode; vertical
        // grids use the slot offset from getVerticalItemStart. endOffset is always added.
        int spacing = (orientable.getOrientation() == GridOrientation.HORIZONTAL
                ? orientable.horizontalPadding * ((orientable.getMode() == GridMode.DROP) ? 3 : 1)
                : getVerticalItemStart(orientable, position)
        );
        return spacing + orientable.endOffset;
    }

    /**
     * Method that saves the last city id in SharedPreferences.
     *
     * @param lastCityId the id of the last city.
     */
    public static void saveLastCityId(String lastCityId) {
        if (preferencesContext.get() != null) {
            SelectedCityStore.INSTANCE.save(lastCityId);
        }
    }

    /**
     * Check if a field is a Double field
     *
     * @param field Field to check
     * @return true if the field is a Double type field.
     */
    public static boolean isDoubleField(final Field field) {
        return (field.getType().getName().equals(Double.class.getName()) || field.getType()
                .getName().equals(double.class.getName()));
    }

    public static void setTextOrHide(TextView textView, CharSequence text) {
        // Text is set first. Null or empty text then hides the view with GONE, so it takes no
        // space.
        textView.setText(text);
        //hide when empty.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Method that allows to get if is the rate me popup is delayed from SharedPreferences.
     *
     * @return true if the it's delayed, false if it's not.
     */
    public static boolean isRateMeDelayed() {
        return (preferencesContext.get() != null) && PreferenceManager.getDefaultSharedPreferences(preferencesContext.get()).getBoolean(rateMeIsDelayed, false);
    }

    /**
     * Check if a field is a Date field
     *
     * @param field Field to check
     * @return true if the field is a Date type field.
     */
    public static boolean isDateField(final Field field) {
        return (field.getType().getName().equals(Date.class.getName()));
    }

    /**
     * Inflates a badge view showing the given image and value.
     */
    public static View createBadgeView(Context context, Bitmap image, String value) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        View badge = ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.view_badge, null);

        AppCompatImageView badgedImage = (AppCompatImageView) badge.findViewById(R.id.badged_image);
        badgedImage.setImageBitmap(image);

        TextView badgeValue = (TextView) badge.findViewById(R.id.badge_value);
        badgeValue.setText(value);

        return badge;
    }

    public static int getProfileTitleRes(VlgUserProfile profile) {
        return profile.getType().equals("Business")
                ? R.string.Profile_business
                : R.string.Profile_personal;
    }

    public static int getItemStartSpacing(GridSpacingConfig orientable, int position) {
        if (orientable == null) {
            return 0;
        }
        // The opposite choice to getItemEndSpacing: horizontal grids take the slot offset and
        // vertical grids take the padding. startOffset is always added.
        int spacing = (orientable.getOrientation() == GridOrientation.HORIZONTAL
                ? getVerticalItemStart(orientable, position)
                : orientable.horizontalPadding * ((orientable.getMode() == GridMode.DROP) ? 3 : 1)
        );
        return spacing + orientable.startOffset;
    }

    /**
     * Checks whether the http method is a mutating one, i.e. neither GET nor HEAD.
     *
     * @param method the http method to check.
     * @return true is the method is mutating, false otherwise.
     */
    public static boolean isMutatingMethod(String method) {
        // The match is case-sensitive, so "get" or "head" counts as mutating. A null method throws
        // NullPointerException.
        return !method.equals("GET")
                && !method.equals("HEAD");
    }

    /**
     * Utility method that allows to check if permission is granted or not.
     *
     * @param context    the activity context.
     * @param permission to check if is granted.
     * @return true if the permission was granted, false otherwise.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(
                context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method that allows to read the saved version code from SharedPreferences.
     *
     * @return the saved version code or -1 if there is none.
     */
    public static int getSavedVersionCode() {
        // Returns -1 both when nothing was saved and when the preferences context is gone.
        return (preferencesContext.get() != null)
                ? PreferenceManager.getDefaultSharedPreferences(preferencesContext.get()).getInt(VERSION_CODE_KEY, -1)
                : -1;
    }

    /**
     * Utility method that allows to check if location permission is granted or not.
     *
     * @param context the activity context.
     * @return true if the permission was granted, false otherwise.
     */
    public static boolean hasLocationPermission(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Atomically adds the positive value n to the requested value in the AtomicLong and
     * caps the result at Long.MAX_VALUE and returns the previous value.
     *
     * @param requested the AtomicLong holding the current requested value
     * @param n         the value to add, must be positive (not verified)
     * @return the original value before the add
     */
    public static long addRequested(AtomicLong requested, long n) {
        // Compare-and-set loop that retries when another thread changed the value between get and
        // compareAndSet. Long.MAX_VALUE means unbounded and is never changed once reached. Returns
        // the value before the add. Example: r = Long.MAX_VALUE - 5 and n = 10 saturates to
        // Long.MAX_VALUE and returns Long.MAX_VALUE - 5.
        for (; ; ) {
            long r = requested.get();
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addSaturated(r, n);
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    /**
     * Counterpart of addRequested: subtracts n and returns the new value, not the previous one.
     * Long.MAX_VALUE is unbounded and is left as is.
     */
    public static long produced(AtomicLong requested, long n) {
        for (; ; ) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }

            // Example: current 3 and n 5 give -2. That is reported through reportUndeliverable and
            // 0 is stored instead.
            long update = current - n;
            if (update < 0L) {
                reportUndeliverable(new IllegalStateException("More produced than requested: " + update));
                update = 0L;
            }
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    /**
     * Throws the Throwable parameter if it is a fatal exception.
     *
     * @param t the exception to check
     */
    public static void rethrowFatal(final Throwable t) {
        // Only VM errors, ThreadDeath and linkage errors propagate. Any other Throwable returns
        // normally, so the caller can route it as an ordinary error.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * @param <T>    the value type
     * @param object the object to check
     * @return the object itself if not null
     * @throws NullPointerException if object is null
     */
    @CheckReturnValue
    @NonNull
    public static <T> T requireNonNullObject(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * Method that allows to reset a view.
     *
     * @param view to reset.
     */
    public static void resetViewTransform(View view) {
        ViewCompat.setAlpha(view, 1f);

        view.setScaleY(1);
        view.setScaleX(1);

        view.setTranslationY(0f);
        view.setTranslationX(0f);

        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);

        // Pivots are set to the centre from the measured size, so a view not yet measured gets
        // pivot 0, 0.
        view.setPivotY(view.getMeasuredHeight() / 2);
        view.setPivotX(view.getMeasuredWidth() / 2);

        // Clear Animations and Interpolators
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(view);
        animation.setInterpolator((Interpolator) null);
        animation.setStartDelay(0L);
    }

    /**
     * Wraps the given exception into RuntimeException or Error. Use it to
     * throw a checked exception from the methods that don't allow it.
     * @param t the exception to wrap, not null (not verified)
     * @return the RuntimeException instance
     */
    @NonNull
    public static RuntimeException wrapCheckedException(@NonNull Throwable t) {
        // The throw means this method never returns normally. The declared return type lets
        // callers write throw wrapCheckedException(t).
        throw ExceptionHelper.wrapOrThrow(t);
    }

    public static String getCurrentProfileId() {
        // Null when no profile id is stored. prefs must already be assigned.
        return prefs.getString("CurrentProfileId", null);
    }

    /**
     * Method that adds a Fragment into the given container.
     *
     * @param manager         FragmentManager to inflate the Fragment.
     * @param fragment        Fragment to add into the view hierarchy.
     * @param tag             Tag of the Fragment that we want to add.
     * @param idResFragmentId ID of the container.
     */
    public static void addFragment(FragmentManager manager,
                                   Fragment fragment,
                                   String tag,
                                   int idResFragmentId) {
        FragmentTransaction transaction = manager.beginTransaction();
        // A zero container id is rejected before anything is added. The commit allows state loss,
        // so it may not survive a state restore.
        if (idResFragmentId != 0) {
            transaction.replace(idResFragmentId, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.commitAllowingStateLoss();
        } else {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
    }

    /**
     * Method that allows to transform a View into a Bitmap.
     *
     * @param view to transform to bitmap.
     * @return the converted bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        // Forces wrap_content and unspecified measure specs so the view takes its natural size;
        // any layout params it had are replaced. A view that measures to zero width or height
        // makes createBitmap throw IllegalArgumentException.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // ARGB_4444 uses 16 bits per pixel, with 4 bits per channel, so colours and alpha are
        // coarser than in ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Check if a dialog is present inside an activity.
     *
     * @param activity the {@link FragmentActivity} containing the fragments.
     * @param tag      the tag of the fragment dialog to check.
     * @return true if the fragment dialog is present.
     */
    public static boolean isFragmentShown(FragmentActivity activity, String tag) {
        if (isActivityAlive(activity)) {
            // True only when the fragment under this tag is a BaseDialogFragment. Any other
            // fragment under that tag gives false.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment instanceof BaseDialogFragment;
        } else {
            return false;
        }
    }

    public static void trackEvent(String eventName) {
        // Returns early only when the reference itself is unset. The second tracker logs only
        // while its session is active, and without parameters.
        if (appContext == null) {
            return;
        }
        Analytics.with(appContext.get()).track(eventName);

        FlurryEventRecordStatus type = FlurryEventRecordStatus.kFlurryEventFailed;
        if (FlurryAgent.isSessionActive()) {
            type = FlurryAgent.logEvent(eventName, Collections.<String, String>emptyMap(), false);
        }
    }

    public static <E extends PersistedEntity> E findFirstRealmObject(Class<E> clazz) {
        // refresh makes this thread's instance see the latest committed data. copyFromRealm
        // detaches the result before close, so the returned object does not depend on the open
        // instance. Returns null when nothing matches.
        LocalDatabase realm = LocalDatabase.getDefaultInstance();
        realm.refresh(); // renew the realm on this thread
        E result = new RealmQuery<>(realm, clazz).findFirst();
        E detached = result == null ? null : realm.copyFromRealm(result);
        realm.close();
        return detached;
    }

    /**
     * Check if the Field's type is Boolean
     *
     * @param field Field to check
     * @return true if the field is a Boolean type field.
     */
    public static boolean isBooleanField(final Field field) {
        return (field.getType().getName().equals(Boolean.class.getName()) ||
                field.getType().getName().equals(boolean.class.getName()));
    }

    public static int getRateMeTripCount() {
        return (preferencesContext.get() != null) ? PreferenceManager.getDefaultSharedPreferences(preferencesContext.get()).getInt(rateMeSuccessTripCountKey, 0) : 0;
    }

    /**
     * Check if a field is a byte array.
     *
     * @param field Field to check
     * @return true if the field is a byte array (byte[]) field
     */
    public static boolean isByteArrayField(final Field field) {
        return (field.getType().getName().equals(byte[].class.getName()));
    }

    /**
     * Check if a field is a byte field
     *
     * @param field Field to check
     * @return true if the field is a Byte or byte field.
     */
    public static boolean isByteField(final Field field) {
        return (field.getType().getName().equals(Byte.class.getName()) ||
                field.getType().getName().equals(byte.class.getName()));
    }

    /**
     * Get the name of a field's parameterized type.
     * <p>
     * The assumption is that there is a single type parameter. For instance, with
     * "RealmList&lt;MyClass&gt;" this method will return the String "RealmList&lt;MyClass&gt;".
     *
     * @param field Field to check.
     * @return the parameterized type of the field.
     */
    public static String getParameterizedTypeName(Field field) {
        if (field == null) {
            throw new IllegalArgumentException("The passed in Field cannot be null.");
        }
        // Throws ClassCastException for a field that is not parameterized. Only the first type
        // argument is used.
        ParameterizedType type = (ParameterizedType) field.getGenericType();
        String baseTypeName = type.getRawType().toString();
        // Type.toString gives "class pkg.Name" for classes, so cutting after the last dot leaves
        // the simple name. A name with no dot keeps its full toString text, and nested classes
        // keep their "$" form.
        int p1 = baseTypeName.lastIndexOf(".");
        if (p1 > 0) {
            baseTypeName = baseTypeName.substring(p1 + 1);
        }
        String parameterizedTypeName = type.getActualTypeArguments()[0].toString();
        p1 = parameterizedTypeName.lastIndexOf(".");
        if (p1 > 0) {
            parameterizedTypeName = parameterizedTypeName.substring(p1 + 1);
        }
        baseTypeName += "<" + parameterizedTypeName + ">";
        return baseTypeName;
    }

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale. "#.###" prints at
     * most three decimals and no trailing zeros.
     */
    public static String colorToRgba(@ColorInt int color) {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("#.###");
        // The & 0xFF after >> 24 drops the sign bits that the arithmetic shift copies in when
        // alpha is 0x80 or higher. Example: 0x80FF0000 gives alpha 128/255 ≈ 0.50196 and
        // "rgba(255, 0, 0, 0.502)"; alpha 0xFF prints "1".
        float alpha = ((float) ((color >> 24) & 0xFF)) / 255f;
        return String.format(Locale.US, "rgba(%d, %d, %d, %s)", (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, formatter.format(alpha));
    }

    /**
     * Make a standard long toast in the specified context.
     * {@link Toast#makeText(Context, CharSequence, int)}
     *
     * @param context  whose resources are used to resolve the text.
     * @param message  to show.
     * @return toast.
     */
    public static Toast makeToast(@NonNull Context context, @NonNull String message) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Walks the slots before position. Each slot takes horizontalPadding + verticalPadding/2 above
     * and the same plus verticalSpace below, and integer division drops an odd padding's
     * remainder. Example: horizontalPadding 8, verticalPadding 10 and verticalSpace 4 give slot
     * tops 13, 43 and 73. A position at or past spanCount returns the end of the last slot, 90 for
     * span 3, plus 2 × horizontalPadding in DROP mode, so 106. orientable must be non-null here,
     * unlike in the callers.
     */
    public static int getVerticalItemStart(GridSpacingConfig orientable, int position) {
        int span = orientable.spanCount;
        int horizontalPadding = orientable.horizontalPadding;
        int verticalPadding = orientable.verticalPadding;
        int verticalSpace = orientable.verticalSpace;
        int targetItemTop = 0;

        for (int i = 0; i < span; i++) {
            int rowTopItem = targetItemTop + (horizontalPadding + verticalPadding / 2);
            if (position == i) {
                return rowTopItem;
            }
            int rowBottomItem = rowTopItem + verticalPadding / 2 + horizontalPadding + verticalSpace;
            targetItemTop = rowBottomItem;
        }
        if (orientable.getMode() == GridMode.DROP) {
            targetItemTop += horizontalPadding * 2;
        }
        return targetItemTop;
    }

    /**
     * Get user's description based on profile type
     *
     * @param context calling Activity to retrieve string resources
     * @param profile of the user
     * @return the description
     */
    public static String getProfileDescription(Context context, VlgUserProfile profile) {
        String profileDescription;
        if (profile.getType().equals("Business")) {
            // The company name is shown only when present and not hidden by configuration.
            if (!TextUtils.isEmpty(profile.getEntityName()) &&
                    !BuildConfigurationUtils.getConfiguration().getUi().getProfiles().shouldHideCompanyName()) {
                profileDescription = context.getString(R.string.Profile_business_desc_placeholder, profile.getEntityName());
            } else {
                profileDescription = context.getString(R.string.Profile_business_desc);
            }
        } else {
            profileDescription = context.getString(R.string.Profile_personal_desc);
        }

        return profileDescription;
    }

    public static void resetShowcase(Activity activity, String showCaseViewId) {
        // Writes 0, so that isShowcaseShown reads the showcase as not shown yet.
        activity.getSharedPreferences(MATERIAL_SHOWCASE_PREF_KEY, 0).edit().putInt(MATERIAL_SHOWCASE_STATUS + showCaseViewId, 0).apply();
    }

    public static <T> T requireNotNullWithMessage(String what, T object) {
        if (object == null) {
            // Unlike the requireNonNull variants, this throws IllegalArgumentException and names
            // the argument in the message.
            throw new IllegalArgumentException(what + " can not be null");
        }
        return object;
    }

    public static void checkMainThread(String action) {
        // mainThreadChecks must be set before the first call. Null is treated as not initialised
        // and always throws, whatever the calling thread.
        if (mainThreadChecks == null) {
            throw new IllegalStateException("ThreadUtils isn't correctly initialised");
        } else {
            if (mainThreadChecks && Looper.myLooper() != Looper.getMainLooper()) {
                throw new CalledFromWorkerThreadException(
                        String.format("%s interactions should happen on the UI thread.", action));
            }
        }
    }

    public static void reportUndeliverable(Throwable e) {
        // The volatile handler is read once, so a concurrent change cannot swap it between the
        // null check and the call.
        Consumer<? super Throwable> f = errorHandler;
        // A null error becomes a NullPointerException, so the handler never receives null. The
        // listed types are delivered unchanged; anything else is wrapped in
        // UndeliverableException.
        if (e == null) {
            e = new NullPointerException("onError called with null. Null values are " +
                    "generally not allowed in 2.x operators and sources.");
        } else {
            boolean crash = e instanceof OnErrorNotImplementedException
                    || e instanceof MissingBackpressureException
                    || e instanceof IllegalStateException
                    || e instanceof NullPointerException
                    || e instanceof IllegalArgumentException
                    || e instanceof CompositeException;
            if (!crash) {
                e = new UndeliverableException(e);
            }
        }
        if (f != null) {
            try {
                f.accept(e);
                return;
            } catch (Throwable ex) {
                // nowhere to go, crash
                Thread thread = Thread.currentThread();
                // If the handler itself throws, its exception goes to the thread's uncaught
                // handler first. Execution then falls through, and the original error is delivered
                // there as well.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, ex); //NOPMD
            }
        }
        // Reached when no handler is set or the handler threw; the current thread's uncaught
        // handler receives the error.
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e); //NOPMD
    }

    /**
     * @return Retrieve the current city localized string based in the current locale
     */
    public static String getCityString(Context context, String resourceKey) {
        Locale currentLocale = Locale.getDefault();
        // Passing null as the varargs gives a null array, so the string comes back unformatted.
        // The locale is the default at call time.
        return getLocalizedCityString(context, resourceKey, SelectedCityStore.INSTANCE.getCityId(), currentLocale, null);
    }

    /**
     * distance is in metres and RADIUS is the mean Earth radius in metres; the box is a flat
     * degree approximation. Example: 1000 m gives latRadian ≈ 1.5696e-4 and degLat ≈ 0.008993°. At
     * latitude 60° the cosine is 0.5, so degLong ≈ 0.017986°.
     */
    public static VLGLatLngBounds boundsAround(LatLngPoint originPoint, int distance) {
        double RADIUS = 6371000;
        double latRadian = distance / RADIUS;

        double degLat = latRadian * (180 / Math.PI);
        // Longitude degrees shrink with cos(latitude), so the longitude span widens toward the
        // poles and grows without limit at ±90°. Results are neither wrapped at ±180° longitude
        // nor clamped at ±90° latitude.
        double degLong = degLat / Math.cos(originPoint.latitude * Math.PI / 180.0);

        double minLat = originPoint.latitude - degLat;
        double maxLat = originPoint.latitude + degLat;

        double minLong = originPoint.longitude - degLong;
        double maxLong = originPoint.longitude + degLong;

        // Arguments go in as max latitude, max longitude, min latitude, min longitude.
        return new VLGLatLngBounds(maxLat, maxLong, minLat, minLong);
    }

    /**
     * Used to safely apply a {@link Function} to a {@code
     * Function} instance and transparently rethrows any exception thrown by {@code
     * Function#apply}
     * <pre><code>
     * u = applyFunctionSafely(f1, t);
     * </code></pre>
     * @param <T> the input type
     * @param <R> the return type
     * @param function the {@code Function} instance to use apply
     * @param value the value to apply the function to
     * @return the R value computed by {@code Function}
     * @throws Throwable            if any exception is thrown by {@code Function#apply}
     */
    @CheckReturnValue
    @NonNull
    public static <T, R> R applyFunctionSafely(Function<T, R> function, T value) {
        R result;
        try {
            result = function.apply(value);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return result;
    }

    /**
     * Calls a Callable instance and wraps a thrown checked exception
     * into a RuntimeException.
     *
     * @param c
     *            the Callable instance to run
     * @return the scheduler returned
     */
    @NonNull
    public static Scheduler callSchedulerInit(@NonNull Callable<Scheduler> c) {
        try {
            Object scheduler = c.call();
            // A null scheduler is rejected. Exceptions from call, checked ones included, are
            // rethrown through wrapOrThrow.
            ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
            return (Scheduler) scheduler;
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    /**
     * Applies the mapper to the Callable and checks that the resulting scheduler is not null.
     */
    @NonNull
    public static Scheduler applySchedulerInit(@NonNull Function<? super Callable<Scheduler>, ? extends Scheduler> mapper,
                                                   Callable<Scheduler> c) {
        Object scheduler = applyFunctionSafely(mapper, c);
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
        return (Scheduler) scheduler;
    }

    /**
     * Decodes in two passes. The first only reads the dimensions into options, so no pixel memory
     * is allocated before the sample size is chosen.
     */
    public static Bitmap decodeSampledBitmap(File f, int reqW, int reqH) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        int height = options.outHeight;
        int width = options.outWidth;
        int scale = 1;

        // scale doubles while half of each dimension divided by scale still meets the request.
        // inSampleSize therefore stays a power of two, and both sides of the result stay at least
        // as large as requested. Example: 4000x3000 with a 1000x750 request: 2000/1 and 1500/1
        // pass, 2000/2 = 1000 and 1500/2 = 750 pass, 1500/4 = 375 fails. scale ends at 4, giving
        // 1000x750.
        if (height > reqH || width > reqW) {
            int heightRatio = height / 2;
            int widthRatio = width / 2;

            while ((heightRatio / scale) >= reqH && (widthRatio / scale) >= reqW) {
                scale *= 2;
            }
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // decodeFile returns null for a file it cannot decode, and the createBitmap call below
        // then throws NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        // EXIF is read from the file again after decoding. Orientations other than the three plain
        // rotations, including mirrored ones and a missing tag, leave the matrix as identity.
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        Matrix bitmapMatrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            bitmapMatrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            bitmapMatrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            bitmapMatrix.postRotate(270);
        }

        // Applies the rotation by building a new bitmap from the decoded one, filtered for
        // smoother scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                bitmapMatrix, true);
    }

    /**
     * Method that allows to safely show a fragment dialog from a Fragment
     *
     * @param fragment where we display the dialog
     * @param dialog   to display.
     * @param tag      dialog tag to discard if is present .
     * @return true if the dialog was displayed
     */
    public static boolean showDialogInFragment(Fragment fragment, BaseDialogFragment dialog, String tag) {
        if (isActivityAlive(fragment.getActivity())) {
            try {
                FragmentManager fragmentManager = fragment.getFragmentManager();
                Fragment previous = fragmentManager.findFragmentByTag(tag);
                // An existing fragment with the same tag is removed first, so only one instance is
                // shown. If that commit fails because state was already saved, the failure is
                // ignored and the new dialog is still shown.
                if (previous != null) {
                    try {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(previous);
                        transaction.commit();
                    } catch (IllegalStateException ex) {
                    }
                }
                // Any exception from show makes the method return false instead of propagating.
                dialog.show(fragmentManager, tag);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unit testable method to create marker info
     *
     * @param context             Context (e.g. Activity)
     * @param mVehicle            vehicle info
     * @return MarkerInfo with vehicle making info.
     */
    public static MarkerData createVehicleMarker(Context context, VlgJourneyVehicle mVehicle) {
        // Null when there is no vehicle, when the vehicle is empty, or when the app is in
        // stop-over state while station-based mode is on.
        if (mVehicle == null || mVehicle.isEmpty() ||
                ((MelrivioSdkManager.States_Mgr.getLastStatus() == StatesMgr.StateEnum.ON_STOP_OVER) && BuildConfigurationUtils.getConfiguration().getFeatures().getStationBasedEnabled())) {
            return null;
        }

        MarkerData vehicleData = new MarkerData(mVehicle.getId());
        vehicleData.latitude = mVehicle.getLat();
        vehicleData.longitude = mVehicle.getLon();
        // The vehicle's icon URL is a format string into which the unselected or selected car path
        // is substituted. Each URL is paired with a local drawable.
        IconSource icon = new IconSource(String.format(mVehicle.getIconUrl(),
                RemoteIconsPathUtils.getUnselectedCar(context)), R.drawable.img_mapscreen_unselectedcar);
        IconSource selectedIcon = new IconSource(String.format(mVehicle.getIconUrl(),
                RemoteIconsPathUtils.getSelectedCar(context)), R.drawable.img_mapscreen_selectedcar);
        vehicleData.primaryIcon = icon;
        vehicleData.selectedIcon = selectedIcon;
        String entityId = mVehicle.getId();
        vehicleData.properties.put("entity_id", entityId);
        String type = MapLayer.FREE_VEHICLE.name();
        vehicleData.properties.put("type", type);

        return vehicleData;
    }

    /**
     * Check if CALL_PHONE permission is granted.
     *
     * @param context Activity context
     * @return true is has permission
     */
    public static boolean hasCallPermission(@NonNull Context context) {
        return hasPermission(context, Manifest.permission.CALL_PHONE);
    }

    /**
     * Checks a parameter for nullity and throws a NullPointerException with the given message
     * if it is null, or returns the provided parameter if it is not null.
     *
     * @param <T>
     *            the object type
     * @param object
     *            the object reference to check for nullity
     * @param message
     *            the message to use in {@code NullPointerException}
     * @return the object reference if not null
     * @throws NullPointerException
     *             if {@code object} was null
     */
    @NonNull
    public static <T> T requireNonNullOrThrow(@Nullable T object, @NonNull String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Method that allows to safely removes a fragment from AppCompatActivity/Activity
     *
     * @param supportFragmentManager the manager holding the fragment
     * @param tag      of the fragment to discard if is present.
     */
    public static void removeFragment(FragmentManager supportFragmentManager, String tag) {
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
        // No-op when no fragment has the tag. commitAllowingStateLoss lets this run after state is
        // saved.
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.commitAllowingStateLoss();
        }
    }

    public static <T, R> boolean subscribeCallableSource(ObservableSource<T> source, Observer<? super R> observer, Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        // Fast path for sources that are Callable. Returns false for any other source, so the
        // caller subscribes normally, and true once it has signalled the observer itself.
        if (source instanceof Callable) {
            T call;

            try {
                call = ((Callable<T>)source).call();
            } catch (Throwable ex) {
                // Fatal errors are rethrown before any signal. Every terminal path calls
                // onSubscribe first, because observers expect it before onError or onComplete.
                rethrowFatal(ex);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(ex);
                return true;
            }

            // A null result from the callable means empty: the observer only completes.
            if (call == null) {
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onComplete();
                return true;
            }

            ObservableSource<? extends R> r;

            try {
                Object v = mapper.apply(call);
                // A null mapper result is turned into an exception here and reaches the observer
                // through onError below.
                ObjectHelper.requireNonNull(v, "The mapper returned a null ObservableSource");
                r = (ObservableSource<? extends R>)v;
            } catch (Throwable ex) {
                rethrowFatal(ex);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(ex);
                return true;
            }

            // When the mapped source is also a Callable, its value is pulled at once and emitted
            // as a single scalar. Null again means empty.
            if (r instanceof Callable) {
                Object u;

                try {
                    u = ((Callable<R>)r).call();
                } catch (Throwable ex) {
                    rethrowFatal(ex);
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onError(ex);
                    return true;
                }

                if (u == null) {
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onComplete();
                    return true;
                }

                ObservableScalarXMap.ScalarDisposable scalar = new ObservableScalarXMap.ScalarDisposable(observer, u);
                observer.onSubscribe(scalar);
                scalar.run();
            } else {
                ((Observable) r).subscribe(observer);
            }
            return true;
        }
        return false;
    }

    /**
     * maxNbElements 0 means no limit. Any other value caps the count and always appends "...",
     * even when nothing was cut. Example: {1, 2, 3} with 2 gives "byte[] = {1, 2, ...}", with 5
     * gives "byte[] = {1, 2, 3...}", and a negative limit gives "byte[] = {...}".
     */
    public static String bytesToString(byte[] bytes, int maxNbElements) {
        if(bytes == null){
            return null;
        }
        StringBuilder sb = new StringBuilder("byte[] = ");
        sb.append("{");
        int i = 0;
        int c = bytes.length;
        if(maxNbElements != 0) {
            c = Math.min(c, maxNbElements);
        }
        while(i < c) {
            sb.append(String.valueOf(bytes[i]));
            // The separator test uses the full array length, so a truncated list keeps a trailing
            // ", " before "...".
            if(i < bytes.length - 1) {
                sb.append(", ");
            }
            i++;
        }
        if(maxNbElements != 0) {
            sb.append("...");
        }
        sb.append("}");
        return sb.toString();
    }

    public static void trackAnalyticsEvent(String category, String eventName, Map<String, String> parameters) {
        if (appContext == null) {
            return;
        }

        // parameters are added after "category", so a "category" key in parameters replaces it.
        // The second tracker receives parameters only, without the category.
        Properties eventProperties = new Properties();
        if (!TextUtils.isEmpty(category)) {
            eventProperties.put("category", category);
        }
        if (parameters != null && !parameters.isEmpty()) {
            eventProperties.putAll(parameters);
        }

        Analytics.with(appContext.get()).track(eventName, eventProperties);

        Map<String, String> flurryProperties = new HashMap<>();
        if (parameters != null && parameters.size() > 0) {
            flurryProperties.putAll(parameters);
        }

        FlurryAgent.logEvent(eventName, flurryProperties);
    }

    public static View createBadgeIconView(Context context, Bitmap image, Bitmap icon) {
        View badge = ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.view_badge_icon, null);

        AppCompatImageView badgedImage = (AppCompatImageView) badge.findViewById(R.id.badged_image);
        badgedImage.setImageBitmap(image);

        AppCompatImageView iconImage = (AppCompatImageView) badge.findViewById(R.id.badged_icon);
        iconImage.setImageBitmap(icon);

        return badge;
    }

    public static String buildUrl(URI parsedRequest) {
        String url = parsedRequest.getPath();
        String query = parsedRequest.getQuery();
        // A null query adds nothing; an empty one leaves a bare trailing "?".
        if (query != null) {
            url += "?" + query;
        }
        return url;
    }

    public static void checkState(String state, boolean valid) {
        // Throws IllegalArgumentException, not IllegalStateException, when valid is false.
        if (!valid) {
            throw new IllegalArgumentException("state should be: " + state);
        }
    }

    public static void startLocationLookup(LatLng latLng, String query, LocationLookupListener listener) {
        new LocationLookupTask(query, listener).execute(new LatLng[]{latLng});
    }

    /**
     * Used to safely apply a {@link BiFunction} to a {@code BiFunction} instance and
     * transparently rethrows any exception thrown by.
     * {@code BiFunction#apply}
     * <pre><code>
     * u = applyBiFunction(f1, t, u);
     * </code></pre>
     * @param <T>
     *            the first input type
     * @param <U>
     *            the second input type
     * @param <R>
     *            the return type
     * @param f
     *            the {@code BiFunction} instance to use apply
     * @return the R value computed by {@code BiFunction}
     * @throws Throwable
     *             if any exception is thrown by {@code BiFunction#apply}
     */
    public static <T, U, R> R applyBiFunction(BiFunction<T, U, R> f, T t, U u) {
        R r;
        try {
            r = f.apply(t, u);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return r;
    }

    public static void checkPermissionCaller(Object caller) {
        if (!(caller instanceof Fragment) && !(caller instanceof Activity)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
        if (!(caller instanceof EasyPermissions.PermissionCallbacks)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
        }
    }

    public static void onPermissionsResult(Object caller, int callId, String[] permissions, int[] grantRes) {
        checkPermissionCaller(caller);
        List<String> permissionsGranted = new ArrayList<>(permissions.length);
        List<String> permissionsDenied = new ArrayList<>(permissions.length);
        // Iterates from the end, so both lists hold permissions in reverse request order. grantRes
        // must be at least as long as permissions.
        for (int i = permissions.length - 1; i >= 0; --i) {
            if (grantRes[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permissions[i]);
            } else {
                permissionsDenied.add(permissions[i]);
            }
        }
        EasyPermissions.PermissionCallbacks listener = (EasyPermissions.PermissionCallbacks) caller;
        if (permissionsGranted.size() > 0) {
            // notify callback of permissions that have been granted
            listener.onPermissionsGranted(callId, permissionsGranted);
            MelrivioSdkApplication.grantedPermissions(permissionsGranted);
        }
        if (permissionsDenied.size() > 0) {
            //notify callback
            listener.onPermissionsDenied(callId, permissionsDenied);
        }
        // Annotated methods run only when every permission in this result was granted.
        if( permissionsGranted.size()>0 && permissionsDenied.isEmpty() ) {
            Class<?> clazz = caller.getClass();
            // A class whose simple name ends in "_" and that implements HasViews is treated as a
            // generated subclass. Methods are searched on its superclass, because
            // getDeclaredMethods does not return inherited methods. If the library class is
            // absent, clazz stays unchanged.
            if (caller.getClass().getSimpleName().endsWith("_")) {
                try {
                    Class<?> superclazz = Class.forName("org.androidannotations.api.view.HasViews");
                    if (superclazz.isInstance(caller)) {
                        clazz = clazz.getSuperclass();
                    }
                } catch (ClassNotFoundException e) {
                }
            }

            for (Method m : clazz.getDeclaredMethods()) {
                if (m.isAnnotationPresent(AfterPermissionGranted.class)) {
                    // The annotation value must equal callId. A matching method that takes
                    // parameters throws, and access or invocation failures are ignored.
                    if ( callId == m.getAnnotation(AfterPermissionGranted.class).value() ) {
                        Class<?>[] parameterTypes = m.getParameterTypes();
                        if (parameterTypes.length > 0) {
                            throw new RuntimeException(String.format("Cannot execute non-void method %s", m.getName()));
                        }
                        try {
                            if (!m.isAccessible()) {
                                m.setAccessible(true);
                            }
                            m.invoke(caller);
                        } catch (IllegalAccessException | InvocationTargetException e) {}
                    }
                }
            }

        }
    }

    public static void saveTwoFactorDetails(@Nullable Swg2FactorAuthenticationApiError twoFactorError) {
        // Null removes the stored details instead of saving a null value.
        if (twoFactorError == null) {
            prefs.edit().remove("two_factor_auth_details").apply();
        } else {
            Gson converter = new Gson();
            String json = converter.toJson(twoFactorError);
            prefs.edit().putString("two_factor_auth_details", json).apply();
        }
    }

    public static <E extends PersistedEntity> List<E> findAllRealmObjects(Class<E> clazz) {
        LocalDatabase realm = LocalDatabase.getDefaultInstance();
        realm.refresh(); // renew the realm on this thread
        // Same refresh, copy and close order as findFirstRealmObject. An empty query gives an
        // empty list.
        List<E> list = realm.copyAllFromRealm(new RealmQuery<>(realm, clazz).findAll());
        realm.close();
        return list;
    }

    public static void setDamageReportCompleted(boolean damageReportCompleted) {
        if (preferencesContext.get() != null) {
            PreferenceManager.getDefaultSharedPreferences(preferencesContext.get())
                    .edit().putBoolean(damageReportCompletedPrefsKey, damageReportCompleted).apply();
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable == null) {
            return bitmap;
        }

        // A BitmapDrawable's own bitmap is returned rather than drawn into a new one.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        Drawable.ConstantState constantState = drawable.getConstantState();

        if (constantState != null) {
            // The drawable is rebuilt from its constant state and mutated, so it shares no state
            // with the caller's drawable. A drawable with no intrinsic size reports -1, which
            // makes createBitmap throw. A null constant state gives null.
            Drawable drawable2 = constantState.newDrawable();
            drawable = drawable2.mutate();

            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(
                    0,
                    0,
                    canvas.getWidth(),
                    canvas.getHeight()
            );
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Set the {@link ImageView} tint color. This is a convenience method
     * for a {@link ColorStateList} using the same color for the {@code pressed} state and the default one.
     */
    public static void setPressedTint(ImageView imageView, @ColorInt int color) {
        // State sets are matched in order and the empty set matches any state, so pressed and
        // default both use color.
        ImageViewCompat.setImageTintList(imageView, new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]},
                new int[]{color, color}
        ));
    }

    @Nullable
    public static String findFirstEnabledKey(final KeyedStore<String, ?> map) {
        // Returns the first enabled key in getKeys order, or null if none is enabled.
        for (String key : map.getKeys()) {
            if (map.isEnabled(key)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Method that allows to safely dismissing a fragment dialog from a Fragment
     *
     * @param fragment where the dialog is displayed
     * @param tag      dialog tag to dismiss
     */
    public static void dismissDialogSafely(Fragment fragment, String tag) {
        if (isActivityAlive(fragment.getActivity())) {
            FragmentManager supportFragmentManager = fragment.getFragmentManager();
            Fragment dialogFragment = supportFragmentManager.findFragmentByTag(tag);
            // dismiss throws IllegalStateException once the host has saved its state.
            // dismissAllowingStateLoss still dismisses, but the change may be lost on restore.
            if (dialogFragment instanceof BaseDialogFragment) {
                try {
                    ((BaseDialogFragment) dialogFragment).dismiss();
                } catch (final IllegalStateException e) {
                    ((BaseDialogFragment) dialogFragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    public static boolean isIdentifierChar(char ch) {
        return Character.isJavaIdentifierPart(ch);
    }

    /**
     * @param context    Current running context
     * @param key        String resource key from strings.xml or city specific values
     * @param cityId     Current city id for accessing city-based string override
     * @param locale     Current {@link Locale}
     * @param formatArgs Arguments referenced by the format specifiers in city string
     * @return String value for the {@code key} based on the current locale and city
     */
    public static String getLocalizedCityString(Context context, String key,
                                                String cityId, Locale locale, Object... formatArgs) {
        // getIdentifier returns 0 for an unknown key, and getString then throws. The city value
        // for this language overrides the default string. A null formatArgs array returns the text
        // unformatted, so "%" signs are kept as is.
        int id = context.getResources().getIdentifier(key, "string",
                context.getPackageName());
        String format = cityStrings.getCityString(cityId, locale.getLanguage(), key,
                context.getString(id));
        return (formatArgs != null) ? String.format(locale, format, formatArgs) : format;
    }

    /**
     * Used to safely apply a {@link Function} to a {@code
     * Function} instance and transparently rethrows any exception thrown by {@code
     * Function#apply}
     * <pre><code>
     * u = applyFunction(f1, t);
     * </code></pre>
     * @param <T> the input type
     * @param <R> the return type
     * @param function the {@code Function} instance to use apply
     * @param value the value to apply the function to
     * @return the R value computed by {@code Function}
     * @throws Throwable            if any exception is thrown by {@code Function#apply}
     */
    @CheckReturnValue
    @NonNull
    public static <T, R> R applyFunction(Function<T, R> function, T value) {
        R result;
        try {
            result = function.apply(value);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
        return result;
    }

    public static <E extends PersistedEntity> E findFirstRealmObjectBy(Class<E> clazz, String fieldName, String value) {
        LocalDatabase realm = LocalDatabase.getDefaultInstance();
        realm.refresh(); // renew the realm on this thread
        RealmQuery<E> query = new RealmQuery<>(realm, clazz);
        // Same as findFirstRealmObject, restricted to rows whose fieldName equals value.
        query.equalTo(fieldName, value);
        E result = query.findFirst();
        E detached = result == null ? null : realm.copyFromRealm(result);
        realm.close();
        return detached;
    }

    public static void dismissDialogInActivity(FragmentActivity activity, String tag) {
        if (isActivityAlive(activity)) {
            Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // Same fallback as dismissDialogSafely: dismissAllowingStateLoss runs when dismiss
            // throws after state was saved.
            if (dialogFragment instanceof BaseDialogFragment) {
                try {
                    ((BaseDialogFragment) dialogFragment).dismiss();
                } catch (final IllegalStateException e) {
                    ((BaseDialogFragment) dialogFragment).dismissAllowingStateLoss();
                }
            }
        }
    }

    /**
     * @return Retrieve the current city ID based on the {@link SharedPreferences}
     */
    public static String getCurrentCityId() {
        // Returns an empty string, not null, when no city is stored. prefs must already be
        // assigned.
        return prefs.getString(CURRENT_CITY_ID_KEY, EMPTY_STRING);
    }

    @NonNull
    public static final Object toFailureResult(@NonNull Throwable exception) {
        // The null check stays despite @NonNull because Java callers can still pass null. The
        // following throw null ends the branch for the compiler and would throw
        // NullPointerException if reached.
        if (exception != null) {
            return new Result.Failure(exception);
        } else {
            Intrinsics.checkNotNullParameter(exception, "exception");
            throw null;
        }
    }

    public static void requestPermissionsCompat(Object caller, int callId, String... permissions) {
        // Below Android M nothing is requested and no callback follows, since runtime permissions
        // do not exist there. The caller check also runs only on M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionCaller(caller);
            if (caller instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) caller, permissions, callId);
            } else if (caller instanceof Fragment) {
                ((Fragment) caller).requestPermissions(permissions, callId);
            }
        }
    }

    /**
     * Returns the intercepted continuation if this continuation supports interception,
     * otherwise the continuation itself.
     */
    @NotNull
    public static final <T> Continuation<T> interceptContinuation(@NotNull Continuation<? super T> source) {
        if (source == null) {
            Intrinsics.checkNotNullParameter(source, "source");
            throw null;
        }
        // Only continuations that support interception are unwrapped. A null intercepted() falls
        // back to the continuation itself.
        ContinuationImpl continuation = (ContinuationImpl)(source instanceof ContinuationImpl ? source : null);
        if (continuation != null) {
            Continuation<Object> intercepted = continuation.intercepted();
            if (intercepted != null) {
                return (Continuation<T>)intercepted;
            }
        }
        return (Continuation<T>) source;
    }

    public static void showShowcase(Activity activity, int viewId, int descriptionResource, int titleResource) {
        final View viewById = activity.findViewById(viewId);
        if (viewById == null) {
            return;
        }
        // The view's resource entry name serves as the showcase id and as the preference key
        // suffix. An id without a resource entry makes getResourceEntryName throw. The showcase
        // appears only while the view is VISIBLE.
        final String resourceName = activity.getResources().getResourceEntryName(viewId);
        if (isShowcaseShown(activity, resourceName)) {
            return;
        }

        if(viewById.getVisibility() == View.VISIBLE){
            final MaterialShowcaseView.Builder materialShowcaseView = new MaterialShowcaseView.Builder(activity);
            materialShowcaseView.setTarget(viewById);
            materialShowcaseView.setDismissText(R.string.TXT_GENERAL_GOT_IT);
            materialShowcaseView.setTitleText(activity.getString(titleResource));
            materialShowcaseView.setContentText(activity.getString(descriptionResource));
            materialShowcaseView.setDelay(200);
            materialShowcaseView.singleUse(resourceName);
            materialShowcaseView.setDismissOnTouch(false);
            materialShowcaseView.setFadeDuration(200);
            materialShowcaseView.setMaskColour(getShowcaseTint(activity));
            materialShowcaseView.renderOverNavigationBar();
            materialShowcaseView.build().show(activity);
        }
    }

    /**
     * Shows a dialog asking the user to call the helpdesk.
     */
    public static void showCallSupportDialog(String message, FragmentActivity activity) {
        // The city's contact number is preferred. A missing city or an empty number falls back to
        // the string resource.
        String phoneNumber = (MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId()) != null) ? MelrivioSdkManager.Cities_Mgr.getCityFromId(SelectedCityStore.INSTANCE.getCityId()).getContactPhoneNumber() : EMPTY_STRING;
        if( TextUtils.isEmpty(phoneNumber) ) {
            phoneNumber = activity.getString(R.string.TXT_CALL_CENTER_NUMBER);
        }

        CallSupportDialog.Builder callSupportDialog = (CallSupportDialog.Builder) new CallSupportDialog.Builder().setPositiveButton(R.string.Booking_book_failPopUp_action_callHelpdesk).setNegativeButton(R.string.Booking_book_failPopUp_action_cancel);
        callSupportDialog.arguments.putString("message", message);
        callSupportDialog.setPhoneNumber(phoneNumber);
        showDialogInActivity(activity, callSupportDialog.build(), "call_helpdesk_dlg");
    }

    /**
     * Return true if:
     * <ul>
     * <li>the device's API level is the same or above the minimum provided</li>
     * </ul>
     *
     * @param apiLevel the minimum API level supported by the caller
     * @return true if the device's API level is the same or above the minimum provided
     */
    public static boolean isApiLevelAtLeast(int apiLevel) {
        return apiLevel <= Build.VERSION.SDK_INT;
    }

    /**
     * Same rules as showShowcase, with a rectangle shape sized to the view's current width and
     * height.
     */
    public static void showShowcaseForView(Activity activity, View viewById, int viewId, int descriptionResource, int titleResource) {
        if (viewById == null) {
            return;
        }
        final String resourceName = activity.getResources().getResourceEntryName(viewId);
        if (isShowcaseShown(activity, resourceName)) {
            return;
        }

        if(viewById.getVisibility() == View.VISIBLE){
            final MaterialShowcaseView.Builder materialShowcaseView = new MaterialShowcaseView.Builder(activity);
            materialShowcaseView.setTarget(viewById);
            materialShowcaseView.setDismissText(R.string.TXT_GENERAL_GOT_IT);
            materialShowcaseView.setTitleText(activity.getString(titleResource));
            materialShowcaseView.setContentText(activity.getString(descriptionResource));
            materialShowcaseView.setDismissOnTargetTouch(true);
            final RectangleShape target = new RectangleShape(viewById.getWidth(), viewById.getHeight());
            materialShowcaseView.setShape(target);
            materialShowcaseView.setDelay(200);
            materialShowcaseView.singleUse(resourceName);
            materialShowcaseView.setDismissOnTouch(false);
            materialShowcaseView.setFadeDuration(200);
            materialShowcaseView.setMaskColour(getShowcaseTint(activity));
            materialShowcaseView.renderOverNavigationBar();
            materialShowcaseView.build().show(activity);
        }
    }

    /**
     * Check if a showcase is already shown.
     *
     * @param context    Activity context to retrieve the preferences.
     * @param resourceId showcase view id.
     * @return true if the showcase has been already shown
     */
    public static boolean isShowcaseShown(Activity context, String resourceId) {
        // A stored status of -1 marks the showcase as shown. A missing key reads as 0, meaning not
        // shown.
        return context.getSharedPreferences(MATERIAL_SHOWCASE_PREF_KEY, Context.MODE_PRIVATE).getInt(MATERIAL_SHOWCASE_STATUS + resourceId, 0) == -1;
    }

    public static int getShowcaseTint(Activity context) {
        int color = ContextCompat.getColor(context, R.color.tint);
        // Keeps the tint's RGB and sets alpha to 230 of 255, about 90% opaque.
        return Color.argb(230, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Method that allows to safely show a fragment dialog from AppCompatActivity/Activity
     *
     * @param activity where we display the dialog
     * @param dialog   to display.
     * @param tag      dialog tag to discard if is present .
     * @return true if the dialog was displayed
     */
    public static boolean showDialogInActivity(FragmentActivity activity, BaseDialogFragment dialog, String tag) {
        if (isActivityAlive(activity)) {
            try {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
                // Same removal rule as showDialogInFragment: an existing fragment under tag is
                // removed first, and a failed commit is ignored.
                if (fragment != null) {
                    try {
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.remove(fragment);
                        transaction.commit();
                    } catch (IllegalStateException ex) {
                    }
                }
                dialog.show(supportFragmentManager, tag);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static <T> Flowable<T> wrapFlowable(Flowable<T> s) {
        // The hook is read once into a local, so a concurrent reset cannot leave it null between
        // check and use. With no hook the source is returned unchanged.
        Function<? super Flowable, ? extends Flowable> f = flowableHook;
        if (f != null) {
            return (Flowable<T>)applyFunctionSafely(f, s);
        }
        return s;
    }

    public static <T> Observable<T> wrapObservable(Observable<T> source) {
        Function<? super Observable, ? extends Observable> f = observableHook;
        if (f != null) {
            return (Observable<T>)applyFunctionSafely(f, source);
        }
        return source;
    }

    public static Runnable onScheduleRunnable(@NonNull Runnable run) {
        // run is checked even when no hook is installed.
        ObjectHelper.requireNonNull(run, "run is null");
        Function<? super Runnable, ? extends Runnable> current = scheduleRunnableHandler;
        if (current == null) {
            return run;
        }
        return applyFunctionSafely(current, run);
    }

    public static <T> Single<T> wrapSingle(Single<T> source) {
        Function<? super Single, ? extends Single> f = singleHook;
        if (f != null) {
            return (Single<T>)applyFunctionSafely(f, source);
        }
        return source;
    }

    public static int compareInts(int v1, int v2) {
        // Compares instead of subtracting, since subtraction overflows for pairs such as
        // Integer.MIN_VALUE and 1.
        return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
    }

    public static int compareBooleans(boolean b1, boolean b2) {
        // false orders before true.
        return b1 == b2 ? 0 : (b1 ? 1 : -1);
    }

    /**
     * Adds two long values and caps the sum at Long.MAX_VALUE.
     */
    public static long addSaturated(long a, long b) {
        // Inputs are expected to be non-negative. Overflow wraps to a negative sum, which is
        // mapped to Long.MAX_VALUE: Long.MAX_VALUE + 1 wraps to Long.MIN_VALUE and returns
        // Long.MAX_VALUE. A negative input whose sum is negative also yields Long.MAX_VALUE.
        long u = a + b;
        return u < 0L ? Long.MAX_VALUE : u;
    }

}
