/*
 * Value key pairing a class with a boolean flag: two keys are equal only when both the class and
 * the flag match, and hashCode mixes both so these keys can index hash maps.
 */
package app.map;

/**
 * A key made of a class and a flag.
 */
@SuppressWarnings("rawtypes")
public class ClassKey {
  public final Class<?> clazz;
  public final boolean strict;

  @SuppressWarnings("unchecked")
  public ClassKey(Class clazz,  boolean strict) {
    this.clazz = clazz;
    this.strict = strict;
  }

  @Override
  public boolean equals(Object o) {
    return
        o instanceof ClassKey
            && ((ClassKey) o).clazz.equals(this.clazz)
            && ((ClassKey) o).strict == this.strict;
  }

  @Override
  public int hashCode() {
    return
        (clazz.hashCode() ^ 1000003) * 1000003 ^ Boolean.valueOf(strict).hashCode();
  }
}
