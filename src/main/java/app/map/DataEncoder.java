/*
 * Collects encoders keyed by class in two separate maps, one for object encoders and one for value
 * encoders, so a class may hold one of each. The constructor seeds value encoders for String,
 * Boolean and Date. Registering a class a second time in the same map throws
 * IllegalArgumentException. build() wraps this configuration in a DataEncoderImpl, which hands
 * both maps to a JsonValueWriter on each encode call.
 */
package app.map;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DataEncoder implements EncoderConfig<DataEncoder> {

	public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
	public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();

	public DataEncoder() {
		// These resolve to the ValueEncoder overload because each constant is a ValueEncoder, so a
		// later registerEncoder call for String, Boolean or Date as a value encoder throws.
		registerEncoder(String.class, STRING_ENCODER);
		registerEncoder(Boolean.class, BOOLEAN_ENCODER);
		registerEncoder(Date.class, DATE_ENCODER);
	}

	public static final ValueEncoder<String> STRING_ENCODER = (str, encoderCallback) -> encoderCallback.add(str);
	public static final ValueEncoder<Boolean> BOOLEAN_ENCODER = (bool, encoderCallback) -> {
		// The cast means this encoder only works when the context is a JsonValueWriter; any other
		// context throws ClassCastException. endPending runs before writing the raw boolean to
		// jsonWriter, the same step DataEncoderImpl takes before flushing.
		JsonValueWriter jsonValueWriter = (JsonValueWriter) encoderCallback;
		jsonValueWriter.endPending();
		jsonValueWriter.jsonWriter.value((boolean) bool);
	};
	public static final DateEncoder DATE_ENCODER = new DateEncoder();

	public <T> DataEncoder registerEncoder(Class<T> clazz, ObjectEncoder<? super T> encoder) {
		if (objectEncoders.containsKey(clazz)) {
			throw new IllegalArgumentException("Encoder already registered for " + clazz.getName());
		}
		objectEncoders.put(clazz, encoder);
		return this;
	}

	public <T> DataEncoder registerEncoder(Class<T> valueClass, ValueEncoder<? super T> valueEncoder) {
		if (valueEncoders.containsKey(valueClass)) {
			throw new IllegalArgumentException("Encoder already registered for " + valueClass.getName());
		}
		valueEncoders.put(valueClass, valueEncoder);
		return this;
	}

	public com.google.firebase.encoders.DataEncoder build() {
		return new DataEncoderImpl(this);
	}

	public static final class DateEncoder implements ValueEncoder<Date> {

		public static final DateFormat DATE_FORMAT;
		static
		{
			// Milliseconds are included and the trailing Z is a literal. Setting the zone to UTC
			// makes that suffix match the value whatever the device zone is. Locale.US keeps the
			// digits ASCII.
			DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		@Override
		public void encode(Date value, ValueEncoderContext valueEncoderContext) throws EncodingException, IOException {
			valueEncoderContext.add(DATE_FORMAT.format(value));
		}
	}
}
