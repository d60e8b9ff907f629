/*
 * Tests the portal endpoints under /oa: mail, meetings, news lists, photo rotation, schedules and
 * meetings in a date range, statistic counts and the to-do list. Helpers insert messages, meetings
 * with attendee detail rows and schedules straight into the tables. topics then joins the TOPIC
 * column of an answer, so one assert checks both order and filtering. The signed-in user is OID 1,
 * so rows whose receiver, attendee or operator is 2 stand for another user's data that must be
 * left out.
 */
package com.vellelia.oa.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PortalWebTest extends WebTestBase {

    void message(long oid, long receiver, String topic, String time) throws Throwable {
        // SOID repeats the OID, and the sender is always user 1.
        sql("insert into OA_Message(OID,SOID,SendTime,SenderID,Topic,ReceiverID) values(?,?,?,?,?,?)", oid, oid, t(time), 1L, topic, receiver);
    }

    /**
     * start serves as both StartTime and EndTime. Each attendee gets a detail row with OID oid *
     * 10 + attendee, so meeting 3 with attendee 1 gives row 31.
     */
    void meeting(long oid, String topic, String start, long... attendees) throws Throwable {
        sql("insert into OA_Meeting_H(OID,SOID,Topic,Place,StartTime,EndTime) values(?,?,?,?,?,?)", oid, oid, topic, "Room",
                t(start), t(start));
        for (long attendee : attendees) {
            sql("insert into OA_Meeting_D(OID,SOID,Attendee) values(?,?,?)", oid * 10 + attendee, oid, attendee);
        }
    }

    void schedule(long oid, long operator, String topic, String start) throws Throwable {
        sql("insert into OA_Schedule(OID,SOID,Operator,Topic,StartTime) values(?,?,?,?,?)", oid, oid, operator, topic, t(start));
    }

    /**
     * Same join as NewsWebTest.column, fixed to the TOPIC key.
     */
    static String topics(JSONArray rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.size(); i++) {
            sb.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString("TOPIC"));
        }
        return sb.toString();
    }

    @Test
    void mailListsTheUsersMessagesNewestFirst() throws Throwable {
        // Message 3 goes to user 2, so only "new" and "old" come back, newest first, with sender 1
        // named Administrator.
        message(1, 1, "old", "2026-01-01 08:00:00");
        message(2, 1, "new", "2026-01-02 08:00:00");
        message(3, 2, "other", "2026-01-03 08:00:00");
        JSONArray rows = get("/oa/mail");
        assertEquals("new,old", topics(rows));
        assertEquals("Administrator", rows.getJSONObject(0).getString("SENDERNAME"));
    }

    @Test
    void meetingListsTheMeetingsTheUserAttends() throws Throwable {
        // Meeting 1 has attendees 1 and 2, while meeting 2 has only user 2, so only "mine" is
        // listed.
        meeting(1, "mine", "2026-01-01 09:00:00", 1, 2);
        meeting(2, "theirs", "2026-01-02 09:00:00", 2);
        assertEquals("mine", topics(get("/oa/meeting")));
    }

    @Test
    void newsDraftListsTheNewsOfOneType() throws Throwable {
        newsType(1, "A", "Alpha");
        newsType(2, "B", "Beta");
        news(1, 1, "a1", "2026-01-01", 0);
        news(2, 2, "b1", "2026-01-02", 0);
        news(3, 1, "a2", "2026-01-03", 0);
        // newsType takes the type code, not the OID. Without it the answer is an empty array, not
        // all news.
        JSONArray rows = get("/oa/newsDraft", "newsType", "A");
        assertEquals("a2,a1", topics(rows));
        assertEquals("Alpha", rows.getJSONObject(0).getString("TYPENAME"));
        assertEquals(0, this.<JSONArray>get("/oa/newsDraft").size());
    }

    @Test
    void newsTopGivesTheNewestThree() throws Throwable {
        newsType(1, "A", "Alpha");
        // With four items dated January 1 to 4, only the three newest come back.
        for (int i = 1; i <= 4; i++) {
            news(i, 1, "n" + i, "2026-01-0" + i, 0);
        }
        assertEquals("n4,n3,n2", topics(get("/oa/newsTop")));
    }

    @Test
    void rotationGivesOneRowPerNewsWithPhotos() throws Throwable {
        newsType(1, "A", "Alpha");
        news(1, 1, "with", "2026-01-01", 0);
        news(2, 1, "without", "2026-01-02", 0);
        // News 1 gets two photos and still yields a single row, whose PATH is a.png. News 2 has no
        // photo and is left out.
        sql("insert into OA_NewsDraft_Pho(OID,SOID,Path) values(?,?,?),(?,?,?)", 11L, 1L, "b.png", 12L, 1L, "a.png");
        JSONArray rows = get("/oa/rotation");
        assertEquals("with", topics(rows));
        assertEquals("a.png", rows.getJSONObject(0).getString("PATH"));
    }

    @Test
    void scheduleAndMeetingIncludesTheEndDay() throws Throwable {
        schedule(1, 1, "first day", "2026-03-01 00:00:00");
        schedule(2, 1, "last day", "2026-03-02 23:00:00");
        schedule(3, 1, "after", "2026-03-03 00:00:00");
        schedule(4, 2, "theirs", "2026-03-01 10:00:00");
        schedule(5, 1, "before", "2026-02-28 23:00:00");
        meeting(6, "meeting", "2026-03-02 09:00:00", 1);
        meeting(7, "their meeting", "2026-03-02 10:00:00", 2);
        // endTime covers the whole last day: the 23:00 schedule on March 2 is kept, while those at
        // midnight on March 3 and on February 28 are dropped. Rows of operator 2 and the meeting
        // user 1 doesn't attend are dropped too. Schedules and meetings are mixed in start-time
        // order.
        JSONArray rows = get("/oa/scheduleAndMeeting", "startTime", "2026-03-01", "endTime", "2026-03-02");
        assertEquals("first day,meeting,last day", topics(rows));
        assertEquals("Meeting", rows.getJSONObject(1).getString("KIND"));
    }

    @Test
    void statisticInfoCountsNoticesMeetingsMailsAndMedia() throws Throwable {
        // Notices and media are counted for everyone. Meetings and mails count only those of user
        // 1: one of two meetings and two of three messages.
        sql("insert into OA_Notice(OID,Topic) values(1,'n1'),(2,'n2'),(3,'n3')");
        sql("insert into OA_Media(OID,Topic) values(1,'m1')");
        meeting(1, "mine", "2026-01-01 09:00:00", 1);
        meeting(2, "theirs", "2026-01-01 09:00:00", 2);
        message(1, 1, "m", "2026-01-01 08:00:00");
        message(2, 1, "m", "2026-01-01 08:00:00");
        message(3, 2, "m", "2026-01-01 08:00:00");
        JSONObject info = get("/oa/statisticInfo");
        assertEquals(3, info.getIntValue("NOTICECOUNT"));
        assertEquals(1, info.getIntValue("MEETINGCOUNT"));
        assertEquals(2, info.getIntValue("MAILCOUNT"));
        assertEquals(1, info.getIntValue("MEDIACOUNT"));
    }

    @Test
    void toDoListJoinsTheUsersItemsMeetingsSchedulesAndMails() throws Throwable {
        // The expected order runs with the dates January 4, 3, 2 and 1. Rows of operator 2 are
        // dropped.
        sql("insert into OA_ToDo(OID,Operator,Topic,CreateTime) values(1,1,'todo','2026-01-04'),(2,2,'their todo','2026-01-05')");
        meeting(3, "meeting", "2026-01-03 09:00:00", 1);
        schedule(4, 1, "schedule", "2026-01-02 09:00:00");
        schedule(5, 2, "their schedule", "2026-01-06 09:00:00");
        message(6, 1, "mail", "2026-01-01 09:00:00");
        assertEquals("todo,meeting,schedule,mail", topics(get("/oa/toDoList")));
    }

    @Test
    void meetingBrowserListsTheUsersMeetingsThroughTheEndDay() throws Throwable {
        // The range May 1 to May 3 keeps the meeting at 18:00 on May 3. It drops April 30,
        // midnight on May 4 and the meeting of user 2.
        meeting(1, "before", "2026-04-30 09:00:00", 1);
        meeting(2, "first", "2026-05-01 09:00:00", 1);
        meeting(3, "last", "2026-05-03 18:00:00", 1);
        meeting(4, "after", "2026-05-04 00:00:00", 1);
        meeting(5, "theirs", "2026-05-02 09:00:00", 2);
        assertEquals("first,last", topics(get("/oa/meetingBrowser", "startTime", "2026-05-01", "endTime", "2026-05-03")));
    }
}
