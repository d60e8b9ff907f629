// Stand-in for the host platform: one command of a service.
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.struct.StringHashMap;

public interface IServiceCmd<T> {
    Object doCmd(T context) throws Throwable;

    void dealArguments(T context, StringHashMap<Object> arguments) throws Throwable;

    IServiceCmd<T> newInstance();

    String getCmd();
}
