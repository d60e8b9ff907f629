// Stand-in for the host platform: the process definitions in memory and the deploy map.
package com.vellelia.yigo.meta.bpm.total;

import java.util.LinkedHashMap;

import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;

public class MetaBPM {
    private final LinkedHashMap<String, ProcessDefinitionProfile> profileMap = new LinkedHashMap<>();
    private final LinkedHashMap<String, MetaProcessDeployInfo> deployInfoCollection = new LinkedHashMap<>();

    public LinkedHashMap<String, ProcessDefinitionProfile> getProfileMap() {
        return profileMap;
    }

    public LinkedHashMap<String, MetaProcessDeployInfo> getMetaBPMDeployInfoCollection() {
        return deployInfoCollection;
    }
}
