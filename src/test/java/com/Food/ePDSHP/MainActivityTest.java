/*
 * Signs in through the shared test base and walks the main screen's options menu. Items that swap
 * the fragment in R.id.fragment_container are checked by the fragment's type and by the floating
 * action button's visibility. Items that start another activity are checked by the class of the
 * started intent. select clicks an item, idles the main looper and then reads the container, while
 * opened reads the intent that was just started.
 */
package com.Food.ePDSHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

    static Fragment select(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        // Fragment transactions are committed later on the main looper, so without idling,
        // findFragmentById could still return the previous screen's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String opened(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // activity started by this click and not an earlier one.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuShowsEachSectionAndTheFabSubmitsTheFormShown() throws Exception {
        MainActivity main = signIn();
        View fab = main.findViewById(R.id.fab);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EntitlementFragment);
        assertEquals(View.GONE, fab.getVisibility());

        assertTrue(select(main, R.id.action_feedback) instanceof FeedbackFormFragment);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // Passing dialogTexts() as the message makes a failing assert print every text the dialog
        // showed.
        assertTrue(dialogTexts(), dialogTexts().contains("Are you sure?\nWould you like to submit the feedback form?"));
        // The confirmation is answered with its negative button before the next menu item is
        // chosen.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        assertTrue(select(main, R.id.action_grievance) instanceof GrievancesFragment);
        fab.performClick();
        assertTrue(dialogTexts().contains("Would you like to submit your Grievance?"));
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);

        assertTrue(select(main, R.id.action_dpo) instanceof DPOFragment);
        assertEquals(View.GONE, fab.getVisibility());
        assertTrue(select(main, R.id.action_godown) instanceof GodownFragment);
        assertTrue(select(main, R.id.action_entitlement) instanceof EntitlementFragment);
        assertEquals(View.GONE, fab.getVisibility());

        assertEquals(MyRationActivity.class.getName(), opened(main, R.id.action_my_ration));
        assertEquals(StakeHolders.class.getName(), opened(main, R.id.action_stakeholders));
        shadowOf(main).clickMenuItem(R.id.action_ration_card);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals(RationCardActivity.class.getName(), card.getComponent().getClassName());
        // Only the card number HP-101-2001 is checked inside the string extra stored under
        // RationCardActivity.intentKey, not the extra's whole content.
        assertTrue(card.getStringExtra(RationCardActivity.intentKey).contains("HP-101-2001"));
    }
}
