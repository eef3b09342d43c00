/*
 * Binds NameItem rows to the isim_satir layout for a RecyclerView. The adapter holds the very list
 * it is given, so getItemCount and each bind read the owner's current contents; after changing the
 * list, the owner still has to notify the adapter. Each bind sets the name and meaning text and a
 * click listener that passes the view and the item's id on to the NameClickListener.
 */
package app.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.hamileliktakibi.R;

import java.util.ArrayList;

/**
 * Shows the fragments' name lists. The list is the fragment's own, refilled in place; a tap hands
 * the row's name id to the listener.
 */
public class NameAdapter extends RecyclerView.Adapter<NameAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<NameItem> names;
    private final NameClickListener listener;

    public NameAdapter(Context context, ArrayList<NameItem> names, NameClickListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.isim_satir, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener captures this row's item; a recycled holder gets a new
        // listener on its next bind, so a tap reports the item bound last.
        final NameItem item = names.get(position);
        holder.name.setText(item.getName());
        holder.meaning.setText(item.getMeaning());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNameClick(v, item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Finds both TextViews once per inflated row, so binding only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView meaning;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.isim_adi);
            meaning = itemView.findViewById(R.id.isim_anlami);
        }
    }
}
