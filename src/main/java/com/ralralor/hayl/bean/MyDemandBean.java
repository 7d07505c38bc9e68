/*
 * Holds one record of eight properties behind plain getters and setters, Serializable and
 * unvalidated. Two of the fields are typed Object rather than String, so their runtime type
 * depends entirely on what the setter receives.
 */
package com.ralralor.hayl.bean;

import java.io.Serializable;

public class MyDemandBean implements Serializable {

    private String ReqId;
    private String ReuireContent;
    private String OId;
    private String LinkTel;
    /**
     * OrgId and SolveId accept any object, including null. Callers must check the type before
     * casting, or a ClassCastException follows. The stored object must itself be Serializable for
     * the bean to serialize.
     */
    private Object OrgId;
    private String IfSolve;
    private Object SolveId;
    private String CreateTime;

    public String getReqId() {
        return ReqId;
    }

    public void setReqId(String ReqId) {
        this.ReqId = ReqId;
    }

    public String getReuireContent() {
        return ReuireContent;
    }

    public void setReuireContent(String ReuireContent) {
        this.ReuireContent = ReuireContent;
    }

    public String getOId() {
        return OId;
    }

    public void setOId(String OId) {
        this.OId = OId;
    }

    public String getLinkTel() {
        return LinkTel;
    }

    public void setLinkTel(String LinkTel) {
        this.LinkTel = LinkTel;
    }

    public Object getOrgId() {
        return OrgId;
    }

    public void setOrgId(Object OrgId) {
        this.OrgId = OrgId;
    }

    public String getIfSolve() {
        return IfSolve;
    }

    public void setIfSolve(String IfSolve) {
        this.IfSolve = IfSolve;
    }

    public Object getSolveId() {
        return SolveId;
    }

    public void setSolveId(Object SolveId) {
        this.SolveId = SolveId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
