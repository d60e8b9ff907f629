/*
 * Base for the web tests: a Spring Boot context with MockMvc and the test profile. Before each
 * test it signs in to get a clientID, deletes all rows of the tables in TABLES and removes the
 * cached form entry map, so each test sees only what it inserts. sql runs statements in a session
 * context tied to that clientID. call sends the clientID cookie, requires HTTP 200 and parses the
 * body with fastjson; get and post only pick the method.
 */
package com.vellelia.oa.web;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.alibaba.fastjson.JSON;
import com.vellelia.oa.SignInTest;
import com.vellelia.oa.util.CommonCacheUtil;
import com.vellelia.oa.util.CommonSessionUtils;

/** The web tests' one property set: the test solution with the entry tree comes first, so its entries are the menu. */
@SpringBootTest(properties = "yigo.solutions=classpath:/solutions/webtest,classpath:/solutions/oa")
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class WebTestBase {
    /**
     * Any table a test inserts into must be listed here, or its rows carry over into later tests.
     */
    static final String[] TABLES = { "OA_WorkflowType_H", "OA_WorkflowType_D", "OA_WorkflowArea_H", "OA_WorkflowArea_D",
            "OA_MyWorkflow", "OA_NewsType_H", "OA_NewsDraft_H", "OA_NewsDraft_Pho", "OA_CommentContent", "OA_Attachment",
            "OA_Message", "OA_Meeting_H", "OA_Meeting_D", "OA_Schedule", "OA_Notice", "OA_Media", "OA_ToDo" };

    @Autowired
    MockMvc mvc;
    String clientID;

    @BeforeEach
    void cleanTables() throws Throwable {
        // This must come before the deletes, because sql needs clientID.
        clientID = SignInTest.signIn(mvc);
        for (String table : TABLES) {
            sql("delete from " + table);
        }
        CommonCacheUtil.removeFormEntryMap();
    }

    /**
     * args bind to the ? placeholders in order, through a prepared update.
     */
    void sql(String sql, Object... args) throws Throwable {
        CommonSessionUtils.runWithContext(clientID, c -> c.getDBManager().execPrepareUpdate(sql, args));
    }

    void newsType(long oid, String code, String name) throws Throwable {
        sql("insert into OA_NewsType_H(OID,SOID,Code,Name) values(?,?,?,?)", oid, oid, code, name);
    }

    /** A news item created by the signed-in admin (OID 1). */
    void news(long oid, long typeOid, String topic, String time, int commented) throws Throwable {
        // The number is "N" plus the OID, the content is "text " plus the OID, and the creator is
        // user 1. commented goes into Commented as given.
        sql("insert into OA_NewsDraft_H(OID,SOID,NO,BillKey,Topic,NewsTypeID,NewsContent,Creator,CreateTime,Commented) values(?,?,?,?,?,?,?,?,?,?)",
                oid, oid, "N" + oid, "OA_NewsDraft", topic, typeOid, "text " + oid, 1L, t(time), commented);
    }

    static Timestamp t(String time) {
        // A 10-character date such as "2026-01-03" becomes midnight of that day. Anything else
        // goes to Timestamp.valueOf unchanged, which throws IllegalArgumentException unless the
        // text is in yyyy-mm-dd hh:mm:ss form.
        return Timestamp.valueOf(time.length() == 10 ? time + " 00:00:00" : time);
    }

    /** Sends the request with the session cookie and params as name, value pairs; the answer parsed by fastjson. */
    @SuppressWarnings("unchecked")
    <T> T call(MockHttpServletRequestBuilder request, String... params) throws Exception {
        request.cookie(new Cookie("clientID", clientID));
        // params are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException at the
        // last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // Any status other than 200 fails the test here. fastjson gives Integer for 1, Boolean for
        // true, and JSONArray or JSONObject for structures. Because the cast to T is unchecked, a
        // wrong T only fails as a ClassCastException in the caller.
        return (T) JSON.parse(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8));
    }

    <T> T get(String uri, String... params) throws Exception {
        return call(MockMvcRequestBuilders.get(uri), params);
    }

    <T> T post(String uri, String... params) throws Exception {
        return call(MockMvcRequestBuilders.post(uri), params);
    }
}
