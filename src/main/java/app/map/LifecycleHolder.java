package app.map;

public class LifecycleHolder implements LifecycleProvider {
    public AppLifecycleRegistry lifecycleRegistry;

    public LifecycleHolder() {
        this.lifecycleRegistry = null;
    }

    @Override
    public AppLifecycle getLifecycle() {
        if(this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new AppLifecycleRegistry(this);
        }
        return this.lifecycleRegistry;
    }
}
