package app.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}. Java doesn't yet provide a way to
 * represent generic types, so this class does. Clients create a subclass of
 * this class, which enables retrieval of the type information even at
 * runtime.
 *
 * <p>
 * For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class: <code>
 * TypeToken&lt;List&lt;String&gt;&gt; list =
 * new TypeToken&lt;List&lt;String&gt;&gt;() {};
 * </code>
 */
@SuppressWarnings({"ALL", "CanBeFinal"})
public class TypeToken<T> {

  public final Class<? super T> rawType;
  public final Type type;
  public final int typeHash;


  /**
   * Constructs a new type literal. Derives represented class from type
   * parameter.
   * <p>
   * Clients create an empty anonymous subclass. Doing so embeds the type
   * parameter in the anonymous class's type hierarchy so we can reconstitute it
   * at runtime despite erasure.
   */
  @SuppressWarnings("unchecked")
  public TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    if (superclass instanceof ParameterizedType) {
      ParameterizedType parameterized = (ParameterizedType) superclass;
      if (parameterized.getRawType() == TypeToken.class) {
        // Only a direct subclass reaches this branch; the first type argument is the T that the
        // anonymous subclass was declared with.
        this.type = W4.a_2.a(parameterized.getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) W4.a_2.f(type);
        // The hash is computed once here so hashCode stays constant for this final, immutable
        // token.
        this.typeHash = type.hashCode();
        return;
      }
    } else if (superclass == TypeToken.class) {
      throw new IllegalStateException(
              "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
                      + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
    }
    // Reached for indirect subclasses, and for a parameterized superclass other than TypeToken,
    // where the argument would not be T.
    throw new IllegalStateException("Must only create direct subclasses of TypeToken");
  }

  @Override
  public final boolean equals(Object o) {
    // Two tokens are equal when their types match, regardless of which subclass created them, so
    // hashCode must also depend only on type.
    return o instanceof TypeToken<?>
            && W4.a_2.d(this.type, ((TypeToken<?>) o).type);
  }

  @Override public final int hashCode() {
    return typeHash;
  }

  @Override
  public final String toString() {
    return W4.a_2.h(this.type);
  }

  /**
   * Constructs a type literal for the given type.
   */
  @SuppressWarnings("unchecked")
  public TypeToken(Type type) {
    // Null is rejected before any field is set.
    Objects.requireNonNull(type);
    this.type = W4.a_2.a(type);
    this.rawType = (Class<? super T>) W4.a_2.f(this.type);
    this.typeHash = this.type.hashCode();
  }
}
