// Stand-in for the host platform: one registered ext system service: its name and implementing class.
package com.vellelia.yigo.meta.enhance;

public class MetaService {
    private String name;
    private String description;
    private String impl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImpl() {
        return impl;
    }

    public void setImpl(String impl) {
        this.impl = impl;
    }
}
