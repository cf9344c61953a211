package app.map;

/** The registry of the flags (the flag library is not served): its provider loads them once, when first asked. */
public final class FlagRegistry {
    public static final Provider provider = new Provider();

    private FlagRegistry() {
    }

    public static final class Provider {
        public volatile boolean loaded;

        public void load() {
            loaded = true;
        }
    }
}
