// Stand-in for the host platform: a function over one value.
package com.vellelia.yes.common.util;

@FunctionalInterface
public interface Callback<P, R> {
    R call(P param) throws Throwable;
}
