/*
 * Removes a workflow detail from the signed-in user's own list through GET /oa/deleteWorkflowForm.
 * The oid parameter is converted to a Long. The method looks up OA_MyWorkflow rows for that detail
 * and user, and deletes with the same two conditions only when some exist. It returns the number
 * of rows deleted.
 */
package com.vellelia.oa.web.controller.workflow;

import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DeleteFromMyWorkflow {

    public static final String CONTROLLER_NAME = "deleteWorkflowForm";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;
    
    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public Integer deleteWorkflowForm(@CookieValue(value = "clientID", defaultValue = "") String clientID,
    			@RequestParam(defaultValue = "") String oid) throws Throwable {
        return (Integer) CommonSessionUtils.runWithContext(clientID, 
        		context -> deleteWorkflowForm(context, oid));
    }

	public static Integer deleteWorkflowForm(DefaultContext context, String oid) throws Throwable {
    	Long dtlOid = TypeConvertor.toLong(oid);
    	Long userId = context.getUserID();
    	
		String checkSql = "select * from OA_MyWorkflow where SrcDtlOID=? and Operator=?";
		
		IDBManager dbm = context.getDBManager();
		DataTable checkDt = dbm.execPrepareQuery(checkSql, new Object[] {dtlOid, userId});
		int value = 0;
		// Removing an entry that is not present skips the delete and returns 0.
		if (checkDt.size() > 0) {
			String sql = "delete from OA_MyWorkflow where SrcDtlOID=? and Operator=?";
			// The delete uses the same two conditions as the check, so every matching row for this
			// user and detail is removed, including duplicates.
			value = dbm.execPrepareUpdate(sql, new Object[] {dtlOid, userId});
		}
		return value;
	}
}
