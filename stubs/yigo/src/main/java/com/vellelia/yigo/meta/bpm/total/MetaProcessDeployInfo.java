// Stand-in for the host platform: the deployed version of one process.
package com.vellelia.yigo.meta.bpm.total;

public class MetaProcessDeployInfo {
    private String key;
    private Integer version;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
