/*
 * Checks the entitlement flow: picking a card type and member count on the main screen, the
 * commodities the service answers, a row's details screen, and the older EntitlementActivity that
 * is handed its answer as a string.
 */
package com.Food.ePDSHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EntitlementTest extends AppTestBase {

    /** Picks a card type and a member count on the main screen's entitlement section and lists the answer. */
    static EntitlementCalculator entitlement(MainActivity main, int type, int count) throws Exception {
        ((Spinner) main.findViewById(R.id.EntitlementSpinner)).setSelection(type);
        ((Spinner) main.findViewById(R.id.mem_count_spinner)).setSelection(count);
        // Lets the spinners' selection callbacks run on the main looper before the FAB reads them.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.get_Entitlement_fab).performClick();
        // The FAB only starts EntitlementCalculator; the test builds it from the captured intent
        // and then waits for the service's rows.
        Intent search = shadowOf(main).getNextStartedActivity();
        EntitlementCalculator calculator = Robolectric.buildActivity(EntitlementCalculator.class, search).setup().get();
        await(() -> ((RecyclerView) calculator.findViewById(R.id.entitlement_recycler)).getChildCount() > 0);
        return calculator;
    }

    @Test
    public void cardTypeAndMembersGiveTheirCommoditiesAndATapShowsTheDetails() throws Exception {
        MainActivity main = signIn();
        // Arguments are spinner positions, not labels: type position 1 with member position 2
        // gives 14 commodities in the stub data.
        EntitlementCalculator bpl = entitlement(main, 1, 2);
        assertEquals(14, bpl.entitlementList.size());
        // 25 characters are exactly the first three names with their line breaks: 11 + 5 + 9.
        assertEquals("Wheat Atta\nRice\nUrad-Dal\n", texts(bpl.findViewById(R.id.entitlement_recycler)).substring(0, 25));

        // Tapping the second row opens its details. Quantity and market price are joined on one
        // line, for example 15 Kg with 525 INR, and the cost is on its own line.
        tap((RecyclerView) bpl.findViewById(R.id.entitlement_recycler), 1);
        Intent details = shadowOf(bpl).getNextStartedActivity();
        EntitlementDetails rice = Robolectric.buildActivity(EntitlementDetails.class, details).setup().get();
        assertEquals("Rice\n15 Kg (market price 525 INR)\n30 INR\n", texts(rice.getWindow().getDecorView()));

        // Type position 3 with the first member position gives a different first row: 20 Kg at 40
        // INR.
        EntitlementCalculator aay = entitlement(main, 3, 0);
        assertEquals("Wheat Atta", aay.entitlementList.get(0).getCommodity());
        assertEquals("20 Kg (market price 600 INR)", aay.entitlementList.get(0).getQuantity());
        assertEquals("40 INR", aay.entitlementList.get(0).getCost());
    }

    @Test
    public void olderEntitlementScreenListsTheAnswerItIsGiven() throws Exception {
        // A raw answer in the fetchEntitlementResult shape. The list shows commodity, quantity and
        // a rupee-prefixed cost; the savings are not among the texts checked.
        String answer = "{\"fetchEntitlementResult\":[{\"commodity\":\"Rice\",\"quantity\":\"15 Kg\",\"marketCost\":\"525\",\"cost\":\"30\",\"savings\":\"495\"},"
                + "{\"commodity\":\"Sugar\",\"quantity\":\"3 Kg\",\"marketCost\":\"120\",\"cost\":\"39\",\"savings\":\"81\"}]}";
        EntitlementActivity older = Robolectric.buildActivity(EntitlementActivity.class,
                EntitlementActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), answer)).setup().get();
        assertTrue(texts(older.getWindow().getDecorView()).endsWith("Rice\n15 Kg\n\u20B9 30\nSugar\n3 Kg\n\u20B9 39\n"));
    }
}
