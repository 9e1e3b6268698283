/*
 * Pins down how Category values are parsed, combined and ordered, and how a Method's category
 * follows from the shared Database once conditions change. Categories are compared through their
 * displayed string resources. A split category is written as I<initial>C<continuation>, the same
 * form that create accepts. Robolectric gives each test a fresh application, so conditions
 * switched on here start switched off in the next test.
 */
package com.melvebex.icontraception.data;

import com.melvebex.icontraception.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CategoryRulesTest {
    /**
     * The category's display text from its string resource, such as "2/3".
     */
    private static String name(Category category) {
        return RuntimeEnvironment.getApplication().getString(category.getNameResId());
    }

    /**
     * A complex category becomes "I" + initial + "C" + continuation, the same form that create
     * parses.
     */
    private static String id(Category category) {
        return category.isComplex() ? "I" + name(category.getInitialCategory()) + "C" + name(category.getContinuationCategory()) : name(category);
    }

    private static List<String> criteria(Method method) {
        List<String> names = new ArrayList<>();
        for (Criterion criterion : method.getActiveCriteria()) names.add(criterion.getName());
        return names;
    }

    // Rule: Category.create reads plain and I..C.. ids, the overall value is the higher part, unknown ids throw.
    @Test
    public void createReadsPlainAndSplitIds() {
        assertEquals("2/3", id(Category.create("2/3")));
        Category split = Category.create("I1/2C3");
        assertEquals("I1/2C3", id(split));
        // The overall name of I1/2C3 is its higher part, 3.
        assertEquals("3", name(split));
        // Equal parts collapse to a plain category, so I2C2 reads as 2.
        assertEquals("2", id(Category.create("I2C2")));
        for (String unknown : new String[] {"5", "b", "I5C1", "1C2"})
            assertThrows(IllegalArgumentException.class, () -> Category.create(unknown));
    }

    // Rule: combine keeps the higher of each part, whatever the order, and NA never wins.
    @Test
    public void combineKeepsTheHigherOfEachPart() {
        // Each part takes its maximum: the initial part is max(1, 2) = 2 and the continuation is
        // max(3, 2) = 3.
        assertEquals("I2C3", id(Category.create("I1C3").combine(Category.create("2"))));
        assertEquals("I2C3", id(Category.create("2").combine(Category.create("I1C3"))));
        // I4C2 combined with 4 gives I4C4, which collapses to 4.
        assertEquals("4", id(Category.create("I4C2").combine(Category.create("4"))));
        // create() with no argument is NA, and combining it with A gives A from either side.
        assertEquals("A", id(Category.create().combine(Category.create("A"))));
        assertEquals("A", id(Category.create("A").combine(Category.create())));
    }

    // Rule: compareTo orders by the overall value: NA, the letters, then 1 to 4.
    @Test
    public void compareToOrdersByOverallValue() {
        List<String> order = Arrays.asList("NA", "A", "C", "C/D", "D", "S", "1", "1/2", "2", "2/3", "3", "3/4", "4");
        for (int i = 1; i < order.size(); i++)
            assertTrue(Category.create(order.get(i - 1)).compareTo(Category.create(order.get(i))) < 0);
        // A split category compares by its overall value, so I1C3 equals 3.
        assertEquals(0, Category.create("I1C3").compareTo(Category.create("3")));
    }

    // Rule: a method's category is its default combined with its active criteria, listed highest first.
    @Test
    public void methodCategoryFollowsDefaultAndActiveCriteria() {
        Database db = Application.from(RuntimeEnvironment.getApplication()).getDatabase();
        Method coc = db.method("hormonal", "coc");
        Method cuIud = db.method("iud", "cu_iud");
        assertEquals("1", id(coc.getCategory()));
        assertEquals("A", id(db.method("fab", "sdm").getCategory()));
        assertTrue(coc.getActiveCriteria().isEmpty());
        ((BooleanCondition) db.condition("other", "pid")).setActive(true);
        // Activating pid raises cu_iud to the split I4C2 through its criterion.
        assertEquals("I4C2", id(cuIud.getCategory()));
        BooleanCondition smoking = (BooleanCondition) db.condition("cardio", "smoking");
        BooleanCondition hypertension = (BooleanCondition) db.condition("cardio", "hypertension");
        smoking.setActive(true);
        hypertension.setActive(true);
        assertEquals("3/4", id(coc.getCategory()));
        // Three criteria match and are listed from the highest category down; the method takes the
        // highest, 3/4.
        assertEquals(Arrays.asList("Multiple risk factors for cardiovascular disease",
                "History of hypertension, blood pressure not measured", "Smoking, age < 35"), criteria(coc));
        smoking.setActive(false);
        // Without smoking only the hypertension criterion remains, so coc drops to 3.
        assertEquals("3", id(coc.getCategory()));
        assertEquals(Arrays.asList("History of hypertension, blood pressure not measured"), criteria(coc));
        hypertension.setActive(false);
        assertEquals("1", id(coc.getCategory()));
        assertTrue(coc.getActiveCriteria().isEmpty());
    }
}
