/*
 * Declares a four-argument function type whose result type R also parameterizes a_2.
 */
package app.functions;

import ob.a_2;

public interface QuaternaryFunction<T,U,V,W,R> extends a_2<R> {

    R apply(T t, U u, V v, W w);

}
