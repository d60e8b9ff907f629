/*
 * Returns one page of news items and the total number that match, as a JSON object holding count
 * and list. The web method resolves a context from the clientID cookie and passes it to the static
 * overload. That overload turns pageNo into a row range and builds a WHERE clause from the
 * optional newsType and startTime filters. It then runs a paged list query through DataUtil and a
 * count query through the context's DB manager, and both share the same bind values.
 */
package com.vellelia.oa.web.controller.news;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yes.common.util.DateUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NewsList {
	final public static String CONTROLLER_NAME = "newsList";
	final public static String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

	@RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
	public JSONObject newsList(@CookieValue(defaultValue = "") String clientID, @RequestParam String pageNo,
			@RequestParam(defaultValue = "") String newsType, @RequestParam(defaultValue = "") String startTime)
			throws Throwable {
		return (JSONObject) CommonSessionUtils.runWithContext(clientID, (c) -> {
			return newsList(c, pageNo, newsType, startTime);
		});
	}

	public static JSONObject newsList(DefaultContext context, String pageNo, String newsType, String startTime)
			throws Throwable {
		// The page size is fixed at five and does not come from the request.
		int pageSize = 5;

		// page numbers start at 1; convert to a zero-based index
		int pageIndex = TypeConvertor.toInteger(pageNo);
		if (pageIndex < 1) {
			pageIndex = 1;
		}
		pageIndex = pageIndex - 1;
		// For example, pageNo 3 gives pageIndex 2, startPos 10 and endPos 15. A pageNo of 0 or below
		// yields the first page.
		int startPos = pageSize * (pageIndex);
		int endPos = startPos + pageSize;
		List<Object> argList = new ArrayList<>();
		{
			// The clause starts with 1=1 so each filter can be appended as AND without checking
			// whether it is the first. argList receives the bind values in the same order as the
			// placeholders.
			String where = " where 1=1 ";
			// If newsType is blank or missing, no type filter is added. Otherwise it is matched
			// against the news type Code.
			if (!StringUtil.isBlankOrNull(newsType)) {

				where = where + " AND ont.Code=?";
				argList.add(newsType);
			}
			Date startDate = DateUtil.getDate(startTime);
			// The date filter is added only when startTime is not blank. It keeps news created on
			// or after that date.
			if (!StringUtil.isBlankOrNull(startTime)) {

				where = where + " AND ond.CreateTime>=?";
				argList.add(startDate);
			}

			// Results are ordered newest first by CreateTime. The oph subquery groups photo rows
			// by path and soid, giving one row per distinct path for each news item.
			String sql = "select ond.oid,ond.topic,ont.name as typename,ond.CreateTime as newsDate,sys.name as author,ond.NewsContent,oph.path "
					+ " from oa_newsDraft_h ond "
					+ " LEFT JOIN oa_newsType_h ont on ond.NewsTypeID=ont.OID "
					+ " LEFT JOIN sys_operator sys on sys.OID=ond.Creator "
					+ " LEFT JOIN (select min(oid),path,soid from oa_newsDraft_pho group by path,soid) oph on oph.soid=ond.oid "
					+ where + " order by ond.CreateTime desc";
			// The row bounds computed above and argList are passed to DataUtil for the paged
			// query.
			JSONArray valueArray = DataUtil.pageQuery(context, sql, startPos, endPos, argList);
			int count = 0;
			// When the page is empty the count query is skipped and count stays 0. This also
			// happens when pageNo is past the last page, even if matching news exist.
			if (valueArray.size() > 0) {
				// countSql repeats the list query's joins and WHERE clause, so it can reuse
				// argList unchanged.
				String countSql = "select Count(ond.oid) NewsCount from oa_newsDraft_h ond "
						+ " LEFT JOIN oa_newsType_h ont on ond.NewsTypeID=ont.OID "
						+ " LEFT JOIN sys_operator sys on sys.OID=ond.Creator "
						+ " LEFT JOIN (select min(oid),path,soid from oa_newsDraft_pho group by path,soid) oph on oph.soid=ond.oid "
						+ where;

				DataTable dt = context.getDBManager().execPrepareQuery(countSql, argList);
				if (dt.size() >= 0) {
					count = dt.getInt("NewsCount");
				}
			}

			// The response has the same shape as CommentList: count holds the total and list holds
			// the current page.
			JSONObject valueJson = new JSONObject();
			valueJson.put("count", count);
			valueJson.put("list", valueArray);
			return valueJson;
		}
	}

}
