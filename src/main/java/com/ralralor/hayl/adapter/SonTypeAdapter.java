/*
 * Binds a list of SonType items to a RecyclerView, each item a TextView that shows the type name
 * in a fixed colour. Clicks are forwarded to the OnSonTypeItemClickListener set through
 * setOnSonTypeItemClickListener, passing the bound position and the item at that index. The
 * listener must be set before any row is clicked.
 */
package com.ralralor.hayl.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralor.hayl.entity.SonType;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class SonTypeAdapter extends RecyclerView.Adapter<SonTypeAdapter.ViewHolder> {
    OnSonTypeItemClickListener onSonTypeItemClickListener;

    /**
     * Receives the position captured when the row was bound and the SonType read from the list at
     * that index at click time.
     */
    public interface OnSonTypeItemClickListener {
        public void OnItemClick(int position,SonType sonType);
    }
    public OnSonTypeItemClickListener getOnSonTypeItemClickListener() {
        return onSonTypeItemClickListener;
    }

    public void setOnSonTypeItemClickListener(OnSonTypeItemClickListener onSonTypeItemClickListener) {
        this.onSonTypeItemClickListener = onSonTypeItemClickListener;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ViewHolder(View v) {
            super(v);
             mTextView = (TextView) v.findViewById(R.id.sontypetv);
        }
    }

    private List<SonType> mSonTypeList;

    public SonTypeAdapter(List<SonType> SonTypeList) {
        mSonTypeList = SonTypeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // View.inflate with a null root builds the row on its own; the RecyclerView attaches the
        // returned holder's view itself.
        View view = View.inflate(viewGroup.getContext(), R.layout.sontype_item,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        viewHolder.mTextView.setText(mSonTypeList.get(i).getTypeName());
        // The colour, parsed from a hex ARGB string, is set on every bind, so a recycled holder
        // always shows the same colour.
        viewHolder.mTextView.setTextColor(Color.parseColor("#ff1478d3"));
        // A new listener replaces the previous one on each bind, so a recycled TextView reports
        // its current position i, not the position it was first bound to.
        viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onSonTypeItemClickListener.OnItemClick(i, mSonTypeList.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSonTypeList.size();
    }
}
