/*
 * Holds a method's display data and efficacy figures and derives its current category from the
 * criteria of its group. init builds a Behaviour that subscribes to every criterion in the group
 * and recomputes on each notification. A recompute collects the fulfilled criteria, sorts them
 * from highest to lowest category for this method, and folds them into the default category with
 * combine. getCategory and getActiveCriteria read that state, so they need init first.
 */
package com.melvebex.icontraception.data;

import android.support.v4.util.Pair;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Method implements Comparable<Method> {
    private static final String TAG = Method.class.getSimpleName();

    String id;
    String group;
    Integer order;
    String name;
    String abbr;
    String default_category;
    List<String> notes;

    Map<String, Number> typical_use;
    Map<String, Number> perfect_use;
    Map<String, Number> continuity;

    // === run-time fields ===
    private Behaviour behaviour;

    // === internal class declarations ===
    private class Behaviour implements Observer {

        /**
         * The constructor and each update replace this placeholder.
         */
        private Category category =  Category.create();
        private List<Criterion> criteria = new ArrayList();
        private List<Criterion> activeCriteria = new ArrayList();

        public Behaviour(Database db) {
            criteria = db.criteria(Method.this.group);
            for (Criterion c: criteria)
                c.addObserver(this);
            category = Category.create(default_category);
        }

        @Override
        public void update(Observable o, Object arg) {
            if (o != null) Log.d(TAG, "update method category for criterion: " + ((Criterion) o).subgroup);
            // The list is cleared and refilled on each notification, so the list that
            // getActiveCriteria returned changes in place.
            activeCriteria.clear();
            for (Criterion c: criteria) {
                if (c.isFulfilled())
                    activeCriteria.add(c);
            }
            // The sort only sets display order; combine takes the maximum of each component, so
            // the resulting category does not depend on it.
            Collections.sort(activeCriteria, new Comparator<Criterion>() {
                @Override
                public int compare(Criterion c1, Criterion c2) {
                    return c2.category(Method.this.id).compareTo(c1.category(Method.this.id));
                }
            });
            // A default of "2" with fulfilled criteria rated "3" and "I1C4" gives initial 3 and
            // continuation 4, for an effective CATEGORY_4.
            category = Category.create(default_category);
            for (Criterion c: activeCriteria)
                category = category.combine(c.category(Method.this.id));

        }
    }

    @Override
    public int compareTo(Method other) {
        return order.compareTo(other.order);
    }

    public String getAbbr() {
        return (abbr != null) ? abbr :  name;
    }

    public List<Criterion> getActiveCriteria() {
        return behaviour.activeCriteria;
    }

    public final Category getCategory() {
        return behaviour.category;
    }

    /**
     * Converts each number to double in the map's own key order; a missing map gives an empty
     * list.
     */
    public List<Pair<String, Double>> getContinuity() {
        List<Pair<String, Double>> result = new ArrayList<>();
        if (continuity != null)
            for (String key : continuity.keySet())
                result.add(Pair.create(key, continuity.get(key).doubleValue()));
        return result;
    }

    public String getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getOrder() {
        return order;
    }

    /**
     * Each stored number becomes 100 minus its value, so 0.3 becomes 99.7; unlike getTypicalUse,
     * this result stays unsorted.
     */
    public List<Pair<String, Double>> getPerfectUse() {
        List<Pair<String, Double>> result = new ArrayList<>();
        if (perfect_use != null)
            for (String key : perfect_use.keySet())
                result.add(Pair.create(key, 100. - perfect_use.get(key).doubleValue()));
        return result;
    }

    public List<Pair<String, Double>> getTypicalUse() {
        List<Pair<String, Double>> result = new ArrayList<>();
        if (typical_use != null)
            for (String key : typical_use.keySet())
                result.add(Pair.create(key, 100. - typical_use.get(key).doubleValue()));
        // Sorts by descending derived value, so the smallest stored number comes first.
        Collections.sort(result, new Comparator<Pair<String, Double>>() {
            @Override
            public int compare(Pair<String, Double> o1, Pair<String, Double> o2) {
                return o2.second.compareTo(o1.second);
            }
        });
        return result;
    }

    /**
     * Runs after all criteria are initialised, because the first update reads their fulfilled
     * flags.
     */
    void init(Database db) {
        behaviour = new Behaviour(db);
        behaviour.update(null, null);
    }
}
