/*
 * Drives the workflow designer services through the servlet endpoint of a fully booted application
 * that loads the OA solution plus a designer test solution. Each test signs in first. It then
 * sends form-encoded posts with the session cookie through call, and checks the outcome both in
 * the JSON reply and in the tables, which it queries within the same session through query. The
 * tests cover generating workflow type and design rows, updating a node's id and description
 * columns, saving process definitions and choosing a new version number. These tests insert rows
 * but delete none.
 */
package com.vellelia.oa.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import javax.servlet.http.Cookie;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.vellelia.oa.SignInTest;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

@SpringBootTest(properties = "yigo.solutions=classpath:/solutions/oa,classpath:/solutions/designer_test")
@AutoConfigureMockMvc
@ActiveProfiles("test")
public class DesignerTest {

    /**
     * Performs requests in-process against the mock servlet environment, without opening a port.
     */
    @Autowired
    MockMvc mvc;

    /**
     * Used only by the version test, to put a process profile straight into memory.
     */
    @Autowired
    IMetaFactory metaFactory;

    /**
     * Session id returned by sign-in, resent as the clientID cookie on each call and used to run
     * queries in that session's context.
     */
    String clientID;

    /**
     * Signs in again before each test, so every test has its own session id.
     */
    @BeforeEach
    void signIn() throws Exception {
        clientID = SignInTest.signIn(mvc);
    }

    /**
     * Takes alternating name/value strings, so params must have an even length; an odd count
     * throws ArrayIndexOutOfBoundsException on the last name. Example:
     * call("service","X","cmd","Y") posts service=X and cmd=Y to /servlet with the session cookie.
     */
    ResultActions call(String... params) throws Exception {
        MockHttpServletRequestBuilder request = post("/servlet").cookie(new Cookie("clientID", clientID));
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    /**
     * Calls GenerateWorkflowType with the workflow key built as form plus Flow (DT_Leave gives
     * DT_LeaveFlow), version 1 and the AuditOptID id column. It requires HTTP 200 and parses the
     * reply into a JSON object holding the created or reused row IDs.
     */
    JSONObject generate(String form, String node, String caption) throws Exception {
        return new JSONObject(call("service", "OA_DesignerFunction", "cmd", "GenerateWorkflowType", "workflowKey", form + "Flow",
                "workflowVersion", "1", "billKey", form, "nodeId", node, "idFiledKey", "AuditOptID", "startCaption", caption)
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
    }

    /**
     * Runs a prepared query on the session's database manager inside the signed-in context,
     * binding args to the ? placeholders in order; the cast expects a DataTable back.
     */
    DataTable query(String sql, Object... args) throws Throwable {
        return (DataTable) CommonSessionUtils.runWithContext(clientID, c -> c.getDBManager().execPrepareQuery(sql, args));
    }

    @Test
    void generateWorkflowTypeMakesTypeDesignAndNodeRowsOnce() throws Throwable {
        // An empty caption is sent here, yet the detail row must hold Submit as its start caption,
        // and the type name Leave request is filled in by the service rather than by the request.
        JSONObject first = generate("DT_Leave", "N1", "");
        DataTable type = query("select h.Name, d.StartCaption, d.WorkflowDesigneID from OA_WorkflowType_H h join OA_WorkflowType_D d on d.SOID=h.OID where h.Code=?", "DT_Leave");
        assertEquals(1, type.size());
        assertEquals("Leave request", type.getString("Name"));
        assertEquals("Submit", type.getString("StartCaption"));
        assertEquals(first.getLong("WorkflowDesigneID"), type.getLong("WorkflowDesigneID"));
        // No id value has been stored for node N1 yet, so IdFiledValue comes back as JSON null.
        assertTrue(first.isNull("IdFiledValue"));

        // A second node on the same bill reuses the type detail and the design header but must get
        // a new design detail row. Calling again with N1 returns N1's existing detail row instead
        // of adding a duplicate.
        JSONObject second = generate("DT_Leave", "N2", "Start");
        assertEquals(first.getLong("WorkflowTypeDtlID"), second.getLong("WorkflowTypeDtlID"));
        assertEquals(first.getLong("WorkflowDesigneID"), second.getLong("WorkflowDesigneID"));
        assertNotEquals(first.getLong("WorkflowDesigneDtlID"), second.getLong("WorkflowDesigneDtlID"));
        JSONObject repeat = generate("DT_Leave", "N1", "");
        assertEquals(first.getLong("WorkflowDesigneDtlID"), repeat.getLong("WorkflowDesigneDtlID"));
        // Reaches the same generation as the external service OA_generateWorkflowDesigneForm. Its
        // positional paras are workflow key, version, bill key, node, id column and an object
        // naming the existing type detail, and it must land on the same design header.
        JSONObject third = new JSONObject(call("service", "InvokeExtService", "extSvrName", "OA_generateWorkflowDesigneForm", "paras",
                "[\"DT_LeaveFlow\",\"1\",\"DT_Leave\",\"N3\",\"AuditOptID\",{\"WorkflowTypeDtlID\":" + first.getLong("WorkflowTypeDtlID") + "}]")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
        assertEquals(first.getLong("WorkflowDesigneID"), third.getLong("WorkflowDesigneID"));
        // Nodes N1, N2 and N3 give exactly three detail rows, because the repeated N1 call added
        // none.
        assertEquals(3, query("select AuditNode from OA_WorkflowDesigne_D where SOID=?", first.getLong("WorkflowDesigneID")).size());
        // After four generations the bill still has a single type detail row.
        assertEquals(1, query("select OID from OA_WorkflowType_D where BillKey=?", "DT_Leave").size());

        // An empty billKey is rejected with HTTP 500, and the message appears in the error field
        // of the JSON body.
        call("service", "OA_DesignerFunction", "cmd", "GenerateWorkflowType", "workflowKey", "F", "workflowVersion", "1",
                "billKey", "", "nodeId", "N1", "idFiledKey", "AuditOptID").andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.error").value("关联单据不能为空"));
        // A nodeId consisting only of a space is rejected the same way as an empty one.
        call("service", "OA_DesignerFunction", "cmd", "GenerateWorkflowType", "workflowKey", "F", "workflowVersion", "1",
                "billKey", "DT_Trip", "nodeId", " ", "idFiledKey", "AuditOptID").andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.error").value("流程节点不能为空"));
        // The rejected DT_Trip call must not have written a type header.
        assertEquals(0, query("select OID from OA_WorkflowType_H where Code=?", "DT_Trip").size());
    }

    @Test
    void nodeIdAndDescriptionAreUpdatedOnlyForLegalColumnKeys() throws Throwable {
        // The design header and detail IDs taken from this reply are the targets of all later
        // updates and checks.
        JSONObject node = generate("DT_Trip", "N1", "");
        long designeID = node.getLong("WorkflowDesigneID");
        long dtlID = node.getLong("WorkflowDesigneDtlID");
        // The paras are design id, node, id column, id value, description column and description
        // value. With the description column left empty, only the id column is written, and a new
        // generate call then reports 42 as the node's IdFiledValue.
        call("service", "InvokeExtService", "extSvrName", "OA_updateIdFieldValue",
                "paras", "[" + designeID + ",\"N1\",\"AuditOptID\",42,\"\",\"\"]").andExpect(status().isOk());
        assertEquals(42L, generate("DT_Trip", "N1", "").getLong("IdFiledValue"));
        // This time both the id column and the AuditOptDepict description column are written, and
        // 43 overwrites 42.
        call("service", "InvokeExtService", "extSvrName", "OA_updateIdFieldValue",
                "paras", "[" + designeID + ",\"N1\",\"AuditOptID\",43,\"AuditOptDepict\",\"Alice\"]").andExpect(status().isOk());
        // The same kind of update, keyed by detail row id and run as a formula in the session,
        // writes the Copy pair of columns on the same row and leaves the Audit pair as it was.
        CommonSessionUtils.runWithContext(clientID, c -> c.getMidParser().eval(0,
                "com.vellelia.oa.updateIdFieldValueByWorkflowDesigneDtlId(" + dtlID + ", 'CopyOptID', 7, 'CopyOptDepict', 'Bob')"));
        DataTable row = query("select * from OA_WorkflowDesigne_D where OID=?", dtlID);
        assertEquals(43L, row.getLong("AuditOptID"));
        assertEquals("Alice", row.getString("AuditOptDepict"));
        assertEquals(7L, row.getLong("CopyOptID"));
        assertEquals("Bob", row.getString("CopyOptDepict"));

        // A column key containing an assignment and a comma is refused as a whole with HTTP 500,
        // and the error message quotes the key; only plain column names are accepted.
        call("service", "InvokeExtService", "extSvrName", "OA_updateIdFieldValue",
                "paras", "[" + designeID + ",\"N1\",\"AuditOptID=0,AuditOptDepict\",1,\"\",\"\"]")
                .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.error").value("字段标识不合法：AuditOptID=0,AuditOptDepict"));
        // An illegal description column key is refused as well, here through the service keyed by
        // detail id.
        call("service", "InvokeExtService", "extSvrName", "OA_updateIdFieldValueByWorkflowDesigneDtlId",
                "paras", "[" + dtlID + ",\"AuditOptID\",1,\"x;drop table t\",\"\"]").andExpect(status().isInternalServerError());
        // Neither refused call changed the row: AuditOptID still holds 43.
        assertEquals(43L, query("select AuditOptID from OA_WorkflowDesigne_D where OID=?", dtlID).getLong("AuditOptID"));
    }

    /**
     * Puts service=BPM, cmd=SaveProcessDefinition and definition first, then appends flags, which
     * must themselves be name/value pairs. Example: save(d, "newVersion", "true") passes an array
     * of 8 strings to call.
     */
    ResultActions save(String definition, String... flags) throws Exception {
        String[] params = new String[6 + flags.length];
        System.arraycopy(new String[] { "service", "BPM", "cmd", "SaveProcessDefinition", "definition", definition }, 0, params, 0, 6);
        System.arraycopy(flags, 0, params, 6, flags.length);
        return call(params);
    }

    @Test
    void savingAProcessInsertsUpdatesRefusesDeployedAndLinksTheForm() throws Throwable {
        String key = "DT_ExpenseFlow";
        // The first save inserts the process as not deployed and writes its OID into the type
        // detail of the formKey bill DT_Expense.
        save("{\"key\":\"" + key + "\",\"version\":1,\"formKey\":\"DT_Expense\"}").andExpect(status().isOk());
        DataTable process = query("select OID, AlreadyDeploy from BPM_Process where ProcessKey=? and VerID=1", key);
        assertEquals(0, process.getInt("AlreadyDeploy"));
        assertEquals(process.getLong("OID"), query("select WorkflowID from OA_WorkflowType_D where BillKey=?", "DT_Expense").getLong("WorkflowID"));

        // Saving the same key and version again updates the definition in place: there is still
        // one row, and it now holds nodes 2.
        save("{\"key\":\"" + key + "\",\"version\":1,\"formKey\":\"DT_Expense\",\"nodes\":2}").andExpect(status().isOk());
        DataTable rows = query("select Defination from BPM_Process where ProcessKey=?", key);
        assertEquals(1, rows.size());
        assertEquals(2, new JSONObject(rows.getString("Defination")).getInt("nodes"));

        // Marks the process as deployed directly in the table, so the next save reaches the
        // deployed case.
        CommonSessionUtils.runWithContext(clientID, c -> c.getDBManager()
                .execPrepareUpdate("update BPM_Process set AlreadyDeploy=1 where ProcessKey=?", key));
        // A deployed key and version cannot be overwritten; the error field reports code 56 with
        // the key and version.
        save("{\"key\":\"" + key + "\",\"version\":1}").andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.error").value("BPM error 56: [" + key + ", 1]"));
        // The skipDeployCheck flag lets the save through even though the deploy flag is set.
        save("{\"key\":\"" + key + "\",\"version\":1,\"nodes\":3}", "skipDeployCheck", "true").andExpect(status().isOk());
        // DT_Deployed version 1 is refused although this test does no setup for it, while version
        // 2 of the same key saves.
        save("{\"key\":\"DT_Deployed\",\"version\":1}").andExpect(status().isInternalServerError());
        save("{\"key\":\"DT_Deployed\",\"version\":2}").andExpect(status().isOk());
    }

    @Test
    void newVersionIsTheHighestOfTableAndMemoryPlusOne() throws Throwable {
        String key = "DT_NewFlow";
        // With newVersion set, the requested version 3 is ignored; the key has no rows and no
        // profiles, so the first version is 1.
        save("{\"key\":\"" + key + "\",\"version\":3}", "newVersion", "true").andExpect(jsonPath("$.version").value(1));
        ProcessDefinitionProfile profile = new ProcessDefinitionProfile();
        // Puts a profile only into the in-memory map, under the key plus _V5, with no table row.
        // The next version is then the maximum of 1 in the table and 5 in memory, plus 1, giving
        // 6.
        metaFactory.getMetaBPM().getProfileMap().put(key + "_V5", profile);
        save("{\"key\":\"" + key + "\",\"version\":1}", "newVersion", "true").andExpect(jsonPath("$.version").value(6));
        // A row written only to the table at version 9 outranks memory's 5, so the next new
        // version is 10.
        CommonSessionUtils.runWithContext(clientID, c -> c.getDBManager().execPrepareUpdate(
                "insert into BPM_Process (OID, ProcessKey, VerID, AlreadyDeploy) values (?,?,?,1)", c.applyNewOID(), key, 9));
        save("{\"key\":\"" + key + "\",\"version\":1}", "newVersion", "true").andExpect(jsonPath("$.version").value(10));
        // Versions 1, 6, 9 and 10 are in the table, making four rows; the in-memory version 5 has
        // no row.
        assertEquals(4, query("select VerID from BPM_Process where ProcessKey=?", key).size());
    }
}
