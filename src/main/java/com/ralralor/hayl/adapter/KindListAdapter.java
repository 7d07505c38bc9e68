/*
 * Lists category names and highlights one of them. The highlighted index is fixed at construction
 * and has no setter, so a new selection needs a new adapter. Each bind sets the row background in
 * both branches, which stops a recycled row from keeping the gray of a previously selected row.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralor.haylandroidclient.R;

import java.util.List;

public class KindListAdapter extends BaseAdapter {

    private List<String> kindDatas;
    private Context context;
    private LayoutInflater layoutContainer;
    /**
     * Index of the highlighted row; a value outside 0 to getCount() - 1 highlights nothing.
     */
    private int selectedPosition = 0;

    public KindListAdapter(List<String> kindDatas, Context context, LayoutInflater layoutContainer,int selectedPosition) {
        this.kindDatas = kindDatas;
        this.context = context;
        this.layoutContainer = layoutContainer;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return kindDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return kindDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = layoutContainer.inflate(R.layout.kindlist_item,null);
            viewHolder.kindLayout = (LinearLayout)convertView.findViewById(R.id.kindlayout);
            viewHolder.kindNameTv = (TextView)convertView.findViewById(R.id.kindnametv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // For example, with selectedPosition 2, only the row at index 2 gets graylight, and rows
        // 0, 1 and 3 get white.
        if(position == selectedPosition){
            viewHolder.kindLayout.setBackgroundColor(context.getResources().getColor(R.color.graylight));
        }else{
            // White is taken from the addsubutils library's resource class, not from this app's R.
            viewHolder.kindLayout.setBackgroundColor(context.getResources().getColor(com.jmf.addsubutils.R.color.white));
        }

        viewHolder.kindNameTv.setText(kindDatas.get(position));
        return convertView;
    }

    class ViewHolder
    {
        LinearLayout kindLayout;
        TextView kindNameTv;
    }
}
