// Stand-in for the host platform: the running platform: sessions (each with the metadata and database of the instance that signed it in), new OIDs and the registered static methods.
package com.vellelia.distro.tech.bootsupport.starter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class YigoRuntime {
    /** Formula functions, named prefix.method. */
    public static final Map<String, List<Method>> FORMULAS = new ConcurrentHashMap<>();
    /** Ext service wrapper methods, named prefix_method. */
    public static final Map<String, List<Method>> EXT_SERVICES = new ConcurrentHashMap<>();

    private static final Map<String, MidVE> SESSIONS = new ConcurrentHashMap<>();
    private static long lastOid;

    /** Time-based, so OIDs stay unique across restarts. */
    public static synchronized Long applyNewOID() {
        lastOid = Math.max(lastOid + 1, System.currentTimeMillis() * 100);
        return lastOid;
    }

    public static String signIn(MidVE ve) {
        String clientID = UUID.randomUUID().toString();
        SESSIONS.put(clientID, ve);
        return clientID;
    }

    public static MidVE getSession(String clientID) {
        MidVE ve = clientID == null ? null : SESSIONS.get(clientID);
        if (ve == null) {
            throw new SessionException("No signed-in session for this clientID");
        }
        return ve;
    }

    /** Runs in the signed-in user's context; commits on success, rolls back on error. */
    public static Object runInSession(String clientID, Callback<DefaultContext, ?> fn) throws Throwable {
        return run(getSession(clientID), fn);
    }

    public static Object run(MidVE ve, Callback<DefaultContext, ?> fn) throws Throwable {
        DefaultContext context = new DefaultContext(ve);
        try {
            Object result = fn.call(context);
            context.commit();
            return result;
        } catch (Throwable t) {
            context.rollback();
            throw t;
        } finally {
            context.close();
        }
    }

    public static void registerStaticMethods(Map<String, List<Method>> registry, String prefix, Class<?>[] classes) {
        for (Class<?> c : classes) {
            for (Method m : c.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() > 0
                        && m.getParameterTypes()[0] == DefaultContext.class) {
                    List<Method> list = registry.computeIfAbsent(prefix + m.getName(), k -> new ArrayList<>());
                    if (!list.contains(m)) {
                        list.add(m);
                    }
                }
            }
        }
    }

    /** Calls the registered method of that name whose parameters, after the context, match the arguments' count. */
    public static Object invoke(Map<String, List<Method>> registry, String name, DefaultContext context, List<Object> args)
            throws Throwable {
        List<Method> methods = registry.get(name);
        if (methods != null) {
            for (Method m : methods) {
                Class<?>[] types = m.getParameterTypes();
                if (types.length == args.size() + 1) {
                    Object[] values = new Object[types.length];
                    values[0] = context;
                    for (int i = 0; i < args.size(); i++) {
                        values[i + 1] = TypeConvertor.convert(args.get(i), types[i + 1]);
                    }
                    try {
                        return m.invoke(null, values);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
        }
        throw new IllegalArgumentException("No function " + name + " with " + args.size() + " arguments");
    }
}
