/*
 * Insertion-ordered map from string keys to portal form metadata, adding no members to
 * LinkedHashMap.
 */
package com.vellelia.oa.meta;

import com.vellelia.yigo.meta.form.MetaForm;

import java.util.LinkedHashMap;

/**
 * 门户表单的map
 * 
 */
public class PortalMetaFormMap extends LinkedHashMap<String, MetaForm> {

    private static final long serialVersionUID = 1L;
    
    
}
