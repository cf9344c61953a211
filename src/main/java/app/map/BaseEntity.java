package app.map;

/** The base of a stored entry (the library it comes from is not known): nothing of its own. */
public abstract class BaseEntity {
}
