package app.map;

/** Checks a field's non-empty value. */
public interface FieldValidator {
    /** Any value is accepted. */
    FieldValidator NO_VALIDATION = value -> 0;

    /** The error message's string resource, or 0 for a valid value. */
    int validate(String value);
}
