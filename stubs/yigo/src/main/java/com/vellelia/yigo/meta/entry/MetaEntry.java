// Stand-in for the host platform: a directory of the entry (menu) tree.
package com.vellelia.yigo.meta.entry;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;

public class MetaEntry extends AbstractCompositeObject {
    private boolean open;
    private String style;
    private final List<AbstractCompositeObject> children = new ArrayList<>();

    @Override
    public int getCompositeType() {
        return 1;
    }

    public void add(AbstractCompositeObject child) {
        children.add(child);
    }

    public int size() {
        return children.size();
    }

    public AbstractCompositeObject get(int i) {
        return children.get(i);
    }

    public AbstractCompositeObject findChild(String childKey) {
        for (AbstractCompositeObject child : children) {
            String k = child.getKey();
            if (k != null && k.equals(childKey)) {
                return child;
            }
        }
        return null;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getStyle() {
        return style;
    }

    /** The entry's path; nothing reads it here. */
    public void setPath(String path) {
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
