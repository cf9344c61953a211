package app.map;

/** A row of the address list of a scheduled trip. */
public abstract class AddressItem {
}
