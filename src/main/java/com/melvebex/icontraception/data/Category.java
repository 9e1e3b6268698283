/*
 * Holds a rating made of an initial and a continuation component, each a Value whose declaration
 * order sets its rank; the effective value is the higher of the two. create parses ids like "I1C2"
 * into both parts, or a plain id like "3" into one. combine takes the higher of each component
 * pair, and compareTo orders categories by the effective value. The resource getters expose name,
 * colour and text colour ids for display.
 */
package com.melvebex.icontraception.data;

import com.melvebex.icontraception.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Category implements Comparable<Category> {

    private static final String TAG = Category.class.getSimpleName();
    private final Value initialValue;
    private final Value continuationValue;
    private final Value value;

    private Category(Value v) {
        initialValue = v;
        continuationValue = v;
        value = v;
    }

    private Category(Value init, Value cont) {
        initialValue = init;
        continuationValue = cont;
        // The effective value is the component with the higher ordinal, so I1C3 gives CATEGORY_3.
        value = Value.max(init, cont);
    }

    public static Category create() {
        return new Category(Value.CATEGORY_NA);
    }

    public static Category create(String id) {
        // initial ("I...") and continuation ("C...") components
        if (id.matches("^I[acds1234]([/][acds234])?C[acds1234]([/][acds234])?$")) {
            // For "I1/2C3" the first pattern finds "I1/2" and the second finds "C3"; getMatchedId
            // drops the leading marker, giving "1/2" and "3".
            String init = getMatchedId("^I([acds1234]([/][acds234])?)", id);
            String cont = getMatchedId("C([acds1234]([/][acds234])?)$", id);
            return new Category(Value.fromId(init), Value.fromId(cont));
        }
        else return new Category(Value.fromId(id));
    }

    private static String getMatchedId(String pattern, String id) {
        Pattern initPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = initPattern.matcher(id);
        if (matcher.find()) return id.substring(matcher.start() + 1, matcher.end());
        else return "NA";
    }

    /**
     * Each component takes the higher ordinal on its own. Combining I1C3 with I2C2 yields I2C3,
     * whose effective value is CATEGORY_3.
     */
    public Category combine(Category other) {
        Value initial = initialValue.ordinal() > other.initialValue.ordinal() ?
                initialValue :
                other.initialValue;
        Value cont = continuationValue.ordinal() > other.continuationValue.ordinal() ?
                continuationValue :
                other.continuationValue;
        return new Category(initial, cont);
    }

    @Override
    public int compareTo(Category other) {
        return value.compareTo(other.value);
    }

    public Integer getColorResId() {
        return value.colorResId;
    }

    /**
     * Both getters return single-value categories, so isComplex is false on the result.
     */
    public Category getContinuationCategory() {
        return new Category(continuationValue);
    }

    public Category getInitialCategory() {
        return new Category(initialValue);
    }

    public Integer getNameResId() {
        return value.nameResId;
    }

    public Integer getTextColorResId() {
        return value.textColorResId;
    }

    /**
     * True only for the two-part form with differing parts; "I2C2" parses into two parts yet
     * counts as simple.
     */
    public boolean isComplex() {
        return initialValue != continuationValue;
    }

    /**
     * Declaration order is the ranking used by max, combine and compareTo, from CATEGORY_NA lowest
     * to CATEGORY_4 highest. Reordering the constants changes every comparison.
     */
    enum Value {
        CATEGORY_NA(R.string.category_NA, R.color.category_NA, R.color.white),
        CATEGORY_A(R.string.category_A, R.color.category_A, R.color.white),
        CATEGORY_C(R.string.category_C, R.color.category_C, R.color.black),
        CATEGORY_C_D(R.string.category_C_D, R.color.category_C_D, R.color.white),
        CATEGORY_D(R.string.category_D, R.color.category_D, R.color.white),
        CATEGORY_S(R.string.category_S, R.color.category_S, R.color.white),
        CATEGORY_1(R.string.category_1, R.color.category_1, R.color.white),
        CATEGORY_1_2(R.string.category_1_2, R.color.category_1_2, R.color.white),
        CATEGORY_2(R.string.category_2, R.color.category_2, R.color.white),
        CATEGORY_2_3(R.string.category_2_3, R.color.category_2_3, R.color.black),
        CATEGORY_3(R.string.category_3, R.color.category_3, R.color.black),
        CATEGORY_3_4(R.string.category_3_4, R.color.category_3_4, R.color.white),
        CATEGORY_4(R.string.category_4, R.color.category_4, R.color.white);

        public final int nameResId, colorResId;
        public final int textColorResId;

        Value(int name, int color, int textColor) {
            nameResId = name;
            colorResId = color;
            textColorResId = textColor;
        }

        /**
         * Needs an exact, case-sensitive match. Any other text, such as a lowercase letter, throws
         * IllegalArgumentException.
         */
        static Value fromId(String id) {
            if (id.contentEquals("1"))
                return CATEGORY_1;
            else if (id.contentEquals("1/2"))
                return CATEGORY_1_2;
            else if (id.contentEquals("2"))
                return CATEGORY_2;
            else if (id.contentEquals("2/3"))
                return CATEGORY_2_3;
            else if (id.contentEquals("3"))
                return CATEGORY_3;
            else if (id.contentEquals("3/4"))
                return CATEGORY_3_4;
            else if (id.contentEquals("4"))
                return CATEGORY_4;
            else if (id.contentEquals("A"))
                return CATEGORY_A;
            else if (id.contentEquals("C"))
                return CATEGORY_C;
            else if (id.contentEquals("C/D"))
                return CATEGORY_C_D;
            else if (id.contentEquals("D"))
                return CATEGORY_D;
            else if (id.contentEquals("S"))
                return CATEGORY_S;
            else if (id.contentEquals("NA"))
                return CATEGORY_NA;
            else
                throw new IllegalArgumentException("Unknown category id: " + id);
        }

        /**
         * On a tie it returns v2, which is then the same constant as v1.
         */
        static Value max(Value v1, Value v2) {
            if (v1.ordinal() > v2.ordinal())
                return v1;
            else
                return v2;
        }
    }
}
