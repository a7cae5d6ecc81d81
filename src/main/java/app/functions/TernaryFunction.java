/*
 * Declares a three-argument generic type extending a_2 with result type R, adding no methods of
 * its own.
 */
package app.functions;

import ob.a_2;

public interface TernaryFunction<T,U,V,R> extends a_2<R> {

}
