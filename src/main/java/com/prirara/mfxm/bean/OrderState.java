/*
 * Holds eight String values named qxdd, daipingjia, dtk, pingjiawanbi, tkwb, daishiyong, daizhifu
 * and all, each with its own getter and setter and no logic linking them. Values are stored as
 * given, including null, and nothing checks that all relates to the other seven.
 */
package com.prirara.mfxm.bean;

/**
 * Does not implement Serializable, unlike Order and OrderService in this package.
 */
public class OrderState {
    private String qxdd; //取消订单
    private String daipingjia;
    private String dtk;//待退款
    private String pingjiawanbi;
    private String tkwb;
    private String daishiyong;
    private String daizhifu;
    private String all;//全部

    /**
     * Leaves all eight fields null until the setters are called.
     */
    public OrderState() {
        super();
    }

    /**
     * Parameters follow the field order, qxdd first and all last; because all eight are Strings, a
     * misplaced argument still compiles.
     */
    public OrderState(String qxdd, String daipingjia, String dtk,
                      String pingjiawanbi, String tkwb, String daishiyong,
                      String daizhifu, String all) {
        super();
        this.qxdd = qxdd;
        this.daipingjia = daipingjia;
        this.dtk = dtk;
        this.pingjiawanbi = pingjiawanbi;
        this.tkwb = tkwb;
        this.daishiyong = daishiyong;
        this.daizhifu = daizhifu;
        this.all = all;
    }

    public String getQxdd() {
        return qxdd;
    }

    public void setQxdd(String qxdd) {
        this.qxdd = qxdd;
    }

    public String getDaipingjia() {
        return daipingjia;
    }

    public void setDaipingjia(String daipingjia) {
        this.daipingjia = daipingjia;
    }

    public String getDtk() {
        return dtk;
    }

    public void setDtk(String dtk) {
        this.dtk = dtk;
    }

    public String getPingjiawanbi() {
        return pingjiawanbi;
    }

    public void setPingjiawanbi(String pingjiawanbi) {
        this.pingjiawanbi = pingjiawanbi;
    }

    public String getTkwb() {
        return tkwb;
    }

    public void setTkwb(String tkwb) {
        this.tkwb = tkwb;
    }

    public String getDaishiyong() {
        return daishiyong;
    }

    public void setDaishiyong(String daishiyong) {
        this.daishiyong = daishiyong;
    }

    public String getDaizhifu() {
        return daizhifu;
    }

    public void setDaizhifu(String daizhifu) {
        this.daizhifu = daizhifu;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    /**
     * Lists the eight fields in declaration order, printing null for any field not set.
     */
    @Override
    public String toString() {
        return "OrderType [qxdd=" + qxdd + ", daipingjia=" + daipingjia
                + ", dtk=" + dtk + ", pingjiawanbi=" + pingjiawanbi + ", tkwb="
                + tkwb + ", daishiyong=" + daishiyong + ", daizhifu="
                + daizhifu + ", all=" + all + "]";
    }

}
