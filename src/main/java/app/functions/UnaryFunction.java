/*
 * Declares a one-argument function type whose result type R also parameterizes a_2.
 */
package app.functions;

import ob.a_2;

public interface UnaryFunction<T,R> extends a_2<R> {
    R apply(T t);
}
