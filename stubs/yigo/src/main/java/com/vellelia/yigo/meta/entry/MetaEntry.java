// Stand-in for the host platform: a directory of the entry (menu) tree.
package com.vellelia.yigo.meta.entry;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.MetaBaseScript;

public class MetaEntry extends AbstractCompositeObject {
    private String key;
    private String caption;
    private String project;
    private String icon;
    private boolean open;
    private String visible;
    private MetaBaseScript onClick;
    private String style;
    private String path;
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
            String k = child instanceof MetaEntry ? ((MetaEntry) child).getKey() : ((MetaEntryItem) child).getKey();
            if (k != null && k.equals(childKey)) {
                return child;
            }
        }
        return null;
    }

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

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public MetaBaseScript getOnClick() {
        return onClick;
    }

    public void setOnClick(MetaBaseScript onClick) {
        this.onClick = onClick;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
