// Stand-in for the host platform: makes environments for service calls.
package com.vellelia.yes.mid.base;

public interface IMidVEFactory {
    MidVE createVE() throws Throwable;
}
