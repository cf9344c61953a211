package app.map;

/** An address found for a scheduled trip's place: its labels, the most precise first. */
public class Address extends AddressItem {
    public String primaryLabel;
    public String secondaryLabel;
    public String fallbackLabel;
}
