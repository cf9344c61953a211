/*
 * Lifecycle owner whose registry is created on the first getLifecycle call.
 */
package app.map;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleHolder implements LifecycleOwner {
    public LifecycleRegistry lifecycleRegistry;

    public LifecycleHolder() {
        this.lifecycleRegistry = null;
    }

    @Override
    public Lifecycle getLifecycle() {
        // Built lazily rather than in the constructor, and every later call returns the same
        // registry.
        if(this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new LifecycleRegistry(this);
        }
        return this.lifecycleRegistry;
    }
}
