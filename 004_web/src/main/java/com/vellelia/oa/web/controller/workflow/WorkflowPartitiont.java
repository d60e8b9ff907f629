/*
 * Exposes a partitioned workflow view as a JSON object at GET /oa/workflowPartitiont. The
 * controller resolves a DefaultContext from the clientID cookie. It forwards that context,
 * partitionType and formName, in that order, to the injected WorkflowPartitiontImpl, which builds
 * the result.
 */
package com.vellelia.oa.web.controller.workflow;

import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.controller.workflow.impl.WorkflowPartitiontImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class WorkflowPartitiont {

    public static final String CONTROLLER_NAME = "workflowPartitiont";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @Autowired
    protected WorkflowPartitiontImpl workflowPartitiontImpl;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONObject workflowPartitiont(@CookieValue(value = "clientID", defaultValue = "") String clientID,
  			@RequestParam(defaultValue = "") String partitionType,
    			@RequestParam(defaultValue = "") String formName) throws Throwable {
        return (JSONObject) CommonSessionUtils.runWithContext(clientID,
        		context -> workflowPartitiontImpl.workflowPartitiont(context, partitionType, formName));
    }
}
