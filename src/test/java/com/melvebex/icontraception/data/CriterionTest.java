/*
 * Follows one shared Database through a sequence of condition changes and checks every method's
 * category after each change. This shows that criteria are re-evaluated as soon as a condition
 * changes. cats renders every method as one string, so each assertion shows exactly which methods
 * a change touched.
 */
package com.melvebex.icontraception.data;

import static org.junit.Assert.*;

import com.melvebex.icontraception.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CriterionTest {
    static String cats(Database db) {
        String s = "";
        for (MethodGroup g : db.methodGroups())
            for (Method m : g.methods()) {
                Category c = m.getCategory();
                // Split categories are written as I<initial>C<continuation>, and plain ones as
                // their display text.
                s += " " + m.getId() + "=" + (c.isComplex() ? "I" + name(c.getInitialCategory()) + "C"
                        + name(c.getContinuationCategory()) : name(c));
            }
        return s.trim();
    }

    static String name(Category c) {
        return RuntimeEnvironment.getApplication().getString(c.getNameResId());
    }

    // A change reaches each Method's category through its criteria: matches:all, :2, :3, "*", combine,
    // complex categories, back to the default; an unknown algorithm throws.
    @Test
    public void changeReachesMethodCategory() {
        Database db = Application.from(RuntimeEnvironment.getApplication()).getDatabase();
        BooleanCondition smoking = (BooleanCondition) db.condition("cardio", "smoking");
        BooleanCondition hypertension = (BooleanCondition) db.condition("cardio", "hypertension");
        IntegerCondition age = (IntegerCondition) db.condition("personal", "age");
        RealCondition bmi = (RealCondition) db.condition("personal", "bmi");
        assertEquals("coc=1 pop=1 dmpa=1 cu_iud=1 lng_iud=1 sdm=A sbm=A fem_ster=A", cats(db));
        smoking.setActive(true);
        // Smoking alone moves only coc, from 1 to 2.
        assertEquals("coc=2 pop=1 dmpa=1 cu_iud=1 lng_iud=1 sdm=A sbm=A fem_ster=A", cats(db));
        age.setValue(40);
        // Raising the age to 40 while smoking lifts coc to 3.
        assertEquals("coc=3 pop=1 dmpa=1 cu_iud=1 lng_iud=1 sdm=A sbm=A fem_ster=A", cats(db));
        hypertension.setActive(true);
        // Adding hypertension reaches coc, pop and dmpa at once.
        assertEquals("coc=3/4 pop=2 dmpa=3 cu_iud=1 lng_iud=1 sdm=A sbm=A fem_ster=A", cats(db));
        bmi.setValue(32.0);
        // A BMI of 32 changes only fem_ster, to S.
        assertEquals("coc=3/4 pop=2 dmpa=3 cu_iud=1 lng_iud=1 sdm=A sbm=A fem_ster=S", cats(db));
        smoking.setActive(false);
        hypertension.setActive(false);
        bmi.deactivate();
        age.setValue(25);
        MultipleOptionCondition migraine = (MultipleOptionCondition) db.condition("other", "migraine");
        migraine.setValues(Collections.singleton(migraine.getOptions().get(1)));
        // After the reset, migraine option index 1 gives split categories to coc and pop.
        assertEquals("coc=I2C3 pop=I1C2 dmpa=2 cu_iud=1 lng_iud=1 sdm=A sbm=A fem_ster=A", cats(db));
        // Changing the algorithm string of a ster criterion makes the next bmi change throw,
        // because a bmi change reaches ster, as the S above shows.
        db.criteria("ster").get(0).algorithm = "matches:any";
        assertThrows(UnknownError.class, () -> bmi.setValue(32.0));
    }
}
