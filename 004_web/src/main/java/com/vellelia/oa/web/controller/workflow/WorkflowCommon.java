/*
 * Exposes common workflow data as a JSON object at GET /oa/workflowCommon. The controller resolves
 * a DefaultContext from the clientID cookie and passes it, with the formName parameter, to the
 * injected WorkflowCommonImpl, which builds the result.
 */
package com.vellelia.oa.web.controller.workflow;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.controller.workflow.impl.WorkflowCommonImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class WorkflowCommon {

    public static final String CONTROLLER_NAME = "workflowCommon";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @Autowired
    protected WorkflowCommonImpl workflowCommonImpl;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONObject workflowCommon(@CookieValue(value = "clientID", defaultValue = "") String clientID,
    			@RequestParam(defaultValue = "") String formName) throws Throwable {
        return (JSONObject) CommonSessionUtils.runWithContext(clientID,
        		context -> workflowCommonImpl.workflowCommon(context, formName));
    }
}
