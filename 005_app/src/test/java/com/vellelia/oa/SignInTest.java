/*
 * Spring Boot tests of sign-in and session-bound execution, driving the servlet through MockMvc
 * under the test profile. signIn logs in as admin and returns the clientID cookie, which these
 * tests and CoreTest hand to CommonSessionUtils.runWithContext to run code as that user. The tests
 * check the user seen inside the context, the refusal of a bad password or an unknown client, and
 * that a throwing callback leaves no row behind.
 */
package com.vellelia.oa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

import com.vellelia.distro.tech.bootsupport.starter.SessionException;
import com.vellelia.oa.util.CommonSessionUtils;
import com.vellelia.yigo.struct.datatable.DataTable;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public class SignInTest {

    @Autowired
    MockMvc mvc;

    public static String signIn(MockMvc mvc) throws Exception {
        // Demands HTTP 200 and userID 1 in the JSON answer. If no cookie is set, getValue fails
        // with NullPointerException.
        Cookie cookie = mvc.perform(post("/servlet").param("service", "Login").param("code", "admin").param("password", "admin"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.userID").value(1)).andReturn().getResponse().getCookie("clientID");
        return cookie.getValue();
    }

    @Test
    void signedInUserRunsInItsContext() throws Throwable {
        String clientID = signIn(mvc);
        // One sign-in serves several contexts: both calls use the same clientID.
        assertEquals(1L, CommonSessionUtils.runWithContext(clientID, c -> c.getUserID()));
        assertEquals("Administrator", CommonSessionUtils.runWithContext(clientID, c -> c.getEnv().getUserName()));
    }

    @Test
    void wrongPasswordAndUnknownClientAreRefused() throws Throwable {
        mvc.perform(post("/servlet").param("service", "Login").param("code", "admin").param("password", "nope"))
                .andExpect(status().isUnauthorized());
        // An unknown id is refused on both routes: runWithContext throws SessionException and the
        // servlet answers 401.
        assertThrows(SessionException.class, () -> CommonSessionUtils.runWithContext("no-such-client", c -> c.getUserID()));
        mvc.perform(post("/servlet").param("service", "InvokeExtService").cookie(new Cookie("clientID", "no-such-client")))
                .andExpect(status().isUnauthorized());
    }

    @Test
    void failureRollsTheTransactionBack() throws Throwable {
        String clientID = signIn(mvc);
        assertThrows(IllegalStateException.class, () -> CommonSessionUtils.runWithContext(clientID, c -> {
            // OID 77 must be unused. The later query finds nothing only because the throw rolled
            // this insert back.
            c.getDBManager().execPrepareUpdate("insert into sys_operator (OID, Code, Name) values (?,?,?)", 77L, "temp", "Temp");
            throw new IllegalStateException("fails after the insert");
        }));
        DataTable dt = (DataTable) CommonSessionUtils.runWithContext(clientID,
                c -> c.getDBManager().execPrepareQuery("select * from sys_operator where OID=?", 77L));
        assertEquals(0, dt.size());
    }
}
