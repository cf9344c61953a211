package app.map;

/** A filter section that the sheet's reset clears. */
public interface Resettable {
    void reset();
}
