/*
 * Central table of server endpoint URLs, each built by joining a base address, a path group and an
 * endpoint name. The base comes from the mfxm.server system property with a built-in default.
 * Because that is a method call, the strings are computed once, when the interface is first
 * initialized. The property therefore has to be set before any constant is read; later changes
 * have no effect.
 */
package com.prirara.mfxm.net;

public interface Urls {
    /**
     * Must end with a slash, since every group prefix is appended directly after it.
     */
    String HTTP=System.getProperty("mfxm.server", "http://203.0.113.10/");

    /**
     * Each group prefix ends in a slash. SPACE holds data endpoints, SHARE public share pages, PAY
     * payment calls and TEST image paths.
     */
    String SPACE="hair/app/";   //操作数据的url

    String SHARE="hair/";//首页分享链接url

    String PAY="hair/pay/";  //支付处理的url

    String TEST="test/";   //获取图片的url

    /**
     * Callers append an image path after this, giving base + test/ + path.
     */
    String URL_IMAGE_LOAD=HTTP+TEST;
    //*****************************网页加载start*******************************************
    String INFOMATION_URL=HTTP+SHARE+"meifaInformation/detailForMobile";

    String ADVERT_URL=HTTP+SHARE+"meifaAdvert/detailForMobile";

   // *****************************网页加在end*********************************************


    // *****************************Set接口 start************************************
    String URL_LOGIN=HTTP+SPACE+"login";

    String URL_REGISTER=HTTP+SPACE+"register";

    String URL_HOMEPAGE_IMAGE_LIST=HTTP+SPACE+"advert";  //首页广告栏

    String URL_GET_INFOMATION_LIST = HTTP + SPACE + "information"; //获取消息

    String URL_TOUXIANG_UPDATE = HTTP + SPACE + "touXiangUpdate";    //上传个人头像

    String URL_USERCHANGEPASS = HTTP + SPACE + "userChangePass";   //修改密码

     String URL_USERVALIDATION = HTTP + SPACE + "uservalidation";    //注册账号验证

    String URL_USERCONDITION = HTTP + SPACE + "page";   //获取其他美发师

    String URL_USERMESSAGE = HTTP + SPACE + "userMessage"; //个人信息显示

    String URL_STOREMESSAGE = HTTP + SPACE + "storeMessage"; //门店信息显示

    String URL_ITEM_GET = HTTP + SPACE + "item/get";  // 获取商品列表

    String URL_ITEM_TYPE = HTTP + SPACE + "item/type/list";  // 获取商品分类

    String URL_ITEM_TYPE_ITEMLIST = HTTP + SPACE + "item/type/itemList";  // 获取分配商品列表

    String URL_ITEM_INFO = HTTP + SPACE + "item/info";  // 获取商品详情

    String URL_ITEM_PAGE = HTTP + SPACE + "item/page";  // 获取我的商品

    String URL_ITEM_USERITEMS = HTTP + SPACE + "item/userItems";  // 获取别人的商品

    String URL_ORDER_SA_OR_UP = HTTP + SPACE + "order/orderSaOrUp";  // 地址

    String URL_ADD_OR_UPDATE_ITEM = HTTP + SPACE + "item/edit";  // 地址

    String URL_ORDER_PAGE = HTTP + SPACE + "order/page";  // 订单

    /**
     * Ends with an open query parameter, so the caller appends the referral code. The next
     * constant works the same way with a hairdresser id.
     */
    String URL_WXSHARE = HTTP + SHARE + "h5/register.html?recode=";

    String URL_WXSHARE_ABOUT_DRESSER = HTTP + SHARE + "h5/info.html?hairid=";

    String URL_ORDER_DEAIL = HTTP + SPACE + "order/orderDetail";

    String URL_ITEM_EDIT = HTTP + SPACE + "item/delete";

    /**
     * Payment endpoints use the PAY group instead of SPACE, giving base + hair/pay/ + name.
     */
    String URL_CALL_WEICHAT_PAY = HTTP + PAY + "callWeixin";

    String URL_CALL_ALPAY_CHARGE = HTTP + PAY + "callAlipayCharge";

    String URL_CALL_WEICHAT_PAY_CHARGE = HTTP + PAY + "callWeixinCharge";

    String URL_ORDERCOUNT = HTTP + SPACE + "order/orderCount";

    String URL_HAIRDRESSERMESSAGE = HTTP + SPACE + "hairdresserMessage";

    String URL_GET_REC_COUNT = HTTP + SPACE + "recCount";

    String URL_HAIR_SETTLE_INFO = HTTP + SPACE + "settle";  // 获取结算信息

    String URL_HAIR_SETTLE_COUNT = HTTP + SPACE + "settleCount";  // 获取结算统计

    String URL_PAYCOUNT = HTTP + PAY + "account";  // 获取账户统计

    String URL_GET_EVALUATE_PAGE = HTTP + SPACE + "evaluate/page";  // 获取门店评论

    String URL_ADD_EVALUSATE_EDIT = HTTP + SPACE + "evaluate/edit";  // 添加门店评论

    String URL_GET_EVALUE_COUNT = HTTP + SPACE + "evaluate/evalueCount";  // 获取门店评论总数

    String URL_GET_PRODUCTION_UPDATE=HTTP+SPACE+"productionUpdate";//上传作品

    String URL_GET_FANS_NUM = HTTP + SPACE + "getcountOfFans";     //获取粉丝总数

    String URL_GET_FANS_LIST = HTTP + SPACE + "getFans";     //获取粉丝列表
    
    String URL_GET_BALANCE_INFO=HTTP+SPACE+"getBalance";    //获取余额信息
    
    String URL_ADD_FANS = HTTP + SPACE + "addFans";     //添加关注

    String URL_DELETE_FANS = HTTP + SPACE + "deleteFans";     //解除关注

    String URL_GET_ACCOUNT_DETAIL = HTTP + SPACE + "getAccountDetail";     //获取账户记录


    //*****************************Set接口 end*********************************
}
