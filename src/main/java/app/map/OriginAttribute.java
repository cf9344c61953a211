package app.map;

/** An attribute of where something came from, kept by OriginAttributeProvider (the library it comes from is not known). */
public final class OriginAttribute {
    public final String value;

    public OriginAttribute(String value) {
        this.value = value;
    }
}
