/*
 * Shows thumbnails of local image files, one row per path in a list held by reference. getView
 * turns each path into a file Uri and decodes it through Util.getPathBitmap into a recycled row's
 * ImageView. addItem and setDatas change or replace the list without calling notifyDataSetChanged,
 * so the view picks up the change on its next refresh.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralralor.hayl.util.Util;
import com.ralralor.haylandroidclient.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CustomLinearLayoutAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> imageLocalPaths;


    private Util util;
    public CustomLinearLayoutAdapter(Context context,List<String> imgLocalPaths){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.imageLocalPaths = imgLocalPaths;

        // One Util is built per adapter from the same context and reused for every decode.
        util = new Util(context);
    }
    @Override
    public int getCount() {
        return imageLocalPaths.size();
    }

    @Override
    public String getItem(int position) {
        return imageLocalPaths.get(position);

    }

    /**
     * Appends to the backing list and hands back that same list object, so the caller sees the
     * change through its own reference.
     */
    public List<String> addItem(String newItem) {
        imageLocalPaths.add(newItem);
        return imageLocalPaths;
    }

    /**
     * Swaps the reference only; the old list is left as it was, and getCount reads the new list's
     * size on the next layout pass.
     */
    public void setDatas(List<String> imgLocalPathDatas){
        this.imageLocalPaths = imgLocalPathDatas;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.comment_pic_add_item,null);
            vh.commentPicItem = (ImageView)convertView.findViewById(R.id.commentpicitem);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder)convertView.getTag();
        }
        // The path is wrapped as a File and then as a file Uri before decoding.
        String picPath = imageLocalPaths.get(position);
        Bitmap bitmap = null;
        try {
            // This decodes on the calling thread on every bind, with 300, 300 as the size
            // arguments. If the file is missing, the trace is printed and the image view is
            // cleared.
            bitmap = util.getPathBitmap(Uri.fromFile(new File(picPath)),300,300);
            vh.commentPicItem.setImageBitmap(bitmap);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            vh.commentPicItem.setImageBitmap(null);
        }
        return convertView;
    }
    private class ViewHolder{
        ImageView commentPicItem;
    }
}
