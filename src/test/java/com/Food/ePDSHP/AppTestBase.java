package com.Food.ePDSHP;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.integration.android.IntentIntegrator;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.ServiceStandIn;

/** Runs the app under Robolectric against the service stand-in, with the data of stubs/data.json. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String SEEDED_AADHAAR = "234512345678";
    JsonObject data;
    ServiceStandIn service;

    @Before
    public void startService() throws Exception {
        File file = new File("stubs/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        service = new ServiceStandIn(file, 0);
        service.useAsProxy();
    }

    /** Starts the stand-in again with {@link #data} as the test changed it. */
    void restartService() throws Exception {
        service.stop();
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        service = new ServiceStandIn(file, 0);
        service.useAsProxy();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Lets the main looper run until done holds: Volley's answers come from real threads. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", ok);
    }

    static String qr(String uid) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"" + uid
                + "\" name=\"Ram Kumar\" gender=\"M\" yob=\"1970\" state=\"Himachal Pradesh\"/>";
    }

    /** Hands a scan back to the activity as the camera would; null for a cancelled scan. */
    static void scan(LoginActivity login, String contents) {
        Intent result = new Intent();
        if (contents != null) {
            result.putExtra("SCAN_RESULT", contents);
        }
        login.onActivityResult(IntentIntegrator.REQUEST_CODE, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
    }

    /** Types the mobile number on the sign-in screen, taps the round button and answers "No" to seeding it. */
    static LoginActivity enterMobile(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile_number)).setText(mobile);
        login.findViewById(R.id.get_rc_fab).performClick();
        AlertDialog seed = ShadowAlertDialog.getLatestAlertDialog();
        if (seed != null && seed.isShowing()) {
            click(seed, AlertDialog.BUTTON_NEGATIVE);
        }
        return login;
    }

    /** Signs in with the seeded Aadhaar card's QR code and opens the main screen as LoginActivity does. */
    MainActivity signIn() throws Exception {
        final LoginActivity login = enterMobile("9876543210");
        scan(login, qr(SEEDED_AADHAAR));
        return Robolectric.buildActivity(MainActivity.class, awaitMainActivity(login)).setup().get();
    }

    /** Waits until the activity starts the main screen, and gives the intent that starts it. */
    static Intent awaitMainActivity(Activity from) throws InterruptedException {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return started[0];
    }

    /** Taps a row of a list with a finger: down and up on its middle. */
    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Every text that a view and its children show (an empty field's hint), one a line. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            all.append(text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static String dialogTexts() {
        return texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }
}
