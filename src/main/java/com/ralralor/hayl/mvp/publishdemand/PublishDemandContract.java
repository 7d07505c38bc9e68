/*
 * Groups the two interfaces that connect the publish-demand screen to its presenter. The Presenter
 * sends a demand and fetches the large and small service kinds. The View starts these actions and
 * receives a success or failure callback for each.
 */
package com.ralralor.hayl.mvp.publishdemand;

import android.content.Context;

import com.ralralor.hayl.bean.SerType;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class PublishDemandContract {
    public interface Presenter extends BasePresenter {
        void publish(Context context, String typeid, String typeid2, String moblie, String bussphone, String bussdesc, String qid, String xid, String cid, String moredt);

        void getBigSerType();

        /**
         * typeid is the id of the chosen large kind; the result comes back through
         * getSmallSerTypesSucces or getSmallSerTypesFail.
         */
        void getSmallSerType(String typeid);
    }

    public interface View extends BaseView<Presenter> {
        void publishDemand();

        void onPublishDemandSuccess();

        void onPublishDemandError(String tip);

        void getBigSerType();

        void getBigSerTypesSucces(List<SerType> serType1s);

        void getBigSerTypesFail(String tip);

        void getSmallSerType();

        void getSmallSerTypesSucces(List<SerType> serType1s);

        void getSmallSerTypesFail(String tip);
    }
}
