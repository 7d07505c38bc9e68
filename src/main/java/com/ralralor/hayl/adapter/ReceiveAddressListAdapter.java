/*
 * Lists delivery addresses with name, phone and a joined address line, and can switch every row
 * between a normal mode and an edit mode that shows edit and delete buttons. changeListMode writes
 * the mode into each ReceiveAddress item, not into the adapter, and then asks the list to redraw.
 * In edit mode, getView binds button clicks that pass the row's address object to the edit or
 * delete listener set by the caller, and the caller decides what editing or deleting does.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.hayl.entity.ReceiveAddress;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class ReceiveAddressListAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater layoutContainer;
	private List<ReceiveAddress> receiveAddressItems;

	
	
	public ReceiveAddressListAdapter(Context context, LayoutInflater layoutInflater,List<ReceiveAddress> receiveAddressItems) {
		
		this.context = context;
		this.layoutContainer = layoutInflater;
		this.receiveAddressItems = receiveAddressItems;
	}
	
    /**
     * Sets the same mode on every item, which changes the caller's own list objects, then notifies
     * so visible rows rebind; an empty list only triggers a redraw.
     */
    public void changeListMode(int mode){
    	for(int i=0;i<receiveAddressItems.size();i++){
    		receiveAddressItems.get(i).setMode(mode);
    	}
    	this.notifyDataSetChanged();
    }
    
    private OnAddressEditListener onAddressEditListener;
    
    
	public OnAddressEditListener getOnAddressEditListener() {
		return onAddressEditListener;
	}



	public void setOnAddressEditListener(
			OnAddressEditListener onAddressEditListener) {
		this.onAddressEditListener = onAddressEditListener;
	}
	/**
	 * Callback for the edit button; it receives the same ReceiveAddress object that is held in the
	 * list.
	 */
	public interface OnAddressEditListener{
		public void onAddressEdit(ReceiveAddress receiveaddress);
	}
	
	private OnAddressDeleteListener onAddressDeleteListener;
	
	
	
	public OnAddressDeleteListener getOnAddressDeleteListener() {
		return onAddressDeleteListener;
	}



	public void setOnAddressDeleteListener(
			OnAddressDeleteListener onAddressDeleteListener) {
		this.onAddressDeleteListener = onAddressDeleteListener;
	}



	/**
	 * Callback for the delete button; it receives the list's own ReceiveAddress object for that
	 * row.
	 */
	public interface OnAddressDeleteListener{
		public void onAddressDelete(ReceiveAddress receiveaddress);
	}


	@Override
	public int getCount() {
		return receiveAddressItems.size();
	}

	@Override
	public Object getItem(int position) {
		return receiveAddressItems.get(position);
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
			// New rows start with the edit layout hidden and no click handlers, and the mode check
			// below then sets the state for the bound item.
			convertView =  layoutContainer.inflate(R.layout.delivery_address_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.receiverNameTv = (TextView)convertView.findViewById(R.id.receivernametv);
			viewHolder.receiverPhoneNumTv = (TextView)convertView.findViewById(R.id.receiverphonenumtv);
			viewHolder.receiverAddressTv = (TextView)convertView.findViewById(R.id.receiveraddresstv);
			viewHolder.receiverAddressEditLayout =(LinearLayout)convertView.findViewById(R.id.receiveaddresseditlayout);
			viewHolder.receiverAddressEditLayout.setVisibility(View.GONE);
			viewHolder.receiverAddressEtBtn = (Button)convertView.findViewById(R.id.editreceiveraddressbtn);
			viewHolder.receiverAddressEtBtn.setOnClickListener(null);
			viewHolder.receiverAddressDeleteBtn = (Button)convertView.findViewById(R.id.deletereceiveadressbtn);
			viewHolder.receiverAddressDeleteBtn.setOnClickListener(null);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so that the click handlers created below capture this row's item.
		final ReceiveAddress receiveAddressItem = receiveAddressItems.get(position);
		// Clears the edit handler on every bind, so a recycled row now showing a normal-mode item
		// keeps no edit handler from the item it showed before.
		viewHolder.receiverAddressEtBtn.setOnClickListener(null);
		viewHolder.receiverNameTv.setText(receiveAddressItem.getName());
		viewHolder.receiverPhoneNumTv.setText(receiveAddressItem.getTel());
		// The four parts are joined with no separator, e.g. "A", "B", "C", "D" gives "ABCD"; by
		// Java string concatenation a null part appears as the text "null".
		String receiveAddressString = receiveAddressItem.getCounty()+receiveAddressItem.getStreet()+receiveAddressItem.getCommunity()+receiveAddressItem.getAddr();
		Log.i("receiveaddress",receiveAddressString);
		viewHolder.receiverAddressTv.setText(receiveAddressString);
		Log.i("receiveaddress set success","true");
		
		// Only NORMAL_MODE and EDIT_MODE change the row; any other mode value leaves the
		// visibility and handlers as they were from the last bind of this view.
		if(receiveAddressItem.getMode()==ReceiveAddress.NORMAL_MODE){
			viewHolder.receiverAddressEditLayout.setVisibility(View.GONE);
		}else if (receiveAddressItem.getMode() == ReceiveAddress.EDIT_MODE) {
			viewHolder.receiverAddressEditLayout.setVisibility(View.VISIBLE);
			 // New handlers are made on each edit-mode bind; they read the listener field when
			 // clicked, so a listener set after binding is still used.
			 viewHolder.receiverAddressEtBtn.setOnClickListener(new View.OnClickListener() {
	    			
				@Override
				public void onClick(View arg0) {
					onAddressEditListener.onAddressEdit(receiveAddressItem);
				}
			});
			 viewHolder.receiverAddressDeleteBtn.setOnClickListener(new View.OnClickListener() {
	    			
				@Override
				public void onClick(View arg0) {
					onAddressDeleteListener.onAddressDelete(receiveAddressItem);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Caches the row's views in the view's tag so a recycled row skips findViewById.
	 */
	class ViewHolder
    {
    	TextView receiverNameTv;
    	TextView receiverPhoneNumTv;
    	TextView receiverAddressTv;
    	LinearLayout receiverAddressEditLayout;
    	Button receiverAddressEtBtn;
    	Button receiverAddressDeleteBtn;
    }

}
