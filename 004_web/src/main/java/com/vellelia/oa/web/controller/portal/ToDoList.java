package com.vellelia.oa.web.controller.portal;

import com.alibaba.fastjson.JSONArray;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.web.util.DataUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ToDoList {

    public static final String CONTROLLER_NAME = "toDoList";
    public static final String CONTROLLER_URI = "/oa/" + CONTROLLER_NAME;

    @RequestMapping(value = CONTROLLER_URI, method = RequestMethod.GET)
    public JSONArray toDoList(@CookieValue(defaultValue = "") String clientID) throws Throwable {
        return (JSONArray) CommonSessionUtils.runWithContext(clientID,
                ToDoList::toDoList);
    }

    public static JSONArray toDoList(DefaultContext context) throws Throwable {
        Long userId = context.getUserID();
        // The user ID is passed four times, once for each value this query takes.
        return DataUtil.pageQueryDefault(context, "OA_PortalWeb", "ToDoList", userId, userId, userId, userId);
    }
}
