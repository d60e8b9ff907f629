// Stand-in for the host platform: a metadata object inside a tree (entry, entry item, operation), with the attributes
// they share; type 1 is a directory (collection).
package com.vellelia.yigo.meta.base;

public abstract class AbstractCompositeObject extends AbstractMetaObject {
    private String project;
    private String icon;
    private String visible;
    private MetaBaseScript onClick;

    public abstract int getCompositeType();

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
}
