/*
 * Builds a flat RecyclerView list from a method's active criteria: each distinct criterion is
 * followed by its fulfilled conditions and then by its notes. The list is computed once, in the
 * constructor. getItemViewType maps each item's class to a type number, onCreateViewHolder
 * inflates one layout per type, and onBindViewHolder fills the shared holder's title and body from
 * the item.
 */
package com.melvebex.icontraception.method;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.BooleanCondition;
import com.melvebex.icontraception.data.Category;
import com.melvebex.icontraception.data.Condition;
import com.melvebex.icontraception.data.Criterion;
import com.melvebex.icontraception.data.Method;
import com.melvebex.icontraception.data.Note;

import java.util.ArrayList;
import java.util.List;

public final class MethodNotesAdapter extends RecyclerView.Adapter {

    final Method method;
    private final List<Object> items;

    public MethodNotesAdapter(Method method) {
        this.method = method;

        List<Criterion> criteria = new ArrayList<>();
        // Drops a criterion when an earlier kept one has the same name and the same Category
        // object for this method, so the first occurrence wins. The nested scan is quadratic in
        // the number of criteria.
        for (Criterion criterion : method.getActiveCriteria()) {
            boolean alreadyIn = false;
            for (Criterion selectedCriteria : criteria) {
                if (selectedCriteria.getName().contentEquals(criterion.getName()) &&
                    selectedCriteria.category(method.getId()) == criterion.category(method.getId())) {
                    alreadyIn = true;
                    break;
                }
            }
            if (!alreadyIn) {
                criteria.add(criterion);
            }
        }

        List<Object> values = new ArrayList<>();
        // For example, criteria A and B, where A has conditions c1 and c2 and note n1 and B has
        // neither, give the items A, c1, c2, n1, B.
        for (Criterion criterion : criteria) {
            values.add(criterion);
            for (Condition condition : criterion.fulfilledConditions()) {
                values.add(condition);
            }
            for (Note note : criterion.notes()) {
                values.add(note);
            }
        }
        // The items are never rebuilt, so later changes to the method's criteria appear only in a
        // newly created adapter.
        items = values;
    }

    @Override public final int getItemCount() {
        return items.size();
    }

    @SuppressWarnings("unused")
    public final class NoteViewHolder extends RecyclerView.ViewHolder {
        final View itemView;
        final TextView titleView;
        final TextView bodyView;

        public NoteViewHolder(View view) {
            super(view);
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.title);
            bodyView = (TextView) view.findViewById(R.id.body);
        }

        @Override
        public final String toString() {
            return super.toString() + " '" + bodyView.getText() + "'";
        }
    }

    /**
     * Type numbers must match getItemViewType(): 0 is a criterion header, 1 a note, 2 a condition,
     * 3 a boolean condition.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        int viewResId;
        switch (type) {
            case 0:
                viewResId = R.layout.item_note_group;
                break;
            case 1:
                viewResId = R.layout.item_note;
                break;
            case 2:
                viewResId = R.layout.item_condition;
                break;
            case 3:
                viewResId = R.layout.item_boolean_condition;
                break;
            default:
                throw new IllegalArgumentException("Wrong view type: " + type);
        }
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewResId, parent, false);
        return new NoteViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NoteViewHolder holder = (NoteViewHolder) viewHolder;
        Object object = items.get(position);
        // Boolean conditions show only their name, while other conditions also put
        // valueDescription() in the body.
        if (object instanceof BooleanCondition) {
            BooleanCondition condition = (BooleanCondition)object;
            holder.titleView.setText(condition.getName());
        } else if (object instanceof Condition) {
            Condition condition = (Condition)object;
            holder.titleView.setText(condition.getName());
            holder.bodyView.setText(condition.valueDescription());
        } else if (object instanceof Note) {
            Note note = (Note)object;
            holder.titleView.setText(note.getTitle());
            holder.bodyView.setText(note.getText());
        } else if (object instanceof Criterion) {
            Criterion criterion = (Criterion)object;
            holder.titleView.setText(criterion.getName());
            // A criterion header takes its background colour from the category that criterion has
            // for this method.
            Category category = criterion.category(method.getId());
            holder.itemView.setBackgroundResource(category.getColorResId());
        } else {
            throw new IllegalArgumentException("Illegal object type: " + object);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        Object object = items.get(position);
        // BooleanCondition is tested before Condition, so an item that is both gets type 3 rather
        // than 2; onBindViewHolder checks in the same order.
        if (object instanceof BooleanCondition) {
            return 3;
        }
        if (object instanceof Condition) {
            return 2;
        }
        if (object instanceof Note) {
            return 1;
        }
        if (object instanceof Criterion) {
            return 0;
        }
        // Any other object gets RecyclerView.Adapter's default type 0, so a header layout is
        // inflated for it, and onBindViewHolder then rejects it with IllegalArgumentException.
        return super.getItemViewType(position);
    }
}
