package app.map;

/** A row of the pricing details: a section's header or one of its prices. */
public abstract class PricingItem {
    public enum SectionType { Fees, Driving, StopOver, Packages, Booking }

    public String title;
}
