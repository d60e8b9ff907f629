/*
 * Exposes a workflow-area view as a JSON object at GET /oa/workflowArea. The controller holds no
 * logic of its own. It resolves a DefaultContext from the clientID cookie through
 * CommonSessionUtils.runWithContext and hands that context and the formName parameter to the
 * injected WorkflowAreaImpl.
 */
package com.vellelia.oa.web.controller.workflow;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.controller.workflow.impl.WorkflowAreaImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class WorkflowArea {

    public static final String CONTROLLER_NAME = "workflowArea";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @Autowired
    protected WorkflowAreaImpl workflowAreaImpl;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONObject workflowArea(@CookieValue(value = "clientID", defaultValue = "") String clientID,
    			@RequestParam(defaultValue = "") String formName) throws Throwable {
        return (JSONObject) CommonSessionUtils.runWithContext(clientID,
        		context -> workflowAreaImpl.workflowArea(context, formName));
    }
}
