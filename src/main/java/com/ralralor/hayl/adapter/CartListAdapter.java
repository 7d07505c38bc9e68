/*
 * Drives a shopping-cart list in which seller rows (level 1) and goods rows (level 2) are
 * interleaved in one flat list and drawn with two row layouts. The flat list backs the rows, while
 * the separate seller and goods lists are used for check-state and edit-mode updates. A goods row
 * is tied to its seller by matching its seller name to the seller row's name. Checking a seller
 * row copies its state onto that seller's goods. The plus and minus buttons change a goods
 * quantity and total price before handing the element to the registered listener. Bulk methods
 * change state across a list and then ask the list to redraw.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.entity.CartElement;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CartListAdapter extends BaseAdapter {

	/**
	 * Must equal the number of values getItemViewType can return (0 and 1), since the list view
	 * keeps one recycle pool per type and expects every type to be below this count.
	 */
	private int TypeNum = 2; // 节点类型个数

	private List<CartElement> cartElementDatas; // 列表中所有元素，父子节点
	private List<CartElement> groupElementDatas; // 父节点，单位
	private List<CartElement> childElementDatas; // 子节点，物品信息
	private Context context; // 上下文对象
	private LayoutInflater layoutContainer; // 布局填充器

	/**
	 * Row type codes returned by getItemViewType and used to pick the layout and holder in
	 * getView.
	 */
	final int Group_TYPE = 0;
	final int Child_type = 1;

	// 商品数量改变监听器
	public interface OnGoodsNumChangeListener {
		/**
		 * Called after a plus or minus click has already written the new quantity and total price
		 * into the element; those click handlers do not call notifyDataSetChanged themselves.
		 */
		void OnGoodsNumChange(CartElement nowCartElement);
	}

	private OnGoodsNumChangeListener onGoodsNumChangeListener;

	public OnGoodsNumChangeListener getOnGoodsNumChangeListener() {
		return onGoodsNumChangeListener;
	}

	public void setOnGoodsNumChangeListener(OnGoodsNumChangeListener onGoodsNumChangeListener) {
		this.onGoodsNumChangeListener = onGoodsNumChangeListener;
	}

	public CartListAdapter(List<CartElement> cartElementDatas, List<CartElement> groupElementDatas,
			List<CartElement> childElementDatas, Context context, LayoutInflater layoutContainer) {

		super();
		this.cartElementDatas = cartElementDatas;
		this.groupElementDatas = groupElementDatas;
		this.childElementDatas = childElementDatas;
		this.context = context;
		this.layoutContainer = layoutContainer;
	}

	@Override
	public int getViewTypeCount() {
		return TypeNum;
	}

	// 获取每个列表的类型
	@Override
	public int getItemViewType(int position) {

		// Level 1 maps to a seller row and level 2 to a goods row; any other level falls back to
		// the seller row type.
		int type = Group_TYPE;
		if (cartElementDatas.get(position).getLevel() == 1) {
			type = Group_TYPE;
		} else if (cartElementDatas.get(position).getLevel() == 2) {
			type = Child_type;
		}
		return type;
	}

	// 将所有列表元素项状态，设置为全选或全不选
	public void changeCartListItemToCheckStatus(boolean cheeckStatus) {

		// Walks the flat list, so seller rows and goods rows alike take the new check state.
		for (int i = 0; i < cartElementDatas.size(); i++) {
			cartElementDatas.get(i).setChecked(cheeckStatus);
		}
		notifyDataSetChanged();
	}

	// 将子节点项状态设置为普通模式和编辑模式
	public void changeChildItemToEditStatus(int itemMode) {

		// Only elements in the goods list are changed; getView reads the mode from the displayed
		// element, so the goods list must hold the same objects as the flat list for the switch to
		// show.
		for (int i = 0; i < childElementDatas.size(); i++) {
			childElementDatas.get(i).setItemMode(itemMode);
		}
		notifyDataSetChanged();
	}

	// 清空listview
	public void clearListView() {

		// All three lists are cleared together so the flat list and the two sub-lists stay
		// consistent.
		cartElementDatas.clear();
		groupElementDatas.clear();
		childElementDatas.clear();
		notifyDataSetChanged();
	}

	// 获取列表长度
	@Override
	public int getCount() {
		// Logs the size on every call.
		Log.i("adapter zhong cartlist size", "" + cartElementDatas.size());
		return cartElementDatas.size();
	}

	// 通过列表项位置获取列表项
	@Override
	public Object getItem(int position) {
		return cartElementDatas.get(position);
	}

	// 返回列表项ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 获取列表项视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CartElement nowElement = cartElementDatas.get(position);
		CartListGroupViewHolder groupViewHolder = null;
		CartListChildViewHolder childViewHolder = null;
		// Because the view-type methods are overridden, a recycled view handed in here was
		// inflated for the same type, which is what lets its tag be cast to the matching holder.
		int type = getItemViewType(position);
		Log.i("listitemtyep", "" + type);
		if (convertView == null) {
			switch (type) {
			case Group_TYPE:
				convertView = layoutContainer.inflate(R.layout.cart_list_group_item, null);

				groupViewHolder = new CartListGroupViewHolder();
				groupViewHolder.groupLayout = (RelativeLayout) convertView.findViewById(R.id.cartlistgrouplayout);
				groupViewHolder.groupCheckBox = (CheckBox) convertView.findViewById(R.id.groupcheckbox);
				groupViewHolder.groupCheckBox.setOnCheckedChangeListener(null); // 防止回收的checkbox监听器出错，取消监听器
				groupViewHolder.groupNameTv = (TextView) convertView.findViewById(R.id.salernametv);
				convertView.setTag(groupViewHolder);
				break;
			case Child_type:
				convertView = layoutContainer.inflate(R.layout.cart_list_child_item, null);

				childViewHolder = new CartListChildViewHolder();
				childViewHolder.childLayout = (RelativeLayout) convertView.findViewById(R.id.cartlistchildlayout);
				childViewHolder.goodsCheckBox = (CheckBox) convertView.findViewById(R.id.goodscheckbox);
				childViewHolder.goodsCheckBox.setOnCheckedChangeListener(null); // 防止回收的checkbox监听器出错，取消监听器
				childViewHolder.goodsIv = (ImageView) convertView.findViewById(R.id.goodsiv);
				childViewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.goodsnametv);
				childViewHolder.goodsNumEt = (EditText) convertView.findViewById(R.id.goodsnumet);
				childViewHolder.goodscostTv = (TextView) convertView.findViewById(R.id.goodscosttv);
				childViewHolder.goodsNumTv = (TextView) convertView.findViewById(R.id.goodsnumtv);
				childViewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goodspricetv);

				childViewHolder.goodsNumLayout = (LinearLayout) convertView.findViewById(R.id.goodsnumlayout);
				childViewHolder.goodsNumEditLayout = (RelativeLayout) convertView.findViewById(R.id.goodsnumeditlayout);

				childViewHolder.goodsNumMinusBtn = (Button) convertView.findViewById(R.id.goodsnumminusbtn);
				childViewHolder.goodsNumAddBtn = (Button) convertView.findViewById(R.id.goodsnumaddbtn);
				// Saves the button's original colors at inflation so they can be restored after
				// the gray disabled look.
				childViewHolder.minusBtnTextColors = childViewHolder.goodsNumMinusBtn.getTextColors();

				convertView.setTag(childViewHolder);
				break;
			}
		} else {
			switch (type) {
			case Group_TYPE:
				groupViewHolder = (CartListGroupViewHolder) convertView.getTag();
				break;
			case Child_type:
				childViewHolder = (CartListChildViewHolder) convertView.getTag();
				break;
			}

		}

		// 给相应的控件赋值
		switch (type) {
		case Group_TYPE:
			// Left padding is the level times 15 pixels, so seller rows (level 1) indent by 15 and
			// goods rows (level 2) by 30.
			groupViewHolder.groupLayout.setPadding(nowElement.getLevel() * 15, groupViewHolder.groupLayout.getPaddingTop(),
					groupViewHolder.groupLayout.getPaddingRight(), groupViewHolder.groupLayout.getPaddingBottom());
			groupViewHolder.groupNameTv.setText(nowElement.getName());
			groupViewHolder.groupCheckBox.setOnCheckedChangeListener(null);
			groupViewHolder.groupCheckBox.setChecked(nowElement.isChecked());
			// The box is restored to this element's state before the new listener is attached, so
			// restoring a recycled box fires nothing. A later change copies the state onto the
			// group's goods.
			groupViewHolder.groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
					nowElement.setChecked(ischecked);
					// Passes the goods list, so every goods element whose seller name equals this
					// seller's name takes the new state before the redraw.
					makeChildCheckStatus(nowElement, childElementDatas); // 设置下属子元素的选择状态
					notifyDataSetChanged();
				}
			});
			break;
		case Child_type:
			childViewHolder.goodsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
					// Finds the seller row whose name equals this goods row's seller name; the
					// first match wins.
					CartElement groupCartElement = null;
					for (int i = 0; i < groupElementDatas.size(); i++) {
						if (nowElement.getSalerName().equals(groupElementDatas.get(i).getName())) {
							groupCartElement = groupElementDatas.get(i);
							break;
						}
					}
					// While the seller row is checked the goods row stays checked whatever was
					// clicked, and the redraw puts the box back; otherwise the clicked state is
					// stored.
					if (groupCartElement.isChecked()) {
						nowElement.setChecked(true);
					} else {
						nowElement.setChecked(ischecked);
					}
					notifyDataSetChanged();
				}
			});
			childViewHolder.goodsCheckBox.setChecked(nowElement.isChecked());

			String goodsImgUrl = null;
			if (nowElement.getImgUrl() != null) {
				// Each ".." in the stored relative path is replaced by the site base address,
				// giving an absolute URL for the image loader.
				goodsImgUrl = nowElement.getImgUrl().replace("..", "http://shop.example");
			}
			ImageLoader.getInstance().displayImage(goodsImgUrl, childViewHolder.goodsIv,
					ImageLoaderConfig.initDisplayOptions(150, true), ImageLoaderConfig.getAnimateInstance());
			childViewHolder.goodsNameTv.setText(nowElement.getName());
			if (nowElement.getQuantity() != null) {
				Log.e("goodsquantity", nowElement.getQuantity().toString());
				childViewHolder.goodsNumEt.setText(nowElement.getQuantity().toString());
			} else {
				Log.e("goodsquantity", "null");
			}
			childViewHolder.goodscostTv.setText("￥" + nowElement.getzPrice().toString());
			// A missing quantity shows as an empty label.
			childViewHolder.goodsNumTv.setText(nowElement.getQuantity() != null ? nowElement.getQuantity().toString() : "");
			childViewHolder.goodsPriceTv.setText("￥" + nowElement.getSalePrice().toString());

			// Normal mode shows the quantity label and hides the editor; edit mode does the
			// reverse.
			if (nowElement.getItemMode() == CartElement.NORMAL_MODE) {
				childViewHolder.goodsNumLayout.setVisibility(View.VISIBLE);
				childViewHolder.goodsNumEditLayout.setVisibility(View.GONE);
			} else if (nowElement.getItemMode() == CartElement.EDIT_MODE) {
				childViewHolder.goodsNumLayout.setVisibility(View.GONE);
				childViewHolder.goodsNumEditLayout.setVisibility(View.VISIBLE);
			}

			// The Float unboxes and compares as 1.0, so the minus button is disabled at exactly
			// one unit, and also when the quantity is missing.
			if (nowElement.getQuantity() == null || nowElement.getQuantity() == 1) { // 当商品数量为1时，不能再减少
				childViewHolder.goodsNumMinusBtn.setClickable(false);
				childViewHolder.goodsNumMinusBtn.setOnClickListener(null);
				// Clearing the listener as well as the clickable flag stops a listener left by an
				// earlier bind from firing on a recycled button.
				childViewHolder.goodsNumMinusBtn.setTextColor(context.getResources().getColor(R.color.gray));
			} else {
				childViewHolder.goodsNumMinusBtn.setClickable(true);
				// Restores the colors saved when the row was inflated, undoing the gray a previous
				// bind may have set.
				childViewHolder.goodsNumMinusBtn.setTextColor(childViewHolder.minusBtnTextColors);
				childViewHolder.goodsNumMinusBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Float nowQuantity = nowElement.getQuantity();
						// For example a quantity of 3 becomes 2 and, with a sale price of 10.5,
						// the total price becomes 21.0.
						--nowQuantity;
						nowElement.setQuantity(nowQuantity);
						nowElement.setzPrice(nowQuantity * nowElement.getSalePrice());
						onGoodsNumChangeListener.OnGoodsNumChange(nowElement);
					}
				});
			}
			childViewHolder.goodsNumAddBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Float nowQuantity = nowElement.getQuantity();
					// Same update as the minus button but upward, e.g. 1 becomes 2 and the total
					// becomes twice the sale price; there is no upper bound here.
					++nowQuantity;
					nowElement.setQuantity(nowQuantity);
					nowElement.setzPrice(nowQuantity * nowElement.getSalePrice());
					onGoodsNumChangeListener.OnGoodsNumChange(nowElement);
				}
			});
			// Removes the watcher from an earlier bind before adding a new one, so a recycled edit
			// box carries exactly one watcher from this adapter.
			childViewHolder.goodsNumEt.removeTextChangedListener(childViewHolder.goodsNumWatcher);
			childViewHolder.goodsNumWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			};
			childViewHolder.goodsNumEt.addTextChangedListener(childViewHolder.goodsNumWatcher);
			childViewHolder.childLayout.setPadding(nowElement.getLevel() * 15,
					childViewHolder.childLayout.getPaddingTop(), childViewHolder.childLayout.getPaddingRight(),
					childViewHolder.childLayout.getPaddingBottom());
			break;
		}

		return convertView;
	}

	// 设置点选父节点时，下属的所有子节点，都处于相同状态(checked or notcheck)
	public void makeChildCheckStatus(CartElement checkElement, List<CartElement> allElements) {

		// Sets the check state of each element in the given list whose seller name equals the
		// checked element's name; elements of other sellers are untouched.
		for (CartElement element : allElements) {
			if (element.getSalerName().equals(checkElement.getName())) {
				element.setChecked(checkElement.isChecked());
			}
		}
	}

	// 用来实现复用，当viewHolder回收复用时不要重复查找和设置控件属性
	class CartListGroupViewHolder {
		RelativeLayout groupLayout; // 单位项布局
		CheckBox groupCheckBox; // 单位全选复选框
		TextView groupNameTv; // 单位名
	}

	class CartListChildViewHolder {
		RelativeLayout childLayout; // 子节点布局
		CheckBox goodsCheckBox; // 物品项选择框
		ImageView goodsIv; // 物品图片
		TextView goodsNameTv; // 物品名称
		EditText goodsNumEt; // 物品数量编辑框
		TextView goodscostTv; // 商品价格
		TextView goodsNumTv; // 物品数量
		TextView goodsPriceTv; // 物品价格

		LinearLayout goodsNumLayout; // 显示商品数量的布局
		RelativeLayout goodsNumEditLayout; // 编辑商品数量的布局
		Button goodsNumMinusBtn; // 商品数量减少按钮
		Button goodsNumAddBtn; // 商品数量增加按钮
		ColorStateList minusBtnTextColors; // 减少按钮的原始文字颜色
		TextWatcher goodsNumWatcher; // 数量编辑框的监听器
	}

}
