package com.Food.ePDSHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void seededAadhaarSignsInToTheMainScreenWithItsCard() throws Exception {
        MainActivity main = signIn();
        SessionManager session = new SessionManager(main);
        assertTrue(session.isLoggedIn());
        assertEquals(SEEDED_AADHAAR, session.getAadharNumber().get(SessionManager.KEY_AADHAR_CARD_NUM));
        assertTrue(session.getUserDetails().get(SessionManager.KEY_R_CARD).contains("\"src_No\":\"HP-101-2001\""));
        assertEquals("Theog", main.getSharedPreferences("inspector", 0).getString("block", null));
    }
}
