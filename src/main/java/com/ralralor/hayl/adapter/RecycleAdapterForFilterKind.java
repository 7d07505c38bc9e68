/*
 * Feeds a RecyclerView with filter kind names, one text row each, and reports taps by position to
 * an optional FilterItemClickListener. The listener can be set or replaced at any time, because
 * each click reads the field when it happens. If no listener is set, taps do nothing.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.haylandroidclient.R;

import java.util.List;

public class RecycleAdapterForFilterKind extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	Context mContext;
	
	List<String>  mFilterKindList;
	
	LayoutInflater mLayoutInflater;
	
	public FilterItemClickListener getFilterItemClickListener() {
		return mFilterItemClickListener;
	}


	public void setFilterItemClickListener(
			FilterItemClickListener mFilterItemClickListener) {
		this.mFilterItemClickListener = mFilterItemClickListener;
	}
	FilterItemClickListener mFilterItemClickListener;
	
	/**
	 * The inflater is created once from the context given here, so rows are inflated with that
	 * context's theme.
	 */
	public RecycleAdapterForFilterKind( List<String>  mFilterList,Context mContext) {
		this.mFilterKindList = mFilterList;
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView filternametv;
        private LinearLayout filterlayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            filterlayout = (LinearLayout) itemView.findViewById(R.id.filterlayout);
            filternametv = (TextView) itemView.findViewById(R.id.filternametv);
        }
    }
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row layout params from the
		// RecyclerView but leaves attaching it to the RecyclerView.
		View itemView = mLayoutInflater.inflate(R.layout.recycle_item_filter,parent,false);
		ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
		return itemViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final String filterKind = mFilterKindList.get(position);
		ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
		itemViewHolder.filternametv.setText(filterKind);
		// The handler reports the position captured when this row was bound, and it is replaced on
		// every bind.
		itemViewHolder.filterlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View mView) {
			if(mFilterItemClickListener != null){
				mFilterItemClickListener.onFilterItemClick(position);
			}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mFilterKindList.size();
	}

	/**
	 * Callback for taps on a filter row, given the position the row had when it was bound.
	 */
	public  interface FilterItemClickListener{
		void onFilterItemClick(int position);
	}
}
