/*
 * Single-method callback that receives a boolean outcome.
 */
package app.map;

public interface BooleanCallback {
    void onResult(boolean result);
}
