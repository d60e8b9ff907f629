/*
 * Stores a user's comment on a news item through a POST endpoint and returns the number of rows
 * inserted. It returns 0 without writing when the user id is not positive or when oid or content
 * is blank. After a successful insert it reads the item's Commented flag. If the flag is 1, it
 * calls SendComment.sendComment so the item's creator is notified.
 */
package com.vellelia.oa.web.controller.news;

import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SubmitComment {
	final public static String CONTROLLER_NAME = "submitComment";
	final public static String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.POST)
	public Integer submitComment(@CookieValue(defaultValue = "") String clientID, @RequestParam String oid,
			@RequestParam String content) throws Throwable {
		return (Integer) CommonSessionUtils.runWithContext(clientID, (c) -> {
			return submitComment(c, oid, content);
		});
	}

	public static Integer submitComment(DefaultContext context, String oid, String content) throws Throwable {
		long userId = context.getUserID();
		// 0 serves both as the result of a rejected request and as an insert count of zero.
		int value = 0;
		if (userId <= 0) {
			return value;
		}

		if (StringUtil.isBlankOrNull(oid)) {
			return value;
		}
		Long newsOid = TypeConvertor.toLong(oid);
		if (StringUtil.isBlankOrNull(content)) {
			return value;
		}

		IDBManager dbm = context.getDBManager();
		// The new row gets a fresh OID from applyNewOID. The news oid fills both SOID and
		// SrcBillOID, POID is null, and both version columns are 0.
		String sql = "Insert into OA_CommentContent (OID,SOID,POID,VERID,DVERID,Commentators,SrcBillOID,RemarkContent,CommentTime) values (?,?,null,0,0,?,?,?,?)";
		value = context.getDBManager().execPrepareUpdate(sql, context.applyNewOID(), newsOid, userId, newsOid, content,
				new Date());
		// The Commented flag is checked only after the comment row was written.
		if (value > 0) {
			String newsSql = "select Commented from OA_NewsDraft_H where oid=?";
			DataTable dt = dbm.execPrepareQuery(newsSql, oid);
			if (dt.size() > 0) {
				int commented = dt.getInt("Commented");
				// SendComment repeats the user, oid and content checks and reads the news record
				// again. Its Boolean result is ignored, so the returned count does not depend on
				// whether the message was sent.
				if (commented == 1) {
					SendComment.sendComment(context, oid, content);
				}
			}

		}
		return value;
	}
}
