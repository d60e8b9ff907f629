// Stand-in for the host platform: the context a service runs in.
package com.vellelia.yigo.mid.base;

public interface IServiceContext {
}
