/*
 * Shows a points history, one row per ScoreListItem, with product name, signed points change,
 * seller name, trade type and a formatted trade time. Rows are recycled through a ViewHolder tag,
 * and all five text fields are rewritten on every bind, so no text carries over from a recycled
 * row. Trade times pass through TimeUtil.formatSQLSERVERDATETIME2NORMAL before display.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.entity.ScoreListItem;
import com.ralralor.hayl.util.TimeUtil;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {
	
	private List<ScoreListItem> scoreDatas;

	private Context context;
	
	private LayoutInflater layoutContainer;

	public ScoreListAdapter(List<ScoreListItem> scoreDatas, Context context,
			LayoutInflater layoutContainer) {
		super();
		this.scoreDatas = scoreDatas;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	@Override
	public int getCount() {
		return scoreDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(null==convertView)
		{
			// A new row is inflated and its five text views cached only when no view is given for
			// reuse.
			convertView = layoutContainer.inflate(R.layout.score_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goodsNameTv = (TextView)convertView.findViewById(R.id.goodsnametv);
			viewHolder.scoreNumTv = (TextView)convertView.findViewById(R.id.scorenumtv);
			viewHolder.salerNameTv = (TextView)convertView.findViewById(R.id.salernametv);
			viewHolder.scoreTypetv = (TextView)convertView.findViewById(R.id.scoretypetv);
			viewHolder.scoreGetTimeTv = (TextView)convertView.findViewById(R.id.scoregettimetv);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		ScoreListItem scoreListItem = scoreDatas.get(position);
		viewHolder.goodsNameTv.setText(scoreListItem.getProductName());
		// An increase wins when both values are set and is shown with "+". A reduction gets "-".
		// When both are null, the amount text is cleared.
		if(null!=scoreListItem.getIncreased())
		{
			// For example, an increase of 20 shows "+20", and a reduction of 5 below shows "-5".
			viewHolder.scoreNumTv.setText("+"+scoreListItem.getIncreased());
		}
		else if(null!=scoreListItem.getReduced())
		{
			viewHolder.scoreNumTv.setText("-"+scoreListItem.getReduced());
		}
		else
		{
			viewHolder.scoreNumTv.setText("");
		}
		
		viewHolder.salerNameTv.setText(scoreListItem.getUnitName());
		viewHolder.scoreTypetv.setText(scoreListItem.getTradeType());
		// The raw trade date from the item is shown only after conversion by
		// TimeUtil.formatSQLSERVERDATETIME2NORMAL.
		viewHolder.scoreGetTimeTv.setText(TimeUtil.formatSQLSERVERDATETIME2NORMAL(scoreListItem.getTradeDate()));
		
		return convertView;
	}
	/**
	 * Caches the row's text views in the view's tag so rebinding needs no findViewById calls.
	 */
	class ViewHolder
    {
    	TextView goodsNameTv;
    	TextView scoreNumTv;
    	TextView salerNameTv;
    	TextView scoreTypetv;
    	TextView scoreGetTimeTv;
    	
    }

}
