/*
 * Launches MainActivity through the Screen helper and checks that the patient conditions list
 * starts with one group header and the mandatory age condition at 25 years.
 */
package com.melvebex.icontraception;

import static org.junit.Assert.assertEquals;

import com.melvebex.icontraception.condition.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    // The app starts and its patient list shows the mandatory condition.
    @Test
    public void mainActivityShowsMandatoryCondition() {
        MainActivity a = Screen.main().get();
        assertEquals(Arrays.asList("Personal characteristics and reproductive history", "Age|25 years"),
                Screen.rows(a, R.id.patient_conditions_fragment));
    }
}
