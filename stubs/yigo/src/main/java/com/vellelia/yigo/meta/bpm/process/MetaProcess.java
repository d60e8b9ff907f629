// Stand-in for the host platform: a process definition: key, caption, version and its JSON text.
package com.vellelia.yigo.meta.bpm.process;

import org.json.JSONObject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaProcess extends AbstractMetaObject implements Cloneable {
    private int version;
    private JSONObject definition = new JSONObject();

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
        copy.setKey(getKey());
        copy.setCaption(getCaption());
        copy.version = version;
        copy.definition = new JSONObject(definition.toString());
        return copy;
    }
}
