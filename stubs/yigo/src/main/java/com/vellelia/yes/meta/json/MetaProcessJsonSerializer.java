// Stand-in for the host platform: writes a process definition as JSON with its key, caption and version.
package com.vellelia.yes.meta.json;

import org.json.JSONObject;

import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;

public class MetaProcessJsonSerializer {
    private final MetaProcess process;

    public MetaProcessJsonSerializer(MetaProcess process, MidVEHost host) {
        this.process = process;
    }

    public JSONObject serialize() {
        JSONObject json = new JSONObject(process.getDefinition().toString());
        json.put("key", process.getKey());
        json.put("caption", process.getCaption());
        json.put("version", process.getVersion());
        return json;
    }
}
