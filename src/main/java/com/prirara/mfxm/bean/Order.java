/*
 * Holds one order record as 43 String fields, each read and written through its own getter and
 * setter. It also has a no-argument constructor and a positional constructor that fills every
 * field at once. Prices, counts, timestamps, ids and statuses are all kept as text, so no parsing,
 * range check or conversion happens here, and any string, including null or empty, is stored as
 * given. No setter changes a field other than its own, so related values, such as a time and its
 * string form or a price and its unit, stay consistent only if the caller keeps them so.
 * Implementing Serializable lets whole instances be written out, since every field is a String.
 */
package com.prirara.mfxm.bean;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so two Orders with identical field values are still
 * unequal unless they are the same object, and Orders used in a set or as map keys are matched by
 * identity.
 */
public class Order implements Serializable {
    /**
     * These fields have no access modifier, so any class in com.prirara.mfxm.bean can read or write
     * them directly and bypass the setters.
     */
    String orderId, orderCode, orderColumns, type, buyerName, sellerName, buyerPhone, sellerPhone, sellerHeadFile, productFile,
            payTime, sellerStar, sellerCount, sellerYear, sellerType, productType, productName, orderType, sellerPrice;
    /**
     * The 24 fields here and the 19 above make 43, declared in the same order the full constructor
     * takes its parameters and toString prints them; keep all three in step when adding or moving
     * a field.
     */
    String flag, createTime, createTimeStr, updateTime, updateTimeStr, remarks, targetPrice, targetPriceUnit, targetSellUnit,
            targetNums, buyerId, buyerLevelId, sellerId, sellerLevelId, targetInfo, payCode, payName, serviceCode, serviceName,
            checkStatus, payStatus, serviceStatus, lastStatus, orderState;

    /**
     * Leaves every field null, so an order is built by calling setters one by one, and any field
     * never set stays null and shows as null in toString.
     */
    public Order() {
    }

    /**
     * Takes all 43 values by position, and since every parameter is a String the compiler cannot
     * catch two swapped arguments, for example passing buyerPhone where buyerName belongs; match
     * each argument to the field order, orderId first and orderState last.
     */
    public Order(String orderId, String orderCode, String orderColumns, String type, String buyerName, String sellerName, String buyerPhone, String sellerPhone, String sellerHeadFile, String productFile,
                 String payTime, String sellerStar, String sellerCount, String sellerYear, String sellerType, String productType, String productName, String orderType, String sellerPrice,
                 String flag, String createTime,  String createTimeStr, String updateTime, String updateTimeStr,String remarks, String targetPrice,
                 String targetPriceUnit, String targetSellUnit, String targetNums, String buyerId, String buyerLevelId, String sellerId, String sellerLevelId, String targetInfo, String payCode, String payName,
                 String serviceCode, String serviceName, String checkStatus, String payStatus, String serviceStatus, String lastStatus, String orderState) {
        // Each assignment stores the reference as given, with no trimming or null check, so an
        // empty string and null stay distinct.
        this.orderId = orderId;
        this.orderCode = orderCode;
        this.orderColumns = orderColumns;
        // type, orderType and productType are three distinct fields; each is set from its own
        // parameter and none falls back to another when null.
        this.type = type;
        this.buyerName = buyerName;
        this.sellerName = sellerName;
        this.buyerPhone = buyerPhone;
        this.sellerPhone = sellerPhone;
        this.sellerHeadFile = sellerHeadFile;
        this.productFile = productFile;
        this.payTime = payTime;
        this.sellerStar = sellerStar;
        this.sellerCount = sellerCount;
        this.sellerYear = sellerYear;
        this.sellerType = sellerType;
        this.productType = productType;
        this.productName = productName;
        this.orderType = orderType;
        this.sellerPrice = sellerPrice;
        this.flag = flag;
        this.createTime = createTime;
        this.createTimeStr = createTimeStr;
        this.updateTime = updateTime;
        this.updateTimeStr = updateTimeStr;
        this.remarks = remarks;
        // targetPrice, its two unit fields and targetNums stay separate strings; no total or
        // conversion is computed from them in this class.
        this.targetPrice = targetPrice;
        this.targetPriceUnit = targetPriceUnit;
        this.targetSellUnit = targetSellUnit;
        this.targetNums = targetNums;
        this.buyerId = buyerId;
        this.buyerLevelId = buyerLevelId;
        this.sellerId = sellerId;
        this.sellerLevelId = sellerLevelId;
        this.targetInfo = targetInfo;
        this.payCode = payCode;
        this.payName = payName;
        this.serviceCode = serviceCode;
        this.serviceName = serviceName;
        this.checkStatus = checkStatus;
        this.payStatus = payStatus;
        this.serviceStatus = serviceStatus;
        this.lastStatus = lastStatus;
        this.orderState = orderState;
    }

    /**
     * Each getter returns the stored reference directly and returns null when the field was never
     * set or was set to null.
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Each setter overwrites only its own field and accepts any value, including null, with no
     * effect on status or time fields.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderColumns() {
        return orderColumns;
    }

    public void setOrderColumns(String orderColumns) {
        this.orderColumns = orderColumns;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    public void setBuyerPhone(String buyerPhone) {
        this.buyerPhone = buyerPhone;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public String getSellerHeadFile() {
        return sellerHeadFile;
    }

    public void setSellerHeadFile(String sellerHeadFile) {
        this.sellerHeadFile = sellerHeadFile;
    }

    public String getProductFile() {
        return productFile;
    }

    public void setProductFile(String productFile) {
        this.productFile = productFile;
    }

    /**
     * payTime is text like the other time fields, so any ordering of orders by it is a string
     * comparison unless the caller parses it first.
     */
    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getSellerStar() {
        return sellerStar;
    }

    public void setSellerStar(String sellerStar) {
        this.sellerStar = sellerStar;
    }

    public String getSellerCount() {
        return sellerCount;
    }

    public void setSellerCount(String sellerCount) {
        this.sellerCount = sellerCount;
    }

    public String getSellerYear() {
        return sellerYear;
    }

    public void setSellerYear(String sellerYear) {
        this.sellerYear = sellerYear;
    }

    public String getSellerType() {
        return sellerType;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSellerPrice() {
        return sellerPrice;
    }

    public void setSellerPrice(String sellerPrice) {
        this.sellerPrice = sellerPrice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Writing createTime leaves createTimeStr untouched, since no method derives one from the
     * other; set both when they must show the same moment. The updateTime and updateTimeStr pair
     * behaves the same way.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTargetPrice() {
        return targetPrice;
    }

    public void setTargetPrice(String targetPrice) {
        this.targetPrice = targetPrice;
    }

    public String getTargetPriceUnit() {
        return targetPriceUnit;
    }

    public void setTargetPriceUnit(String targetPriceUnit) {
        this.targetPriceUnit = targetPriceUnit;
    }

    public String getTargetSellUnit() {
        return targetSellUnit;
    }

    public void setTargetSellUnit(String targetSellUnit) {
        this.targetSellUnit = targetSellUnit;
    }

    public String getTargetNums() {
        return targetNums;
    }

    public void setTargetNums(String targetNums) {
        this.targetNums = targetNums;
    }

    public String getBuyerId() {
        return buyerId;
    }

    /**
     * Changing buyerId does not clear or update buyerLevelId, buyerName or buyerPhone, and the
     * seller fields follow the same rule, so switching parties means calling each related setter.
     */
    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerLevelId() {
        return buyerLevelId;
    }

    public void setBuyerLevelId(String buyerLevelId) {
        this.buyerLevelId = buyerLevelId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerLevelId() {
        return sellerLevelId;
    }

    public void setSellerLevelId(String sellerLevelId) {
        this.sellerLevelId = sellerLevelId;
    }

    public String getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(String targetInfo) {
        this.targetInfo = targetInfo;
    }

    public String getPayCode() {
        return payCode;
    }

    /**
     * payCode and payName are stored separately with no lookup between them, and so are
     * serviceCode and serviceName; a code changed alone keeps the old name.
     */
    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    /**
     * checkStatus, payStatus, serviceStatus, lastStatus and orderState are five separate strings
     * with no transition rules here, so any status can take any value in any order, and changing
     * one never moves the others.
     */
    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    /**
     * Builds one line by string concatenation over all 43 fields in declaration order; a null
     * field prints as the word null, so unset fields never cause an exception. For an Order made
     * with the no-argument constructor where only setOrderId("7") was called, the result starts
     * Order [orderId=7, orderCode=null, and so on.
     */
    @Override
    public String toString() {
        return "Order [orderId=" + orderId + ", orderCode=" + orderCode + ", orderColumns=" + orderColumns + ", type=" + type + ", buyerName=" + buyerName + ", sellerName=" + sellerName + ", buyerPhone=" + buyerPhone + ", sellerPhone=" + sellerPhone + ", sellerHeadFile=" + sellerHeadFile + ", productFile=" + productFile + ", payTime=" + payTime + ", sellerStar=" + sellerStar + ", sellerCount=" + sellerCount + ", sellerYear=" + sellerYear + ", sellerType=" + sellerType + ", productType=" + productType + ", productName=" + productName + ", orderType=" + orderType + ", sellerPrice=" + sellerPrice + ", flag=" + flag + ", createTime=" + createTime + ", createTimeStr=" + createTimeStr + ", updateTime=" + updateTime + ", updateTimeStr=" + updateTimeStr + ", remarks=" + remarks
                + ", targetPrice=" + targetPrice + ", targetPriceUnit=" + targetPriceUnit + ", targetSellUnit=" + targetSellUnit + ", targetNums=" + targetNums + ", buyerId=" + buyerId + ", buyerLevelId=" + buyerLevelId + ", sellerId=" + sellerId + ", sellerLevelId=" + sellerLevelId + ", targetInfo=" + targetInfo + ", payCode=" + payCode + ", payName=" + payName + ", serviceCode=" + serviceCode + ", serviceName=" + serviceName + ", checkStatus=" + checkStatus + ", payStatus=" + payStatus + ", serviceStatus=" + serviceStatus + ", lastStatus=" + lastStatus + ", orderState=" + orderState + "]";
    }
}
