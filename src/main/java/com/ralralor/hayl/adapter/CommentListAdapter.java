/*
 * Binds comment items to rows showing user name, formatted time, optional text and optional
 * pictures, reusing rows through a holder kept in the row's tag. Pictures come from the item's
 * semicolon-separated image names, and each bind hands a new picture adapter to the row's pictures
 * layout.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.entity.CommentItem;
import com.ralralor.hayl.util.TimeUtil;
import com.ralralor.hayl.widget.CommentPicsLayout;
import com.ralralor.haylandroidclient.R;

import java.util.Arrays;
import java.util.List;

/*
 * 用来显示评论列表的适配器类
 */

public class CommentListAdapter extends BaseAdapter {

	private List<CommentItem> commentDatas; // 评论项数据源
	private Context context; // 上下文对象
	private LayoutInflater layoutContainer; // 布局填充器

	public CommentListAdapter(List<CommentItem> commentDatas, Context context, LayoutInflater layoutContainer) {
		super();
		this.commentDatas = commentDatas;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	@Override
	public int getCount() {
		return commentDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return commentDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder viewHolder;

		// Views are looked up once per inflated row; recycled rows get their holder back from the
		// tag.
		if (convertView == null) {
			convertView = layoutContainer.inflate(R.layout.comment_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.usernametv); // 用户姓名
			viewHolder.commentTimeTv = (TextView) convertView.findViewById(R.id.commenttimetv); // 点评日期
			viewHolder.commentLevelIv = (ImageView) convertView.findViewById(R.id.commentleveliv); // 点评等级（几星评价）
			viewHolder.commentContentTv = (TextView) convertView.findViewById(R.id.commentcontenttv); // 点评内容
			viewHolder.commentPicsLayout = (CommentPicsLayout) convertView.findViewById(R.id.commentpicslayout);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentItem nowCommentItem = commentDatas.get(position);
		viewHolder.userNameTv.setText(nowCommentItem.getUserName());
		viewHolder.commentTimeTv.setText(TimeUtil.formatSQLSERVERDATETIME2NORMAL(nowCommentItem.getReviewTime()));
		// Null and empty text both hide the content view; a row with text makes it visible again,
		// so a recycled hidden row is restored.
		if (nowCommentItem.getContent() == null || nowCommentItem.getContent().equals("")) {
			viewHolder.commentContentTv.setVisibility(View.GONE);
		} else {
			viewHolder.commentContentTv.setVisibility(View.VISIBLE);
			viewHolder.commentContentTv.setText(nowCommentItem.getContent());
		}
		viewHolder.commentLevelIv.setImageResource(R.drawable.three_score_ico);

		// A row without image names hides the pictures layout; a row with names shows it again.
		if (nowCommentItem.getImgNames() != null) { // 有图片
			viewHolder.commentPicsLayout.setVisibility(View.VISIBLE);
			// For example "a.jpg;b.jpg" yields two names; String.split drops trailing empty parts,
			// so "a.jpg;" yields one, while an empty string yields a single empty name.
			String[] commentPics = nowCommentItem.getImgNames().split(";");
			List<String> commnetPicList = Arrays.asList(commentPics);
			// A new picture adapter is created on every bind, wrapping a fixed-size list backed by
			// the split array.
			CommentPicsAdapter commentPicsAdapter = new CommentPicsAdapter(context, commnetPicList);
			viewHolder.commentPicsLayout.setAdapter(commentPicsAdapter);
		} else {
			viewHolder.commentPicsLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds one row's looked-up views; its fields are private but still reachable from the
	 * enclosing adapter, as with any inner class.
	 */
	class ViewHolder {

		private TextView userNameTv; // 用户姓名
		private TextView commentTimeTv; // 点评日期
		private ImageView commentLevelIv; // 点评等级（几星评价）
		private TextView commentContentTv; // 点评内容
		private CommentPicsLayout commentPicsLayout; // 点评图片布局
	}

}
