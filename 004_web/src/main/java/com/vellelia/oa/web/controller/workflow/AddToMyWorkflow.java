/*
 * Adds a workflow detail to the signed-in user's own list through GET /oa/addWorkflowForm. The oid
 * parameter is converted to a Long. The method first looks for a matching OA_MyWorkflow row for
 * that detail and user, and inserts one only if none exists. It returns the number of rows
 * inserted.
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
public class AddToMyWorkflow {

    public static final String CONTROLLER_NAME = "addWorkflowForm";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;
    
    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public Integer addWorkflowForm(@CookieValue(value = "clientID", defaultValue = "") String clientID,
    			@RequestParam(defaultValue = "") String oid) throws Throwable {
        return (Integer) CommonSessionUtils.runWithContext(clientID, 
        		context -> addWorkflowForm(context, oid));
    }

	public static Integer addWorkflowForm(DefaultContext context, String oid) throws Throwable {
    	Long dtlOid = TypeConvertor.toLong(oid);
    	Long userId = context.getUserID();
    	
		String checkSql = "select * from OA_MyWorkflow where SrcDtlOID=? and Operator=?";
		
		IDBManager dbm = context.getDBManager();
		// The existence check makes repeated calls with the same oid leave a single row per user
		// and detail.
		DataTable checkDt = dbm.execPrepareQuery(checkSql, new Object[] {dtlOid, userId});
		int value = 0;
		if (checkDt.size() <= 0) {
			// A new OID is requested only on the insert path; it fills both the OID and SOID
			// columns.
			Long newOid = context.applyNewOID();
			String sql = "insert into OA_MyWorkflow(OID,SOID,SrcDtlOID,Operator) values(?,?,?,?)";
			value = dbm.execPrepareUpdate(sql, new Object[] {newOid, newOid, dtlOid, userId});
		}
		// The result is 0 when the entry already existed, otherwise the insert count from
		// execPrepareUpdate.
		return value;
	}
}
