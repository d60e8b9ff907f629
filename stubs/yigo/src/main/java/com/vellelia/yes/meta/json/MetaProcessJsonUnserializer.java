// Stand-in for the host platform: reads a process definition from JSON.
package com.vellelia.yes.meta.json;

import org.json.JSONObject;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;

public class MetaProcessJsonUnserializer {
    public MetaProcess unserialize(JSONObject json) {
        MetaProcess process = new MetaProcess();
        process.setKey(json.getString("key"));
        process.setCaption(json.optString("caption", process.getKey()));
        process.setVersion(json.optInt("version", 1));
        process.setDefinition(json);
        return process;
    }
}
