// Stand-in for the host platform: a process definition kept in memory.
package com.vellelia.yigo.meta.bpm.process;

import org.json.JSONObject;

import com.vellelia.yes.meta.json.MetaProcessJsonUnserializer;

public class ProcessDefinitionProfile {
    private String key;
    private String caption;
    private int version;
    private JSONObject definationJson;
    private MetaProcessJsonUnserializer jsonUnserializer;
    private String sourceType;

    public void setKey(String key) {
        this.key = key;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDefinationJson(JSONObject definationJson) {
        this.definationJson = definationJson;
    }

    public void setJsonUnserializer(MetaProcessJsonUnserializer jsonUnserializer) {
        this.jsonUnserializer = jsonUnserializer;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
