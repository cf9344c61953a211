// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mapbox.geojson.Feature;

import java.util.Arrays;
import java.util.Objects;

/** A style expression; the stand-in evaluates it against a feature's properties. */
public class Expression {
    private final String operator;
    private final Object[] arguments;

    Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Object value) {
        return new Expression("literal", value);
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    public static Expression has(String key) {
        return new Expression("has", key);
    }

    public static Expression not(Expression input) {
        return new Expression("!", input);
    }

    public static Expression eq(Expression left, boolean right) {
        return new Expression("==", left, literal(right));
    }

    /** Conditions and their outputs in turn, then the fallback output. */
    public static Expression switchCase(Expression... input) {
        return new Expression("case", (Object[]) input);
    }

    /** The expression's value for the feature: a String, Number, Boolean or null. */
    public Object evaluate(Feature feature) {
        switch (operator) {
            case "literal":
                return arguments[0];
            case "get": {
                JsonElement value = feature.hasProperty((String) arguments[0]) ? feature.getProperty((String) arguments[0]) : null;
                // An object or array property gives null here, where a style's get would return
                // it.
                if (value == null || !value.isJsonPrimitive()) return null;
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
            }
            case "has":
                return feature.hasProperty((String) arguments[0]);
            case "!":
                return !Boolean.TRUE.equals(((Expression) arguments[0]).evaluate(feature));
            case "==":
                return Objects.equals(((Expression) arguments[0]).evaluate(feature), ((Expression) arguments[1]).evaluate(feature));
            default:
                for (int i = 0; i + 1 < arguments.length; i += 2) {
                    if (Boolean.TRUE.equals(((Expression) arguments[i]).evaluate(feature))) return ((Expression) arguments[i + 1]).evaluate(feature);
                }
                return ((Expression) arguments[arguments.length - 1]).evaluate(feature);
        }
    }

    @Override
    public String toString() {
        // Strings come out unquoted and the arguments come out in nested brackets, unlike the
        // SDK's JSON-like form.
        return "[\"" + operator + "\"" + (arguments.length == 0 ? "" : ", " + Arrays.toString(arguments)) + "]";
    }
}
