/*
 * Serialises values by walking them with the registered encoders, passing itself as the context
 * they call back into. A parent and every child writer made by nested share one JsonWriter, so the
 * output stays a single stream. Each writer remembers only its latest open child, and each write
 * first calls endPending, so that child's object is closed before the next name or value. Callers
 * must therefore finish writing into a child before touching its parent again, since the parent's
 * next write closes it.
 */
package app.map;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes values and objects as JSON through the encoders registered for their classes (Firebase
 * keeps its own writer to its package): a collection or array as a list, a map as an object, an
 * object by its object encoder's fields, a value by its value encoder; a nested object is a child
 * writer, closed before its parent writes again.
 */
public class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * The single stream that all nested writers share.
     */
    public final JsonWriter jsonWriter;
    /**
     * Both encoder maps are looked up by a value's exact class, so a subclass of a registered
     * class finds no encoder.
     */
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;

    /** The nested object still open, closed before this writer writes anything else. */
    private JsonValueWriter pendingChild;

    public JsonValueWriter(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders) {
        this(new JsonWriter(writer), objectEncoders, valueEncoders);
    }

    private JsonValueWriter(JsonWriter jsonWriter, Map<Class<?>, ObjectEncoder<?>> objectEncoders, Map<Class<?>, ValueEncoder<?>> valueEncoders) {
        this.jsonWriter = jsonWriter;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
    }

    /** Closes the nested object still open, and those open inside it. */
    public void endPending() throws IOException {
        if (pendingChild != null) {
            // The deepest object closes first: the child's own open child ends before the child's
            // object, so braces close in nesting order.
            pendingChild.endPending();
            jsonWriter.endObject();
            // Cleared so that a second call does not end the same object twice.
            pendingChild = null;
        }
    }

    private JsonWriter name(String name) throws IOException {
        // Every field name passes through here, so adding a field to a parent closes any nested
        // object opened under an earlier name.
        endPending();
        return jsonWriter.name(name);
    }

    @SuppressWarnings("unchecked")
    public JsonValueWriter add(Object value) throws IOException {
        endPending();
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof byte[]) {
            add((byte[]) value);
        } else if (value.getClass().isArray() || value instanceof Collection) {
            jsonWriter.beginArray();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) add(item);
            } else {
                for (Object item : (Object[]) value) add(item);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            // Keys become names through String.valueOf, so a key 7 is written as "7" and a null
            // key as "null".
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) add(String.valueOf(entry.getKey()), entry.getValue());
            jsonWriter.endObject();
        } else if (objectEncoders.containsKey(value.getClass())) {
            // The object encoder writes its fields back into this same writer, between the braces
            // opened and closed here.
            jsonWriter.beginObject();
            ((ObjectEncoder<Object>) objectEncoders.get(value.getClass())).encode(value, this);
            jsonWriter.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            ((ValueEncoder<Object>) valueEncoders.get(value.getClass())).encode(value, this);
        } else if (value instanceof Enum) {
            // Reached only when no encoder is registered, so a registered encoder wins over this;
            // an enum constant NORTH is written as the string "NORTH".
            jsonWriter.value(((Enum<?>) value).name());
        } else {
            // A value that matches no branch stops encoding with an EncodingException naming its
            // class.
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        return this;
    }

    @Override
    public JsonValueWriter add(String name, Object value) throws IOException {
        name(name);
        return add(value);
    }

    @Override
    public JsonValueWriter add(String name, double value) throws IOException {
        name(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(String name, int value) throws IOException {
        name(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(String name, long value) throws IOException {
        name(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(String name, boolean value) throws IOException {
        name(name).value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(FieldDescriptor field, Object value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriter add(FieldDescriptor field, float value) throws IOException {
        // The float is widened to double before writing, so 0.1f is written as
        // 0.10000000149011612.
        return add(field.getName(), (double) value);
    }

    @Override
    public JsonValueWriter add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriter add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriter add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonValueWriter add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    /**
     * Writes the encoder's fields straight into the object this writer is already in, with no
     * braces of its own.
     */
    @Override
    @SuppressWarnings("unchecked")
    public JsonValueWriter inline(Object value) throws IOException {
        ((ObjectEncoder<Object>) objectEncoders.get(value.getClass())).encode(value, this);
        return this;
    }

    @Override
    public JsonValueWriter nested(String name) throws IOException {
        // Opens the object on the shared stream and returns a child that writes into it; the
        // closing brace comes later, from this writer's next endPending.
        name(name).beginObject();
        pendingChild = new JsonValueWriter(jsonWriter, objectEncoders, valueEncoders);
        return pendingChild;
    }

    @Override
    public JsonValueWriter nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public JsonValueWriter add(String value) throws IOException {
        endPending();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(float value) throws IOException {
        endPending();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(double value) throws IOException {
        endPending();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(int value) throws IOException {
        endPending();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(long value) throws IOException {
        endPending();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(boolean value) throws IOException {
        endPending();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonValueWriter add(byte[] bytes) throws IOException {
        endPending();
        // A null array is written as an empty string rather than JSON null, and NO_WRAP keeps the
        // Base64 text on one line.
        jsonWriter.value(bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP));
        return this;
    }
}
