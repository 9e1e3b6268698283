/*
 * Feeds a RecyclerView a flat list of condition groups, each followed by its conditions, read from
 * a Database and narrowed by an optional name filter. setData builds and sorts the full list, then
 * reapplies the current filter to produce the visible list. applyFilter can also be called alone
 * to change the search text. View types separate group headers, conditions with a null value
 * description, and all other conditions, each with its own layout. Clicking a condition row
 * forwards that condition to the listener passed to setData.
 */
package com.melvebex.icontraception.condition;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.ConditionGroup;
import com.melvebex.icontraception.data.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConditionListAdapter extends RecyclerView.Adapter<ConditionListAdapter.ConditionViewHolder> {

    private static final String TAG = "ConditionListAdapter";

    /**
     * One row of the list: a group header when condition is null, otherwise a condition within
     * group.
     */
    public final class ConditionItem implements Comparable<ConditionItem> {
        final public ConditionGroup group;

        final public Condition condition;

        public ConditionItem(ConditionGroup group, Condition condition) {
            this.group = group;
            this.condition = condition;
        }

        /**
         * Rows sort by group order, then the header goes ahead of its group's conditions, then
         * conditions sort by their own order. For example, with group orders 1 and 2, every row of
         * group 1 precedes the header of group 2.
         */
        @Override
        public int compareTo(ConditionItem o) {
            int groupDiff = this.group.getOrder().compareTo(o.group.getOrder());
            if (groupDiff != 0) {
                return groupDiff;
            }
            if (this.condition == null) {
                // Group: Should appear before any conditions
                return -1;
            }
            if (o.condition == null) {
                return 1;
            }
            return this.condition.getOrder().compareTo(o.condition.getOrder());
        }
    }

    /**
     * The full sorted list from the last setData call, unaffected by the filter.
     */
    private List<ConditionItem> allItems = new ArrayList<>();

    /**
     * The rows currently shown; every adapter position indexes into this list.
     */
    private List<ConditionItem> visibleItems = new ArrayList<>();

    ConditionSelectionListener listener;

    /**
     * Lower-cased search text, or null when there is none. It is kept so that setData can reapply
     * it.
     */
    private String filter;

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Maps the view types assigned in getItemViewType to their layouts.
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_condition_group;
                break;

            case 1:
                layoutId = R.layout.item_boolean_condition;
                break;

            case 2:
                layoutId = R.layout.item_condition;
                break;

            default:
                layoutId = -1;
                break;
        }

        final View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new ConditionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ConditionViewHolder vh, int position) {
        // Headers get only a title. Condition rows also get their value description, when the
        // layout has a body view, plus a click handler.
        final ConditionItem item = visibleItems.get(position);

        if (item.condition == null) {
            vh.title.setText(item.group.getName());
        }
        else {
            vh.title.setText(item.condition.getName());
            if (vh.body != null) {
                vh.body.setText(item.condition.valueDescription());
            }
            vh.root.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is read at click time, so a later setData with a
                            // new listener also applies to rows already bound.
                            if (null != listener) {
                                listener.onConditionSelected(item.condition);
                            }
                        }
                    }
            );
        }
    }

    /**
     * A group whose condition list comes back empty is skipped, so no header is shown without
     * conditions beneath it.
     */
    public void setData(Database db, boolean activeConditions, ConditionSelectionListener listener) {
        this.listener = listener;

        List<ConditionItem> items = new ArrayList<>();

        for (ConditionGroup group : db.conditionGroups()) {
            List<Condition> conditions = db.conditions(group.getId(), activeConditions);
            if (conditions.size() > 0) {
                items.add(new ConditionItem(group, null));

                for (Condition condition : conditions) {
                    items.add(new ConditionItem(group, condition));
                }
            }
        }
        // Sorting after collection puts rows in group and condition order whatever order the
        // database returns them in.
        Collections.sort(items);

        allItems = items;

        // Reapplying the stored filter keeps an active search across data reloads; applyFilter
        // also notifies the RecyclerView.
        applyFilter(this.filter);
    }

    public void applyFilter(String filter) {
        if (null == filter || filter.isEmpty()) {
            // This is a copy rather than allItems itself, because the filtering branch clears
            // visibleItems in place and would otherwise empty allItems.
            visibleItems = new ArrayList<>(allItems);
            this.filter = null;
        }
        else {
            this.filter = filter.toLowerCase();
            visibleItems.clear();
            for (ConditionItem item : allItems) {
                List<String> candidates = new ArrayList<>();
                if (item.group != null) {
                    candidates.add(item.group.getName().toLowerCase());
                }
                if (item.condition != null) {
                    candidates.add(item.condition.getName().toLowerCase());
                }
                for (String c : candidates) {
                    // Matching works in both directions: the name contains the text, or the text
                    // contains the name. Filter "heart" shows every row of a group named "Heart
                    // disease", since each row also checks its group name. Filter "my asthma"
                    // matches a condition named "asthma".
                    if (c.contains(this.filter) || this.filter.contains(c)) {
                        visibleItems.add(item);
                        break;
                    }
                }
            }
        }
        // A full refresh is used because rows may appear, vanish or move.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type selects the layout in onCreateViewHolder: 0 for headers, 1 for
        // conditions whose valueDescription is null, 2 for all others.
        ConditionItem item = visibleItems.get(position);
        if (item.condition == null) {
            // Group
            return 0;
        }
        if (item.condition.valueDescription() == null) {
            // Boolean condition
            return 1;
        }
        else {
            // Other condition
            return 2;
        }
    }

    public final class ConditionViewHolder extends RecyclerView.ViewHolder {
        final View root;
        final TextView title;
        /**
         * Stays null when the inflated layout has no view with this id, which onBindViewHolder
         * checks before use.
         */
        final TextView body;

        public ConditionViewHolder(View root) {
            super(root);
            this.root = root;
            this.title = (TextView) root.findViewById(R.id.title);
            this.body = (TextView) root.findViewById(R.id.body);
        }
    }
}
