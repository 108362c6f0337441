/*
 * Carries seven String values for one order: orderId, orderCode, sellerName and the values yuE,
 * total, fuwu and yingfu, each behind a plain getter and setter. Nothing is computed; total is not
 * derived from the other fields, so the caller must supply every value.
 */
package com.prirara.mfxm.bean;

import java.io.Serializable;

public class OrderService implements Serializable {
    /**
     * All seven are private, unlike Order's fields, so they change only through the setters or the
     * constructor.
     */
    private String yuE, total, fuwu, orderCode, yingfu, sellerName, orderId;

    public OrderService() {
        super();
    }

    /**
     * Takes values in the same order as the field list and toString; swapping two string arguments
     * still compiles.
     */
    public OrderService(String yuE, String total, String fuwu,
                        String orderCode, String yingfu, String sellerName, String orderId) {
        super();
        this.yuE = yuE;
        this.total = total;
        this.fuwu = fuwu;
        this.orderCode = orderCode;
        this.yingfu = yingfu;
        this.sellerName = sellerName;
        this.orderId = orderId;
    }

    public String getYuE() {
        return yuE;
    }

    public void setYuE(String yuE) {
        this.yuE = yuE;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFuwu() {
        return fuwu;
    }

    public void setFuwu(String fuwu) {
        this.fuwu = fuwu;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getYingfu() {
        return yingfu;
    }

    public void setYingfu(String yingfu) {
        this.yingfu = yingfu;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Prints each of the seven fields in declaration order, with null shown as null.
        return "OrderService [yuE=" + yuE + ", total=" + total + ", fuwu="
                + fuwu + ", orderCode=" + orderCode + ", yingfu=" + yingfu
                + ", sellerName=" + sellerName + ", orderId=" + orderId + "]";
    }

}
