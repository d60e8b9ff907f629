/*
 * Returns the content of one news item as a JSON array. The web method resolves a context from the
 * clientID cookie. The static overload converts the oid text to a Long and runs the NewsContent
 * query of OA_NewsWeb through DataUtil.
 */
package com.vellelia.oa.web.controller.news;

import com.alibaba.fastjson.JSONArray;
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
public class NewsContent {
	final public static String CONTROLLER_NAME = "newsContent";
	final public static String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public JSONArray newsContent(@CookieValue(defaultValue = "") String clientID, @RequestParam String oid)
			throws Throwable {
		return (JSONArray) CommonSessionUtils.runWithContext(clientID, (c) -> {
			return newsContent(c, oid);
		});
	}

	public static JSONArray newsContent(DefaultContext context, String oid) throws Throwable {
		// The converted oid is the only argument passed to the named query.
		Long newsOid = TypeConvertor.toLong(oid);
		return DataUtil.pageQueryDefault(context, "OA_NewsWeb", "NewsContent", newsOid);
	}

}
