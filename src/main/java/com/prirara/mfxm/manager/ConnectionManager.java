/*
 * Turns each server call into a queued task. A method wraps the caller's Handler in an
 * HttpEventHandler tagged with an event id, builds an HttpRequest for one URL with the caller's
 * params, and submits it to the ThreadPoolWrap. The reply reaches the Handler later as a Message;
 * AccountManager reads what as NET_CONNECTION_SUCCESS and obj as a result map. Params pass through
 * unchanged, so callers build the body, such as AccountManager's json=... form. Each method picks
 * its event id and URL separately, and a few methods share one.
 */
package com.prirara.mfxm.manager;

import android.content.Context;
import android.os.Handler;

import com.prirara.mfxm.MFApplication;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.HttpRequest;
import com.prirara.mfxm.net.HttpRequestListener;
import com.prirara.mfxm.net.ThreadPoolWrap;
import com.prirara.mfxm.net.Urls;

/**
 * Implementing Urls lets every method name the URL_* constants, HTTP and SPACE without
 * qualification.
 */
public class ConnectionManager implements Urls {

	private static ConnectionManager mManager;
	private static Object synObject = new Object();
	private  ThreadPoolWrap poolWrap = null;
	/**
	 * Package-private and handed to every HttpRequest; it is always the context given to the
	 * constructor.
	 */
	Context mContext;

	/**
	 * The constructor is public, so instances other than the one from getManager can be built;
	 * each takes its pool from ThreadPoolWrap.getThreadPool().
	 */
	public ConnectionManager(Context context) {
		mContext = context;
		poolWrap = ThreadPoolWrap.getThreadPool();
	}

	/**
	 * Lazily creates the shared instance under a double-checked lock on synObject, always with
	 * MFApplication.AppContext as the context.
	 */
	public static ConnectionManager getManager() {
		if (mManager == null) {
			synchronized (synObject) {
				if (mManager == null) {
					mManager = new ConnectionManager(MFApplication.AppContext);
				}
			}
		}
		return mManager;
	}

	 /**
     * 获取首页图片列表
     * @param params
     * @param handler
     */
    public void requestHomePageImageList(String params, Handler handler) {
        // The event id tells HttpEventHandler which kind of reply this is; the handler argument is
        // where the outcome is delivered.
        HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_HOMEPAGE_IMAGE_LIST, handler);
        HttpRequest request = new HttpRequest(mContext, URL_HOMEPAGE_IMAGE_LIST, params, listener);
        // The method ends right after submitting, and nothing here waits for the reply, so results
        // only ever arrive through the handler.
        poolWrap.executeTask(request);
    }
    /**
     * 登录
     * @param params
     * @param handler
     */
    public void requestLogin(String params, Handler handler) {
        // Login and register each have their own event id and URL, and the params go out exactly
        // as the caller built them.
        HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_LOGIN, handler);
        HttpRequest request = new HttpRequest(mContext, URL_LOGIN, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 注册
     * @param params
     * @param handler
     */
    public void requestRegister(String params, Handler handler) {
        HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_REGISTER, handler);
        HttpRequest request = new HttpRequest(mContext, URL_REGISTER, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 手机验证
     * @param params
     * @param handler
     */
    public void registVerify(String params, Handler handler) {
        // Pairs EVENT_VERIFY with URL_USERVALIDATION; the method and constant names differ, so
        // search for both when renaming.
        HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_VERIFY, handler);
        HttpRequest request = new HttpRequest(mContext, URL_USERVALIDATION, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 修改密码
     * @param params
     * @param handler
     */
    public void changeMima(String params, Handler handler) {
        // Posts to URL_USERCHANGEPASS, the same URL as userChangePass, but tags the reply
        // EVENT_VERIFY as registVerify does, so HttpEventHandler sees a verify event, not a
        // change-password one.
        HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_VERIFY, handler);
        HttpRequest request = new HttpRequest(mContext, URL_USERCHANGEPASS, params, listener);
        poolWrap.executeTask(request);
    }
    
    /**
     * 首页顾问列表
     * @param params
     * @param handler
     */
    public void userCondition(String params, Handler handler) {
    	// Tagged EVENT_USERCONDITION against URL_USERCONDITION; the method name follows the
    	// constant, not the advisor-list purpose in its doc.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_USERCONDITION, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_USERCONDITION, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 上传图片
     * @param params
     * @param handler
     */
    public void uploadImage(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_IMAGEUPLOAD, handler);
    	// The only URL built inline, from HTTP, SPACE and the path file/upload, so changing HTTP
    	// or SPACE moves this endpoint too.
    	HttpRequest request = new HttpRequest(mContext, HTTP + SPACE + "file/upload", params, listener);
    	poolWrap.executeTask(request);
    }
    
    /**
     * 获取用户信息
     * @param params
     * @param handler
     */
    public void userMessage(String params, Handler handler) {
    	// AccountManager.getUserInfo calls this with its userMessagehandler, and that reply
    	// decides whether the cached user stays signed in.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_USERMESSAGE, handler);
        HttpRequest request = new HttpRequest(mContext, URL_USERMESSAGE, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 美发店信息
     * @param params
     * @param handler
     */
    public void storeMessage(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_STOREMESSAGE, handler);
        HttpRequest request = new HttpRequest(mContext, URL_STOREMESSAGE, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 美发师信息
     * @param params
     * @param handler
     */
    public void hairdresserMessage(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_HAIRDRESSERMESSAGE, handler);
        HttpRequest request = new HttpRequest(mContext, URL_HAIRDRESSERMESSAGE, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 修改密码
     * @param params
     * @param handler
     */
    public void userChangePass(String params, Handler handler) {
    	// Shares URL_USERCHANGEPASS with changeMima but uses EVENT_USERCHANGEPASS, so the two
    	// differ only in the event id the reply carries.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_USERCHANGEPASS, handler);
        HttpRequest request = new HttpRequest(mContext, URL_USERCHANGEPASS, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 作品产品 推荐列表
     * @param params
     * @param handler
     */
    public void itemGet(String params, Handler handler) {
    	// itemGet, itemEdit and itemUserItems each pair an EVENT_ITEM_* id with the URL constant
    	// of the same suffix.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ITEM_GET, handler);
        HttpRequest request = new HttpRequest(mContext, URL_ITEM_GET, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 作品产品删除
     * @param params
     * @param handler
     */
    public void itemEdit(String params, Handler handler) {
    	// The doc names deletion, but the call is tagged EVENT_ITEM_EDIT against URL_ITEM_EDIT,
    	// and what it does depends on the params.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ITEM_EDIT, handler);
        HttpRequest request = new HttpRequest(mContext, URL_ITEM_EDIT, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 用户作品产品列表
     * @param params
     * @param handler
     */
    public void itemUserItems(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ITEM_USERITEMS, handler);
        HttpRequest request = new HttpRequest(mContext, URL_ITEM_USERITEMS, params, listener);
        poolWrap.executeTask(request);
    }
    /**
     * 用户模特条件查询
     * 搜索
     * @param params
     * @param handler
     */
    public void userItemPage(String params, Handler handler) {
    	// Prints params to standard output before sending, so every search body appears in the
    	// log.
    	System.out.println(params+"传来的param");
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ITEM_PAGE, handler);
    	// Unlike its doc's model-condition wording, the call uses EVENT_ITEM_PAGE and
    	// URL_ITEM_PAGE.
    	HttpRequest request = new HttpRequest(mContext, URL_ITEM_PAGE, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 用户获取产品详情
     * @param params
     * @param handler
     */
    public void userGetItemInfo(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ITEM_INFO, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ITEM_INFO, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 用户获取所有产品列表
     * @param params
     * @param handler
     */
    public void userGetItemlist(String params, Handler handler) {
    	// Uses EVENT_ITEM_TYPE_ITEMLIST and URL_ITEM_TYPE_ITEMLIST, not the plain EVENT_ITEM_TYPE
    	// that userGetItemType below uses for the category list.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ITEM_TYPE_ITEMLIST, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ITEM_TYPE_ITEMLIST, params, listener);
    	poolWrap.executeTask(request);
    }
    
    /**
     * 获取产品分类列表
     * @param params
     * @param handler
     */
    public void userGetItemType(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ITEM_TYPE, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ITEM_TYPE, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 多添订单 添加或修改
     * @param params
     * @param handler
     */
    public void orderAddOrUpdate(String params, Handler handler) {
    	// Add and update share one event id and URL, EVENT_ORDER_SA_OR_UP.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ORDER_SA_OR_UP, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ORDER_SA_OR_UP, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 多添订单 模糊查询
     * @param params
     * @param handler
     */
    public void orderPageSearch(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ORDER_PAGE, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ORDER_PAGE, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 交易流水条件查询
     * @param params
     * @param handler
     */
    public void orderPayCount(String params, Handler handler) {
    	// The event is EVENT_ORDER_PAY_COUNT but the URL is URL_PAYCOUNT; the names diverge, so
    	// check both when renaming.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ORDER_PAY_COUNT, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_PAYCOUNT, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 用户订单状态统计
     * @param params
     * @param handler
     */
    public void buyerOrderCount(String params, Handler handler) {
    	// Another diverging pair: EVENT_ORDER_COUNT goes with URL_ORDERCOUNT.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ORDER_COUNT, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ORDERCOUNT, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 动态列表
     * @param params
     * @param handler
     */
    public void getInfomationList(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_INFOMATION_LIST, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_INFOMATION_LIST, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 用户添加关注
     * @param params
     * @param handler
     */
    public void addFans(String params, Handler handler) {
    	// Follow and unfollow use separate event ids and URLs, EVENT_ADD_FANS here and
    	// EVENT_DELETE_FANS below.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ADD_FANS, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ADD_FANS, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 用户取消关注
     * @param params
     * @param handler
     */
    public void deleteFans(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_DELETE_FANS, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_DELETE_FANS, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 订单评价
     * @param params
     * @param handler
     */
    public void addeValuateEdit(String params, Handler handler) {
    	// The constants are spelled EVALUSATE, and the method addeValuateEdit; use these names
    	// exactly as they stand.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ADD_EVALUSATE_EDIT, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ADD_EVALUSATE_EDIT, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 获取余额信息
     * @param params
     * @param handler
     */
    public void getBalanceInfo(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_BALANCE_INFO, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_BALANCE_INFO, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 推荐产品添加 修改 用
     * @param params
     * @param handler
     */
    public void addOrUpdateItem(String params, Handler handler) {
    	// Separate from itemEdit: this one is tagged EVENT_ADD_OR_UPDATE_ITEM and posts to
    	// URL_ADD_OR_UPDATE_ITEM.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_ADD_OR_UPDATE_ITEM, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_ADD_OR_UPDATE_ITEM, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 调用支付宝充值
     * @param params
     * @param handler
     */
    public void callAlipayCharge(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_CALL_ALIPAY_CHARGE, handler);
    	// The URL constant is spelled URL_CALL_ALPAY_CHARGE while the event is
    	// EVENT_CALL_ALIPAY_CHARGE.
    	HttpRequest request = new HttpRequest(mContext, URL_CALL_ALPAY_CHARGE, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 获取我的粉丝列表
     * @param params
     * @param handler
     */
    public void getFansList(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_FANS_LIST, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_FANS_LIST, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 获取产品更新
     * @param params
     * @param handler
     */
    public void getProductionUpdate(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_PRODUCTION_UPDATE, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_PRODUCTION_UPDATE, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 获取账户明细
     * @param params
     * @param handler
     */
    public void getAccountDetail(String params, Handler handler) {
    	// Tagged EVENT_GET_ACCOUNT_DETAIL, distinct from the balance call's EVENT_GET_BALANCE_INFO
    	// above.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_ACCOUNT_DETAIL, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_ACCOUNT_DETAIL, params, listener);
    	poolWrap.executeTask(request);
    }
    
    /**
     * 获取粉丝数目
     * @param params
     * @param handler
     */
    public void getFansNum(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_FANS_NUM, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_FANS_NUM, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 调用微信支付
     * @param params
     * @param handler
     */
    public void callWeiChatPay(String params, Handler handler) {
    	// Pay and charge both use EVENT_CALL_WEICHAT_PAY and differ only in URL, so the event id
    	// alone does not tell them apart.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_CALL_WEICHAT_PAY, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_CALL_WEICHAT_PAY, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 调用微信充值支付
     * @param params
     * @param handler
     */
    public void callWeiChatPayCharge(String params, Handler handler) {
    	// Same event id as callWeiChatPay but URL_CALL_WEICHAT_PAY_CHARGE; a caller that sends
    	// both through one Handler has to track which it started.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_CALL_WEICHAT_PAY, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_CALL_WEICHAT_PAY_CHARGE, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 美发师结算有关信息
     * @param params
     * @param handler
     */
    public void hairerSettleInfo(String params, Handler handler) {
    	// Settle info and settle count each have their own EVENT_HAIR_SETTLE_* id and URL.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_HAIR_SETTLE_INFO, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_HAIR_SETTLE_INFO, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 美发师结算计数
     * @param params
     * @param handler
     */
    public void hairerSettleCount(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_HAIR_SETTLE_COUNT, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_HAIR_SETTLE_COUNT, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 获得评论数
     * @param params
     * @param handler
     */
    public void getEvalueCount(String params, Handler handler) {
    	// The evaluation count, recommendation count and evaluation page below each pair an event
    	// with the URL of the same suffix.
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_EVALUE_COUNT, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_EVALUE_COUNT, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 获得被推荐数
     * @param params
     * @param handler
     */
    public void getRecCount(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_REC_COUNT, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_REC_COUNT, params, listener);
    	poolWrap.executeTask(request);
    }
    /**
     * 评价分页列表
     * @param params
     * @param handler
     */
    public void getEvaluatePage(String params, Handler handler) {
    	HttpRequestListener listener = new HttpEventHandler(HttpEventHandler.EVENT_GET_EVALUATE_PAGE, handler);
    	HttpRequest request = new HttpRequest(mContext, URL_GET_EVALUATE_PAGE, params, listener);
    	poolWrap.executeTask(request);
    }
}
