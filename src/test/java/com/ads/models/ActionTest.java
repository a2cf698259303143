package com.ads.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ActionTest {

    /**
     * Counts six calls and marks with 'x' each call where canShowAd allows an ad.
     */
    private static String calls(String orderType, Integer... orderValues) {
        Action action = new Action();
        action.setOrderType(orderType);
        // With no values given, the action's order values are left unset.
        if (orderValues.length > 0) {
            action.setOrderValues(new ArrayList<>(Arrays.asList(orderValues)));
        }
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            action.incrementCounter();
            shown.append(action.canShowAd() ? 'x' : '.');
        }
        return shown.toString();
    }

    @Test
    public void orderDecidesWhichCallsShowAnAd() {
        assertEquals("xxxxxx", calls("every"));
        assertEquals(".x.x.x", calls("every", 2));
        assertEquals("..x..x", calls("every", 3));
        // "every" with n shows on every nth call, as with 2 and 3 above. "list" shows only on the
        // listed calls, here 1 and 3.
        assertEquals("x.x...", calls("list", 1, 3));
    }
}
