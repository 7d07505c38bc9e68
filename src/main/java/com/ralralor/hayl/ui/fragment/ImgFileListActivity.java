/*
 * Lets the user pick several images from external storage. initView starts a background thread
 * that walks the storage tree, and the result list comes back to the main thread through
 * listImgFilesHandler, which replaces mImgFiles and refreshes the adapter. Tapping a row toggles
 * its path in mChosenFiles, which the adapter reads to set each check box. The finish button
 * returns that list to the caller.
 */
package com.ralralor.hayl.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.Util;
import com.ralralor.haylandroidclient.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 相册多选：列出存储卡上的图片文件，勾选后以2返回，选中的文件路径放在"files"中
 */
public class ImgFileListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only the finish button sets this result, so leaving with back returns without it.
	 */
	private static final int RESULT_FILES_CHOSEN = 0x0002;
	/**
	 * The what value the scan thread sends when the listing ends.
	 */
	private static final int MSG_FILES_LISTED = 0x0001;

	private ImageButton mBackBtn;
	private TextView mTitleBarTv;
	private ListView mImgFileListView;
	private Button mChooseFinishBtn;

	/**
	 * Paths shown by the list; changed only on the main thread, and replaced as a whole when the
	 * scan result arrives.
	 */
	private List<String> mImgFiles = new ArrayList<String>();
	/**
	 * Picked paths in tap order; an ArrayList because putStringArrayList requires one.
	 */
	private ArrayList<String> mChosenFiles = new ArrayList<String>();
	private ImgFileListAdapter mImgFileListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_activity_img_file_list);
		getDataFromLastActivity();
		findViewById();
		initView();
	}

	@Override
	protected void getDataFromLastActivity() {
	}

	@Override
	protected void findViewById() {
		mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
		mTitleBarTv = (TextView) findViewById(R.id.titlebartitletv);
		mImgFileListView = (ListView) findViewById(R.id.cart_imgfilelv);
		mChooseFinishBtn = (Button) findViewById(R.id.cart_choosefinishbtn);
	}

	@Override
	protected void initView() {
		mBackBtn.setOnClickListener(this);
		mChooseFinishBtn.setOnClickListener(this);
		mTitleBarTv.setText("选择图片");
		mImgFileListAdapter = new ImgFileListAdapter();
		mImgFileListView.setAdapter(mImgFileListAdapter);
		mImgFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggled by path rather than by view, so the check state survives row recycling.
				String path = mImgFiles.get(position);
				if (mChosenFiles.contains(path)) {
					mChosenFiles.remove(path);
				} else {
					mChosenFiles.add(path);
				}
				// The button label counts the picks; three taps on different rows show 完成(3).
				mChooseFinishBtn.setText("完成(" + mChosenFiles.size() + ")");
				mImgFileListAdapter.notifyDataSetChanged();
			}
		});
		showProgressDialog();
		// The scan can walk the whole storage tree, so it runs off the main thread, and the list
		// stays empty until the handler gets the result.
		new Thread(listImgFilesRunnable).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarbackbtn:
			finish();
			break;
		case R.id.cart_choosefinishbtn:
			Intent backIntent = new Intent();
			Bundle bundle = new Bundle();
			// The caller reads the paths under the key files; the list is empty if nothing was
			// ticked.
			bundle.putStringArrayList("files", mChosenFiles);
			backIntent.putExtras(bundle);
			setResult(RESULT_FILES_CHOSEN, backIntent);
			finish();
			break;
		default:
			break;
		}
	}

	Runnable listImgFilesRunnable = new Runnable() {
		@Override
		public void run() {
			// Collects into a local list and hands it over in one message, so mImgFiles is never
			// changed from this thread.
			List<String> files = new ArrayList<String>();
			listImgFiles(Environment.getExternalStorageDirectory(), files);
			Message msg = new Message();
			msg.what = MSG_FILES_LISTED;
			msg.obj = files;
			listImgFilesHandler.sendMessage(msg);
		}
	};

	// 递归查找目录下的jpg、jpeg、png图片，跳过隐藏目录
	private void listImgFiles(File dir, List<String> files) {
		// listFiles returns null for an entry that cannot be listed, which ends that branch
		// quietly.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Lower-cased so names like .JPG and .Png match as well; the hidden-directory check
			// uses it too.
			String name = child.getName().toLowerCase(Locale.getDefault());
			if (child.isDirectory()) {
				// A directory whose name starts with a dot is skipped along with everything below
				// it.
				if (!name.startsWith(".")) {
					listImgFiles(child, files);
				}
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				files.add(child.getAbsolutePath());
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler listImgFilesHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before what is checked, so any message ends the progress dialog.
			dismissProgressDialog();
			if (msg.what == MSG_FILES_LISTED) {
				mImgFiles.clear();
				mImgFiles.addAll((List<String>) msg.obj);
				mImgFileListAdapter.notifyDataSetChanged();
				// An empty result still clears the list and then tells the user no images were
				// found.
				if (mImgFiles.size() == 0) {
					showToast("没有找到图片");
				}
			}
		}
	};

	class ImgFileListAdapter extends BaseAdapter {
		/**
		 * Thumbnail decoder bound to this activity, created once along with the adapter.
		 */
		private Util util = new Util(ImgFileListActivity.this);

		@Override
		public int getCount() {
			return mImgFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return mImgFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are inflated and cached only for new rows; recycled rows reuse the
			// holder kept in the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.cart_img_file_list_item, parent, false);
				holder = new ViewHolder();
				holder.imgIv = (ImageView) convertView.findViewById(R.id.cart_imgfileiv);
				holder.nameTv = (TextView) convertView.findViewById(R.id.cart_imgfilenametv);
				holder.chosenCb = (CheckBox) convertView.findViewById(R.id.cart_imgfilecb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = mImgFiles.get(position);
			holder.nameTv.setText(new File(path).getName());
			// Set on every bind, because a recycled row may still hold another row's check state.
			holder.chosenCb.setChecked(mChosenFiles.contains(path));
			try {
				// Decodes a 100 by 100 thumbnail on every bind. If the file is missing the image
				// is cleared, so a recycled row does not keep its old picture.
				holder.imgIv.setImageBitmap(util.getPathBitmap(Uri.fromFile(new File(path)), 100, 100));
			} catch (FileNotFoundException e) {
				holder.imgIv.setImageBitmap(null);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imgIv;
			TextView nameTv;
			CheckBox chosenCb;
		}
	}
}
