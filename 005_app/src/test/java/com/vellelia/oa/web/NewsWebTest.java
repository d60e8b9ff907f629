/*
 * Tests the news endpoints under /oa against rows each test inserts itself: news types, news
 * items, photos, attachments and comments. Each test seeds tables with the inherited helpers
 * (newsType, news, sql) or with comment, calls an endpoint through get or post, and checks the
 * fastjson answer. Most checks join one column of the returned rows into a comma string with
 * column, so a single assert covers both the order and the filtering. The base class empties the
 * tables before each test, so only the rows seeded in that test are seen. OID 1 is the signed-in
 * administrator, and it shows up as the author or commentator name.
 */
package com.vellelia.oa.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class NewsWebTest extends WebTestBase {

    /**
     * Joins the value under key of each row, in row order, with commas. Rows holding "n2" and "n1"
     * give "n2,n1", and an empty array gives the empty string. WorkflowWebTest.assertJson also
     * uses this.
     */
    static String column(JSONArray rows, String key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            sb.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString(key));
        }
        return sb.toString();
    }

    /**
     * params are name, value pairs for the request. The answer must hold a "list" array and an
     * integer "count", and count is the total number of matches, not the number of rows on the
     * page.
     */
    void assertPage(String topics, int count, String... params) throws Exception {
        JSONObject page = get("/oa/newsList", params);
        assertEquals(topics, column(page.getJSONArray("list"), "TOPIC"));
        assertEquals(count, page.getIntValue("count"));
    }

    /**
     * Stores a comment by user 1. SOID and SrcBillOID both carry the news OID, and time goes
     * through t, so it must be a full "yyyy-mm-dd hh:mm:ss" value or a bare date.
     */
    void comment(long oid, long newsOid, String content, String time) throws Throwable {
        sql("insert into OA_CommentContent(OID,SOID,Commentators,SrcBillOID,RemarkContent,CommentTime) values(?,?,?,?,?,?)", oid,
                newsOid, 1L, newsOid, content, t(time));
    }

    @Test
    void newsTypeListsTheTypesByCode() throws Throwable {
        newsType(1, "B", "Beta");
        newsType(2, "A", "Alpha");
        assertEquals("Alpha,Beta", column(get("/oa/newsType"), "NAME"));
    }

    @Test
    void newsListPagesByFiveAndFiltersByTypeAndStart() throws Throwable {
        newsType(1, "A", "Alpha");
        newsType(2, "B", "Beta");
        for (int i = 1; i <= 7; i++) {
            // Items 1 to 4 get type 1 (code A) and items 5 to 7 get type 2 (code B), dated January
            // 1 to 7, so a higher OID is also a newer item.
            news(i, i <= 4 ? 1 : 2, "n" + i, "2026-01-0" + i, 0);
        }
        // The photo belongs to news 7, the newest item, so it appears as PATH on the first row of
        // page 1.
        sql("insert into OA_NewsDraft_Pho(OID,SOID,Path) values(?,?,?)", 70L, 7L, "p.png");
        JSONObject first = get("/oa/newsList", "pageNo", "1");
        JSONObject row = first.getJSONArray("list").getJSONObject(0);
        assertEquals("p.png", row.getString("PATH"));
        assertEquals("Administrator", row.getString("AUTHOR"));
        assertEquals("Beta", row.getString("TYPENAME"));
        // Seven items at five per page: pages 0 and 1 give n7 to n3, page 2 gives n2 and n1, and
        // page 3 is empty with a count of 0 rather than 7.
        assertPage("n7,n6,n5,n4,n3", 7, "pageNo", "1");
        assertPage("n7,n6,n5,n4,n3", 7, "pageNo", "0");
        assertPage("n2,n1", 7, "pageNo", "2");
        assertPage("", 0, "pageNo", "3");
        assertPage("n4,n3,n2,n1", 4, "pageNo", "1", "newsType", "A");
        // startTime keeps items dated on or after that day, including the day itself: n3 to n7,
        // five items.
        assertPage("n7,n6,n5,n4,n3", 5, "pageNo", "1", "startTime", "2026-01-03");
        // Both filters together: type A holds n1 to n4, and from January 3 on that leaves n4 and
        // n3.
        assertPage("n4,n3", 2, "pageNo", "1", "newsType", "A", "startTime", "2026-01-03");
    }

    @Test
    void newsContentImgsAndAttachmentsOfOneNews() throws Throwable {
        newsType(1, "A", "Alpha");
        news(1, 1, "one", "2026-01-01", 1);
        news(2, 1, "two", "2026-01-02", 0);
        // The photos of news 1 are inserted with Sequence 2 before Sequence 1, so the expected
        // "a.png,b.png" shows newsImgs sorting by Sequence. c.png belongs to news 2 and must not
        // appear.
        sql("insert into OA_NewsDraft_Pho(OID,SOID,Sequence,Path) values(11,1,2,'b.png'),(12,1,1,'a.png'),(21,2,1,'c.png')");
        sql("insert into OA_Attachment(OID,SOID,Name,Path) values(11,1,'a.doc','x/a.doc'),(21,2,'c.doc','x/c.doc')");
        // newsContent answers an array, and the explicit type argument lets getJSONObject(0) take
        // its single row.
        JSONObject content = this.<JSONArray>get("/oa/newsContent", "oid", "1").getJSONObject(0);
        assertEquals("one", content.getString("TOPIC"));
        assertEquals("text 1", content.getString("NEWSCONTENT"));
        assertEquals("Administrator", content.getString("AUTHOR"));
        assertEquals("Alpha", content.getString("TYPENAME"));
        assertEquals("a.png,b.png", column(get("/oa/newsImgs", "oid", "1"), "PATH"));
        assertEquals("a.doc", column(get("/oa/attachmentList", "oid", "1"), "NAME"));
    }

    @Test
    void newsPreIsTheNewerNeighbourAndNewsNextTheOlder() throws Throwable {
        newsType(1, "A", "Alpha");
        news(1, 1, "old", "2026-01-01", 0);
        news(2, 1, "mid", "2026-01-02", 0);
        news(3, 1, "new", "2026-01-03", 0);
        // For the middle item, newsPre gives the newer neighbour and newsNext the older one. At
        // either end the answer is an empty array, which column turns into "".
        assertEquals("new", column(get("/oa/newsPre", "oid", "2"), "TOPIC"));
        assertEquals("old", column(get("/oa/newsNext", "oid", "2"), "TOPIC"));
        assertEquals("", column(get("/oa/newsPre", "oid", "3"), "TOPIC"));
        assertEquals("", column(get("/oa/newsNext", "oid", "1"), "TOPIC"));
    }

    @Test
    void commentListGivesTheNewestPageAndTheCount() throws Throwable {
        // Twelve comments, c10 to c21, go on news 1 at 10:10 through 10:21. One more goes on news
        // 2 and must not be counted.
        for (int i = 10; i < 22; i++) {
            comment(i, 1, "c" + i, "2026-01-01 10:" + i + ":00");
        }
        comment(99, 2, "other", "2026-01-02 10:00:00");
        JSONObject page = get("/oa/commentList", "oid", "1");
        assertEquals(12, page.getIntValue("count"));
        // Only ten rows come back, newest first, so c11 and c10 are left out while count still
        // says 12.
        assertEquals("c21,c20,c19,c18,c17,c16,c15,c14,c13,c12", column(page.getJSONArray("list"), "REMARKCONTENT"));
        assertEquals("Administrator", page.getJSONArray("list").getJSONObject(0).getString("COMMENTATOR"));
        // News 3 has no comments, so the answer still holds a count of 0 and an empty list.
        page = get("/oa/commentList", "oid", "3");
        assertEquals(0, page.getIntValue("count"));
        assertEquals(0, page.getJSONArray("list").size());
    }

    @Test
    void submitCommentStoresItAndTellsTheCreatorWhenCommented() throws Throwable {
        newsType(1, "A", "Alpha");
        news(1, 1, "open", "2026-01-01", 1);
        news(2, 1, "quiet", "2026-01-02", 0);
        // Both news 1 (Commented 1) and news 2 (Commented 0) accept a comment, and submitComment
        // answers 1 for each one stored.
        assertEquals(1, (int) post("/oa/submitComment", "oid", "1", "content", "nice"));
        assertEquals(1, (int) post("/oa/submitComment", "oid", "2", "content", "fine"));
        assertEquals("nice", column(this.<JSONObject>get("/oa/commentList", "oid", "1").getJSONArray("list"), "REMARKCONTENT"));
        assertEquals("fine", column(this.<JSONObject>get("/oa/commentList", "oid", "2").getJSONArray("list"), "REMARKCONTENT"));
        // Only news 1 has Commented set, so the mailbox holds a single message. Its topic is built
        // from the news topic, its content is the comment and its BILLNO is N1.
        JSONArray mail = get("/oa/mail");
        assertEquals("发表评论：open", column(mail, "TOPIC"));
        assertEquals("nice", column(mail, "CONTENT"));
        assertEquals("N1", column(mail, "BILLNO"));
        // Blank content or an empty oid gives 0 and stores nothing, so news 1 still has a count of
        // 1.
        assertEquals(0, (int) post("/oa/submitComment", "oid", "1", "content", " "));
        assertEquals(0, (int) post("/oa/submitComment", "oid", "", "content", "x"));
        assertEquals(1, this.<JSONObject>get("/oa/commentList", "oid", "1").getIntValue("count"));
    }

    @Test
    void sendCommentMessagesTheCreator() throws Throwable {
        newsType(1, "A", "Alpha");
        news(1, 1, "topic", "2026-01-01", 0);
        // sendComment answers a boolean. It sends the message even though this news has Commented
        // 0.
        assertEquals(true, post("/oa/sendComment", "oid", "1", "content", "hello"));
        // Empty content or a blank oid gives false and sends nothing, which is why the mailbox
        // ends with exactly one message.
        assertEquals(false, post("/oa/sendComment", "oid", "1", "content", ""));
        assertEquals(false, post("/oa/sendComment", "oid", " ", "content", "hello"));
        JSONArray mail = get("/oa/mail");
        assertEquals("发表评论：topic", column(mail, "TOPIC"));
        assertEquals("hello", column(mail, "CONTENT"));
    }
}
