package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The copies of library classes in app.map, through their public calls, a group a test. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    @Test
    public void theMaterialShapePiecesTellARoundRectAndAdjustCorners() {
        RectF bounds = new RectF(0, 0, 100, 50);
        ShapeAppearanceModel rounded = ShapeAppearanceModel.builder().setAllCornerSizes(8f).build();
        assertTrue(rounded.isRoundRect(bounds));
        ShapeAppearanceModel cut = rounded.toBuilder().setTopLeftCorner(new CutCorner(4f)).build();
        assertFalse(cut.isRoundRect(bounds));
        assertEquals(4f, cut.topLeftSize.getCornerSize(bounds), 0f);

        ScaledTransformWrapper adjust = new ScaledTransformWrapper(null, 2f);
        assertEquals(12f, adjust.apply(new AbsoluteCornerSize(10f)).getCornerSize(bounds), 0f);
        CornerSize half = new RelativeCornerSize(0.5f);
        assertSame(half, adjust.apply(half));
    }

    @Test
    public void theAndroidxPiecesFindFragmentClassesAndKeepSavedStateAcrossAParcel() {
        ClassLoader loader = getClass().getClassLoader();
        assertTrue(FragmentFactory.isFragmentClass(loader, com.melrivio.carshare.map.MapFragment.class.getName()));
        assertFalse(FragmentFactory.isFragmentClass(loader, "app.map.NoSuchFragment"));
        try {
            FragmentFactory.loadFragmentClass(loader, "app.map.NoSuchFragment");
            throw new AssertionError("loaded");
        } catch (androidx.fragment.app.Fragment.InstantiationException expected) {
            assertTrue(expected.getMessage().contains("make sure class name exists"));
        }

        SearchResults saved = new SearchResults();
        saved.items = new java.util.ArrayList<>(java.util.List.of(new SearchResultItem("app.map.PricingDetailsFragment", "f-1")));
        saved.tags = new java.util.ArrayList<>(java.util.List.of("pricing"));
        saved.attachments = new SearchAttachment[]{new SearchAttachment("details", "0")};
        saved.version = 3;
        android.os.Parcel parcel = android.os.Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SearchResults restored = SearchResults.CREATOR.createFromParcel(parcel);
        assertEquals("f-1", restored.items.get(0).who);
        assertEquals("details", restored.attachments[0].name);
        assertEquals(3, restored.version);
        assertEquals(androidx.lifecycle.Lifecycle.State.INITIALIZED, new LifecycleHolder().getLifecycle().getCurrentState());
        assertEquals(null, MediaButtonReceiver.getMediaButtonReceiverComponent(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theGsonAndGuavaPiecesMakeMapsIterateOnceAndRememberASuppliedValue() {
        TreeMapFactory maps = new TreeMapFactory(null);
        Object first = maps.construct();
        assertTrue(first instanceof java.util.TreeMap && ((java.util.Map<?, ?>) first).isEmpty());
        assertFalse(first == maps.construct());

        SingleElementIterator once = new SingleElementIterator("v1");
        assertEquals("v1", once.next());
        assertFalse(once.hasNext());
        try {
            once.next();
            throw new AssertionError("a second element");
        } catch (java.util.NoSuchElementException expected) {
            // one element only
        }

        int[] calls = new int[1];
        MemoizingSupplier<String> city = new MemoizingSupplier<>(() -> "paris" + calls[0]++);
        assertEquals("paris0", city.get());
        assertEquals("paris0", city.get());
        assertEquals(1, calls[0]);
        assertEquals("Suppliers.memoize(<supplier that returned paris0>)", city.toString());
        assertEquals("zone=hz-paris", new BackingMap.Node<>("zone", "hz-paris").toString());
    }

    @Test
    public void theProtobufPiecesReadFlagsBytesEnumsAndUtf8() {
        RawMessageInfo proto2 = new RawMessageInfo(null, "\u0003", new Object[0]);
        assertEquals(1, proto2.getType());
        assertTrue(proto2.isEnabled());
        // a flag value over 0xD800 comes in 13-bit pieces
        assertEquals(2, new RawMessageInfo(null, "\uE002\u0000", new Object[0]).getType());

        ByteStringIterator bytes = new ByteStringIterator(com.google.protobuf.ByteString.copyFromUtf8("ok"));
        assertEquals('o', bytes.nextByte());
        assertEquals(Byte.valueOf((byte) 'k'), bytes.next());
        assertFalse(bytes.hasNext());

        assertTrue(FeedbackEventType.getVerifier().isInRange(2));
        assertFalse(FeedbackEventType.getVerifier().isInRange(7));

        Utf8Validator utf8 = new Utf8Validator();
        byte[] text = "Rue de Rivoli, Paris – 4e".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(0, utf8.validateUtf8(0, text, 0, text.length));
        assertEquals(-1, utf8.validateUtf8(0, new byte[]{(byte) 0xC0, (byte) 0x80}, 0, 2));
        // a three-byte character cut after its second byte leaves its state
        assertEquals((byte) 0xE2 ^ ((byte) 0x80 << 8), utf8.validateUtf8(0, new byte[]{(byte) 0xE2, (byte) 0x80}, 0, 2));
        // and the next chunk, given that state, finishes the character
        assertEquals(0, utf8.validateUtf8((byte) 0xE2 ^ ((byte) 0x80 << 8), new byte[]{(byte) 0x93, 'x'}, 0, 2));
        assertEquals(0, utf8.validateUtf8((byte) 0xF0, new byte[]{(byte) 0x9F, (byte) 0x9A, (byte) 0x97}, 0, 3));
        assertEquals(6, MethodToInvokeSwitchMap.switchMap[com.google.protobuf.GeneratedMessageLite.MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()]);
        SettingsMessage.SettingsMessageBuilder settings = new SettingsMessage.SettingsMessageBuilder();
        assertSame(SettingsMessage.DEFAULT_INSTANCE, settings.getDefaultInstanceForType());
        assertTrue(MetricMessage.MetricType.internalValueMap().isInRange(3));
        assertFalse(MetricMessage.MetricType.internalValueMap().isInRange(4));
        DeviceConfigMessage device = new DeviceConfigMessage();
        assertSame(ConfigMessage.DEFAULT_INSTANCE, device.getConfig());
        device.setLabel("pixel");
        assertTrue(device.hasLabel() && !device.hasConfig());

        Utf8StringArrayList streets = new Utf8StringArrayList(2);
        streets.add(0, "Rue de Rivoli");
        streets.add(com.google.protobuf.ByteString.copyFromUtf8("Rue Auber"));
        assertEquals(java.util.List.of("Rue de Rivoli", "Rue Auber"), streets);
        assertEquals("Rue Auber", streets.getUnderlyingElements().get(1));
        try {
            Utf8StringArrayList.EMPTY.add(0, "x");
            throw new AssertionError("the empty list changed");
        } catch (UnsupportedOperationException expected) {
            // read-only
        }
    }

    @Test
    public void theFirebaseAndGoogleServicesPiecesCarryAnOrientationRequestHoldFlagsAndReadTheTargetSdk() {
        DeviceOrientationRequestInternal request = new DeviceOrientationRequestInternal(
                DeviceOrientationRequestInternal.defaultRequest, java.util.List.of(new CallerIdentity(10042, "com.melrivio.carshare")), "compass");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DeviceOrientationRequestInternal read = DeviceOrientationRequestInternal.CREATOR.createFromParcel(parcel);
        assertEquals(request, read);
        assertEquals("compass", read.tag);
        assertEquals(Boolean.TRUE, FlagValue.ofBoolean("map_3d", true, false).value);
        assertEquals(Long.valueOf(30L), FlagValue.ofLong("refresh_s", 30L, 15L).value);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals(String.valueOf(app.getApplicationInfo().targetSdkVersion), TargetSdkProvider.INSTANCE.getTargetSdk(app));
        com.google.firebase.encoders.DataEncoder json = new DataEncoder()
                .registerEncoder(java.util.Locale.class, (com.google.firebase.encoders.ObjectEncoder<java.util.Locale>) (locale, fields) -> {
                    fields.add("language", locale.getLanguage()).add("started", new java.util.Date(0)).add("rtl", false);
                    fields.nested("region").add("code", locale.getCountry());
                }).build();
        assertEquals("{\"language\":\"fr\",\"started\":\"1970-01-01T00:00:00.000Z\",\"rtl\":false,\"region\":{\"code\":\"FR\"}}",
                json.encode(java.util.Locale.FRANCE));
        assertFalse(FeatureFlags.isEnabled());
        assertTrue(FlagRegistry.provider.loaded);
        PreferencesCache flags = new PreferencesCache();
        flags.lock = new Object();
        flags.prefs = app.getSharedPreferences("flags", 0);
        flags.prefs.edit().putString("map_style", "night").commit();
        assertEquals("night", flags.lookup("map_style"));
    }

    @Test
    public void theAnalyticsPiecesDropNewSessionPropertiesPastTenAndTraceAResume() {
        SessionPropertiesParamsDropRule rule = new SessionPropertiesParamsDropRule();
        rule.reset();
        for (int key = 0; key < 10; key++) {
            assertEquals(DropRule.ALLOW, rule.evaluate(new ParamEvent(EventType.SESSION_PROPERTIES_PARAMS, new SessionProperties("k" + key, "v"))));
        }
        assertEquals(DropRule.DROP, rule.evaluate(new ParamEvent(EventType.SESSION_PROPERTIES_PARAMS, new SessionProperties("k10", "v"))));
        assertEquals(DropRule.ALLOW, rule.evaluate(new ParamEvent(EventType.SESSION_PROPERTIES_PARAMS, new SessionProperties("k3", "v"))));
        assertEquals(DropRule.ALLOW, rule.evaluate(new Event(EventType.CUSTOM_EVENT)));
        rule.reset();
        assertEquals(DropRule.ALLOW, rule.evaluate(new ParamEvent(EventType.SESSION_PROPERTIES_PARAMS, new SessionProperties("k10", "v"))));

        LayoutTracker tracker = new LayoutTracker();
        new ActivityLayoutCallbacks(tracker).onActivityResumed(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get());
        assertTrue(tracker.measures.keySet().containsAll(java.util.List.of("fl.resume.time", "fl.resume.runtime.memory", "fl.resume.system.memory")));
    }

    @Test
    public void theMeasurementTasksCallTheServiceAndADeepLinkIsRecordedForItsSession() {
        MeasurementManager client = new MeasurementManager("carshare");
        java.util.List<String> calls = new java.util.ArrayList<>();
        client.service = (MeasurementService) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MeasurementService.class},
                (proxy, method, args) -> calls.add(method.getName() + " " + (args[0] instanceof String ? args[0] : com.google.android.gms.dynamic.ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]).getClass().getSimpleName())) ? null : null);
        android.app.Activity map = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
        new AdExposureCallback(client, "ad-unit-1").run();
        new SetCurrentScreenCallback(client, map, "MapActivity", "Map").run();
        assertEquals(java.util.List.of("beginAdUnitExposure ad-unit-1", "setCurrentScreen Activity"), calls);

        AppMeasurementHost host = new AppMeasurementHost(null);
        DeepLinkRecorder links = new DeepLinkRecorder(host);
        android.os.Bundle query = new android.os.Bundle();
        query.putString("vehicle", "v1");
        links.recordDeepLink(null, query);
        assertEquals("auto?vehicle=v1", host.getStorage().deepLinkUri.get());
        assertTrue(links.hasSavedTime());
        assertFalse(links.isSessionExpired());
        host.getStorage().deepLinkTime.set(System.currentTimeMillis() - 31 * 60 * 1000L);
        assertTrue(links.isSessionExpired());
    }

    @Test
    public void theFacebookPiecesCarryAnOpenGraphTypeAndUndoALikeAfterItsBatch() {
        LinkContent.Builder builder = new LinkContent.Builder();
        builder.putString("og:type", "carshare.trip");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        new LinkContent(builder).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("carshare.trip", LinkContent.CREATOR.createFromParcel(parcel).getOpenGraphType());

        LikeController like = new LikeController();
        like.unlikeToken = "t-1";
        like.likedOnServer = true;
        like.isObjectLiked = true;
        new LikeControlCallback(like, new LikeController.LikeRequest(), new android.os.Bundle()).onBatchCompleted(null);
        assertEquals(null, like.unlikeToken);
        assertEquals(java.util.List.of("fb_like_control_did_unlike"), like.getLogger().events);
    }

    @Test
    public void theLayoutMeasurerResolvesASizedChildDirectlyAndMeasuresTheOthersThroughTheLayout() {
        ConstraintWidgetContainer root = new ConstraintWidgetContainer();
        root.setWidth(300);
        root.setHeight(200);
        ConstraintWidget label = new ConstraintWidget();
        label.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.WRAP_CONTENT);
        label.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.WRAP_CONTENT);
        label.solvedX = 10;
        root.children.add(label);
        java.util.List<String> measures = new java.util.ArrayList<>();
        root.measurer = new LayoutMeasurer.Measurer(new androidx.constraintlayout.widget.ConstraintLayout(
                org.robolectric.RuntimeEnvironment.getApplication())) {
            @Override
            public void measure(ConstraintWidget widget, LayoutMeasurer.MeasureResult result) {
                measures.add((widget == label ? "label" : "bar") + (result.useDimensions ? " again" : ""));
                result.measuredWidth = 40;
                result.measuredHeight = 20;
            }
        };
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        root.measureSolver.measure(root, 64, exactly, 300, exactly, 200);
        assertEquals(java.util.List.of("label"), measures);
        assertEquals(50, label.horizontalRun.end.value);
        assertEquals(10, label.getX());
        assertEquals(40, label.getWidth());

        // a width that waits for its constraints can't be resolved directly: the layout measures each child
        ConstraintWidget bar = new ConstraintWidget();
        bar.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT);
        root.children.add(bar);
        root.updateHierarchy();
        measures.clear();
        root.measureSolver.measure(root, 64, exactly, 300, exactly, 200);
        assertEquals(java.util.List.of("label", "label", "bar", "bar again"), measures);
        assertFalse(bar.horizontalRun.resolved);
        assertEquals(20, bar.getHeight());
        assertEquals(300, root.getWidth());
    }
}
