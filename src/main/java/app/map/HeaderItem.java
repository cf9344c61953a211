package app.map;

/** A section's title in the pricing details. */
public class HeaderItem extends PricingItem {
}
