/*
 * Backs the method list with a flat list of group header rows and method rows. Either load method
 * replaces the whole list from the Database and stores the listener that method rows call when
 * tapped. loadMethods places methods under their group headers, ordered by group order then method
 * order; loadMethodsSortedByCategory instead puts every method outside the "fab" and "ster" groups
 * under one header, ordered by category, and appends those two groups afterward. getItemViewType
 * picks one of three layouts from whether a row is a header and whether its method's category is
 * complex, and onBindViewHolder fills the matching views.
 */
package com.melvebex.icontraception.method;

import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Category;
import com.melvebex.icontraception.data.Database;
import com.melvebex.icontraception.data.Method;
import com.melvebex.icontraception.data.MethodGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MethodListAdapter extends RecyclerView.Adapter<MethodListAdapter.MethodViewHolder> {

    /**
     * Holds every view any of the three row layouts may contain; an id missing from the inflated
     * layout leaves that field null, so each field is only usable for view types whose layout has
     * it.
     */
    public final class MethodViewHolder extends RecyclerView.ViewHolder {

        final View root;
        final TextView title;
        final TextView description;
        final TextView category;
        final TextView categoryI;
        final TextView categoryC;

        public MethodViewHolder(View view) {
            super(view);
            this.root = view;
            this.title = (TextView) view.findViewById(R.id.title);
            this.description = (TextView) view.findViewById(R.id.description);
            this.category = (TextView) view.findViewById(R.id.category);
            this.categoryI = (TextView) view.findViewById(R.id.category_I);
            this.categoryC = (TextView) view.findViewById(R.id.category_C);
        }

        /**
         * Shows one category as a coloured badge: the text is the prefix joined to the category's
         * localized name, so prefix "I" before a name "Name" gives "IName"; background and text
         * colours come from the category's resource ids.
         */
        void bindCategory(TextView categoryView, Category category, String prefix) {
            Resources resources = categoryView.getResources();
            categoryView.setText(prefix + resources.getString(category.getNameResId()));
            categoryView.setBackgroundResource(category.getColorResId());
            int textColor;
            // Resources.getColor(int) is deprecated from API 23 (M); the newer overload takes a
            // theme, and null resolves the colour without one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textColor = resources.getColor(category.getTextColorResId());
            } else {
                textColor = resources.getColor(category.getTextColorResId(), null);
            }
            categoryView.setTextColor(textColor);
        }
    }

    /**
     * One row of the list: a method row has method set and key null, while a header row has method
     * null and key holding either a group name or a marker statement.
     */
    public final class MethodListItem implements Comparable<MethodListItem> {

        public MethodListItem(Method method, Integer groupOrder, Integer order) {
            this.method = method;
            this.key = null;
            this.groupOrder = groupOrder;
            this.order = order;
        }

        public MethodListItem(MethodGroup group, Integer groupOrder) {
            this.method = null;
            this.key = group.getName();
            this.groupOrder = groupOrder;
            this.order = -1;
        }

        public MethodListItem(String statement, Integer groupOrder) {
            this.method = null;
            this.key = statement;
            this.groupOrder = groupOrder;
            this.order = -1;
        }

        @Override
        public final int compareTo(MethodListItem other) {
            // Rows sort by groupOrder, then by order; headers use order -1, so a header with
            // groupOrder 2 lands before its methods at (2, 0) and (2, 1), as long as those
            // methods' orders are 0 or more.
            int o = groupOrder.compareTo(other.groupOrder);
            if (o == 0) {
                o = order.compareTo(other.order);
            }
            return o;
        }

        public final Method method;
        public final String key;
        public final Integer groupOrder;
        public final Integer order;
    }

    private List<MethodListItem> items = new ArrayList<>();
    /**
     * Replaced on every load; while it is null, taps on method rows do nothing.
     */
    MethodSelectionListener listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final MethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_id;
        switch (viewType) {
            case 0:
                layout_id = R.layout.item_method_group;
                break;
            case 1:
                layout_id = R.layout.item_method;
                break;
            case 2:
                layout_id = R.layout.item_method_ic;
                break;
            default:
                // Not reached through getItemViewType, which only returns 0, 1 or 2.
                layout_id = -1;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
        return new MethodViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(MethodViewHolder holder, int position) {
        MethodListItem item = items.get(position);
        if (item.method == null) {
            // The category-sorted list marks its top header with this fixed key, which is replaced
            // by the localized heading; any other key is a group name shown as is.
            if (item.key.contentEquals("sorted_by_category")) {
                holder.title.setText(holder.title.getContext().getString(R.string.Sorted_by_category));
            } else {
                holder.title.setText(item.key);
            }
        } else {
            holder.title.setText(item.method.getAbbr());
            holder.description.setText(item.method.getName());
            Category cat = item.method.getCategory();
            // A simple category fills the single badge; a complex one fills two badges, the
            // initial category prefixed "I" and the continuation category prefixed "C", matching
            // the two-badge layout getItemViewType assigns to it.
            if (!cat.isComplex()) {
                holder.bindCategory(holder.category, cat, "");
            } else {
                holder.bindCategory(holder.categoryI, cat.getInitialCategory(), "I");
                holder.bindCategory(holder.categoryC, cat.getContinuationCategory(), "C");
            }

            // Set on every bind so a recycled row reports its current method; the listener field
            // is read at click time, so the most recent load's listener is the one called.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMethodSelected(item.method);
                    }
                }
            });
        }
    }

    @Override
    public final int getItemViewType(int position) {
        MethodListItem item = items.get(position);
        if (item.method == null) {
            return 0;   // group
        }
        if (!item.method.getCategory().isComplex()) {
            return 1;   // regular
        }
        return 2;   // regular with 2 categories
    }

    /**
     * Builds the rows in a new list and swaps it in before notifyDataSetChanged, so the adapter
     * never shows a half-built list.
     */
    public final void loadMethods(Database database, MethodSelectionListener listener) {
        this.listener = listener;
        List<MethodListItem> temp = new ArrayList<>();
        for (MethodGroup methodGroup : database.methodGroups()) {
            List<Method> methods = database.methods(methodGroup.getId());
            temp.add(new MethodListItem(methodGroup, methodGroup.getOrder()));
            for (Method method : methods) {
                temp.add(new MethodListItem(method, methodGroup.getOrder(), method.getOrder()));
            }
        }
        // Sorting after collecting lets groups arrive from the database in any order, with each
        // header placed ahead of its own methods.
        Collections.sort(temp);
        items = temp;
        notifyDataSetChanged();
    }

    public final void loadMethodsSortedByCategory(Database database, MethodSelectionListener listener, final boolean ascending) {
        this.listener = listener;
        List<MethodListItem> temp = new ArrayList<>();
        // This list is never sorted, so groupOrder values here are not compared; rows stay in the
        // order they are appended.
        temp.add(new MethodListItem("sorted_by_category", 0));
        List<Method> methods = new ArrayList<>();
        for (MethodGroup methodGroup : database.methodGroups()) {
            // The "fab" and "ster" groups stay out of the category sort and are appended as their
            // own sections below.
            if (!(methodGroup.getId().contentEquals("fab") || methodGroup.getId().contentEquals("ster"))) {
                methods.addAll(database.methods(methodGroup.getId()));
            }
        }
        // Orders by category first, ascending or descending as asked; within one category, methods
        // with typical-use data come before those without, and among those with data the higher
        // first typical-use value comes first, so 9.0 precedes 0.3. Two methods without data in
        // the same category compare equal.
        Collections.sort(methods, new Comparator<Method>() {
            @Override
            public int compare(Method left, Method right) {
                if (left.getCategory().compareTo(right.getCategory()) != 0) {
                    if (ascending) {
                        return left.getCategory().compareTo(right.getCategory());
                    } else {
                        return right.getCategory().compareTo(left.getCategory());
                    }
                } else {
                    if (left.getTypicalUse().size() > 0 && right.getTypicalUse().size() == 0) {
                        return -1;
                    }
                    if (left.getTypicalUse().size() == 0 && right.getTypicalUse().size() > 0) {
                        return 1;
                    }
                    if (left.getTypicalUse().size() > 0 && right.getTypicalUse().size() > 0) {
                        return right.getTypicalUse().get(0).second.compareTo(left.getTypicalUse().get(0).second);
                    }
                }
                return 0;
            }
        });
        for (Method method : methods) {
            // Their position comes from the comparator above, not from the -1 group order.
            temp.add(new MethodListItem(method, -1, method.getOrder()));
        }
        // Appended with their own headers in the order database.methods returns them, since
        // nothing sorts this part; "fab" always comes before "ster".
        for (MethodGroup methodGroup : database.methodGroups()) {
            if (methodGroup.getId().contentEquals("fab")) {
                List<Method> methodsFab = database.methods(methodGroup.getId());
                temp.add(new MethodListItem(methodGroup, methodGroup.getOrder()));
                for (Method method : methodsFab) {
                    temp.add(new MethodListItem(method, methodGroup.getOrder(), method.getOrder()));
                }
            }
        }
        for (MethodGroup methodGroup : database.methodGroups()) {
            if (methodGroup.getId().contentEquals("ster")) {
                List<Method> methodsSter = database.methods(methodGroup.getId());
                temp.add(new MethodListItem(methodGroup, methodGroup.getOrder()));
                for (Method method : methodsSter) {
                    temp.add(new MethodListItem(method, methodGroup.getOrder(), method.getOrder()));
                }
            }
        }

        items = temp;
        notifyDataSetChanged();
    }

}
