/*
 * Tests the workflow form endpoints under /oa. JUnit runs the base class's @BeforeEach first, so
 * the seeding here lands in emptied tables. Two workflow types are seeded: A, named 行政 or Admin,
 * in partition P1, and B, named 差旅 or Travel, in P2. Four form detail rows and one area, X, are
 * added, and the area holds type 2. Answers are objects holding several row arrays (areaData,
 * typeData, data, myData), and assertJson checks one column of several arrays in one call.
 */
package com.vellelia.oa.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.alibaba.fastjson.JSONObject;

/** WT_Hidden has no menu entry in the test solution, WT_Stop is not in use. */
public class WorkflowWebTest extends WebTestBase {

    @BeforeEach
    void workflowTypes() throws Throwable {
        String type = "insert into OA_WorkflowType_H(OID,Code,Name,Name_en_US,OrderNum,PartitionType) values(?,?,?,?,?,?)";
        sql(type, 1L, "A", "行政", "Admin", 1, "P1");
        sql(type, 2L, "B", "差旅", "Travel", 2, "P2");
        String dtl = "insert into OA_WorkflowType_D(OID,SOID,Sequence,OrderNum,BillKey,BillName,BillName_en_US,IsUse,IsCommon) values(?,?,?,?,?,?,?,?,?)";
        // In type 1, WT_Leave and WT_Hidden are both in use and common. In type 2, WT_Trip is in
        // use but not common, and WT_Stop is not in use. No expected list contains WT_Hidden or
        // WT_Stop.
        sql(dtl, 11L, 1L, 1, 1, "WT_Leave", "请假", "Leave", 1, 1);
        sql(dtl, 12L, 1L, 2, 2, "WT_Hidden", "隐藏", "Hidden", 1, 1);
        sql(dtl, 21L, 2L, 1, 1, "WT_Trip", "出差", "Trip", 1, 0);
        sql(dtl, 22L, 2L, 2, 2, "WT_Stop", "停用", "Stopped", 0, 0);
        sql("insert into OA_WorkflowArea_H(OID,Code,Name,Name_en_US,OrderNum) values(100,'X','区域','Area',1)");
        // Area 100 links only workflow type 2, so only Travel forms appear under it.
        sql("insert into OA_WorkflowArea_D(OID,SOID,OrderNum,WorkflowTypeID) values(101,100,1,2)");
    }

    /** Asserts each key's values, joined by commas, e.g. "data.FORMKEY", "WT_Leave,WT_Trip". */
    void assertJson(JSONObject json, String... expected) {
        for (int i = 0; i < expected.length; i += 2) {
            // Each key must split on the dot into an array name and a column: "data.FORMKEY" reads
            // column FORMKEY of array "data". The key also labels the failure message.
            String[] key = expected[i].split("\\.");
            assertEquals(expected[i + 1], NewsWebTest.column(json.getJSONArray(key[0]), key[1]), expected[i]);
        }
    }

    @Test
    void addAndDeleteWorkflowFormKeepOneRowPerUser() throws Throwable {
        // Adding detail 21 answers 1 and adding it again answers 0, so a user has at most one row
        // per form. Detail 12 is accepted but never shows in myData.
        assertEquals(1, (int) get("/oa/addWorkflowForm", "oid", "21"));
        assertEquals(0, (int) get("/oa/addWorkflowForm", "oid", "21"));
        assertEquals(1, (int) get("/oa/addWorkflowForm", "oid", "12"));
        assertJson(get("/oa/workflowArea"), "myData.FORMKEY", "WT_Trip");
        // Deleting works the same way: 1 when a row is removed, then 0 when none is left.
        assertEquals(1, (int) get("/oa/deleteWorkflowForm", "oid", "21"));
        assertEquals(0, (int) get("/oa/deleteWorkflowForm", "oid", "21"));
        assertJson(get("/oa/workflowArea"), "myData.FORMKEY", "");
    }

    @Test
    void workflowAreaGroupsByAreaAndNarrowsByName() throws Throwable {
        get("/oa/addWorkflowForm", "oid", "11");
        // With no filter, the area shows type 差旅 with SOID 100, the area's OID. data lists the
        // visible forms WT_Leave and WT_Trip, and myData holds the form added above.
        assertJson(get("/oa/workflowArea"), "areaData.NAME", "区域", "typeData.NAME", "差旅", "typeData.SOID", "100",
                "data.FORMKEY", "WT_Leave,WT_Trip", "data.FORMNAME", "请假,出差", "myData.FORMKEY", "WT_Leave");
        // "出" matches only 出差, so the area and its type stay, and myData drops WT_Leave because
        // the filter applies to it as well.
        assertJson(get("/oa/workflowArea", "formName", "出"), "areaData.NAME", "区域", "typeData.NAME", "差旅",
                "data.FORMKEY", "WT_Trip", "myData.FORMKEY", "");
        // "请" matches 请假 in type 1, which belongs to no area, so areaData and typeData come back
        // empty while data and myData keep WT_Leave.
        assertJson(get("/oa/workflowArea", "formName", "请"), "areaData.NAME", "", "typeData.NAME", "",
                "data.FORMKEY", "WT_Leave", "myData.FORMKEY", "WT_Leave");
    }

    @Test
    void workflowCommonListsTheCommonForms() throws Throwable {
        // Only WT_Leave is both common and visible. A filter that matches only the non-common 出差
        // leaves both arrays empty.
        assertJson(get("/oa/workflowCommon"), "typeData.NAME", "行政", "data.FORMKEY", "WT_Leave", "data.ISCOMMON", "1");
        assertJson(get("/oa/workflowCommon", "formName", "出差"), "typeData.NAME", "", "data.FORMKEY", "");
    }

    @Test
    void workflowListGroupsByTypeAndNarrowsByName() throws Throwable {
        // Types come in OrderNum order, each followed by its visible forms. A name filter keeps
        // only the type of a matching form.
        assertJson(get("/oa/workflowList"), "typeData.NAME", "行政,差旅", "data.FORMKEY", "WT_Leave,WT_Trip");
        assertJson(get("/oa/workflowList", "formName", "出差"), "typeData.NAME", "差旅", "data.FORMKEY", "WT_Trip");
    }

    @Test
    void workflowPartitiontKeepsOnePartition() throws Throwable {
        // Only the types of the given partition are kept. A name that matches a form in another
        // partition leaves both arrays empty.
        assertJson(get("/oa/workflowPartitiont", "partitionType", "P1"), "typeData.NAME", "行政", "data.FORMKEY", "WT_Leave");
        assertJson(get("/oa/workflowPartitiont", "partitionType", "P2"), "typeData.NAME", "差旅", "data.FORMKEY", "WT_Trip");
        assertJson(get("/oa/workflowPartitiont", "partitionType", "P1", "formName", "请"), "typeData.NAME", "行政",
                "data.FORMKEY", "WT_Leave");
        assertJson(get("/oa/workflowPartitiont", "partitionType", "P1", "formName", "出差"), "typeData.NAME", "", "data.FORMKEY", "");
    }

    @Test
    void anEnglishSessionGetsTheEnglishNames() throws Throwable {
        // Signs in again through the /servlet Login service with locale en-US and replaces
        // clientID, so the later calls in this test use the English session.
        clientID = mvc.perform(MockMvcRequestBuilders.post("/servlet").param("service", "Login").param("code", "admin").param("password", "admin")
                .param("locale", "en-US")).andReturn().getResponse().getCookie("clientID").getValue();
        assertJson(get("/oa/workflowList"), "typeData.NAME", "Admin,Travel", "data.FORMNAME", "Leave,Trip");
        assertJson(get("/oa/workflowArea", "formName", "Trip"), "areaData.NAME", "Area", "data.FORMNAME", "Trip");
    }
}
