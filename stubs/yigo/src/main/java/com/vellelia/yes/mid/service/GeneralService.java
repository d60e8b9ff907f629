// Stand-in for the host platform: a service of named commands: prototype, new instance, arguments, run.
package com.vellelia.yes.mid.service;

import java.util.HashMap;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

public abstract class GeneralService<T extends IServiceContext> implements IServiceProvider<T> {
    /** Fills a prototype map from the service's command table. */
    public static void initPrototype(HashMap<String, IServiceCmd<?>> prototype, GeneralService<?> service) {
        for (Object[] row : service.getCmdImplTable()) {
            prototype.put((String) row[0], (IServiceCmd<?>) row[1]);
        }
    }

    public abstract IServiceCmd<T> getPrototype(T context, String key);

    protected abstract Object[][] getCmdImplTable();

    protected abstract IServiceCmd<T> getDefaultImpl();

    /** Runs one command: the prototype (or the default), a new instance of it, its arguments, the command. */
    public Object doCmd(T context, String cmd, StringHashMap<Object> arguments) throws Throwable {
        IServiceCmd<T> prototype = getPrototype(context, cmd);
        if (prototype == null) {
            prototype = getDefaultImpl();
        }
        if (prototype == null) {
            throw new IllegalArgumentException("Service " + getServiceName() + " has no command " + cmd);
        }
        IServiceCmd<T> instance = prototype.newInstance();
        instance.dealArguments(context, arguments);
        return instance.doCmd(context);
    }
}
