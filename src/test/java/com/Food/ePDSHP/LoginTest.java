/*
 * Covers sign-in on LoginActivity: a mobile number, an optional agreement to seed it, then an
 * Aadhaar QR scan. A seeded Aadhaar opens the main screen and stores the session and the
 * inspector's block. An unseeded one goes through a name dialog, a ration card scan or a typed
 * card number, and an SMS OTP before the service records the link. Short numbers, scans without a
 * uid and broken XML end in field errors, toasts or a dialog for typing the number.
 */
package com.Food.ePDSHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * An Aadhaar number that the stub data has not linked to any card.
     */
    static final String NEW_AADHAAR = "345612345678";

    @Test
    public void seededAadhaarSignsInToTheMainScreenWithItsCard() throws Exception {
        MainActivity main = signIn();
        // The session holds the Aadhaar number and the card's JSON, and a separate inspector
        // preference holds the card's block.
        SessionManager session = new SessionManager(main);
        assertTrue(session.isLoggedIn());
        assertEquals(SEEDED_AADHAAR, session.getAadharNumber().get(SessionManager.KEY_AADHAR_CARD_NUM));
        assertTrue(session.getUserDetails().get(SessionManager.KEY_R_CARD).contains("\"src_No\":\"HP-101-2001\""));
        assertEquals("Theog", main.getSharedPreferences("inspector", 0).getString("block", null));
    }

    /**
     * Dialogs follow network answers, so this polls until the latest one is on screen.
     */
    static AlertDialog latest() throws InterruptedException {
        final AlertDialog[] shown = new AlertDialog[1];
        await(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing());
        return shown[0];
    }

    /**
     * Fills the name dialog and presses its scan-card button, then returns the dialog so the
     * caller can read field errors.
     */
    static AlertDialog nameDialog(String first, String last) throws InterruptedException {
        AlertDialog names = latest();
        ((EditText) names.findViewById(R.id.dialog_input_first_name)).setText(first);
        ((EditText) names.findViewById(R.id.dialog_input_last_name)).setText(last);
        names.findViewById(R.id.btn_scan_ration_card).performClick();
        return names;
    }

    @Test
    public void unseededAadhaarIsLinkedToItsRationCardWithTheSmsOtp() throws Exception {
        LoginActivity login = enterMobile("9876543210");
        scan(login, qr(NEW_AADHAAR));
        await(() -> "Aadhar Card not seeded".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // the first name is required
        AlertDialog names = nameDialog("", "Sharma");
        // An empty first name sets an error, and the dialog stays open.
        assertEquals("Please enter a valid First Name", String.valueOf(((EditText) names.findViewById(R.id.dialog_input_first_name)).getError()));
        assertTrue(names.isShowing());

        // a name that isn't on the scanned card is told so, and the name dialog comes back
        nameDialog("Geeta", "Devi");
        // A ration card scan hands back the card number as plain text, not XML.
        scan(login, "HP-202-3002");
        await(() -> dialogTexts().contains("doesn't exist with your scanned Ration Card"));
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);

        // the right name, then the card number typed after a cancelled scan
        nameDialog("geeta", "sharma");
        // A cancelled scan opens a dialog for typing the card number in two parts, here 202 and
        // 3002. The lowercase name is accepted, and below it is looked up in capitals.
        scan(login, null);
        AlertDialog card = latest();
        ((EditText) card.findViewById(R.id.input_ration_1)).setText("202");
        ((EditText) card.findViewById(R.id.input_ration_2)).setText("3002");
        card.findViewById(R.id.submit_card).performClick();
        // The OTP dialog appears only after the card and name check passes.
        await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_input_otp) != null);

        AlertDialog otpDialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText otp = (EditText) otpDialog.findViewById(R.id.dialog_input_otp);
        // An empty OTP is refused locally, before anything is sent.
        otpDialog.findViewById(R.id.btn_seed_aadhar).performClick();
        assertEquals("You haven't yet entered an OTP!", String.valueOf(otp.getError()));
        // The service records each SMS as the number, a colon and a space, then the text; the text
        // of the last one is the OTP.
        String sms = service.sms.get(service.sms.size() - 1);
        assertTrue(sms, sms.startsWith("9876543210: "));
        String sent = sms.substring("9876543210: ".length());
        // Picks a six-digit code that surely differs from the sent one, so the mismatch branch
        // runs and nothing is seeded yet.
        otp.setText(sent.equals("123456") ? "654321" : "123456");
        otpDialog.findViewById(R.id.btn_seed_aadhar).performClick();
        assertEquals("The OTP doesn't match! ", String.valueOf(otp.getError()));
        assertNull(service.seededAadhaar("HP-202-3002", "GEETA SHARMA"));

        // The sent code completes the link of the Aadhaar number to the card under the member's
        // name in capitals.
        otp.setText(sent);
        otpDialog.findViewById(R.id.btn_seed_aadhar).performClick();
        await(() -> dialogTexts().contains("Congratulations!"));
        assertEquals(NEW_AADHAAR, service.seededAadhaar("HP-202-3002", "GEETA SHARMA"));

        // the linked Aadhaar now signs in
        LoginActivity again = enterMobile("9876543210");
        scan(again, qr(NEW_AADHAAR));
        awaitMainActivity(again);
    }

    @Test
    public void shortMobileNumbersAndScansOfOtherCardsAreRefused() throws Exception {
        // Nine digits fail validation before any seeding dialog is shown.
        LoginActivity login = enterMobile("987654321");
        EditText mobile = (EditText) login.findViewById(R.id.input_mobile_number);
        assertEquals("Please enter a valid phone number", String.valueOf(mobile.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        mobile.setText("9876543210");
        login.findViewById(R.id.get_rc_fab).performClick();
        // This time the seeding question is answered Yes.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // XML without a uid leaves the parsed card's uid empty, and the scan is refused with a
        // toast.
        scan(login, "<PrintLetterBarcodeData name=\"no uid\"/>");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("make sure that you're scanning the correct card"));

        login.findViewById(R.id.get_rc_fab).performClick();
        // Broken XML makes the parser throw; the app shows a toast and a dialog for typing the
        // number in three parts.
        scan(login, "<PrintLetterBarcodeData uid=");
        assertEquals(" There was a problem scanning your card. ", ShadowToast.getTextOfLatestToast());
        AlertDialog typed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(typed.isShowing());
        ((EditText) typed.findViewById(R.id.input_aadhar_1)).setText("12");
        typed.findViewById(R.id.btn_submit).performClick();
        assertEquals("Invalid entry!", String.valueOf(((EditText) typed.findViewById(R.id.input_aadhar_1)).getError()));
        assertFalse(((EditText) typed.findViewById(R.id.input_aadhar_2)).getError() == null);

        // the mobile number that the user agreed to seed goes with the Aadhaar number, once it is known
        ((EditText) typed.findViewById(R.id.input_aadhar_1)).setText("2345");
        ((EditText) typed.findViewById(R.id.input_aadhar_2)).setText("1234");
        ((EditText) typed.findViewById(R.id.input_aadhar_3)).setText("5678");
        // The three four-digit parts join to 234512345678, the seeded number, so sign-in goes on
        // to the main screen.
        typed.findViewById(R.id.btn_submit).performClick();
        awaitMainActivity(login);
        // The service keeps a map from Aadhaar number to mobile; the agreed mobile arrives under
        // the number, and no entry was made before the number was known.
        await(() -> "9876543210".equals(service.mobiles.get(SEEDED_AADHAAR)));
        assertFalse(service.mobiles.containsKey(""));
    }

    @Test
    public void aMemberWithoutALastNameIsFoundOnTheCard() throws Exception {
        LoginActivity login = enterMobile("9876543210");
        scan(login, qr(NEW_AADHAAR));
        await(() -> "Aadhar Card not seeded".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // An empty last name still matches a member of the card, and the OTP dialog follows.
        nameDialog("Kamla", "");
        scan(login, "HP-202-3002");
        await(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_input_otp) != null);
    }
}
