/*
 * Checks the screens for adding and editing a patient's conditions end to end: open the condition
 * list from the main activity, tap a row, work its dialog, then compare the visible rows and the
 * analytics log lines. Every step goes through Screen helpers, which idle the looper after each
 * action, so assertions see settled views. The add list shows every condition except age, and
 * listedWithout enforces the rule that one activation removes exactly one row and logs exactly one
 * select_content event.
 */
package com.melvebex.icontraception.condition;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.melvebex.icontraception.condition.Screen.*;
import static org.junit.Assert.*;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.melvebex.icontraception.Application;
import com.melvebex.icontraception.ConditionsActivity;
import com.melvebex.icontraception.MainActivity;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.IntegerCondition;
import com.melvebex.icontraception.data.RealCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {
    /**
     * L holds the conditions that can still be added, in ConditionsActivity; PL holds the
     * patient's active conditions, in MainActivity.
     */
    static final int L = R.id.conditions_fragment, PL = R.id.patient_conditions_fragment;
    /**
     * Group headers and the display text of the blood pressure option, reused both in expected
     * rows and in event values.
     */
    static final String P = "Personal characteristics and reproductive history", C = "Cardiovascular disease",
            O = "Other conditions", BP = "Systolic 140-159 or diastolic 90-99";
    /**
     * The expected add list in display order, with each header ahead of its conditions.
     */
    static final List<String> ALL = Arrays.asList(P, "Number of births", "Breastfeeding", "Body mass index", C,
            "Smoking", "History of hypertension", "Blood pressure", O, "Headaches", "Breast cancer (current)",
            "Pelvic inflammatory disease (current)");

    static ConditionsActivity open() {
        return add(main().get());
    }

    /**
     * id and value become part of a regular expression over the single logged line; item_variant
     * "New condition" marks a first activation.
     */
    static void listedWithout(ConditionsActivity a, String gone, String id, String value) {
        List<String> l = new ArrayList<>(ALL);
        l.remove(gone);
        assertEquals(l, rows(a, L));
        assertEquals(1, events().size());
        assertTrue(events().get(0), events().get(0).matches("select_content .*item_id=" + id
                + " item_list=Conditions .*item_variant=New condition value=" + value));
    }

    /**
     * A missing id gives a NullPointerException rather than an assertion failure.
     */
    static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // Add: the inactive conditions under their group headers, in order, without the mandatory age.
    @Test
    public void addListsInactiveConditions() {
        assertEquals(ALL, rows(open(), L));
    }

    // Search: group-name matches keep header and conditions, name matches keep the row, empty shows all.
    @Test
    public void searchFiltersList() {
        ConditionsActivity a = open();
        SearchView s = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The lowercase "cardio" matches the header "Cardiovascular disease", so matching ignores
        // case, and a header match keeps the whole group, header included.
        s.setQuery("cardio", false);
        assertEquals(Arrays.asList(C, "Smoking", "History of hypertension", "Blood pressure"), rows(a, L));
        // "Breast" matches only condition names, so those rows stay without their headers.
        s.setQuery("Breast", false);
        assertEquals(Arrays.asList("Breastfeeding", "Breast cancer (current)"), rows(a, L));
        s.setQuery("", false);
        assertEquals(ALL, rows(a, L));
        // Activating with the query cleared shows that the rebuilt list still contains everything
        // except the newly active condition.
        press(tap(a, L, "Breastfeeding"), BUTTON_POSITIVE);
        List<String> l = new ArrayList<>(ALL);
        l.remove("Breastfeeding");
        assertEquals(l, rows(a, L));
    }

    // Boolean dialog: Activate makes the condition active, it leaves the list and is logged.
    @Test
    public void booleanActivates() {
        ConditionsActivity a = open();
        AlertDialog d = tap(a, L, "Smoking");
        assertEquals("Activate", d.getButton(BUTTON_POSITIVE).getText().toString());
        press(d, BUTTON_POSITIVE);
        // A boolean condition has no value, so its event reads value=null.
        listedWithout(a, "Smoking", "smoking", "null");
    }

    // Integer dialog: picker held to min and max, starts at min without value or default, Accept sets it.
    @Test
    public void integerAccepts() {
        ConditionsActivity a = open();
        AlertDialog d = tap(a, L, "Number of births");
        NumberPicker p = d.findViewById(R.id.numberPicker);
        // In order: min, max, and the current value.
        assertEquals(Arrays.asList(0, 10, 0), Arrays.asList(p.getMinValue(), p.getMaxValue(), p.getValue()));
        // The neutral button is hidden while the condition is inactive; in the patient list,
        // pressing it deactivates an integer condition.
        assertEquals(View.GONE, d.getButton(BUTTON_NEUTRAL).getVisibility());
        p.setValue(3);
        press(d, BUTTON_POSITIVE);
        // The logged value is the description with units, "3 births" for 3.
        listedWithout(a, "Number of births", "parity", "3 births");
    }

    /**
     * Shows the dialog for c directly, bypassing the list, and returns the picker's starting
     * value.
     */
    static int start(ConditionsActivity a, Condition c) {
        new ConditionDialogs(a).showConditionDialog(c, null);
        return ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker)).getValue();
    }

    // Integer dialog's start: the value, else the default, else min.
    @Test
    public void integerDialogStarts() throws Exception {
        ConditionsActivity a = open();
        // The condition i has a default of 7 and a range of 3 to 20.
        IntegerCondition i = (IntegerCondition) parse("integer", "i", ",'default':7,'min':3,'max':20");
        i.setValue(9);
        int value = start(a, i);
        // Deactivating drops the value 9, so the next dialog falls back to the default.
        i.deactivate();
        // The three starts concatenate to "973": the set value 9, the default 7, and the min 3 for
        // j, which has no default.
        assertEquals("973", "" + value + start(a, i) + start(a, parse("integer", "j", ",'min':3,'max':20")));
    }

    // BMI dialog: labels follow the bars and units, OK stores the progress and the BMI.
    @Test
    public void bmiSaves() {
        ConditionsActivity a = open();
        AlertDialog d = tap(a, L, "Body mass index");
        // Before any change, the label shows the seeded BMI.
        assertEquals("26.4 kg/m\u00b2", text(d, R.id.bmiLabel));
        ((SeekBar) d.findViewById(R.id.heightValue)).setProgress(25);
        ((SeekBar) d.findViewById(R.id.weightValue)).setProgress(20);
        // Idles so that any label updates posted by the seek bars run.
        idle();
        // 160 cm and 70 kg give 70 / 1.6² = 27.34, shown rounded to 27.3; the weight label keeps a
        // leading space.
        assertEquals("160 cm| 70 kg|27.3 kg/m\u00b2", text(d, R.id.heightValueLabel) + "|"
                + text(d, R.id.weightValueLabel) + "|" + text(d, R.id.bmiLabel));
        ((Spinner) d.findViewById(R.id.heightUnits)).setSelection(1);
        ((Spinner) d.findViewById(R.id.weightUnits)).setSelection(1);
        idle();
        // Choosing each spinner's second unit converts the same values: 160 cm is 5.25 ft and 70
        // kg is about 154 lbs.
        assertEquals("5.25 ft|154 lbs", text(d, R.id.heightValueLabel) + "|" + text(d, R.id.weightValueLabel));
        press(d, BUTTON_POSITIVE);
        listedWithout(a, "Body mass index", "bmi", "27.3 kg/m\u00b2");
        RealCondition c = (RealCondition) Application.from(a).getDatabase().condition("personal", "bmi");
        // The raw progress values are kept in the condition's state map, and the stored BMI keeps
        // full precision (27.34 to two places) while the list shows 27.3.
        assertEquals("25 20 27.34", c.state.get("height-progress") + " " + c.state.get("weight-progress")
                + String.format(" %.2f", c.getValue()));
    }

    // Option dialog: the options as a list, no Deactivate while inactive, tapping one sets it.
    @Test
    public void optionSelects() {
        ConditionsActivity a = open();
        AlertDialog d = tap(a, L, "Blood pressure");
        // Three options, with the blood pressure range BP at index 1.
        assertEquals(3, d.getListView().getCount());
        assertEquals(BP, d.getListView().getItemAtPosition(1));
        // With no positive button, tapping an option both sets the value and closes the dialog.
        assertEquals(View.GONE, d.getButton(BUTTON_POSITIVE).getVisibility());
        pick(d, 1);
        // For an option condition, the logged value is the option's display text.
        listedWithout(a, "Blood pressure", "bp", BP);
    }

    // Multiple-option dialog: nothing ticked at first, Accept sets the ticked options.
    @Test
    public void multipleOptionAccepts() {
        ConditionsActivity a = open();
        AlertDialog d = tap(a, L, "Headaches");
        // An inactive multiple-option condition opens with nothing checked.
        assertEquals(0, d.getListView().getCheckedItemCount());
        pick(d, 1);
        press(d, BUTTON_POSITIVE);
        listedWithout(a, "Headaches", "migraine", "Migraine without aura");
    }

    // Cancel on every kind of dialog changes nothing and logs nothing.
    @Test
    public void cancelChangesNothing() {
        ConditionsActivity a = open();
        for (String name : new String[]{"Smoking", "Number of births", "Body mass index", "Blood pressure", "Headaches"}) {
            AlertDialog d = tap(a, L, name);
            // Ticking an item before Cancel shows that ticks are discarded.
            if (name.equals("Headaches")) pick(d, 1);
            press(d, BUTTON_NEGATIVE);
        }
        assertEquals(ALL, rows(a, L));
        // Cancel also logs nothing.
        assertEquals(0, events().size());
    }

    // Patient list: active conditions with values; tapping edits them, Deactivate removes them, not for age.
    @Test
    public void patientListEditsAndDeactivates() {
        ActivityController<MainActivity> mc = main();
        ConditionsActivity a = add(mc.get());
        // Births is accepted at the picker's start of 0, BMI at its seeded value, and blood
        // pressure is set by tapping its item 1.
        press(tap(a, L, "Smoking"), BUTTON_POSITIVE);
        press(tap(a, L, "Number of births"), BUTTON_POSITIVE);
        press(tap(a, L, "Body mass index"), BUTTON_POSITIVE);
        pick(tap(a, L, "Blood pressure"), 1);
        AlertDialog d = tap(a, L, "Headaches");
        pick(d, 1);
        press(d, BUTTON_POSITIVE);
        // Cycles the main activity through stop and restart so that its patient list is read again
        // after the changes made in ConditionsActivity.
        mc.pause().stop().restart().start().resume();
        idle();
        MainActivity m = mc.get();
        // Smoking has no body view, so its row shows the title alone; age is listed without ever
        // having been added.
        assertEquals(Arrays.asList(P, "Age|25 years", "Number of births|0 births", "Body mass index|26.4 kg/m\u00b2",
                C, "Smoking", "Blood pressure|" + BP, O, "Headaches|Migraine without aura"), rows(m, PL));
        d = tap(m, PL, "Age");
        // Age has no Deactivate button.
        assertEquals(View.GONE, d.getButton(BUTTON_NEUTRAL).getVisibility());
        NumberPicker p = d.findViewById(R.id.numberPicker);
        assertEquals(25, p.getValue());
        p.setValue(40);
        press(d, BUTTON_POSITIVE);
        d = tap(m, PL, "Headaches");
        // The earlier choice is already ticked.
        assertTrue(d.getListView().isItemChecked(1));
        // Unticking item 1 and ticking item 2 leaves only "Migraine with aura".
        pick(d, 1);
        pick(d, 2);
        press(d, BUTTON_POSITIVE);
        // Neutral deactivates the integer condition, while active boolean and option conditions
        // offer Deactivate on the positive button.
        press(tap(m, PL, "Number of births"), BUTTON_NEUTRAL);
        press(tap(m, PL, "Smoking"), BUTTON_POSITIVE);
        d = tap(m, PL, "Blood pressure");
        assertEquals("Deactivate", d.getButton(BUTTON_POSITIVE).getText().toString());
        press(d, BUTTON_POSITIVE);
        // With smoking and blood pressure gone, the cardiovascular header goes too, so a header
        // appears only while its group has an active condition.
        assertEquals(Arrays.asList(P, "Age|40 years", "Body mass index|26.4 kg/m\u00b2", O,
                "Headaches|Migraine with aura"), rows(m, PL));
        // Five activations plus two edits make seven events, so deactivations log nothing; the
        // last event is the Headaches edit, marked "Existing condition".
        assertEquals(7, events().size());
        assertTrue(events().get(6).matches(".*item_id=migraine .*item_variant=Existing condition value=Migraine with aura"));
    }
}
