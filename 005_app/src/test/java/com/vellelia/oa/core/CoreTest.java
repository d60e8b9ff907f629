/*
 * Spring Boot integration tests of the OA core over the oa and coretest solutions, with every
 * setting fixed in the annotation to a known value. Each test signs in as admin and runs its
 * checks as that user through run. Static state is shared between tests, so setUp points the
 * static context holder at this test's context and clears the bound OaConfig, context path and
 * cache map; resetStatics clears them again afterwards. Covered are setting binding, the form,
 * menu and entry caches, field maps, metadata helpers, service registration, table rebuild,
 * document loading and the data and dictionary maps.
 */
package com.vellelia.oa.core;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.oa.OaContextBean;
import com.vellelia.oa.SignInTest;
import com.vellelia.oa.base.Data;
import com.vellelia.oa.base.DataDetail;
import com.vellelia.oa.base.DataDetailMap;
import com.vellelia.oa.base.DataMap;
import com.vellelia.oa.base.DetailMap;
import com.vellelia.oa.base.Dict;
import com.vellelia.oa.base.DictMap;
import com.vellelia.oa.base.Meta;
import com.vellelia.oa.base.MetaMap;
import com.vellelia.oa.cache.CacheFactory;
import com.vellelia.oa.cfg.EmailConfig;
import com.vellelia.oa.cfg.MessageTypeBaseConfig;
import com.vellelia.oa.cfg.OaConfig;
import com.vellelia.oa.cfg.OaConfigManager;
import com.vellelia.oa.meta.FieldMap;
import com.vellelia.oa.meta.Form;
import com.vellelia.oa.meta.FormEntryMap;
import com.vellelia.oa.meta.FormMap;
import com.vellelia.oa.meta.MenuEntryMap;
import com.vellelia.oa.meta.PortalMetaFormMap;
import com.vellelia.oa.util.CommonCacheUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.oa.util.CommonUtil;
import com.vellelia.oa.util.MetaUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.mid.base.IMidVEFactory;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;

/**
 * Turns the system off and gives each setting a known value that the settings test reads back.
 * Each message-type key property becomes a key of the message type map.
 */
@SpringBootTest(properties = { "yigo.solutions=classpath:/solutions/oa,classpath:/solutions/coretest",
        "oa.system.enabled=false", "oa.system.bpm-template-path=ct.Template",
        "oa.system.set.web-url=http://localhost/web", "oa.system.bpm.bpm-operation-key=BPM",
        "oa.system.bpm.audit-end-operation-key=AuditEnd",
        "oa.system.message.name=msg", "oa.system.message.message-type.sms.key=SMS",
        "oa.system.message.message-type.email.key=EMAIL", "oa.system.message.message-type.email.template-path=mail.html",
        "oa.system.message.message-type.sys-message.key=SYS", "oa.system.message.message-type.im.key=IM" })
@AutoConfigureMockMvc
@ActiveProfiles("test")
public class CoreTest {
    // Path of the Orders menu item in the coretest entry tree.
    static final String ORDER_PATH = "coretest/Docs/Sub/Order";

    @Autowired
    MockMvc mvc;
    @Autowired
    ApplicationContext applicationContext;
    @Autowired
    OaConfig oaConfig;
    String clientID;

    @BeforeEach
    void setUp() throws Exception {
        // The static context, settings and caches may still hold another test context's objects.
        new OaContextBean().setApplicationContext(applicationContext);
        // Cleared before signing in, so the sign-in and the test body never see caches or settings
        // from an earlier test.
        resetStatics();
        clientID = SignInTest.signIn(mvc);
    }

    @AfterEach
    void resetStatics() {
        // With the OaConfig and context path null, the next read looks them up again, which the
        // settings test relies on. The cache map is dropped too.
        OaConfigManager.setOaConfig(null);
        new OaConfigManager().setContextPath(null);
        CacheFactory.getInstance().getFactory().setCacheMap(null);
    }

    Object run(Callback<DefaultContext, ?> fn) throws Throwable {
        return CommonSessionUtils.runWithContext(clientID, fn);
    }

    static Set<String> set(String... s) {
        return new HashSet<>(asList(s));
    }

    @Test
    void settingsBindAndDebugTurnsToStringIntoJson() {
        OaConfig config = CommonUtil.getOaConfig();
        // After the reset, CommonUtil finds the config again and gets the very bean Spring
        // injected.
        assertSame(oaConfig, config);
        assertFalse(CommonUtil.getEnabled());
        assertEquals("ct.Template", CommonUtil.getBpmTemplatePath());
        assertEquals("http://localhost/web", config.getSet().getWebUrl());
        assertEquals("BPM", config.getBpm().getBpmOperationKey());
        assertEquals("AuditEnd", config.getBpm().getAuditEndOperationKey());
        assertEquals("msg", config.getMessage().getName());
        // Message types are keyed by their key values, not by property names: sms.key=SMS files
        // that config under SMS.
        Map<String, MessageTypeBaseConfig> types = config.getMessage().getMessageType().getMessageTypeConfigMap();
        assertEquals(set("SMS", "EMAIL", "SYS", "IM"), types.keySet());
        // The EMAIL entry is an EmailConfig that carries its template path.
        assertEquals("mail.html", ((EmailConfig) types.get("EMAIL")).getTemplatePath());
        // The map holds the same objects the typed getters return.
        assertSame(config.getMessage().getMessageType().getIm(), types.get("IM"));
        assertEquals("", OaConfigManager.getContextPath());
        System.setProperty("server.servlet.context-path", "/oa-app");
        try {
            // Setting the property alone leaves the cached value unchanged. Only after
            // setContextPath(null) is it read again, giving /oa-app.
            assertEquals("", OaConfigManager.getContextPath());
            new OaConfigManager().setContextPath(null);
            assertEquals("/oa-app", OaConfigManager.getContextPath());
        } finally {
            // Cleared in finally so a failed assertion does not leak the property into later
            // tests.
            System.clearProperty("server.servlet.context-path");
        }

        Meta meta = new Meta();
        meta.setKey("K");
        MetaMap<String, Meta> map = new MetaMap<>();
        map.put("K", meta);
        // With debug off, toString is not JSON, and MetaMap prints like a plain map of its
        // entries.
        assertFalse(meta.toString().startsWith("{"));
        assertEquals("{K=" + meta + "}", map.toString());
        config.setDebug(true);
        try {
            // Debug on turns the toString of Meta and MetaMap into JSON keyed by field names.
            assertEquals("K", JSON.parseObject(meta.toString()).getString("key"));
            assertEquals("K", JSON.parseObject(map.toString()).getJSONObject("K").getString("key"));
        } finally {
            // Restored because config is the shared bean other tests read.
            config.setDebug(false);
        }
    }

    @Test
    void formAndMenuCachesFollowTheEntryTree() throws Throwable {
        run(ctx -> {
            // FormMap builds a Form from metadata on first lookup and caches it: the same key
            // gives the same object, and an unknown key gives null.
            FormMap forms = CommonCacheUtil.getFormMap();
            Form order = forms.getByKey(ctx, "CT_Order");
            assertEquals("Order", order.getName());
            assertSame(order, forms.getByKey(ctx, "CT_Order"));
            assertNull(forms.getByKey(ctx, "CT_Missing"));
            // No menu entries exist while the entry map is still unloaded.
            assertNull(order.getMenuEntryMap(ctx));

            FormEntryMap entries = CommonCacheUtil.getFormEntryMap();
            // Feeds only the coretest subtree as entry data before loading the map.
            entries.setEntryData(FormEntryMap.getEntry(ctx, "coretest", null));
            entries.loadEntry(ctx);
            // The entry map goes from form key to the set of menu paths that open the form.
            assertEquals(set(ORDER_PATH), entries.get("CT_Order"));
            assertEquals(set("coretest/Docs/DeptDict"), CommonCacheUtil.getEntrySetByFormKey(ctx, "CT_Dept"));
            // The path-to-form view includes the Gone path, though no menu entry is made for it.
            assertEquals(set(ORDER_PATH, "coretest/Docs/DeptDict", "coretest/Docs/Gone"), entries.getEntryFormMap().keySet());
            // hasFormEntry needs both the form and that exact path; a form on no menu matches
            // nothing.
            assertTrue(entries.hasFormEntry("CT_Order", ORDER_PATH));
            assertFalse(entries.hasFormEntry("CT_Order", "coretest/Docs/DeptDict"));
            assertFalse(entries.hasFormEntry("CT_Plain", ORDER_PATH));
            MenuEntryMap menus = CommonCacheUtil.getMenuEntryMap();
            assertEquals("Orders", menus.get(ORDER_PATH).getName());
            assertSame(order, menus.get(ORDER_PATH).getForm());
            assertFalse(menus.containsKey("coretest/Docs/Gone"));
            assertEquals(set(ORDER_PATH), order.getMenuEntryMap(ctx).keySet());
            // A sub-path yields its node as JSON: caption, style, and children with their paths
            // and names.
            JSONObject entryJson = FormEntryMap.getEntry(ctx, "coretest/Docs/Sub", null);
            assertEquals("OA", entryJson.getString("caption"));
            assertEquals(2, entryJson.getJSONObject("entry").getIntValue("style"));
            JSONObject item = entryJson.getJSONObject("entry").getJSONArray("children").getJSONObject(0);
            assertEquals(ORDER_PATH, item.getString("path"));
            assertEquals("Orders", item.getString("name"));

            Form plain = forms.getByKey(ctx, "CT_Plain");
            // Once fetched, CT_Plain, which sits on no menu, is the only form in the common form
            // map.
            assertEquals(set("CT_Plain"), forms.getCommonFormMap(ctx).keySet());
            // putByPath adds a path for a form and returns the form's path set. It also files the
            // Form and a menu entry for that path.
            assertEquals(set("coretest/Extra"), entries.putByPath(ctx, "coretest/Extra", "CT_Plain"));
            assertSame(plain, entries.getFormMap().get("CT_Plain"));
            assertSame(plain, menus.get("coretest/Extra").getForm());
            // An empty path set counts as any path: hasFormEntry then passes for every path of the
            // form.
            entries.putByForm(plain, new HashSet<>());
            assertTrue(entries.hasFormEntry("CT_Plain", "any/path"));
            // Removal hands back the old map, and the next get gives a fresh, empty one.
            assertSame(entries, CommonCacheUtil.removeFormEntryMap());
            assertTrue(CommonCacheUtil.getFormEntryMap().isEmpty());

            MetaForm metaForm = ctx.getVE().getMetaFactory().getMetaForm("CT_Order");
            PortalMetaFormMap portal = CommonCacheUtil.getPortalMetaFormMap();
            // The portal cache maps entry paths to MetaForm objects.
            portal.put(ORDER_PATH, metaForm);
            assertSame(metaForm, CommonCacheUtil.getPortalMetaFormByEntry(ctx, ORDER_PATH));
            assertSame(portal, CommonCacheUtil.removePortalMetaFormMap());
            // Gone after removal; removePortalCache empties the portal form map in the same way.
            assertNull(CommonCacheUtil.getPortalMetaFormByEntry(ctx, ORDER_PATH));
            CommonCacheUtil.getPortalMetaFormMap().put(ORDER_PATH, metaForm);
            assertTrue(CommonCacheUtil.removePortalCache().getPortalMetaFormMap().isEmpty());
            return null;
        });
    }

    @Test
    void fieldMapResolvesTablesColumnsAndDictionaries() throws Throwable {
        run(ctx -> {
            // Field keys of CT_Order include header, grid and layout controls alike.
            FieldMap fields = CommonCacheUtil.getFormMap().getByKey(ctx, "CT_Order").getFieldMap(ctx);
            assertEquals(set("Slide", "No", "Collapse", "Dept", "DeptView", "BadView", "Refresh", "List", "LAmount", "TV",
                    "TVPanel", "Memo", "CV", "CVLabel", "Grid", "Amount", "Product"), fields.keySet());
            assertEquals("CT_OrderHead", fields.get("No").getTableName());
            // A field's key and its column can differ: No binds OrderNo, and LAmount binds Amount.
            assertEquals("OrderNo", fields.get("No").getColumnName());
            assertEquals("CT_OrderDtl", fields.get("Amount").getTableName());
            assertEquals("ProductID", fields.get("Product").getColumnName());
            assertEquals("Amount", fields.get("LAmount").getColumnName());
            // DeptView carries the dictionary item key CT_Dept.
            assertEquals("CT_Dept", fields.get("DeptView").getItemKey());
            // Only fields with an item key are in the item field map, and checkItemKey agrees with
            // it.
            assertEquals(set("Dept", "DeptView", "Product"), fields.getItemFieldMap().keySet());
            assertTrue(CommonCacheUtil.checkItemKey(ctx, "CT_Order", "Product"));
            assertFalse(CommonCacheUtil.checkItemKey(ctx, "CT_Order", "No"));
            Form plain = CommonCacheUtil.getFormMap().getByKey(ctx, "CT_Plain");
            // For CT_Plain both lookups throw NullPointerException rather than giving an empty
            // result.
            assertThrows(NullPointerException.class, () -> plain.getFieldMap(ctx));
            assertThrows(NullPointerException.class, () -> CommonCacheUtil.checkItemKey(ctx, "CT_Plain", "Name"));
            return null;
        });
    }

    @Test
    void metaUtilReadsTheMetadata() throws Throwable {
        run(ctx -> {
            IMetaFactory factory = ctx.getVE().getMetaFactory();
            // Operations come back in the form's own order; a form with none gives an empty map.
            assertEquals(asList("New", "Print", "Export", "Close"),
                    new ArrayList<>(MetaUtil.getMetaOperationMap(factory.getMetaForm("CT_Order")).keySet()));
            assertTrue(MetaUtil.getMetaOperationMap(factory.getMetaForm("CT_Plain")).isEmpty());
            assertEquals("Ord", MetaUtil.getAliasKey(ctx, "CT_Order"));
            assertNull(MetaUtil.getAliasKey(ctx, null));
            assertEquals("CT_OrderHead", MetaUtil.getMainTableName(ctx, "CT_Order"));
            // getMetaEntry returns the deepest entry node on the path. The Order item yields its
            // parent Sub, and the unknown Nope stops the walk at Docs.
            MetaEntry entry = MetaUtil.getMetaEntry(ctx, ORDER_PATH);
            assertEquals("Sub", entry.getKey());
            assertEquals("Docs", MetaUtil.getMetaEntry(ctx, "coretest/Docs/Nope/Sub").getKey());
            // A form key reads the parameter table of the form's project; an empty key reads the
            // global one.
            assertEquals("project", MetaUtil.getMetaParaTable(ctx, "CT_Order").get("Mode"));
            assertEquals("global", MetaUtil.getMetaParaTable(ctx, "").get("Mode"));
            // The callback rewrites an item key starting with @ for the project, so @Dept becomes
            // coretest_Dept, and returns true. A form is accepted too.
            Callback<AbstractMetaObject, Boolean> callback = MetaUtil.newCallBack(factory,
                    factory.getMetaForm("CT_Order").getProject());
            MetaDictProperties properties = new MetaDictProperties();
            properties.setItemKey("@Dept");
            assertTrue(callback.call(properties));
            assertEquals("coretest_Dept", properties.getItemKey());
            assertTrue(callback.call(factory.getMetaForm("CT_Order")));
            return null;
        });
    }

    @Test
    void registeredServiceIsServedAndKeptOnASecondRegistration() throws Throwable {
        // Before registration the service is unknown and the servlet answers 500.
        mvc.perform(post("/servlet").param("service", "CT_Echo").param("cmd", "Echo").cookie(new Cookie("clientID", clientID)))
                .andExpect(status().isInternalServerError());
        run(ctx -> {
            // A second registration under the same name leaves the first in place.
            MetaUtil.regExtSysService(ctx, new EchoService(), "first");
            MetaUtil.regExtSysService(ctx, new EchoService() {
            }, "second"); // kept out: the servlet could not make this anonymous class
            return null;
        });
        // The reply is the text, then @, then the user id of admin, which is 1.
        mvc.perform(post("/servlet").param("service", "CT_Echo").param("cmd", "Echo").param("text", "hi")
                .cookie(new Cookie("clientID", clientID))).andExpect(status().isOk()).andExpect(content().string("\"hi@1\""));
    }

    @Test
    void tableRebuildCreatesMissingTablesAndColumns() throws Throwable {
        run(ctx -> {
            IDBManager db = ctx.getDBManager();
            // Drops detail before head, then leaves a head table with only OID, so the rebuild
            // must add the columns and the whole detail table.
            db.execPrepareUpdate("drop table if exists CT_RebuildDtl");
            db.execPrepareUpdate("drop table if exists CT_RebuildHead");
            db.execPrepareUpdate("create table CT_RebuildHead (OID bigint not null primary key)");
            MetaUtil.tableRebuild(ctx, ctx.getVE().getMetaFactory().getDataObject("CT_Rebuild"));
            // These inserts work only once SOID, Title and the detail table exist.
            db.execPrepareUpdate("insert into CT_RebuildHead (OID, SOID, Title) values (?,?,?)", 1L, 1L, "t");
            db.execPrepareUpdate("insert into CT_RebuildDtl (OID, SOID, Sequence, Qty) values (?,?,?,?)", 2L, 1L, 1, 3);
            // A second rebuild keeps the existing rows: Qty 3 is still read back.
            MetaUtil.tableRebuild(ctx, ctx.getVE().getMetaFactory().getDataObject("CT_Rebuild"));
            assertEquals(3, db.execPrepareQuery("select Qty from CT_RebuildDtl where SOID=?", 1L).getInt("Qty"));
            return null;
        });
    }

    @Test
    void commonUtilLoadsDocumentsAndUserNames() throws Throwable {
        run(ctx -> {
            // Brings the order tables up to the data object before inserting.
            MetaUtil.tableRebuild(ctx, ctx.getVE().getMetaFactory().getDataObject("CT_Order"));
            IDBManager db = ctx.getDBManager();
            Long oid = ctx.applyNewOID();
            db.execPrepareUpdate("insert into CT_OrderHead (OID, SOID, OrderNo) values (?,?,?)", oid, oid, "N1");
            // Detail rows go in out of Sequence order.
            db.execPrepareUpdate("insert into CT_OrderDtl (OID, SOID, Sequence, Amount) values (?,?,?,?)", ctx.applyNewOID(), oid, 2, 20);
            db.execPrepareUpdate("insert into CT_OrderDtl (OID, SOID, Sequence, Amount) values (?,?,?,?)", ctx.applyNewOID(), oid, 1, 10);
            // The loaded document holds the head under H and the details under D.
            Document document = CommonUtil.loadDocument(ctx, "CT_Order", oid);
            assertEquals("N1", document.get("H").getString("No"));
            DataTable details = document.get("D");
            assertEquals(2, details.size());
            // Amount 10 comes first though inserted second, so the details are ordered by
            // Sequence.
            assertEquals(10, ((Number) details.getObject(0, "Amount")).intValue());

            Env env = ctx.getEnv();
            env.setUserName("Session Name");
            // A user name on the Env wins. When it is null, the operator's name is looked up and
            // stored back on the Env.
            assertEquals("Session Name", CommonUtil.getUserName(ctx));
            env.setUserName(null);
            assertEquals("Administrator", CommonUtil.getUserName(ctx));
            assertEquals("Administrator", env.getUserName());
            return null;
        });
        // A context without a user gives null instead of throwing.
        assertNull(CommonUtil.getUserName(new DefaultContext(new MidVE(null, new Env(), null))));
    }

    // Concrete Dict type for the generic maps in the next test.
    static class Dept extends Dict {
    }

    @Test
    void dataAndDictMapsCacheByOidAndCode() throws Throwable {
        run(ctx -> {
            // Rebuilt and emptied so CT_Dept holds only the two rows below.
            MetaUtil.tableRebuild(ctx, ctx.getVE().getMetaFactory().getDataObject("CT_Dept"));
            IDBManager db = ctx.getDBManager();
            db.execPrepareUpdate("delete from CT_Dept");
            db.execPrepareUpdate("insert into CT_Dept (OID, SOID, Code, Name, Enable) values (?,?,?,?,?)", 11L, 11L, "D1", "Sales", 1);
            db.execPrepareUpdate("insert into CT_Dept (OID, SOID, Code, Name, Enable) values (?,?,?,?,?)", 12L, 12L, "D2", "HR", 1);
            // newInstance supplies the Dept objects the map fills.
            DictMap<Dept> depts = new DictMap<Dept>("CT_Dept") {
                @Override
                public Dept newInstance() {
                    return new Dept();
                }
            };
            Dept sales = depts.getByKey(ctx, 11L);
            assertEquals("D1 Sales", sales.getDisplayName());
            assertEquals("CT_Dept", sales.getTableName());
            assertSame(sales, depts.getCodeMap().get("D1"));
            // OID 0 and an OID with no row both give null.
            assertNull(depts.getByKey(ctx, 0L));
            assertNull(depts.getByKey(ctx, 99L));
            Dept hr = depts.getByCode(ctx, "D2");
            assertSame(hr, depts.get(12L));
            db.execPrepareUpdate("update CT_Dept set Name=? where OID=?", "Sales 2", 11L);
            // The update is not seen: the cached object still comes back by code.
            assertSame(sales, depts.getByCode(ctx, "D1"));
            // Removing by OID drops the code entry too, so the next lookup reloads and sees the
            // new name.
            assertSame(sales, depts.removeByKey(ctx, 11L));
            assertFalse(depts.getCodeMap().containsKey("D1"));
            assertEquals("Sales 2", depts.getByCode(ctx, "D1").getName());
            assertSame(hr, depts.removeByCode(ctx, "D2"));
            assertFalse(depts.containsKey(12L));
            assertNull(depts.removeByCode(ctx, "D2"));

            DataMap<Long, Data> rows = new DataMap<Long, Data>("CT_Dept") {
                @Override
                public Data newInstance() {
                    return new Data();
                }
            };
            // DataMap loads a row by OID on demand; its SOID equals the OID here.
            assertEquals(12L, rows.getByKey(ctx, 12L).getSoid());
            rows.loadAll(ctx);
            // loadAll reads every row of the table into the map.
            assertEquals(set("11", "12"), set(rows.keySet().stream().map(String::valueOf).toArray(String[]::new)));
            // A DataMap made without a table name fails with an Error on lookup.
            assertThrows(Error.class, () -> new DataMap<Long, Data>().getByKey(ctx, 1L));

            DataTable dt = db.execPrepareQuery("select * from CT_Dept");
            // Both detail maps load from one query result and make hr the parent of each row, even
            // the row of another department.
            DataDetailMap<Long, Data, Dept> detailRows = new DataDetailMap<>(hr, "CT_Dept");
            detailRows.loadData(ctx, dt);
            DetailMap<Long, DataDetail<Dept>, Dept> details = new DetailMap<>(hr);
            details.loadData(ctx, dt);
            assertEquals(2, detailRows.size());
            assertSame(hr, ((DataDetail<?>) detailRows.get(11L)).getParent());
            assertSame(hr, details.get(12L).getParent());
            return null;
        });
    }

    // The smallest service needed for registration: name CT_Echo, one command Echo, and the rest
    // empty or null.
    public static class EchoService extends GeneralService<DefaultContext> {
        @Override
        public String getServiceName() {
            return "CT_Echo";
        }

        @Override
        public IServiceProvider<DefaultContext> newInstance() {
            return new EchoService();
        }

        @Override
        public IServiceContext newServiceContext(IMidVEFactory factory) {
            return null;
        }

        @Override
        public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String key) {
            return "Echo".equals(key) ? new EchoCmd() : null;
        }

        @Override
        protected Object[][] getCmdImplTable() {
            return new Object[0][];
        }

        @Override
        protected IServiceCmd<DefaultContext> getDefaultImpl() {
            return null;
        }
    }

    // Takes the text argument and answers it joined to the user id with @.
    public static class EchoCmd extends DefaultServiceCmd {
        private Object text;

        @Override
        public Object doCmd(DefaultContext context) {
            return text + "@" + context.getUserID();
        }

        @Override
        public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) {
            // A missing text stays null and shows as "null" in the reply.
            text = arguments.get("text");
        }

        @Override
        public IServiceCmd<DefaultContext> newInstance() {
            return new EchoCmd();
        }

        @Override
        public String getCmd() {
            return "Echo";
        }
    }
}
