/*
 * Lists news parent categories, each row holding a title and a nested grid of its child
 * categories. Taps go to two optional listeners: a title tap reports the parent index, and a grid
 * tap reports the parent and child indexes. The listeners are read when the tap happens, so they
 * may be set before or after rows are bound, and a null listener drops the tap. A fresh child
 * adapter is built from the row's bean on every bind.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralor.hayl.bean.NewsFatherKindBean;
import com.ralralor.hayl.widget.MyGridView;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class ListAdapterForNewsParentAndChildKind extends BaseAdapter {
    List<NewsFatherKindBean> data;
    Context mContext;
    LayoutInflater mLayoutInflater;


    public NewsFatherKindClickListener getNewsFatherKindClickListener() {
        return mNewsFatherKindClickListener;
    }

    /**
     * Receives parent-title taps; while null, those taps are ignored.
     */
    NewsFatherKindClickListener mNewsFatherKindClickListener;

    public void setNewsFatherKindClickListener(NewsFatherKindClickListener newsFatherKindClickListener) {
        mNewsFatherKindClickListener = newsFatherKindClickListener;
    }

    public NewsChildKindClickListener getNewsChildKindClickListener() {
        return mNewsChildKindClickListener;
    }

    public void setNewsChildKindClickListener(NewsChildKindClickListener newsChildKindClickListener) {
        mNewsChildKindClickListener = newsChildKindClickListener;
    }

    /**
     * Receives child-grid taps with both indexes; while null, those taps are ignored.
     */
    NewsChildKindClickListener mNewsChildKindClickListener;

    public ListAdapterForNewsParentAndChildKind(List<NewsFatherKindBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The parent index is final so both anonymous listeners below capture this bind's value.
     */
    @Override
    public View getView(final int fatherPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_news_kind_parent_and_child, null);
            viewHolder = new ViewHolder();
            viewHolder.tvParentkindName = (TextView) convertView.findViewById(R.id.tv_parentkind_name);
            viewHolder.gvChildKind = (MyGridView) convertView.findViewById(R.id.gv_child_kind);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NewsFatherKindBean bean = data.get(fatherPosition);

        // A new adapter and listener replace the previous ones on each bind, so a recycled row's
        // grid never shows or reports an earlier parent's children.
        GridAdapterForNewsChildKind adapterForNewsChildKind = new GridAdapterForNewsChildKind(bean.getChilid(), mContext);
        viewHolder.gvChildKind.setAdapter(adapterForNewsChildKind);
        viewHolder.gvChildKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                // childPosition is the index within this parent's child list, not across all
                // parents; for example, the third child under parent 1 reports (1, 2).
                if (mNewsChildKindClickListener != null) {
                    mNewsChildKindClickListener.onNewsChildKindClick(fatherPosition, childPosition);
                }
            }
        });
        viewHolder.tvParentkindName.setText(bean.getTitle());
        // The title listener is reset on each bind for the same reason as the grid's.
        viewHolder.tvParentkindName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewsFatherKindClickListener != null) {
                    mNewsFatherKindClickListener.onNewsFatherClick(fatherPosition);
                }

            }
        });

        return convertView;
    }

    public interface NewsChildKindClickListener {
        void onNewsChildKindClick(int fatherPositon, int childPosition);
    }

    public interface NewsFatherKindClickListener {
        void onNewsFatherClick(int fatherPositon);
    }

    static class ViewHolder {
        private TextView tvParentkindName;
        private MyGridView gvChildKind;
    }
}
