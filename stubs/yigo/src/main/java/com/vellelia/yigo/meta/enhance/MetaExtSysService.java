// Stand-in for the host platform: the registry of ext system services by name.
package com.vellelia.yigo.meta.enhance;

import java.util.concurrent.ConcurrentHashMap;

public class MetaExtSysService {
    private final ConcurrentHashMap<String, MetaService> services = new ConcurrentHashMap<>();

    public MetaService get(String name) {
        return name == null ? null : services.get(name);
    }

    public void add(MetaService service) {
        services.put(service.getName(), service);
    }
}
