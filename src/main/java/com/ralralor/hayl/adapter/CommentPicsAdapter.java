/*
 * Feeds a list-style view with one image cell per picture URL in the list passed in. The list is
 * held by reference and not copied, so addCommentPic and any outside change act on the same data,
 * and addCommentPic also triggers a redraw. Each bind reuses a recycled row through its tagged
 * holder and asks the singleton ImageLoader to fetch the row's URL into it.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentPicsAdapter extends  BaseAdapter{

    private Context context;
    private LayoutInflater layoutContainer;
    private List<String> commentPicsUrls;
    public CommentPicsAdapter(Context context,List<String> commentPicsUrls){
        this.context = context;
        layoutContainer = LayoutInflater.from(context);
        this.commentPicsUrls = commentPicsUrls;
    }
    @Override
    public int getCount() {
        return commentPicsUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return commentPicsUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the list shared with the caller and calls notifyDataSetChanged, so the attached
     * view asks again for getCount and rebinds its rows.
     */
    public void addCommentPic(String url){
        commentPicsUrls.add(url);
        notifyDataSetChanged();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewhHolder viewhHolder;
        if(convertView == null){
            convertView = layoutContainer.inflate(R.layout.commentitem_pic_item,null);
            viewhHolder = new ViewhHolder();
            viewhHolder.commentPicIv =  (ImageView)convertView.findViewById(R.id.comment_pic);
            convertView.setTag(viewhHolder);
        }else{
            viewhHolder = (ViewhHolder)convertView.getTag();
        }

        // The image is requested on every bind, recycled rows included, so each row shows the URL
        // of its current position and not an earlier one.
        String imgRealUrl = commentPicsUrls.get(position);
        ImageLoader.getInstance().displayImage(imgRealUrl, viewhHolder.commentPicIv,ImageLoaderConfig.initDisplayOptions(200,true),ImageLoaderConfig.getAnimateInstance());
        return convertView;
    }

    class ViewhHolder{
        private  ImageView commentPicIv;
    }
}
