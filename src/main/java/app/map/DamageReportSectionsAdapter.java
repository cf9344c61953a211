/*
 * Wraps a base adapter and adds header rows, kept in sections and keyed by their position in the
 * combined list. Each position the RecyclerView passes is turned into a base position by
 * subtracting the headers at or before it. View type 0 is reserved for headers, and the base
 * adapter's types are shifted up by one. The caller fills sections.
 */
package app.map;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A list with section headers between the rows of the list that it wraps. */
public class DamageReportSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_TYPE = 0;

    public static class Section {
        public final int firstPosition;
        /**
         * sectionedPositionToPosition counts headers by this field, while header lookups use the
         * map key.
         */
        public int sectionedPosition;
        public final CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public final SparseArray<Section> sections = new SparseArray<>();
    private final Context context;
    private final int layoutId;
    private final int textId;
    private final RecyclerView.Adapter base;

    public DamageReportSectionsAdapter(Context context, int layoutId, int textId, RecyclerView.Adapter base) {
        this.context = context;
        this.layoutId = layoutId;
        this.textId = textId;
        this.base = base;
        // Any base change becomes a full refresh, because header offsets can shift with it.
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** The wrapped list's position of a row, or NO_POSITION for a header. */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (sections.get(sectionedPosition) != null) return RecyclerView.NO_POSITION;
        int offset = 0;
        // SparseArray iterates in key order, so the loop stops at the first header past the
        // position. Example: with headers at 0 and 3, position 4 counts two headers and maps to
        // base position 2.
        for (int i = 0; i < sections.size() && sections.valueAt(i).sectionedPosition <= sectionedPosition; i++) offset--;
        return sectionedPosition + offset;
    }

    @Override
    public int getItemCount() {
        return base.getItemCount() + sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Base types are shifted by one so that a base type 0 never collides with SECTION_TYPE.
        return sections.get(position) != null ? SECTION_TYPE : base.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Undoes the shift before handing the call to the base adapter.
        if (viewType != SECTION_TYPE) return base.onCreateViewHolder(parent, viewType - 1);
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // ViewHolder is abstract, so headers use an empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = sections.get(position);
        // The header layout must contain a TextView with the id textId.
        if (section != null) ((TextView) holder.itemView.findViewById(textId)).setText(section.title);
        else base.onBindViewHolder(holder, sectionedPositionToPosition(position));
    }
}
