/*
 * Flattens one method's details into a single list of mixed objects that a RecyclerView shows as
 * rows. The constructor decides all rows once: the group's comment, then a header string followed
 * by label/percentage pairs for each non-empty efficacy table, then each active criterion's name
 * followed by its additional comments. getItemViewType maps each object's class to a view type,
 * onCreateViewHolder picks a layout from that type, and onBindViewHolder fills the title and body
 * from the same object, so all three must agree on the same four item classes. The list is not
 * changed after construction.
 */
package com.melvebex.icontraception.method;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.AdditionalComment;
import com.melvebex.icontraception.data.Criterion;
import com.melvebex.icontraception.data.Method;
import com.melvebex.icontraception.data.MethodGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MethodInfoAdapter extends RecyclerView.Adapter {

    private final MethodGroup methodGroup;
    private final Method method;
    /**
     * Holds only MethodGroup, String, Pair<String,Double> and AdditionalComment objects; any other
     * class makes getItemViewType and onBindViewHolder throw.
     */
    private final List<Object> items;

    public MethodInfoAdapter(Context context, MethodGroup methodGroup, Method method) {
        this.methodGroup = methodGroup;
        this.method = method;
        items = new ArrayList<>();
        // The group row is added only when its comment has text, so a group without a comment
        // produces no leading row.
        if ((methodGroup.getComment() != null) && (!methodGroup.getComment().isEmpty())) {
            items.add(methodGroup);
        }
        // Each efficacy table adds its header only if it has at least one pair, so a null or empty
        // table leaves no orphan header; the sections always come in this order: continuity,
        // typical use, perfect use.
        if ((method.getContinuity() != null) && (!method.getContinuity().isEmpty())) {
            items.add(context.getString(R.string.continuity_factor));
            for (Pair<String,Double> pair : method.getContinuity()) {
                items.add(pair);
            }
        }
        if ((method.getTypicalUse() != null) && (!method.getTypicalUse().isEmpty())) {
            items.add(context.getString(R.string.typical_use_efficacy));
            for (Pair<String,Double> pair : method.getTypicalUse()) {
                items.add(pair);
            }
        }
        if ((method.getPerfectUse() != null) && (!method.getPerfectUse().isEmpty())) {
            items.add(context.getString(R.string.perfect_use_efficacy));
            for (Pair<String,Double> pair : method.getPerfectUse()) {
                items.add(pair);
            }
        }
        // getActiveCriteria and additionalComments must return non-null lists; a criterion with no
        // comments is skipped entirely, header included.
        for (Criterion criterion : method.getActiveCriteria()) {
            List<AdditionalComment> comments = criterion.additionalComments();
            if (!comments.isEmpty()) {
                items.add(criterion.getName());
                for (AdditionalComment comment : comments) {
                    items.add(comment);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class MethodInfoViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView title;
        public final TextView body;

        public MethodInfoViewHolder(View view) {
            super(view);
            this.view = view;
            this.title = (TextView)view.findViewById(R.id.title);
            this.body = (TextView)view.findViewById(R.id.body);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 3 share a layout and any other type falls back to it; only section headers
        // (0) and percentage rows (2) get their own layouts.
        int layout_id;
        switch (viewType) {
            case 0:
                layout_id = R.layout.item_method_info_group;
                break;
            case 1:
                layout_id = R.layout.item_method_info;
                break;
            case 2:
                layout_id = R.layout.item_method_info_factor;
                break;
            case 3:
                layout_id = R.layout.item_method_info;
                break;
            default:
                layout_id = R.layout.item_method_info;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new MethodInfoViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MethodInfoViewHolder.
        MethodInfoViewHolder viewHolder = (MethodInfoViewHolder) holder;
        final Object item = items.get(position);
        String title;
        String body;
        if (item instanceof String) {
            // section headers only fill the title
            title = (String) item;
            viewHolder.title.setText(title);
            // Returning early leaves the body untouched; header rows have their own view type, so
            // a header view is never reused for a row that needs a body.
            return;
        } else if (item instanceof MethodGroup) {
            MethodGroup group = (MethodGroup) item;
            viewHolder.title.setText(group.getName());
            body = group.getComment();
        } else if (item instanceof Pair) {
            //noinspection unchecked
            Pair<String,Double> pair = (Pair<String,Double>) item;
            // A label of "*" is shown as the localized generic label instead of the raw asterisk.
            if (pair.first.contentEquals("*")) {
                viewHolder.title.setText(R.string.i18n_Generic);
            } else {
                viewHolder.title.setText(pair.first);
            }

            // Two decimals plus a literal percent sign, with the device locale's decimal
            // separator: 9.0 becomes "9.00%" and 0.3 becomes "0.30%"; the width of 3 is shorter
            // than any such number, so the zero padding never adds digits.
            body = String.format(Locale.getDefault(), "%03.2f%%", pair.second.doubleValue());
        } else if (item instanceof AdditionalComment) {
            AdditionalComment comment = (AdditionalComment)item;
            viewHolder.title.setText(comment.getName());
            body = comment.getText();
        } else {
            throw new IllegalArgumentException("Unknown item: " + item);
        }
        viewHolder.body.setText(body);
    }

    @Override
    public final int getItemViewType(int position) {
        // Must classify items exactly as onBindViewHolder does, since the type returned here
        // decides which layout the bound row gets.
        Object item = items.get(position);
        if (item instanceof String) {
            return 0;
        } else if (item instanceof MethodGroup) {
            return 1;
        } else if (item instanceof Pair) {
            return 2;
        } else if (item instanceof AdditionalComment) {
            return 3;
        } else {
            throw new IllegalArgumentException("Unknown item: " + item);
        }
    }

}
