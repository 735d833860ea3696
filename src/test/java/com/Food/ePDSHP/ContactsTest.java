/*
 * Checks the contact lists. It covers the DPO and godown sections, which are filled from the
 * service's answer, including a call confirmed through a dialog with and without the phone
 * permission. It also covers the offline dialog when the service can't be reached, and the three
 * StakeHolders buttons that open lists over the bundled database. The helpers open a section and
 * wait for its rows, tap a row and confirm the call, or build whatever activity a stakeholder
 * button starts.
 */
package com.Food.ePDSHP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.amulyakhare.textdrawable.TextDrawable;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends AppTestBase {

    /**
     * Opens the section from the menu, then polls until the list has laid out two rows, the number
     * of contacts the stub data gives both sections.
     */
    static RecyclerView contacts(MainActivity main, int section) throws InterruptedException {
        MainActivityTest.select(main, section);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        await(() -> list.getChildCount() == 2);
        return list;
    }

    /**
     * Taps the row, checks that the confirmation names the contact, and answers Yes; what happens
     * next depends on the phone permission.
     */
    static void call(RecyclerView list, int row, String name) {
        tap(list, row);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Do you want to call " + name));
        click(ask, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void dpoAndGodownContactsAreListedAndCalledWithThePermission() throws Exception {
        // every contact of the answer is listed, a short name and an empty one too
        data.getAsJsonArray("dpo").get(1).getAsJsonObject().addProperty("name", "Ravi");
        // An empty incharge name shows as an empty line, the blank between the first godown's
        // place and the second number below.
        data.getAsJsonArray("godowns").get(1).getAsJsonObject().addProperty("inchargeName", "");
        // The edited data reaches the app only once the service is restarted with it.
        restartService();
        MainActivity main = signIn();
        RecyclerView dpo = contacts(main, R.id.action_dpo);
        assertEquals("DPO Shimla\n9000000401\nDistrict Programme Officer, Shimla\nRavi\n9000000402\nDistrict Programme Officer, Kangra\n", texts(dpo));
        // The second row's icon is drawn as a TextDrawable rather than an image resource.
        assertTrue(((ImageView) dpo.getChildAt(1).findViewById(R.id.icon)).getDrawable() instanceof TextDrawable);

        // With the permission granted, Yes places an ACTION_CALL at once, whose data is the app's
        // tel: string with the row's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call(dpo, 1, "Ravi");
        Intent placed = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel: 9000000402", placed.getData().toString());

        RecyclerView godowns = contacts(main, R.id.action_godown);
        assertEquals("Incharge Theog\n9000000501\nShimla , Theog Godown\n\n9000000502\nKangra , Nagrota Godown\n", texts(godowns));
        // Denied this time: instead of calling, the app shows a toast and asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        call(godowns, 0, "Incharge Theog");
        assertEquals("Permission Call Phone denied", ShadowToast.getTextOfLatestToast());
        // no call: the only screen started asks for the permission
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void offlineContactsSayItAndGoBackToTheMainScreen() throws Exception {
        MainActivity main = signIn();
        // Binds a free port and closes it again, so every request through a proxy on that port
        // fails to connect.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        MainActivityTest.select(main, R.id.action_godown);
        // The offline dialog appears only after the failed request comes back, hence the poll.
        await(() -> dialogTexts().contains("You are offline.\nYour internet connection doesn't seem to be working.\n"));
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        click(offline, AlertDialog.BUTTON_POSITIVE);
        assertFalse(offline.isShowing());
        // Its OK button dismisses the dialog and starts MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The buttons are the children, in order, of the root view inside the content frame. A click
     * starts an activity, which the test builds from the captured intent before reading its list's
     * texts.
     */
    static String listed(StakeHolders stakeHolders, int button) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) stakeHolders.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(button).performClick();
        Intent opened = shadowOf(stakeHolders).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Activity> screen = (Class<? extends android.app.Activity>) classOf(opened);
        return texts(Robolectric.buildActivity(screen, opened).setup().get().findViewById(R.id.my_recycler_view));
    }

    /**
     * Turns the intent's component name into a class; a missing class fails the test as an
     * assertion.
     */
    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Buttons 0, 1 and 2 give the DC, inspector and DFSC rows. Only the start or the end of each
     * list is compared, so further rows don't change the result.
     */
    @Test
    public void stakeholdersButtonsListTheirTablesOfTheBundledDatabase() {
        StakeHolders stakeHolders = Robolectric.buildActivity(StakeHolders.class).setup().get();
        assertTrue(listed(stakeHolders, 0).startsWith("Deputy Commissioner Shimla\n9000000201\nShimla\nDeputy Commissioner Kangra\n"));
        assertTrue(listed(stakeHolders, 1).startsWith("Inspector Theog\n9000000101\nShimla , Theog\nInspector Mashobra\n"));
        assertTrue(listed(stakeHolders, 2).endsWith("DFSC Mandi\n9000000303\nMandi\n"));
    }
}
