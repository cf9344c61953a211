package app.map;

import com.google.common.base.Supplier;

import java.io.Serializable;

/**
 * Supplier that caches the value returned by its delegate.
 */
public final class MemoizingSupplier<T> implements Supplier<T>, Serializable {
  public final Supplier<T> delegate;
  public transient volatile boolean initialized;
  // "value" does not need to be volatile; visibility piggy-backs on volatile read of "initialized".
  public transient T value;

  public MemoizingSupplier(Supplier<T> delegate) {
    if (delegate == null) {
      throw new NullPointerException();
    }
    this.delegate = delegate;
  }

  @Override
  public T get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          T t = delegate.get();
          value = t;
          initialized = true;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public String toString() {
    Object delegate;
    if (this.initialized) {
      String valueAsString = String.valueOf(value);
      delegate = StringConcat.concat(valueAsString.length() + 25, "<supplier that returned ", valueAsString, ">");
    } else {
      delegate = this.delegate;
    }
    String delegateAsString = String.valueOf(delegate);
    return StringConcat.concat(delegateAsString.length() + 19, "Suppliers.memoize(", delegateAsString, ")");
  }

}
