// Stand-in for the host platform: one registered ext system service: its name and implementing class.
package com.vellelia.yigo.meta.enhance;

public class MetaService {
    private String name;
    private String impl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The service's description; nothing reads it here. */
    public void setDescription(String description) {
    }

    public String getImpl() {
        return impl;
    }

    public void setImpl(String impl) {
        this.impl = impl;
    }
}
