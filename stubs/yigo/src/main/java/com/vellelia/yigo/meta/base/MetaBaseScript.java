// Stand-in for the host platform: a script text of an entry.
package com.vellelia.yigo.meta.base;

public class MetaBaseScript {
    private final String content;

    public MetaBaseScript(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
