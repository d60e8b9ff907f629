// Stand-in for the host platform: a leaf of the entry tree that opens a form.
package com.vellelia.yigo.meta.entry;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.MetaBaseScript;

public class MetaEntryItem extends AbstractCompositeObject {
    private String formKey;
    private MetaBaseScript action;
    private String enable;
    private String shortKeys;
    private String type;
    private String parameters;
    private boolean single;
    private String target;

    @Override
    public int getCompositeType() {
        return 0;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public MetaBaseScript getAction() {
        return action;
    }

    public void setAction(MetaBaseScript action) {
        this.action = action;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getShortKeys() {
        return shortKeys;
    }

    public void setShortKeys(String shortKeys) {
        this.shortKeys = shortKeys;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
