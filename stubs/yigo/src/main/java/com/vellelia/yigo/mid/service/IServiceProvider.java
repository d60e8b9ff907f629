// Stand-in for the host platform: a service that the dispatcher calls by name.
package com.vellelia.yigo.mid.service;

import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yigo.mid.base.IServiceContext;

public interface IServiceProvider<T extends IServiceContext> {
    String getServiceName();

    IServiceProvider<T> newInstance();

    IServiceContext newServiceContext(IMidVEFactory factory) throws Throwable;
}
