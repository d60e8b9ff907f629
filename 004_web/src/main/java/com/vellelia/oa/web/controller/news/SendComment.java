/*
 * Notifies the creator of a news item that a comment was posted. A POST endpoint resolves a
 * context from the clientID cookie and calls the static overload. That overload checks the user
 * and inputs, looks up the news record by OID, and passes its topic, creator, bill key and number
 * to SendMessageImpl.sendMessage. SubmitComment also calls the static overload directly, after it
 * stores a comment.
 */
package com.vellelia.oa.web.controller.news;

import com.vellelia.oa.mid.message.SendMessageImpl;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.OaSettings;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.Date;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class SendComment {
	final public static String CONTROLLER_NAME = "sendComment";
	final public static String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.POST)
	public Boolean sendComment(@CookieValue(defaultValue = "") String clientID, @RequestParam String oid,
			@RequestParam String content) throws Throwable {
		// The Boolean returned by the static overload is passed back as the response body.
		return (Boolean) CommonSessionUtils.runWithContext(clientID, (c) -> {
			return sendComment(c, oid, content);
		});
	}

	/**
	 * Sends a "发表评论" message carrying the news topic to the news creator. It returns false without
	 * sending when the user id is not positive, when oid or content is blank, or when no news record has
	 * that oid.
	 */
	public static Boolean sendComment(DefaultContext context, String oid, String content) throws Throwable {
		long userId = context.getUserID();
		// value is never reassigned, so every early exit returns false.
		Boolean value = false;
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

		// Topic, Creator, BillKey and NO are the only columns the message needs.
		String sql = "select Topic,Creator,BillKey,NO from OA_NewsDraft_H where OID=?";
		DataTable dtQuery = context.getDBManager().execPrepareQuery(sql, newsOid);
		if (dtQuery.size() == 0) {
			return value;
		}
		String topic = dtQuery.getString("Topic");
		// Creator is read as a long and turned into text, because it is passed to sendMessage as a
		// String.
		String creator = TypeConvertor.toString(dtQuery.getLong("Creator"));
		String billKey = dtQuery.getString("BillKey");
		String no = dtQuery.getString("NO");

		// The message title is the topic with 发表评论 in front, and the comment text becomes the
		// body. The sender is the current user and the time is now. The news oid is the last
		// argument, and sendMessage's result is returned unchanged.
		return SendMessageImpl.sendMessage(context, false, OaSettings.getProjectKey(), new Date(), userId,
				"发表评论："+topic, content, creator, 0L, billKey, no, newsOid);
	}
}
