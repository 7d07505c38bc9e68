/*
 * Shows parent news categories together with their child categories, loaded from the second HTTP
 * service through NewsKindChooseNewPresenter. Tapping a parent posts its id and title on the
 * default EventBus and closes the screen. Tapping a child opens ActivityNewsChildKindView with the
 * child's id and title as an extra and leaves this screen open. If the list is still empty after a
 * load or an error, rlEmpty becomes the ListView's empty view. Unlike the grid screen, the views
 * are wired before the presenter is created.
 */
package com.ralralor.hayl.mvp.news.newskindchoosenew;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralralor.hayl.adapter.ListAdapterForNewsParentAndChildKind;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.NewsFatherKindBean;
import com.ralralor.hayl.bean.NewsSimpleKindBean;
import com.ralralor.hayl.event.NewsFatherKindChooseEvent;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.news.newschildkindview.ActivityNewsChildKindView;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新闻显示列表子分类选择页。
 */

public class ActivityNewsKindChooseNew extends BaseActivity implements NewsKindChooseNewContract.View
{

    ListAdapterForNewsParentAndChildKind mAdapterForNewsParentAndChildKind;
    /**
     * Both click listeners index into this list using positions from the adapter. It is refilled
     * in place, so those positions follow what the adapter was given.
     */
    List<NewsFatherKindBean> mNewsFatherKindBeanList = new ArrayList<>();
    NewsKindChooseNewContract.Presenter mPresenter;

    private ListView lv;
    private RelativeLayout rlEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_kind_choose_new);

        initTitle(null, null, "新闻类型选择", true, null);
        initData();
        assignView();
        initView();

        // Created after initView but before getAllLevelNewsKind, which calls mPresenter;
        // setPresenter is empty, so this assignment is the only one.
        mPresenter = new NewsKindChooseNewPresenter(this, SchedulerProvider.getInstance(),
                BaseApplication.getInstance().getSecondHttpService());
        getAllLevelNewsKind();

    }

    @Override
    public void setPresenter(NewsKindChooseNewContract.Presenter presenter)
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void assignView()
    {
        lv = (ListView) findViewById(R.id.lv);
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
    }

    @Override
    public void initView()
    {

        mAdapterForNewsParentAndChildKind = new ListAdapterForNewsParentAndChildKind(mNewsFatherKindBeanList, this);
        mAdapterForNewsParentAndChildKind.setNewsFatherKindClickListener(new NewsFatherKindClickListenerImpl());
        mAdapterForNewsParentAndChildKind.setNewsChildKindClickListener(new NewsChildKindClickListenerImpl());
        lv.setAdapter(mAdapterForNewsParentAndChildKind);

    }

    @Override
    public void getAllLevelNewsKind()
    {
        mPresenter.getAllLevelNewsKind(this);
    }

    @Override
    public void onGetAllLevelNewsKindSuccess(List<NewsFatherKindBean> newsAllKindList)
    {
        // Clearing first makes a new result replace the old one rather than append to it.
        mNewsFatherKindBeanList.clear();
        mNewsFatherKindBeanList.addAll(newsAllKindList);
        mAdapterForNewsParentAndChildKind.notifyDataSetChanged();
        // A successful response with an empty Data array ends up here with size 0. Once set, the
        // ListView shows rlEmpty whenever its adapter is empty and hides it when entries arrive.
        if(mNewsFatherKindBeanList.size()==0)
        {
            lv.setEmptyView(rlEmpty);
        }
    }

    @Override
    public void onGetAllLevelNewsKindError(String tip)
    {
        ToastUtil.showShort(this, tip);
        // If an earlier load filled the list, a later error leaves those entries visible and sets
        // no empty view.
        if(mNewsFatherKindBeanList.size()==0)
        {
            lv.setEmptyView(rlEmpty);
        }
    }

    @Override
    public void showLoading()
    {
        showProgressDialog(false, null);
    }


    @Override
    public void dismissLoading()
    {
        dismissProgressDialog();
    }


    /**
     * A non-static inner class, so it can read the activity's list and call finish.
     */
    public class NewsFatherKindClickListenerImpl implements ListAdapterForNewsParentAndChildKind.NewsFatherKindClickListener
    {

        @Override
        public void onNewsFatherClick(int pos)
        {
            // Reduces the parent entry at pos to an id/title pair before posting it.
            NewsSimpleKindBean newsSimpleKindBean=new NewsSimpleKindBean(mNewsFatherKindBeanList.get(pos).getId(),mNewsFatherKindBeanList.get(pos).getTitle());
            EventBus.getDefault().post(new NewsFatherKindChooseEvent(newsSimpleKindBean));
            finish();
        }
    }

    public class NewsChildKindClickListenerImpl implements ListAdapterForNewsParentAndChildKind.NewsChildKindClickListener
    {

        @Override
        public void onNewsChildKindClick(int fatherPos, int childPos)
        {
            // Picks the child at childPos inside the parent at fatherPos; fatherPos 1 with
            // childPos 0 gives the first child of the second parent.
            NewsSimpleKindBean newsSimpleKindBean=new NewsSimpleKindBean(mNewsFatherKindBeanList.get(fatherPos).getChilid().get(childPos).getId(),mNewsFatherKindBeanList.get(fatherPos).getChilid().get(childPos).getTitle());
            Intent toNewsChildView=new Intent(ActivityNewsKindChooseNew.this, ActivityNewsChildKindView.class);
            // The target screen has to read the bean under the key "news_simple_kind_item".
            // Passing it through putExtra means it goes in as a Serializable or Parcelable value.
            toNewsChildView.putExtra("news_simple_kind_item",newsSimpleKindBean);
            // finish is not called, so going back from the child view returns to this list.
            startActivity(toNewsChildView);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the pending request from calling back into a destroyed activity.
        mPresenter.unsubscribe();
    }
}
