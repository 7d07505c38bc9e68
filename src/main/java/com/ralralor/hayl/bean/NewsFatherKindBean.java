package com.ralralor.hayl.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level news kind from PhoneNew/getNewType, with its child kinds in Chilid.
 */
public class NewsFatherKindBean implements Serializable {

    private String Id;
    private String Title;
    private List<ChilidBean> Chilid;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public List<ChilidBean> getChilid() {
        return Chilid;
    }

    public void setChilid(List<ChilidBean> Chilid) {
        this.Chilid = Chilid;
    }

    /**
     * A child kind of the parent kind above.
     */
    public static class ChilidBean implements Serializable {
        private String Id;
        private String Title;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }
}
