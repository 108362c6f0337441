/*
 * Adds URLs of in-app H5 pages, sharing the Urls base address and therefore its one-time
 * initialization. Each URL ends in "?", so callers append query parameters directly.
 */
package com.prirara.mfxm.net;

/**
 * Urls 的子接口，主要用于存储 H5 页面跳转 url
 */
public interface WebUrls extends  Urls{
     /**
      * These paths spell out hair/app/ literally rather than using SPACE. The 1101 and
      * national-day pages sit under user-web/ instead.
      */
     String WEB_SYSTEM_SECURITY  = HTTP+"hair/app/safe/systemSafety.action?" ;     //系统安全

     String WEB_1101_ACTIVITY =HTTP+"user-web/1101/indexapp.html?" ;   //1101活动

     String WEB_NATIONAL_DAY_ACTIVITY =HTTP+"user-web/guoqing/indexapp.html?" ;   //国庆活动

     String WEB_MYCENTER_USER_INFO = HTTP+"hair/app/userWeb/queryUserBaseinfo.action?";  //个人信息

     String WEB_MYCENTER_CHONGZHI = HTTP+"hair/app/userWeb/showChongZhi.action?";         //充值

     String WEB_MYCENTER_TIXIAN =   HTTP+"hair/app/userWeb/showTiXian.action?";         //提现

     String WEB_MYCENTER_MONEY_RECORD = HTTP+"hair/app/userWeb/fundsRecord.action?";     //资金记录

     String WEB_MYCENTER_APPLYLOAN = HTTP+"hair/app/userWeb/userLoanDetail.action?";    //申请借款

     String WEB_MYCENTER_MYACCOUNT = HTTP+"hair/app/userWeb/queryUserAccout.action?";    //我的账户

     String WEB_MYCENTER_MYINVEST = HTTP+"hair/app/investWytz/investMentDetail.action?";   //我的投资

     String WEB_MYCENTER_MYLOAN = HTTP+"hair/app/myLoanRecord/mySelfLoanDetail.action?";      //我的借款记录2

     String WEB_INVESTMENT_DETAIL = HTTP+"hair/app/investWytz/touziIng.action?";    //投资详情

     String WEB_HJZ_DETAIL=HTTP+"hair/app/zzlc/zzlc_detail.action?";

     String WEB_MYCENTER_MY_HJZ_DETAIL=HTTP+"hair/app/zzlc/zzlc_wdzlc_detail.action?";

}
