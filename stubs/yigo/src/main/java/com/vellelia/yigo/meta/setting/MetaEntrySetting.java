// Stand-in for the host platform: how the entry tree is shown.
package com.vellelia.yigo.meta.setting;

public class MetaEntrySetting {
    private final int style;

    public MetaEntrySetting(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
