// Stand-in for the host platform: a process definition: key, caption, version and its JSON text.
package com.vellelia.yigo.meta.bpm.process;

import org.json.JSONObject;

public class MetaProcess implements Cloneable {
    private String key;
    private String caption;
    private int version;
    private JSONObject definition = new JSONObject();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public JSONObject getDefinition() {
        return definition;
    }

    public void setDefinition(JSONObject definition) {
        this.definition = definition;
    }

    @Override
    public Object clone() {
        MetaProcess copy = new MetaProcess();
        copy.key = key;
        copy.caption = caption;
        copy.version = version;
        copy.definition = new JSONObject(definition.toString());
        return copy;
    }
}
