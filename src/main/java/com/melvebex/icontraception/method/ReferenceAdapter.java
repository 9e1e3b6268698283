/*
 * Shows a list of references as single-text rows, each formatted as its id, a period and its text.
 * The list given to the constructor is stored as is and read on every count and bind.
 */
package com.melvebex.icontraception.method;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvebex.icontraception.R;
import com.melvebex.icontraception.data.Reference;

import java.util.List;
import java.util.Locale;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.ReferenceViewHolder> {
    private final List<Reference> references;

    public final class ReferenceViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        public ReferenceViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            // The assert only checks when assertions are enabled; otherwise a missing text view
            // surfaces as a NullPointerException in onBindViewHolder.
            assert text != null;
        }
    }

    public ReferenceAdapter(List<Reference> references) {
        assert references != null;
        this.references = references;
    }

    public final int getItemCount() {
        return references.size();
    }

    public final ReferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReferenceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reference, parent, false));
    }

    public final void onBindViewHolder(ReferenceViewHolder holder, int position) {
        Reference reference = references.get(position);
        // An id of "3" with text "Some title" is shown as "3. Some title".
        holder.text.setText(String.format(Locale.getDefault(), "%s. %s", reference.getId(), reference.getText()));
    }
}
