/*
 * Searches news by keyword and shows the hits in a pull-to-refresh list with paging. The search
 * button or a pull-down starts a new search from page 1 with the text currently in the box.
 * Pull-up asks for the next page with the same keyword, but only while the last page was full.
 * Results come back from the presenter on the main thread through onSearchNewsSuccess or
 * onSearchNewsError. These use isRefresh to decide between replacing and extending mNewsList, and
 * they set canLoad and the list mode for the next pull.
 */
package com.ralralor.hayl.mvp.news.newssearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.adapter.CommonAdapter;
import com.ralralor.hayl.adapter.ViewHolder;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.NewsBean;
import com.ralralor.hayl.config.Constants;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.news.newsdetail.ActivityNewsDetail;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewsSearch extends BaseActivity implements NewsSearchContract.View, PullToRefreshBase.OnRefreshListener2 {

    NewsSearchContract.Presenter mPresenter;
    private ImageView ivBack;
    private EditText etKeyword;
    private TextView tvSubmitSearch;
    private PullToRefreshListView lv;
    /**
     * Boxed page number. It stays null until the first search sets it to 1, and getMoreList cannot
     * touch it before then because canLoad starts false.
     */
    Integer mPageIndex;
    List<NewsBean> mNewsList = new ArrayList<>();
    private CommonAdapter<NewsBean> mAdapterForNews;
    boolean canLoad;
    boolean isRefresh;
    private String mKeyword;
    private RelativeLayout rlEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);

        mPresenter = new NewsSearchPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
        initData();
        assignView();
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void assignView() {
        ivBack = findViewById(R.id.iv_back);
        etKeyword = findViewById(R.id.et_keyword);
        tvSubmitSearch = findViewById(R.id.tv_submit_search);
        lv = findViewById(R.id.lv);
        rlEmpty = findViewById(R.id.rl_empty);
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmitSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button ignores an empty box; a pull-down goes through getOriginalList
                // without this check.
                if (!TextUtils.isEmpty(etKeyword.getText().toString())) {
                    getOriginalList();
                } else {
                    ToastUtil.showShort(ActivityNewsSearch.this, "请输入搜索关键词");
                }
            }
        });

        // Binds each row with its title, time and a thumbnail resized to 150 by 80 dp. The
        // no-picture drawable is shown when the item has no image path, and it also serves as
        // placeholder and error image otherwise.
        mAdapterForNews = new CommonAdapter<NewsBean>(this, mNewsList, R.layout.list_item_news_new) {
            @Override
            public void convert(ViewHolder holder, NewsBean item, int position) {
                holder.setText(R.id.tv_news_title, item.getTitle());
                holder.setText(R.id.tv_time, item.getAdd_time());
                ImageView ivNews = holder.getView(R.id.iv_news);
                if (TextUtils.isEmpty(item.getImg_url())) {
                    Picasso.get()
                            .load(R.drawable.no_pic)
                            .resize(DensityUtils.dp2px(mContext, 150), DensityUtils.dp2px(mContext, 80))
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(ivNews);
                } else {
                    Picasso.get()
                            .load("http://203.0.113.10:12202/up/" + item.getImg_url())
                            .resize(DensityUtils.dp2px(mContext, 150), DensityUtils.dp2px(mContext, 80))
                            .placeholder(R.drawable.no_pic)
                            .error(R.drawable.no_pic)
                            .into(ivNews);
                }
            }
        };
        lv.setAdapter(mAdapterForNews);

        lv.setOnRefreshListener(this);
        // Pull-up is enabled only after a full page arrives in onSearchNewsSuccess.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toNewsDetail = new Intent(ActivityNewsSearch.this, ActivityNewsDetail.class);
                // Position counts the list's header row, so the item index is one less.
                toNewsDetail.putExtra("news_id", String.valueOf(mNewsList.get(position - 1).getId()));
                startActivity(toNewsDetail);
            }
        });

    }

    @Override
    public void searchNews() {
        // The keyword is taken from the box when a new search starts and reused for every page.
        mPresenter.searchNews(this, mKeyword, mPageIndex.toString(), Constants.DEFAULT_PAGE_SIZE.toString());
    }

    @Override
    public void onSearchNewsSuccess(List<NewsBean> newsList) {
        lv.onRefreshComplete();
        // Old results are cleared only once a new search answers, so they stay on screen while it
        // loads.
        if (isRefresh) {
            mNewsList.clear();
            isRefresh = false;
        }
        if (newsList.size() > 0) {
            // Example: if the page size were 10, 10 hits keep pull-up on for page 2, while 4 hits
            // mark the last page and switch to pull-down only.
            if (newsList.size() >= Constants.DEFAULT_PAGE_SIZE) {
                lv.setMode(PullToRefreshBase.Mode.BOTH);
                canLoad = true;
            } else {
                canLoad = false;
                lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            mNewsList.addAll(newsList);
        } else {
            canLoad = false;
            lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // No hits at all shows the empty layout; an empty later page just tells the user that
            // all results are loaded.
            if (mNewsList.size() == 0) {
                lv.setEmptyView(rlEmpty);
            } else {
                ToastUtil.show(this, "已经获取全部数据", 2000);
            }
        }
        mAdapterForNews.notifyDataSetChanged();
    }

    @Override
    public void onSearchNewsError(String tip) {
        lv.onRefreshComplete();
        ToastUtil.showShort(this, tip);
        // A failed new search leaves an empty list with the empty layout, while a failed next page
        // keeps what was shown; both stop further paging until the next new search.
        if (isRefresh) {
            mNewsList.clear();
            lv.setEmptyView(rlEmpty);
        }
        isRefresh = false;
        canLoad = false;
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapterForNews.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(NewsSearchContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    private void getOriginalList() {
        isRefresh = true;
        // Resetting the page and rereading the box here means every new search starts at page 1
        // with the current text.
        mPageIndex = 1;
        mKeyword = etKeyword.getText().toString();
        searchNews();
    }

    private void getMoreList() {
        if (canLoad) {
            ++mPageIndex;
            searchNews();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        getOriginalList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        getMoreList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending searches so no callback reaches the finished activity.
        mPresenter.unsubscribe();
    }
}
