/*
 * Tests condition parsing, the fulfills check that criteria use against a map of requirements, and
 * the valueDescription text. Conditions come from Screen.parse JSON. Requirements are plain maps
 * keyed by value, group, id and the bounds eq, get, gt, let and lt.
 */
package com.melvebex.icontraception.data;

import static com.melvebex.icontraception.condition.Screen.parse;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConditionTest {
    /**
     * Three options with the ids x, y and z and the display names X, Y and Z.
     */
    static final String OPTS = ",'options':[{'id':'x','name':'X'},{'id':'y','name':'Y'},{'id':'z','name':'Z'}]";

    /**
     * Pairs the arguments as key, value, key, value, so m("eq", 5) gives {eq=5}; an odd count
     * throws.
     */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ConditionTypeAdapter: each type gives its class (the casts below), an unknown one gives null.
    @Test
    public void unknownTypeIsNull() throws Exception {
        assertNull(parse("text", "t", ""));
    }

    // fulfills of boolean, option and multiple-option: "value", "*" and the inactive case.
    @Test
    public void valueFulfills() throws Exception {
        BooleanCondition b = (BooleanCondition) parse("boolean", "b", "");
        // An inactive boolean fulfills a false or absent value, but never true.
        assertTrue(b.fulfills(m("value", false)) && b.fulfills(m()) && !b.fulfills(m("value", true)));
        b.setActive(true);
        // Once active it is the reverse, and an empty map no longer fulfills.
        assertTrue(b.fulfills(m("value", true)) && !b.fulfills(m("value", false)) && !b.fulfills(m()));
        OptionCondition o = (OptionCondition) parse("option", "o", OPTS);
        // Without a selection, "*" fails while an empty map passes.
        assertTrue(o.fulfills(m()) && !o.fulfills(m("value", "*")));
        o.setValue(o.getOptions().get(1));
        // After option index 1 is selected, both "y" and "*" fulfill, while "x" does not.
        assertTrue(o.fulfills(m("value", "y")) && o.fulfills(m("value", "*")) && !o.fulfills(m("value", "x")));
        MultipleOptionCondition mo = (MultipleOptionCondition) parse("multiple-option", "mo", OPTS);
        assertTrue(mo.fulfills(m()) && !mo.fulfills(m("value", "*")));
        // Ticks x and y, leaving z unticked.
        mo.setValues(new HashSet<>(mo.getOptions().subList(0, 2)));
        assertTrue(mo.fulfills(m("value", "x")) && mo.fulfills(m("value", "y")) && mo.fulfills(m("value", "*"))
                && !mo.fulfills(m("value", "z")));
    }

    // fulfills of integer and real: eq, get, gt, let, lt at their edges, eq first, and the inactive case.
    @Test
    public void numberFulfills() throws Exception {
        IntegerCondition i = (IntegerCondition) parse("integer", "i", "");
        RealCondition r = (RealCondition) parse("real", "r", "");
        for (Condition x : new Condition[]{i, r}) {
            // An inactive number passes an empty map but fails any bound.
            assertTrue(x.fulfills(m()));
            assertFalse(x.fulfills(m("group", "g", "id", x.getId(), "get", 0)));
        }
        i.setValue(5);
        r.setValue(5.0);
        // Each row holds an operator, a bound that 5 passes and a bound it fails: get is at least,
        // gt is above, let is at most, and lt is below.
        Object[][] bounds = {{"eq", 5, 4}, {"get", 5, 6}, {"gt", 4, 5}, {"let", 5, 4}, {"lt", 6, 5}};
        for (Condition x : new Condition[]{i, r}) {
            // A map naming only the group and id passes; with eq present, lt 0 is not applied, so
            // eq decides.
            assertTrue(x.fulfills(m("group", "g", "id", x.getId())) && x.fulfills(m("eq", 5, "lt", 0)));
            // The same Integer bounds are used for the real condition.
            for (Object[] b : bounds)
                assertTrue(b[0] + " on " + x.getId(), x.fulfills(m(b[0], b[1])) && !x.fulfills(m(b[0], b[2])));
        }
    }

    // valueDescription: units by exact id then "*", none, no match, inactive, bmi and other reals, options.
    @Test
    public void valueDescriptions() throws Exception {
        IntegerCondition age = (IntegerCondition) parse("integer", "age",
                ",'mandatory':true,'default':25,'units':[{'id':'*','value':'years'},{'id':'1','value':'year'}]");
        // There is no value yet, so the default 25 is shown with the "*" unit.
        assertEquals("25 years", age.valueDescription());
        age.setValue(1);
        // The exact unit id "1" wins over "*" for the value 1.
        assertEquals("1 year", age.valueDescription());
        IntegerCondition n = (IntegerCondition) parse("integer", "n", ",'units':[{'id':'1','value':'birth'}]");
        // No value and no default gives null.
        assertNull(n.valueDescription());
        n.setValue(3);
        // The value 3 matches no unit id and there is no "*", so an empty unit follows the space.
        assertEquals("3 ", n.valueDescription());
        // Without units, the number stands alone.
        assertEquals("7", parse("integer", "p", ",'default':7").valueDescription());
        // The bmi id gets one decimal and kg/m², so 27.34375 shows as 27.3, while other reals get
        // two decimals.
        assertEquals("27.3 kg/m\u00b2", parse("real", "bmi", ",'default':27.34375").valueDescription());
        assertEquals("2.50", parse("real", "r", ",'default':2.5").valueDescription());
        // Booleans have no value description.
        assertNull(parse("boolean", "b", ",'default':true").valueDescription());
        // An option shows the display name for the id of its default.
        assertEquals("Y", parse("option", "o", OPTS + ",'default':'y'").valueDescription());
        assertEquals("Z", parse("multiple-option", "mo", OPTS + ",'default':'z'").valueDescription());
    }
}
