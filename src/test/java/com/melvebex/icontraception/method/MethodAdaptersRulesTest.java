/*
 * Checks the three method adapters by attaching each one to a RecyclerView and reading the
 * laid-out rows back as text through UserSteps. The list adapter gets a small Database parsed from
 * inline JSON, so group and method orders can be set freely. The info and notes adapters use the
 * app's own database after a few boolean conditions are switched on. Rows are compared with
 * assertRows, where a trailing "..." accepts any continuation.
 */
package com.melvebex.icontraception.method;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.melvebex.icontraception.Application;
import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.BooleanCondition;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.ConditionTypeAdapter;
import com.melvebex.icontraception.data.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.melvebex.icontraception.UserSteps.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MethodAdaptersRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Database db = Application.from(context).getDatabase();

    /**
     * Sets only the adapter and a vertical LinearLayoutManager; rows appear once rowViews lays the
     * list out.
     */
    private RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Throws ClassCastException if the condition is not boolean.
     */
    private void activate(String group, String id) {
        ((BooleanCondition) db.condition(group, id)).setActive(true);
    }

    // Rule: by group sorts groups and methods by order; by category sorts all but fab and ster, which follow.
    @Test
    public void listAdapterOrdersByGroupAndByCategory() {
        // The groups appear out of order in the JSON; by their order fields they are ster 0, a 1,
        // b 2, fab 3. Within group a, the methods Y, X and W have orders 1, 2 and 3, and only Y
        // and W set typical_use. ConditionTypeAdapter is registered because Database holds
        // conditions, an empty list here.
        Database small = new GsonBuilder().registerTypeAdapter(Condition.class, new ConditionTypeAdapter()).create().fromJson("""
                {"condition_groups":[],"conditions":[],"criteria":[],"notes":[],"references":[],"additional_comments":[],
                "method_groups":[{"id":"b","name":"Gb","order":2},{"id":"fab","name":"Gf","order":3},
                {"id":"a","name":"Ga","order":1},{"id":"ster","name":"Gs","order":0}],
                "methods":[{"id":"x","group":"a","order":2,"name":"X","default_category":"2"},
                {"id":"y","group":"a","order":1,"name":"Y","default_category":"2","typical_use":{"*":5}},
                {"id":"w","group":"a","order":3,"name":"W","default_category":"2","typical_use":{"*":1}},
                {"id":"z","group":"b","order":1,"name":"Z","default_category":"1"},
                {"id":"f","group":"fab","order":1,"name":"F","default_category":"A"},
                {"id":"s","group":"ster","order":1,"name":"S","default_category":"4"}]}""", Database.class);
        small.init();
        MethodListAdapter adapter = new MethodListAdapter();
        RecyclerView list = shown(adapter);
        adapter.loadMethods(small, null);
        // By group, both groups and methods ascend by order, so ster comes first with order 0.
        assertRows(rows(list), "Gs", "S|S|4", "Ga", "Y|Y|2", "X|X|2", "W|W|2", "Gb", "Z|Z|1", "Gf", "F|F|A");
        adapter.loadMethodsSortedByCategory(small, null, true);
        // With true, category 1 comes before the category 2 methods; fab and then ster follow
        // under their own headers, even though ster's order is 0.
        assertRows(rows(list), "Sorted by category", "Z|Z|1", "W|W|2", "Y|Y|2", "X|X|2", "Gf", "F|F|A", "Gs", "S|S|4");
        adapter.loadMethodsSortedByCategory(small, null, false);
        // With false, the category 2 methods come first, still in the order W, Y, X, and Z ends
        // the sorted part.
        assertRows(rows(list), "Sorted by category", "W|W|2", "Y|Y|2", "X|X|2", "Z|Z|1", "Gf", "F|F|A", "Gs", "S|S|4");
    }

    // Rule: the info items skip a group without comment, empty sections and active criteria without comments.
    @Test
    public void infoAdapterBuildsOnlyFilledSections() {
        // With pid active, neither list shows a criterion row.
        activate("other", "pid");
        // fab has a group comment, shown as name|comment; efficacy values print as percentages
        // with two decimals.
        assertRows(rows(shown(new MethodInfoAdapter(context, db.methodGroup("fab"), db.method("fab", "sbm")))),
                "Fertility awareness-based methods|Methods based on...", "Efficacy with typical use", "TwoDay method|86.00%",
                "Ovulation method|77.00%");
        // ster has no group comment, so its list starts directly with a section header.
        assertRows(rows(shown(new MethodInfoAdapter(context, db.methodGroup("ster"), db.method("ster", "fem_ster")))),
                "Continuation rate at one year", "Generic|100.00%", "Efficacy with typical use", "Generic|99.50%",
                "Efficacy with perfect use", "Generic|99.50%");
    }

    // Rule: the notes items are each active criterion in its colour, then its fulfilled conditions, then its notes.
    @Test
    public void notesAdapterListsCriteriaWithFulfilledConditionsAndNotes() {
        activate("cardio", "smoking");
        activate("cardio", "hypertension");
        RecyclerView list = shown(new MethodNotesAdapter(db.method("hormonal", "coc")));
        // Each criterion header is followed by its fulfilled conditions and then its notes; the
        // smoking criterion also lists Age|25 years.
        assertRows(rows(list), "Multiple risk factors for cardiovascular disease", "Smoking", "History of hypertension",
                "Several risk factors|Risk factors such as...", "History of hypertension, blood pressure not measured",
                "History of hypertension", "Smoking, age < 35", "Smoking", "Age|25 years");
        List<View> rows = rowViews(list);
        // The index of each criterion header row and its expected colour: 3/4 at 0, 3 at 4, and 2
        // at 6.
        int[][] headers = {{0, R.color.category_3_4}, {4, R.color.category_3}, {6, R.color.category_2}};
        // Each header's background must be a ColorDrawable whose colour equals the resource
        // colour.
        for (int[] header : headers)
            assertEquals(context.getColor(header[1]), ((ColorDrawable) rows.get(header[0]).getBackground()).getColor());
    }
}
