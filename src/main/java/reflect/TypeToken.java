package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Holds a {@link Type}, including its generic arguments, together with its raw class.
 *
 * @param <T> the captured type
 */
public class TypeToken<T> {

    public final Type runtimeType;
    public final int hash;
    public final Class<? super T> rawType;

    /**
     * Reads the type argument of the subclass.
     */
    @SuppressWarnings("unchecked")
    public TypeToken() {
        // An anonymous subclass such as new TypeToken<List<String>>(){} yields a
        // ParameterizedType. A subclass without a type argument yields a Class, which carries no
        // type to read.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType p = (ParameterizedType) superclass;
        this.runtimeType = w9.a_2.a(p.getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) w9.a_2.e(runtimeType);
        // The hash is cached once, since runtimeType is final.
        this.hash = runtimeType.hashCode();
    }

    /**
     * Wraps the given type.
     */
    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        // A null type throws NullPointerException before any field is set.
        this.runtimeType = w9.a_2.a(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) w9.a_2.e(runtimeType);
        this.hash = runtimeType.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        // Only runtimeType takes part in equality; rawType and hash are derived from it.
        return obj instanceof TypeToken && w9.a_2.c(runtimeType, ((TypeToken<?>) obj).runtimeType);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return w9.a_2.i(runtimeType);
    }
}
