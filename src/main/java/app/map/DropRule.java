package app.map;

/** Decides whether an analytics event is kept or dropped (the analytics library keeps its own obfuscated). */
public interface DropRule {
    enum DropResult {
        ALLOW,
        DROP
    }

    DropResult ALLOW = DropResult.ALLOW;
    DropResult DROP = DropResult.DROP;

    DropResult evaluate(Event event);

    void reset();
}
