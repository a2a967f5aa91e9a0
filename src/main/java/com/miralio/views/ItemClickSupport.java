/*
 * Turns row taps of a RecyclerView into item clicks with the adapter position. A child-attach
 * listener gives every row that attaches afterwards the one shared click listener, which resolves
 * the row's position and forwards it to the registered OnItemClickListener.
 */
package com.miralio.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on a RecyclerView's rows: each row gets a click listener when it is attached.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it stays right after rows move or are rebound.
            int position = recyclerView.getChildViewHolder(v).getAdapterPosition();
            // NO_POSITION means the row is being removed or the adapter has pending changes, so
            // the tap is dropped.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION)
                onItemClickListener.onItemClicked(recyclerView, position, v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only rows attached after this point get the listener, so call addTo before the list
        // shows its rows.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call adds another attach listener, so calling it twice on one list makes the later
     * listener the one each row ends up with.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    /**
     * Returns this for chaining; passing null makes taps do nothing.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
