/*
 * A menu item as Meta: its key and name, plus the menu path and the Form it opens.
 */
package com.vellelia.oa.meta;

import com.vellelia.oa.base.Meta;

public class MenuEntry extends Meta {

    private String path;

    private Form form;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }
}
