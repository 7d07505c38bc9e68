package com.ralralor.hayl.bean;

import java.util.List;

/**
 * A top-level news kind from PhoneNew/getNewType (id and title), with its child kinds in Chilid.
 */
public class NewsFatherKindBean extends NewsKindBean {

    private List<ChilidBean> Chilid;

    public List<ChilidBean> getChilid() {
        return Chilid;
    }

    /**
     * A child kind of the parent kind above (id and title).
     */
    public static class ChilidBean extends NewsKindBean {
    }
}
