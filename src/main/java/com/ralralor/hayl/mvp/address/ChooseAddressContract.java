/*
 * Pairs the address chooser's view and presenter. For each of three address levels the presenter
 * fetches a list, by parent id below the top level, and the view receives either that list or an
 * error message to show.
 */
package com.ralralor.hayl.mvp.address;

import com.ralralor.hayl.bean.CountryBean;
import com.ralralor.hayl.bean.QuBean;
import com.ralralor.hayl.bean.XiangzhenBean;
import com.ralralor.hayl.mvp.base.BasePresenter;
import com.ralralor.hayl.mvp.base.BaseView;

import java.util.List;

public class ChooseAddressContract {
    public interface View extends BaseView<Presenter> {
        void getQuxianSuccess(List<QuBean> quBeans);
        void getQuxianError(String tip);
        void getXiangzhenSuccess(List<XiangzhenBean> xiangzhenBeans);
        void getXiangzhenError(String tip);
        void getCountrySuccess(List<CountryBean> countryBeans);
        void getCountryError(String tip);
    }
    public interface Presenter extends BasePresenter {
        void getQuxian();
        void getXiangzhen(String id);
        void getCountry(String id);
    }
}
