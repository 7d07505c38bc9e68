/*
 * Declares how the demand-list view and presenter talk to each other: the view asks for a page and
 * gets back either a MyDemandBean list or an error tip.
 */
package com.ralralor.hayl.mvp.mydemand;

import android.content.Context;

import com.ralralor.hayl.bean.MyDemandBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

public class MyDemandContract {
    public interface View extends BaseView<Presenter> {
        void getMyDemandList();

        void onGetMyDemandListSuccess(java.util.List<MyDemandBean> myDemandBeanList);

        void onGetMyDemandListError(String tip);

    }

    public interface Presenter extends BasePresenter {
        /**
         * All paging and filter values travel as strings; sfrl and ifSolve are the two status
         * flags that FragmentMyDemand sets for each tab.
         */
        void getMyDemandList(Context context, String oldId, String sfrl, String ifSolve, String pageIndex, String pageSize);

    }
}
