/*
 * Exercises the office document pages, the file servlets and the formula functions against a real
 * server on a random port. Before the context starts, the attachment folder, the license path and
 * the solution list are pointed at a new temporary directory. Page tests go through MockMvc with a
 * signed-in session cookie and a desktop browser User-Agent, while the prefix and link tests use
 * TestRestTemplate against the running server. Fixture files are written under the attachment
 * folder, and seal, form and template rows are inserted through the session's database manager.
 * Requests that try to leave the folder must fail with an IllegalArgumentException as the cause,
 * which refused checks.
 */
package com.vellelia.oa.pageoffice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBookmark;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.FileSystemUtils;

import com.alibaba.fastjson.JSONArray;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStream;
import com.lowagie.text.pdf.PdfWriter;
import com.vellelia.oa.SignInTest;
import com.vellelia.oa.pageoffice.util.WordUtil;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The PageOffice part's pages, servlets and formulas, on files under a temporary attachment folder. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@ActiveProfiles("test")
public class PageOfficeTest {
    /**
     * Temporary root shared by all tests in the class. It holds the attachment folder, the license
     * path and files deliberately placed outside the attachment folder.
     */
    static Path dir;
    /**
     * Attachment root under which the server finds the relative file paths the tests send; every
     * fixture is written here.
     */
    static Path data;

    /**
     * Runs before the Spring context is built, so the directory exists and its paths are
     * registered before any bean reads the properties.
     */
    @DynamicPropertySource
    static void settings(DynamicPropertyRegistry registry) throws Throwable {
        dir = Files.createTempDirectory("pageoffice");
        data = dir.resolve("attach");
        registry.add("oa.attach-data-path", data::toString);
        // The license path lies inside the temporary root but is never created by the test.
        registry.add("oa.pageoffice.license-path", () -> dir.resolve("lic").toString());
        registry.add("yigo.solutions", () -> "classpath:/solutions/oa,classpath:/solutions/po_test");
    }

    /**
     * Static because the directory belongs to the class; it runs once, after every test has
     * finished.
     */
    @AfterAll
    static void removeFiles() {
        FileSystemUtils.deleteRecursively(dir.toFile());
    }

    @Autowired
    MockMvc mvc;
    /**
     * Real HTTP client for the random port, used where a request must pass through the servlet
     * container, such as the prefix mappings and the absolute-path link.
     */
    @Autowired
    TestRestTemplate rest;
    String clientID;

    @BeforeEach
    void signIn() throws Throwable {
        clientID = SignInTest.signIn(mvc);
    }

    @Test
    void servletsAnswerUnderTheirThreePrefixes() {
        // Each servlet and static resource must answer the same way at the root, at /oa and at
        // /oa/pageoffice; the unknown name checked afterwards must give 404.
        for (String prefix : new String[] { "", "/oa", "/oa/pageoffice" }) {
            ResponseEntity<String> js = rest.getForEntity(prefix + "/pageoffice.js", String.class);
            assertEquals(200, js.getStatusCodeValue());
            assertTrue(js.getBody().contains("pageoffice.js for java"));
            assertTrue(rest.getForEntity(prefix + "/poserver.zz", String.class).getBody().contains("PageOffice Server Version"));
            // These requests carry no session cookie, so all three seal pages answer with the
            // login form, whose body contains loginDiv.
            for (String seal : new String[] { "/adminseal.zz", "/sealimage.zz", "/loginseal.zz" }) {
                assertTrue(rest.getForEntity(prefix + seal, String.class).getBody().contains("loginDiv"));
            }
            assertTrue(rest.getForEntity(prefix + "/jquery.min.js", String.class).getBody().contains("jQuery"));
            assertEquals(200, rest.getForEntity(prefix + "/pobstyle.css", String.class).getStatusCodeValue());
        }
        assertEquals(404, rest.getForEntity("/oa/pageoffice/nothing.zz", String.class).getStatusCodeValue());
    }

    @Test
    void openPageOfficeLinksEachGivenParameter() throws Throwable {
        // Every given parameter except controllerName and formID must appear in the link, in the
        // order given and URL-encoded, with %20 for spaces and %2F for slashes.
        MvcResult r = page("/openPageOffice", "controllerName", "overprint", "filePath", "doc/a b.docx", "qrString", "Q 1",
                "fileTemplateId", "5", "fileTemplatePath", "tpl/t.docx", "formKey", "PO_TestDoc", "oid", "7", "formID", "F1");
        String url = "/oa/pageoffice/overprint?filePath=doc%2Fa%20b.docx&qrString=Q%201&fileTemplateId=5"
                + "&fileTemplatePath=tpl%2Ft.docx&formKey=PO_TestDoc&oid=7";
        assertEquals(url, model(r).get("openFilePath"));
        // The rendered page holds the same link inside the href attribute, with & escaped to
        // &amp;.
        assertTrue(r.getResponse().getContentAsString().contains("href=\"" + url.replace("&", "&amp;") + "\""));
        // With only filePath given, the link has that single parameter and the model has no oid
        // entry.
        r = page("/openPageOffice", "controllerName", "openPdf", "filePath", "x.pdf");
        assertEquals("/oa/pageoffice/openPdf?filePath=x.pdf", model(r).get("openFilePath"));
        assertFalse(model(r).containsKey("oid"));
    }

    @Test
    void openOfficeFileOpensOfficeTypesAndExplainsOthers() throws Throwable {
        // o.docx exists with dummy content; o.zip is never written, and the info view names it.
        write("open/o.docx", "x");
        MvcResult r = page("/oa/pageoffice/openOfficeFile", "filePath", "open/o.docx");
        assertEquals("openOfficeFile", r.getModelAndView().getViewName());
        assertTrue(r.getResponse().getContentAsString().contains("<object id=\"PageOfficeCtrl1\""));
        r = page("/oa/pageoffice/openOfficeFile", "filePath", "open/o.zip");
        assertEquals("info", r.getModelAndView().getViewName());
        assertTrue(r.getResponse().getContentAsString().contains("o.zip"));
    }

    @Test
    void pdfWordAndSavePagesStayInTheAttachmentFolder() throws Throwable {
        // Fixtures: a one-page PDF and a dummy Word file.
        pdf("pdf/p.pdf", 1);
        write("word/w.docx", "x");
        assertTrue(page("/oa/pageoffice/openPdf", "filePath", "pdf/p.pdf").getResponse().getContentAsString().contains("PdfCtrl1"));
        assertEquals("createWord", page("/oa/pageoffice/createWord", "filePath", "word/w.docx").getModelAndView().getViewName());
        // createWord also renders for a file that does not exist yet, and the last assertion
        // checks that rendering does not create it.
        assertEquals("createWord", page("/oa/pageoffice/createWord", "filePath", "word/new.docx").getModelAndView().getViewName());
        // A ../ path that leaves the attachment folder is refused on each page, including a POST
        // to the save page.
        refused(request("/oa/pageoffice/openPdf", "filePath", "../p.pdf"));
        refused(request("/oa/pageoffice/createWord", "filePath", "../w.docx"));
        refused(post("/oa/pageoffice/saveFilePage").param("filePath", "../../w.docx").cookie(new Cookie("clientID", clientID)));
        assertFalse(Files.exists(data.resolve("word/new.docx")));
    }

    @Test
    void overprintFillsACopyOfTheTemplateAndRecordsIt() throws Throwable {
        write("over/src.docx", "source");
        docx("tpl/letter.docx", "PO_Title", "PO_NoColumn", "PO_STextS");
        // Fixed IDs; tplId is the SOID of the template attachment row, and the same value is sent
        // as fileTemplateId.
        long oid = 910001, tplId = 910002;
        // The form table exists only for this test; if not exists lets the statement run again
        // against the same database.
        db("create table if not exists PO_TestDoc (OID BIGINT PRIMARY KEY, SOID BIGINT, Title VARCHAR(100), OverprintFilePath VARCHAR(500))");
        db("insert into PO_TestDoc (OID, SOID, Title) values (?,?,?)", oid, oid, "Hello");
        db("insert into OA_Attachment (OID, SOID, Name, Path) values (?,?,?,?)", 910003L, tplId, "Letter", "tpl/letter.docx");
        // With the template path, form key and oid all given, the page copies the template next to
        // the source as src_letter.docx and stores that path on the form row.
        MvcResult r = page("/oa/pageoffice/overprint", "filePath", "over/src.docx", "fileTemplateId", "" + tplId,
                "fileTemplatePath", "tpl/letter.docx", "formKey", "PO_TestDoc", "oid", "" + oid);
        assertEquals("overprint", r.getModelAndView().getViewName());
        // The copy must be byte-identical to the template, and the template must keep its three
        // bookmarks in their order.
        assertArrayEquals(Files.readAllBytes(data.resolve("tpl/letter.docx")), Files.readAllBytes(data.resolve("over/src_letter.docx")));
        assertEquals(Arrays.asList("PO_Title", "PO_NoColumn", "PO_STextS"), WordUtil.getBookmarks(data.resolve("tpl/letter.docx").toString()));
        DataTable dt = (DataTable) db("select OverprintFilePath from PO_TestDoc where OID=?", oid);
        assertEquals("over/src_letter.docx", dt.getString("OverprintFilePath"));
        // The model's template list holds the single attachment whose SOID is tplId, with its path
        // URL-encoded, and the page links it by its Name.
        JSONArray templates = (JSONArray) model(r).get("fileTemplateJson");
        assertEquals(1, templates.size());
        assertEquals("tpl%2Fletter.docx", templates.getJSONObject(0).getString("Path"));
        assertTrue(r.getResponse().getContentAsString().contains(">Letter</a>"));
        // Without template parameters, the page still renders but sets no template list.
        r = page("/oa/pageoffice/overprint", "filePath", "over/src.docx");
        assertEquals("overprint", r.getModelAndView().getViewName());
        assertFalse(model(r).containsKey("fileTemplateJson"));
        // A template path outside the folder is refused even when the form parameters are valid.
        refused(request("/oa/pageoffice/overprint", "filePath", "over/src.docx", "fileTemplatePath", "../letter.docx",
                "formKey", "PO_TestDoc", "oid", "" + oid));
    }

    @Test
    void wordToPdfAndSealedWordEditor() throws Throwable {
        // w.pdf is an old output that the page must delete when converting.
        write("conv/w.docx", "word");
        write("conv/w.pdf", "old");
        MvcResult r = page("/oa/pageoffice/wordToPDF", "filePath", "conv/w.docx");
        // The model carries the converter control's markup rather than a finished PDF.
        assertTrue(model(r).get("wordToPDF").toString().contains("FileMakerCtrl1"));
        assertFalse(Files.exists(data.resolve("conv/w.pdf")));
        // Converting an unrelated file leaves the _WordToPdfYigo copy from the first conversion
        // holding w.docx's bytes.
        write("conv/v.docx", "other");
        page("/oa/pageoffice/wordToPDF", "filePath", "conv/v.docx");
        assertEquals("word", new String(Files.readAllBytes(data.resolve("conv/w_WordToPdfYigo.docx"))));

        // With no seal row for the user, the sealed editor falls back to the info view, which
        // shows an error message.
        r = page("/oa/pageoffice/wordTableYigo", "filePath", "conv/w.docx");
        assertEquals("info", r.getModelAndView().getViewName());
        assertTrue(r.getResponse().getContentAsString().contains("当前用户没有设置电子签章"));
        // seal inserts rows with fixed IDs, so unseal runs in finally; that removes the rows even
        // when an assertion fails and lets later seal calls reuse those IDs.
        try {
            seal(0);
            // A disabled seal counts the same as having none.
            assertEquals("info", page("/oa/pageoffice/wordTableYigo", "filePath", "conv/w.docx").getModelAndView().getViewName());
            // Once the seal is enabled, the editor renders with the seal image path served through
            // the view servlet.
            db("update OA_Seal_H set Enable=1");
            r = page("/oa/pageoffice/wordTableYigo", "filePath", "conv/w.docx");
            assertEquals("wordTableYigo", r.getModelAndView().getViewName());
            assertEquals("/oa/viewYigoFile/seal/admin.png", model(r).get("imagePath"));
            assertTrue(r.getResponse().getContentAsString().contains("PageOfficeCtrl1"));
        } finally {
            unseal();
        }
    }

    @Test
    void insertImgToPdfStampsTheSealOnTheLastPage() throws Throwable {
        pdf("stamp/p.pdf", 2);
        // Without imagePath, the model link ends with an empty imagePath value.
        assertEquals("insertImgToPDF?filePath=stamp/p.pdf&imagePath=",
                model(page("/oa/pageoffice/insertImgToPDF", "filePath", "stamp/p.pdf")).get("insertImgToPDF_imageName"));
        try {
            seal(1);
            MvcResult r = page("/oa/pageoffice/insertImgToPDF", "filePath", "stamp/p.pdf", "imagePath", "seal/admin.png");
            assertEquals("insertImgToPDF?filePath=stamp/p.pdf&imagePath=seal/admin.png", model(r).get("insertImgToPDF_imageName"));
            // Image counts per page show that the stamp lands only on the last of the two pages,
            // in an _AddImage copy, while the source keeps no images.
            assertArrayEquals(new int[] { 0, 1 }, images("stamp/p_AddImage.pdf"));
            assertArrayEquals(new int[] { 0, 0 }, images("stamp/p.pdf"));
            // With savePath equal to the source, the stamped copy replaces the source and the
            // _AddImage file is removed.
            page("/oa/pageoffice/insertImgToPDF", "filePath", "stamp/p.pdf", "savePath", "stamp/p.pdf");
            assertArrayEquals(new int[] { 0, 1 }, images("stamp/p.pdf"));
            assertFalse(Files.exists(data.resolve("stamp/p_AddImage.pdf")));
            // An image path outside the folder is refused.
            refused(request("/oa/pageoffice/insertImgToPDF", "filePath", "stamp/p.pdf", "imagePath", "../admin.png"));
        } finally {
            unseal();
        }
    }

    @Test
    void defaultYigoLinksAndBarcodeStampedOnEveryPageOnce() throws Throwable {
        // The backslash in the file path becomes a slash, and spaces become %20 in both the file
        // path and qrString.
        MvcResult r = page("/oa/pageoffice/defaultYigo", "filePath", "code\\r x.docx", "qrString", "AB 12");
        assertEquals("insertDeCode2PDF?filePath=code/r%20x.docx&qrString=AB%2012", model(r).get("insertDeCode2PDF"));
        assertEquals("wordToPDF?filePath=code/r%20x.docx", model(r).get("fileMakerPDFYigo"));
        assertTrue(r.getResponse().getContentAsString().contains("href=\"wordToPDF?filePath=code/r%20x.docx\""));

        // The page works on r.pdf, named from r.docx by swapping the extension, alongside the
        // temporary Word copy left by conversion.
        pdf("code/r.pdf", 3);
        write("code/r_WordToPdfYigo.docx", "temp");
        r = page("/oa/pageoffice/insertDeCode2PDF", "filePath", "code/r.docx", "qrString", "AB12");
        assertEquals("insertDeCode2PDF", r.getModelAndView().getViewName());
        // Each of the three pages gets exactly one image, and afterwards the intermediate PDF and
        // the temporary Word copy are deleted.
        assertArrayEquals(new int[] { 1, 1, 1 }, images("code/r_AddImage.pdf"));
        assertFalse(Files.exists(data.resolve("code/r.pdf")));
        assertFalse(Files.exists(data.resolve("code/r_WordToPdfYigo.docx")));
        byte[] stamped = Files.readAllBytes(data.resolve("code/r_AddImage.pdf"));
        // A second call with a different qrString leaves the stamped file byte for byte unchanged,
        // so an existing stamped file is not stamped again.
        page("/oa/pageoffice/insertDeCode2PDF", "filePath", "code/r.docx", "qrString", "OTHER");
        assertArrayEquals(stamped, Files.readAllBytes(data.resolve("code/r_AddImage.pdf")));
    }

    @Test
    void viewAndDownloadServeOnlyAttachmentFiles() throws Throwable {
        write("view/a b.txt", "hello");
        // An absolute path inside the attachment folder is accepted as well as a relative one.
        String abs = data.resolve("view/a b.txt").toString();
        assertEquals("hello", file(get("/oa/viewYigoFile").param("filePath", abs), 200).getContentAsString());
        // The path may also follow the servlet path, URL-encoded.
        assertEquals("hello", file(get(URI.create("/oa/viewYigoFile/view/a%20b.txt")), 200).getContentAsString());
        // PageOfficeUtil's web link of an absolute path, through the server itself
        String link = "/oa/viewYigoFile/" + data.resolve("view").toString().replace('\\', '/') + "/a%20b.txt";
        // TestRestTemplate keeps no session, so the clientID cookie is set by hand as a raw
        // header.
        assertEquals("hello", rest.exchange(RequestEntity.get(URI.create(link)).header("Cookie", "clientID=" + clientID).build(),
                String.class).getBody());
        // Download answers with an attachment Content-Disposition header.
        assertTrue(file(get("/oa/downloadYigoFile").param("filePath", "view/a b.txt"), 200).getHeader("Content-Disposition")
                .startsWith("attachment"));
        // secret.txt sits in the temporary root, one level above the attachment folder, so both
        // its absolute form and its ../ form must get 403.
        Files.write(dir.resolve("secret.txt"), "secret".getBytes());
        file(get("/oa/viewYigoFile").param("filePath", dir.resolve("secret.txt").toString()), 403);
        file(get("/oa/downloadYigoFile").param("filePath", "../secret.txt"), 403);
        // A missing file inside the folder gives 404, not 403.
        file(get("/oa/viewYigoFile").param("filePath", "view/none.txt"), 404);
        // Without the session cookie, the download servlet answers 401.
        mvc.perform(get("/oa/downloadYigoFile").param("filePath", "view/a b.txt")).andExpect(status().isUnauthorized());
    }

    @Test
    void formulasGiveThePageLinks() throws Throwable {
        // previewAttchment routes by extension: Office files go to the editor page, PDF to the
        // view servlet and anything else to download, always with the path URL-encoded.
        assertEquals("openPageOffice?filePath=doc%2Fx.docx&controllerName=openOfficeFile", invoke("previewAttchment", "[\"doc/x.docx\"]"));
        assertEquals("oa/viewYigoFile?filePath=doc%2Fx.pdf", invoke("previewAttchment", "[\"doc/x.pdf\"]"));
        assertEquals("oa/downloadYigoFile?filePath=doc%2Fx.zip", invoke("previewAttchment", "[\"doc/x.zip\"]"));
        assertEquals("openPageOffice?filePath=doc%2Fr.docx&qrString=Q1&controllerName=defaultYigo",
                invoke("fileMakerPdf", "[\"doc/r.docx\",\"Q1\"]"));
        // electronicSeal matches extensions regardless of case: DOCX goes to the sealed editor and
        // pdf to the stamp page.
        assertEquals("openPageOffice?filePath=a.DOCX&controllerName=wordTableYigo", invoke("electronicSeal", "[\"a.DOCX\"]"));
        assertEquals("openPageOffice?filePath=a.pdf&controllerName=insertImgToPDF", invoke("electronicSeal", "[\"a.pdf\"]"));
        // Any other extension fails with HTTP 500 and an error message.
        mvc.perform(post("/servlet").param("service", "InvokeExtService").param("extSvrName", "pageoffice_electronicSeal")
                .param("paras", "[\"a.txt\"]").cookie(new Cookie("clientID", clientID)))
                .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.error").value("不支持的文件类型"));
        // The same function can also be called as a formula in the session.
        assertEquals("openPageOffice?filePath=a.docx&controllerName=wordTableYigo", CommonSessionUtils.runWithContext(clientID,
                c -> c.getMidParser().eval(0, "com.vellelia.oa.pageoffice.electronicSeal('a.docx')")));
    }

    /**
     * Posts an external-service call named pageoffice_ plus name, with paras as a JSON array, and
     * requires HTTP 200. The reply is a JSON string, so one leading and one trailing double quote
     * are stripped; for example, "abc" in quotes becomes abc.
     */
    private String invoke(String name, String paras) throws Throwable {
        return mvc.perform(post("/servlet").param("service", "InvokeExtService").param("extSvrName", "pageoffice_" + name)
                .param("paras", paras).cookie(new Cookie("clientID", clientID))).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsString().replaceAll("^\"|\"$", "");
    }

    /**
     * Builds a GET carrying the session cookie and a Windows browser User-Agent; params are
     * name/value pairs and must have an even count.
     */
    private MockHttpServletRequestBuilder request(String uri, String... params) {
        MockHttpServletRequestBuilder b = get(uri).cookie(new Cookie("clientID", clientID)).header("User-Agent", "Mozilla/5.0 (Windows NT 10.0)");
        for (int i = 0; i < params.length; i += 2) {
            b.param(params[i], params[i + 1]);
        }
        return b;
    }

    /**
     * Performs the request and requires 200; used for pages that are expected to render.
     */
    private MvcResult page(String uri, String... params) throws Throwable {
        return mvc.perform(request(uri, params)).andExpect(status().isOk()).andReturn();
    }

    private Map<String, Object> model(MvcResult r) {
        return r.getModelAndView().getModel();
    }

    /**
     * MockMvc rethrows an exception the handler leaves unhandled inside a servlet exception whose
     * cause is the original one, and that cause must be an IllegalArgumentException.
     */
    private void refused(MockHttpServletRequestBuilder b) {
        Exception e = assertThrows(Exception.class, () -> mvc.perform(b));
        assertInstanceOf(IllegalArgumentException.class, e.getCause());
    }

    /**
     * Adds the session cookie, checks the expected status and returns the raw response for body
     * and header checks.
     */
    private org.springframework.mock.web.MockHttpServletResponse file(MockHttpServletRequestBuilder b, int status) throws Throwable {
        return mvc.perform(b.cookie(new Cookie("clientID", clientID))).andExpect(status().is(status)).andReturn().getResponse();
    }

    /**
     * Dispatches on the SQL text: statements beginning with lowercase select go to
     * execPrepareQuery and return a DataTable, while everything else, including an uppercase
     * SELECT, goes to execPrepareUpdate.
     */
    private Object db(String sql, Object... args) throws Throwable {
        return CommonSessionUtils.runWithContext(clientID, c -> sql.startsWith("select")
                ? c.getDBManager().execPrepareQuery(sql, args) : c.getDBManager().execPrepareUpdate(sql, args));
    }

    /** An enabled (or disabled) seal whose image seal/admin.png the signed-in admin may use. */
    private void seal(int enable) throws Throwable {
        // A blank 20 by 20 RGB image is enough to serve as the seal picture.
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Files.createDirectories(data.resolve("seal"));
        ImageIO.write(image, "png", data.resolve("seal/admin.png").toFile());
        db("insert into OA_Seal_H (OID, SOID, Name, Enable) values (?,?,?,?)", 920001L, 920001L, "Admin seal", enable);
        // The detail row points at header 920001 and stores the image path relative to the
        // attachment folder.
        db("insert into OA_Seal_D (OID, SOID, Sequence, OperatorID, Seal) values (?,?,?,?,?)", 920002L, 920001L, 1, 1L, "seal/admin.png");
    }

    /**
     * Deletes the detail rows before the header; the seal image file stays on disk.
     */
    private void unseal() throws Throwable {
        db("delete from OA_Seal_D where SOID=?", 920001L);
        db("delete from OA_Seal_H where OID=?", 920001L);
    }

    /**
     * Creates the parent folders first; the text is encoded with the platform default charset.
     */
    private void write(String path, String text) throws Throwable {
        Files.createDirectories(data.resolve(path).getParent());
        Files.write(data.resolve(path), text.getBytes());
    }

    /**
     * Writes one paragraph per page; for example, pages 2 gives two pages reading Page 1 and Page
     * 2.
     */
    private void pdf(String path, int pages) throws Throwable {
        Files.createDirectories(data.resolve(path).getParent());
        Document document = new Document();
        try (OutputStream out = Files.newOutputStream(data.resolve(path))) {
            PdfWriter.getInstance(document, out);
            document.open();
            for (int i = 1; i <= pages; i++) {
                document.newPage();
                document.add(new Paragraph("Page " + i));
            }
            // Closing the document finishes the PDF before the stream itself is closed.
            document.close();
        }
    }

    /**
     * Writes one paragraph per bookmark, each between a bookmark start and end sharing id i, so
     * the names come back in the order given.
     */
    private void docx(String path, String... bookmarks) throws Throwable {
        Files.createDirectories(data.resolve(path).getParent());
        try (XWPFDocument doc = new XWPFDocument(); OutputStream out = Files.newOutputStream(data.resolve(path))) {
            for (int i = 0; i < bookmarks.length; i++) {
                XWPFParagraph p = doc.createParagraph();
                CTBookmark start = p.getCTP().addNewBookmarkStart();
                start.setName(bookmarks[i]);
                start.setId(BigInteger.valueOf(i));
                p.createRun().setText(bookmarks[i]);
                p.getCTP().addNewBookmarkEnd().setId(BigInteger.valueOf(i));
            }
            doc.write(out);
        }
    }

    /** The number of images drawn on each page. */
    private int[] images(String path) throws Throwable {
        // Counts XObjects of subtype Image in each page's own resources, so images nested inside
        // form XObjects are not counted. Pages are numbered from 1, while counts is indexed from
        // 0.
        PdfReader reader = new PdfReader(data.resolve(path).toString());
        int[] counts = new int[reader.getNumberOfPages()];
        for (int i = 1; i <= counts.length; i++) {
            PdfDictionary resources = reader.getPageN(i).getAsDict(PdfName.RESOURCES);
            // A page without resources or XObjects keeps a count of zero.
            PdfDictionary xObjects = resources == null ? null : resources.getAsDict(PdfName.XOBJECT);
            if (xObjects != null) {
                for (Object key : xObjects.getKeys()) {
                    // Resolves indirect references before checking the object's type.
                    PdfObject o = PdfReader.getPdfObject(xObjects.get((PdfName) key));
                    if (o instanceof PdfStream && PdfName.IMAGE.equals(((PdfStream) o).getAsName(PdfName.SUBTYPE))) {
                        counts[i - 1]++;
                    }
                }
            }
        }
        reader.close();
        return counts;
    }
}
