/*
 * Returns one news item's comments with a count, as a JSON object holding count and list. The web
 * method resolves a context from the clientID cookie. The static overload runs the CommentList
 * query, then runs the CommentCount query and reads COMMENTCOUNT from its first row, but only when
 * the list is not empty.
 */
package com.vellelia.oa.web.controller.news;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CommentList {
	final public static String CONTROLLER_NAME = "commentList";
	final public static String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public JSONObject commentList(@CookieValue(defaultValue = "") String clientID, @RequestParam String oid)
			throws Throwable {
		return (JSONObject) CommonSessionUtils.runWithContext(clientID, (c) -> {
			return commentList(c, oid);
		});
	}

	public static JSONObject commentList(DefaultContext context, String oid) throws Throwable {
		Long newsOid = TypeConvertor.toLong(oid);
		JSONArray valueArray = DataUtil.pageQueryDefault(context, "OA_CommentWeb", "CommentList",
				newsOid);
		int count = 0;
		// With an empty list the count query is skipped and count stays 0.
		if (valueArray.size() > 0) {
			JSONArray countArray = DataUtil.queryByMetaTable(context, "OA_CommentWeb", "CommentCount",
					newsOid);
			// Only the first row of the count result is read.
			count = countArray.getJSONObject(0).getIntValue("COMMENTCOUNT");
		}

		// count and list are sent as separate keys, so a client gets both values from one request.
		JSONObject valueJson = new JSONObject();
		valueJson.put("count", count);
		valueJson.put("list", valueArray);
		return valueJson;
	}

}
