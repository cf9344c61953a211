package app.map;

/** The SDK's pricing manager; pricings are read through ApiManager.getPricingById, so it holds nothing yet. */
public class PricingManager {
    private static final PricingManager INSTANCE = new PricingManager();

    public static PricingManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }
}
