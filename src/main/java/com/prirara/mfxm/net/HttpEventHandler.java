/*
 * Turns the body of an HTTP response into a map of results and posts it to an Android Handler as a
 * Message. The event number given at construction picks the request kind, and the network side
 * then calls action with a status and the body. On a received response, parseResponse switches on
 * that event to one parser. The parser reads code, message and often value with org.json, builds
 * beans and hands the map to handleSuccess. Any exception while parsing becomes a NET_PARSE_ERROR
 * message, and the four listed failure statuses become NET_CONNECTION_FAIL with a string resource
 * id.
 */
package com.prirara.mfxm.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.Settle;
import com.prirara.mfxm.bean.AccountDetail;
import com.prirara.mfxm.bean.Advert;
import com.prirara.mfxm.bean.Balance;
import com.prirara.mfxm.bean.Evaluate;
import com.prirara.mfxm.bean.Group;
import com.prirara.mfxm.bean.Hair;
import com.prirara.mfxm.bean.Infomation;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.bean.Order;
import com.prirara.mfxm.bean.OrderService;
import com.prirara.mfxm.bean.OrderState;
import com.prirara.mfxm.bean.Recharge;
import com.prirara.mfxm.bean.Type;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.bean.WeiChatPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unqualified ACTION_* statuses and the HTTP prefix are not declared here, so they come from
 * the two implemented interfaces. One instance is built per request, because the event and the
 * Handler are fixed in the constructor.
 */
public class HttpEventHandler implements HttpRequestListener, Urls {

	/**
	 * Each EVENT_* value is passed to the constructor, selects a parser in parseResponse, and
	 * comes back to the Handler in Message.arg2. The receiver uses arg2 to tell which request a
	 * message answers. The values must stay distinct, or two request kinds would share one parser
	 * and be indistinguishable in arg2.
	 */
	public static final int EVENT_HOMEPAGE_IMAGE_LIST = 1;
	public static final int EVENT_LOGIN = 2;
    public static final int EVENT_REGISTER = 3;
    public static final int EVENT_VERIFY = 4;//验证码


    public static final int EVENT_IMAGEUPLOAD = 5;//上传图片

    public static final int EVENT_CHANGEMIMA = 6;
    public static final int EVENT_USERCONDITION= 7;
    public static final int EVENT_USERMESSAGE = 8;
    public static final int EVENT_STOREMESSAGE= 9;

    public static final int EVENT_HAIRDRESSERMESSAGE= 10;
    public static final int EVENT_USERCHANGEPASS = 11;
    public static final int EVENT_ITEM_GET = 12;
    public static final int EVENT_ITEM_EDIT = 13;
    public static final int EVENT_ITEM_USERITEMS = 14;
    public static final int EVENT_ITEM_PAGE = 15;

    public static final int EVENT_ITEM_INFO = 16;
    public static final int EVENT_ITEM_TYPE_ITEMLIST = 17;
    public static final int EVENT_ITEM_TYPE= 18;

    public static final int EVENT_ORDER_SA_OR_UP = 19;
    public static final int EVENT_ORDER_PAGE = 20;
    public static final int EVENT_ORDER_PAY_COUNT = 21;
    public static final int EVENT_ORDER_COUNT = 22;
    public static final int EVENT_GET_INFOMATION_LIST = 23;



	public static final int EVENT_ADD_FANS = 24;
    public static final int EVENT_DELETE_FANS= 25;
    public static final int EVENT_ADD_EVALUSATE_EDIT= 26;
    public static final int EVENT_GET_BALANCE_INFO= 27;
    public static final int EVENT_ADD_OR_UPDATE_ITEM= 28;

    public static final int EVENT_CALL_ALIPAY_CHARGE= 29;
    public static final int EVENT_GET_FANS_LIST= 30;
    public static final int EVENT_GET_PRODUCTION_UPDATE= 31;
    public static final int EVENT_GET_ACCOUNT_DETAIL= 32;
    public static final int EVENT_GET_FANS_NUM= 33;


    public static final int EVENT_CALL_WEICHAT_PAY=34 ;
    public static final int EVENT_HAIR_SETTLE_INFO=35 ;
    public static final int EVENT_HAIR_SETTLE_COUNT=36;
    public static final int EVENT_GET_EVALUE_COUNT=37;
    public static final int EVENT_GET_REC_COUNT=38 ;
    public static final int EVENT_GET_EVALUATE_PAGE=39;


    /**
     * These are the three values of Message.what, one per outcome: parsed result, transport
     * failure, or unparseable body. They sit in their own field apart from arg2, so they need not
     * avoid the EVENT_* numbers; they only have to differ from one another.
     */
    public static final int NET_CONNECTION_SUCCESS = 1001;
    public static final int NET_CONNECTION_FAIL = 1002;
    public static final int NET_PARSE_ERROR = 1003;
    /**
     * May be null. Each posting method checks it first and drops the message when it is null, so a
     * handler built with null parses the response but nobody sees the result.
     */
    private Handler mHandler;
    /**
     * Set once in the constructor and never changed. It both picks the parser in parseResponse and
     * is echoed as arg2 in every message this instance posts.
     */
    private int mEvent;

    /**
     * Stores the two values that every later call depends on. No parsing happens until action is
     * invoked.
     */
    public HttpEventHandler(int event, Handler handler) {
        this.mEvent = event;
        this.mHandler = handler;

    }

    /**
     * This is the single entry point from the network side. Only ACTION_RECEIVE_SUCCESS leads to
     * parsing; the four failure statuses each map to their own string resource for handleError. A
     * status outside these five matches no branch, and nothing is posted.
     */
    @Override
    public void action(int status, Object obj) {

        if (status == ACTION_RECEIVE_SUCCESS) {
            // The catch takes any Exception, not only JSONException. That covers a
            // ClassCastException when obj is not a String, a NumberFormatException from
            // Float.parseFloat of a star level, and getInt failures. Each of them leads to the
            // same parse-error message.
            try {
                parseResponse(obj);
            }catch ( Exception e)
            {
                e.printStackTrace();
                // Every parser calls handleSuccess as its final step. A throw therefore means no
                // success message went out, and the Handler receives just this parse-error message
                // for the response.
                handleParseError();
            }
        } else if (status == ACTION_APN_NOTEXIST) {
            //网络可能不可用
            handleError(status, R.string.http_net_not_exist);
        } else if (status == ACTION_REQUEST_TIMEOUT) {
            //超时
            handleError(status, R.string.http_net_timeout);
        } else if (status == ACTION_STREM_EXCEPTION) {
            //异常
            handleError(status, R.string.http_net_exception);
        } else if (status == ACTION_NETWORK_ERROR) {
            //失败
            handleError(status, R.string.http_net_error);
        }
    }

    /**
     * Posts the parser's map as message.obj. what is NET_CONNECTION_SUCCESS, arg1 is the receive
     * status and arg2 is the event. The map's keys depend on the event, for example "value",
     * "user", "list", "item_list", "type" with "list_li", "item" with "hair", "token", or "all",
     * "need" and "had". A receiver must look them up per event.
     */
    private void handleSuccess(Object obj) {
        if (mHandler != null) {
            Message message = new Message();
            message.what = NET_CONNECTION_SUCCESS;
            message.arg1 = ACTION_RECEIVE_SUCCESS;
            message.arg2 = mEvent;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }

    /**
     * arg1 stays ACTION_RECEIVE_SUCCESS because the transport did deliver a body, and only its
     * content failed. obj carries the string resource id boxed as an Integer, not a map, so a
     * receiver must check what before casting obj.
     */
    private void handleParseError() {
        if (mHandler != null) {
            Message message = new Message();
            message.what = NET_PARSE_ERROR;
            message.arg1 = ACTION_RECEIVE_SUCCESS;
            message.arg2 = mEvent;
            message.obj = R.string.http_net_parse_error;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 解析
     *
     * @param obj
     * @throws JSONException
     */
    private void parseResponse(Object obj) throws JSONException {
        // Every parser below reads code and message with getString, which throws when a key is
        // absent. A missing code therefore throws, and the throw ends in NET_PARSE_ERROR, not
        // the code-null branch. A required field missing from any list element also fails the
        // whole response, and no partial list is delivered.
        String response = (String) obj;

        // An mEvent with no case here leaves the switch without calling handleSuccess or
        // handleParseError, so the Handler gets no message for that response. Adding an EVENT_*
        // constant therefore needs a matching case and parser.
        switch (mEvent) {
            case EVENT_HOMEPAGE_IMAGE_LIST:
                // Most cases log the full response body at info level with a fixed label. The
                // label text is not tied to the parser that runs.
                Log.i("parse", "parseHomePageImageList:" + response);
                parseHomePageImageList(response);
                break;

            // The login case logs only its label, not the body, unlike most other cases.
            case EVENT_LOGIN:
                Log.i("parse", "parseLogin");
                parseLogin(response);
                break;
            case EVENT_REGISTER:
                Log.i("parse", "parseRegister:" + response);
                parseRegister(response);
                break;
            // Like login, this case logs only a label and leaves the body out of the log.
            case EVENT_VERIFY:
                Log.i("parse", "parseForgetUserName");
                parseVerify(response);
                break;

            case EVENT_IMAGEUPLOAD:
                Log.i("parse", "parseGetForgetPassWordeVerfyCode:" + response);
                parseImageUpload(response);
                break;


            case EVENT_USERCONDITION:
                Log.i("parse", "parseForgetPassWord:" + response);
                parseUserCondition(response);
                break;

            // The user-message case also logs no body.
            case EVENT_USERMESSAGE:
                Log.i("parse", "parseResetPassWord");
                parseUserMessage(response);
                break;
            case EVENT_STOREMESSAGE:
                Log.i("parse", "parseBindingAccount:" + response);
                parseStoreMessage(response);
                break;

            case EVENT_HAIRDRESSERMESSAGE:
                Log.i("parse", "parseMyNewsList:" + response);
                parseHairdresserMessage(response);
                break;

            case EVENT_USERCHANGEPASS:
                Log.i("parse", "parseNewsDetail:" + response);
                parseUserChangePass(response);
                break;
            case EVENT_ITEM_GET:
                Log.i("parse", "parseMyNewsSetAllRead:" + response);
                parseItemGet(response);
                break;

            case EVENT_ITEM_EDIT:
                Log.i("parse", "parseNoticeList:" + response);
                parseItemEdit(response);
                break;
            case EVENT_ITEM_USERITEMS:
                Log.i("parse", "parseUserItemsList:" + response);
                parseUserItemsList(response);
                break;
            case EVENT_ITEM_PAGE:
                Log.i("parse", "parseInvestingList:" + response);
                parseItemPageList(response);
                break;
            case EVENT_ITEM_INFO:

                Log.i("parse", "parseInvestedList:" +response);
             parseUserGetItemInfo( response);
                break;
            case EVENT_ITEM_TYPE_ITEMLIST:
                Log.i("parse", "parseNoticeDetail:" + response);
                parseUserGetItemList(response);
                break;

            case EVENT_ITEM_TYPE:
                Log.i("parse", "parseApplyLoanList:" + response);
                parseGetItemType(response);
                break;

            case EVENT_ORDER_SA_OR_UP:
                Log.i("parse", "parseMyLoanList:" + response);
               parseOrderAddOrUpdate(response);
                break;

            case EVENT_ORDER_PAGE:
                Log.i("parse", "parseMyInvestList:" + response);
                parseOrderPage(response);
                break;
            case EVENT_ORDER_PAY_COUNT:
                Log.i("parse", "parseCommunityNewsList:" + response);
                parsePayCount( response);
                break;
            case EVENT_ORDER_COUNT:
                Log.i("parse", "parseCommunityNewsDetail:" + response);
                parseOrderCount( response);
                break;
            case EVENT_GET_INFOMATION_LIST:
                Log.i("parse", "parseSettingPushMessage:" + response);
                parseGetInfomationList( response);
                break;
            case EVENT_ADD_FANS:
                Log.i("parse", "parseSettingCheckVersion:" + response);
                parseAddFans( response);
                break;
            case EVENT_DELETE_FANS:
                Log.i("parse", "parseSettingCheckVersion:" + response);
                parseDeleteFans( response);
                break;
            case EVENT_ADD_EVALUSATE_EDIT:
                Log.i("parse", "parseHomePageHJZ:" + response);
                parseAddEvalusateEdit( response);
                break;
            case EVENT_GET_BALANCE_INFO:
                Log.i("parse", "parseHJZList:" + response);
                parseGetBalanceInfo( response);
                break;
            case EVENT_ADD_OR_UPDATE_ITEM:
                Log.i("parse", "parseMyHJZList:" + response);
                parseAddOrUpdateItem( response);
                break;
            case EVENT_CALL_ALIPAY_CHARGE:
                Log.i("parse", "parseBonusList:" + response);
                parseCallAlipayCharge( response);
                break;
            case EVENT_GET_FANS_LIST:
                Log.i("parse", "parseBonusList:" + response);
                parseGetFansList(response);
                break;
            case EVENT_GET_PRODUCTION_UPDATE:
                Log.i("parse", "parseBonusList:" + response);
                parseGetProductionUpdate(response);
                break;
            case EVENT_GET_ACCOUNT_DETAIL:
                Log.i("parse", "parseBonusList:" + response);
                parseGetAccountDetil(response);
                break;
            case EVENT_GET_FANS_NUM:
                Log.i("parse", "parseBonusList:" + response);
                parseGetFansNum( response);
                break;

            case EVENT_CALL_WEICHAT_PAY:
                Log.i("parse", "parseBonusList:" + response);
                parseCallWeiChatPay( response);
                break;

            case EVENT_HAIR_SETTLE_INFO:
                Log.i("parse", "parseBonusList:" + response);
                parseHairSettleInfo( response);
                break;
            case EVENT_HAIR_SETTLE_COUNT:
                Log.i("parse", "parseBonusList:" + response);
                parseHairSettleCount( response);
                break;
            case EVENT_GET_EVALUE_COUNT:
                Log.i("parse", "parseBonusList:" + response);
                parseGetEvalueCount( response);
                break;
            case EVENT_GET_REC_COUNT:
                Log.i("parse", "parseBonusList:" + response);
                parseGetRecCount( response);
                break;
            case EVENT_GET_EVALUATE_PAGE:
                Log.i("parse", "parseBonusList:" + response);
                parseGetEvaluatePage( response);
                break;


        }
    }

    /**
     * Builds one Evaluate per element of the value array and returns the list under "value". An
     * empty array yields an empty list that is still reported as a success.
     */
    private void parseGetEvaluatePage( String response)throws JSONException
    {

         List<Evaluate> list_evaluate=new ArrayList<Evaluate>();
         Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        // getJSONArray throws when value is missing, is JSON null, or is an object rather than an
        // array. Any of these ends in NET_PARSE_ERROR.
        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);

            String orderType=jb.getString("orderType");
            String orderColumns=jb.getString("orderColumns");
            String type=jb.getString("type");
            jb.getString("id");
            String flag=jb.getString("flag");
            String createTime=jb.getString("createTime");
            String selectcreatestartTime=jb.getString("selectcreatestartTime");
            String selectcreateendTime=jb.getString("selectcreateendTime");
            String updateTime=jb.getString("updateTime");
            String content=jb.getString("content");
            String passiveId=jb.getString("passiveId");
            String passiveLevelId=jb.getString("passiveLevelId");
            String passiveOwnerId=jb.getString("passiveOwnerId");
            String passiveOwnerLevelId=jb.getString("passiveOwnerLevelId");

            String evaluatorId=jb.getString("evaluatorId");
            String evaluatorLevelId=jb.getString("evaluatorLevelId");
            String evaluatorImg=jb.getString("evaluatorImg");
            String lastStatus=jb.getString("lastStatus");
            String grade=jb.getString("grade");
            String createTimeStr=jb.getString("createTimeStr");
            String updateTimeStr=jb.getString("updateTimeStr");
            String evaluatorName=jb.getString("evaluatorName");
            String evaluatorHeadFile=jb.getString("evaluatorHeadFile");

            // The constructor takes passiveOwnerId fourth, right after type, not in the order the
            // fields are read. The arguments are positional Strings, so moving one silently fills
            // the wrong bean field.
            Evaluate evaluate=new Evaluate(orderType,orderColumns,type,passiveOwnerId,flag,createTime,selectcreatestartTime,
                    selectcreateendTime,updateTime,content,passiveId,passiveLevelId,passiveOwnerLevelId,evaluatorId,
                    evaluatorLevelId,evaluatorImg,lastStatus,grade,createTimeStr,updateTimeStr,evaluatorName,
                    evaluatorHeadFile);

            list_evaluate.add(evaluate);

        }
        // A JSON null code reaches this test as the text "null" from getString, so it passes and
        // the response is treated as a success carrying that code.
        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",list_evaluate);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }
    /**
     * Expects value to be an object holding count and returns count alone under "value". For
     * example, {"value":{"count":5}} yields the String "5", because getString turns a JSON number
     * into its text.
     */
    private void parseGetRecCount( String response)throws JSONException
    {

        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONObject jb_value= jb_response.getJSONObject("value");
        String count=jb_value.getString("count");

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",count);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * Same shape as parseGetRecCount: value.count is returned as a String under "value". A value
     * that is a bare number instead of an object makes getJSONObject throw.
     */
    private void parseGetEvalueCount( String response)throws JSONException
    {

        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONObject jb_value= jb_response.getJSONObject("value");
        String count=jb_value.getString("count");

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",count);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }
    /**
     * Unlike most parsers, the three totals go into the map at top level under "all", "need" and
     * "had", and there is no "value" key. A receiver reading "value" for this event gets null.
     */
    private void parseHairSettleCount( String response)throws JSONException
        {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");
        JSONObject jb= jb_response.getJSONObject("value");
        String all=jb.getString("all");
        String need=jb.getString("need");
        String had=jb.getString("had");
        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("all",all);
            map.put("need",need);
            map.put("had",had);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * Each settle element carries month and year inside a nested extendMap object. An element
     * without extendMap fails at getJSONObject before any of its other fields are read.
     */
    private void parseHairSettleInfo( String response)throws JSONException
    {

         List<Settle> list_settle=new ArrayList<Settle>();
         Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);

            String orderType=jb.getString("orderType");
            String orderColumns=jb.getString("orderColumns");

            String type=jb.getString("type");

                JSONObject jb_extendMap=jb.getJSONObject("extendMap");
            String month=jb_extendMap.getString("month");
                String year=jb_extendMap.getString("year");
                String id=jb.getString("id");
                String flag=jb.getString("flag");
                String createTime=jb.getString("createTime");
                String createTimeStr=jb.getString("createTimeStr");
                String updateTime=jb.getString("updateTime");
                String updateTimeStr=jb.getString("updateTimeStr");
                String description=jb.getString("description");

                String ownerId=jb.getString("ownerId");
                String ownerLevelId=jb.getString("ownerLevelId");
                String fee=jb.getString("fee");

                String inputOutput=jb.getString("inputOutput");
                String otherFlags=jb.getString("otherFlags");
                String lastStatus=jb.getString("lastStatus");
                String serialNumber=jb.getString("serialNumber");
                String serialType=jb.getString("serialType");
                String businessId=jb.getString("businessId");


                // month and year sit fourth and fifth, between type and id, so the constructor
                // order differs from the flat JSON layout. Keep the positions aligned when adding
                // fields.
                Settle settle=new Settle(orderType,orderColumns,type,month,year,
                        id,flag, createTime,createTimeStr,updateTime,
                        updateTimeStr,description,ownerId,ownerLevelId,fee, inputOutput,otherFlags,
                        lastStatus,serialNumber,serialType, businessId);

                list_settle.add(settle);

        }
        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",list_settle);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * Reads the payment parameters from the value object into one WeiChatPay. The JSON keys are
     * all lowercase, such as appid and prepayid, and are mapped onto camel-case locals.
     */
    private void parseCallWeiChatPay( String response)throws JSONException
    {

        Map<String,Object> map= new HashMap<String,Object>();
       JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");
        JSONObject jb= jb_response.getJSONObject("value");

        String appId=jb.getString("appid");
        String partnerId=jb.getString("partnerid");
        String prepayId=jb.getString("prepayid");
        String noncestr=jb.getString("noncestr");
        String timestamp=jb.getString("timestamp");
        // The JSON key is "package", which is a reserved word in Java and cannot be a variable
        // name, hence packages1.
        String packages1=jb.getString("package");
        String sign=jb.getString("sign");

        WeiChatPay pay= new WeiChatPay(appId,partnerId,prepayId,noncestr,timestamp,packages1,sign);

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",pay);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }


    /**
     * Here value is a scalar at top level, not an object, so getString is used directly on the
     * response. A JSON number 12 comes back as "12", and a JSON null comes back as "null".
     */
    private void parseGetFansNum( String response)throws JSONException
    {

        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");



        String num=jb_response.getString("value");

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",num);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * Builds one AccountDetail per element of value, with the nineteen fields passed in the order
     * they are read, and returns the list under "value".
     */
    private void parseGetAccountDetil( String response)throws JSONException
    {
       List<AccountDetail> list_detail=new ArrayList<AccountDetail>();
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");
        JSONArray ja_value= jb_response.getJSONArray("value");
      for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);

            String orderType=jb.getString("orderType");
            String orderColumns=jb.getString("orderColumns");
            String type=jb.getString("type");
            String id=jb.getString("id");
            String flag=jb.getString("flag");
            String createTime=jb.getString("createTime");
            String createTimeStr=jb.getString("createTimeStr");
            String updateTime=jb.getString("updateTime");
            String updateTimeStr=jb.getString("updateTimeStr");
            String description=jb.getString("description");

            String ownerId=jb.getString("ownerId");
            String ownerLevelId=jb.getString("ownerLevelId");
            String fee=jb.getString("fee");
            String inputOutput=jb.getString("inputOutput");
            String otherFlags=jb.getString("otherFlags");
            String lastStatus=jb.getString("lastStatus");
            String serialNumber=jb.getString("serialNumber");
            String serialType=jb.getString("serialType");
            String businessId=jb.getString("businessId");

            AccountDetail accountDetail=new AccountDetail(orderType,orderColumns,type,
                    id,  flag,createTime,createTimeStr,updateTime,
                     updateTimeStr,description,ownerId,ownerLevelId, fee,
                     inputOutput,otherFlags,lastStatus,serialNumber,serialType, businessId
            );

            list_detail.add(accountDetail);
        }
        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",list_detail);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * Only code and message are read. Any value in the response is ignored, so the receiver learns
     * only the outcome.
     */
    private void parseGetProductionUpdate( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        final String code = jb_response.getString("code");
        String message = jb_response.getString("message");




        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }
    /**
     * Builds a User per fan using the same 20-argument constructor as the store and condition
     * parsers. Only some slots are filled from JSON, and the rest get empty strings.
     */
    private void parseGetFansList( String response)throws JSONException
    {

       List<User> list_user=new ArrayList<User>();
         Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);

            String userLogin=jb.getString("userLogin");
            String fullName=jb.getString("fullName");
            String userId=jb.getString("userId");
            String sexStr=jb.getString("sexStr");
            String mobilePhone=jb.getString("mobilephone");
            String headFile=jb.getString("headFile");
            // Not read from the response; the fan list leaves the recommend text empty.
            String userRecommend="";
            // A unit suffix is appended to the raw text, so "3" becomes "3年". A JSON null would
            // give "null年", because getString returns the text "null".
            String userYears=jb.getString("userYears")+"年";
            String creatTime=jb.getString("createTimeStr");
            String userStar=jb.getString("userStar");
            // The count also gets a suffix, so "7" becomes "7单".
            String orderCount=jb.getString("orderCount")+"单";

            User user=new User(userId,fullName,userLogin,headFile,
                    mobilePhone,sexStr,"","",
                    userRecommend,userYears,"","",
                    "","","","","","",
                    userStar,orderCount);
            // createTimeStr has no constructor slot in this overload and is set afterwards through
            // the setter.
            user.setCreateTimeStr(creatTime);
            list_user.add(user);
        }
        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",list_user);
            handleSuccess(map);
        }
        else
        {
            handleParseError();
        }
    }
    /**
     * Builds a Recharge from value. The server's out_order_code becomes the trade number passed
     * first, and body and fee follow in that order.
     */
    private void parseCallAlipayCharge( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        final String code = jb_response.getString("code");
        String message = jb_response.getString("message");
        JSONObject jb_in= jb_response.getJSONObject("value");

        String trade_no=jb_in.getString("out_order_code");

        String body=jb_in.getString("body");
        String fee=jb_in.getString("fee");

        // notify_url is prefixed with Urls.HTTP. The joined string goes to Recharge as its
        // fourth argument.
        String notifyUrl=jb_in.getString("notify_url");
        notifyUrl=HTTP+notifyUrl;
        Recharge recharge=new Recharge(trade_no,body,fee,notifyUrl);

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",recharge);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * Only the outcome is parsed. code and message go back with no "value" key.
     */
    private void parseAddOrUpdateItem( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        final String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * value here is one object, not an array. Its sixteen fields go into a single Balance under
     * "value".
     */
    private void parseGetBalanceInfo( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        final String code = jb_response.getString("code");
        String message = jb_response.getString("message");
        JSONObject jb= jb_response.getJSONObject("value");

        String orderType=jb.getString("orderType");
        String orderColumns=jb.getString("orderColumns");
        String type=jb.getString("type");
        String id=jb.getString("id");
        String flag=jb.getString("flag");

        String createTime=jb.getString("createTime");
        String createTimeStr=jb.getString("createTimeStr");
        String updateTime=jb.getString("updateTime");
        String updateTimeStr=jb.getString("updateTimeStr");
        String description=jb.getString("description");

        String ownerId=jb.getString("ownerId");
        String ownerLevelId=jb.getString("ownerLevelId");
        String totalBalance=jb.getString("totalBalance");
        String totalInput=jb.getString("totalInput");
        String totalOutput=jb.getString("totalOutput");

        String otherFlags=jb.getString("otherFlags");

        // Arguments follow read order, with the three totals between ownerLevelId and otherFlags.
        Balance balance=new Balance(  orderType,  orderColumns,  type,  id,
                flag,  createTime,  createTimeStr,  updateTime,
         updateTimeStr,  description,  ownerId,  ownerLevelId,
         totalBalance,  totalInput,  totalOutput,  otherFlags
        );
        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            map.put("value",balance);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }

    /**
     * Same shape as the other outcome-only parsers: code and message, no value.
     */
    private void parseAddEvalusateEdit( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        final String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }
    /**
     * Outcome-only, identical in shape to parseAddFans.
     */
    private void parseDeleteFans( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        final String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }




    /**
     * Outcome-only. A success message here carries just code and message, so the receiver must
     * branch on code to know whether the fan was added.
     */
    private void parseAddFans( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        final String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        if(code!=null)
        {
            map.put("code",code);
            map.put("message",message);
            handleSuccess(map);
        }
        else
        {

            handleParseError();

        }
    }
    //轮播素材
private void parseHomePageImageList(String response)throws JSONException {
    // Prints the body to standard output as well, in addition to the Log.i in the dispatch.
    System.out.println(response+"轮播信息++++++");
    Map<String, Object> map = new HashMap<String, Object>();
    JSONObject jb_response = new JSONObject(response);
    String code = jb_response.getString("code");
    String message = jb_response.getString("message");
    // value must be an array of advert objects. Each one is turned into an Advert with its sixteen
    // fields in read order.
    JSONArray list_value = jb_response.getJSONArray("value");
       List<Advert> list_advert= new ArrayList<Advert>();
    for (int i = 0; i < list_value.length(); i++) {
        JSONObject jb= list_value.getJSONObject(i);

        String orderType=jb.getString("orderType");
        String orderColumns=jb.getString("orderColumns");

        String type=jb.getString("type");

        String advertId=jb.getString("advertId");

        String name=jb.getString("name");

        String url=jb.getString("url");

        String remark=jb.getString("remark");

        String imageFile=jb.getString("imageFile");

        String createTime=jb.getString("createTime");

        String upDateTime=jb.getString("updateTime");

        String upDateTimeStr=jb.getString("updateTimeStr");

        String beyondTime=jb.getString("beyondTime");

        String showLevel=jb.getString("showLevel");

        String flag=jb.getString("flag");

        String location=jb.getString("location");

        String createTimeStr=jb.getString("createTimeStr");


        Advert advert=new Advert(orderType,  orderColumns,  type,  advertId,
                name,  url,  remark,  imageFile,
                createTime,  upDateTime,  upDateTimeStr,  beyondTime,
                 showLevel,flag,  location,  createTimeStr);

        list_advert.add(advert);
    }
 // A JSON null code arrives as "null" and still takes this success path.
 if (code!=null){

     map.put("code",code);
     map.put("message",message);
     map.put("value",list_advert);

     handleSuccess(map);
 }
else {
     handleParseError();
 }

}



    //资讯
    private void parseGetInfomationList(String response)throws JSONException
    {

        // Builds an Infomation per element of value and returns the list under "value".
        Map<String, Object> map = new HashMap<String, Object>();
        List<Infomation> infomationList=new ArrayList<Infomation>();
        JSONObject jb_response = new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray jb_value= jb_response.getJSONArray("value");
        for(int i=0;i<jb_value.length();i++)
        {
            JSONObject jb= jb_value.getJSONObject(i);
            // The JSON key informationId supplies the id, and browseNums supplies the browse count
            // read below.
            String id=jb.getString("informationId");
            String title=jb.getString("title");
            String writer=jb.getString("writer");
            String source=jb.getString("source");
            String imageFile=jb.getString("imageFile");
            String content=jb.getString("content");
            String createTime=jb.getString("createTimeStr");
            String browse=jb.getString("browseNums");

            // Only eight of the twenty arguments come from JSON: id ninth, title tenth, then
            // writer, source, imageFile, content, the createTimeStr text and browse. Every other
            // position receives an empty string.
            Infomation infomation=new Infomation("","",
                    "","","",
                    "","",
                    "",id,title,
                    "","","",
                    writer, source,imageFile,
                    content, createTime, browse,
                    ""
                    );
            infomationList.add(infomation);

        }
        if (code != null) {
            map.put("code", code);
            map.put("message", message);
            map.put("value",infomationList );
            /** handleSuccess 这个是处理获取数据成功后的工作，这个方法有预定义‘成功’， 这里应该是返回这个事件所需要的数据*/
            handleSuccess(map);
        } else {

            handleParseError();

        }
    }

    private void parseOrderCount( String response)throws JSONException
    {
        // Prints the raw body to standard output before parsing.
        System.out.println(response+"---------------");
        Map<String, Object> map = new HashMap<String, Object>();

        JSONObject jb_response = new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        // value must be an object holding eight count fields. Each is read as text, so a number
        // such as 3 becomes "3".
        JSONObject jb = jb_response.getJSONObject("value");
        String qxdd=jb.getString("qxdd");
        String daipingjia=jb.getString("daipingjia");
        String dtk=jb.getString("dtk");
        String pingjiawanbi=jb.getString("pingjiawanbi");
        String tkwb=jb.getString("tkwb");
        String daishiyong=jb.getString("daishiyong");
        String daizhifu=jb.getString("daizhifu");
        String all=jb.getString("all");
        // The counts go into OrderState in the order they are read. all is the last argument.
        OrderState orderState=new OrderState(qxdd,daipingjia,dtk,pingjiawanbi,tkwb,daishiyong,daizhifu,all);
        if (code != null) {
            map.put("code", code);
            map.put("message", message);
            map.put("value",orderState);
            /** handleSuccess 这个是处理获取数据成功后的工作，这个方法有预定义‘成功’， 这里应该是返回这个事件所需要的数据*/
            handleSuccess(map);
        } else {

            handleParseError();

        }
    }

    /**
     * Outcome-only. Even though the event is about a count, no value is read and the map holds
     * just code and message.
     */
    private void parsePayCount(String response)throws JSONException
    {

        Map<String, Object> map = new HashMap<String, Object>();
        JSONObject jb_response = new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        if (code != null) {
            map.put("code", code);
            map.put("message", message);
            /** handleSuccess 这个是处理获取数据成功后的工作，这个方法有预定义‘成功’， 这里应该是返回这个事件所需要的数据*/
            handleSuccess(map);
        } else {

            handleParseError();

        }
    }


   /**
    * Builds one Order per element of value, reading forty-three fields each, and returns the list
    * under "value".
    */
   private void parseOrderPage(String response)throws JSONException
   {

       System.out.println(response +"订单列表===================");

       Map<String, Object> map = new HashMap<String, Object>();
       List<Order> order_list = new ArrayList<Order>();
       JSONObject jb_response = new JSONObject(response);

       String code = jb_response.getString("code");
       String message = jb_response.getString("message");

       JSONArray ja_value= jb_response.getJSONArray("value");
       for(int i=0;i<ja_value.length();i++)
       {
           JSONObject jb= ja_value.getJSONObject(i);
           String orderType=jb.getString("orderType");
           String orderColumns=jb.getString("orderColumns");
           String type=jb.getString("type");
           String buyerName=jb.getString("buyerName");
           String sellerName=jb.getString("sellerName");

           String buyerPhone=jb.getString("buyerPhone");
           String sellerPhone=jb.getString("sellerPhone");
           String sellerHeadFile=jb.getString("sellerHeadFile");
           String productFile=jb.getString("productFile");
           String payTime=jb.getString("payTime");

           String sellerStar=jb.getString("sellerStar");
           String sellerCount=jb.getString("sellerCount");
           String sellerYear=jb.getString("sellerYear");
           String sellerType=jb.getString("sellerType");
           String productType=jb.getString("productType");

           String productName=jb.getString("productName");
           String sellerPrice=jb.getString("sellerPrice");
           // The order's id comes from the JSON key id, and its code from targetCode.
           String orderId=jb.getString("id");
           String orderCode=jb.getString("targetCode");
           String flag=jb.getString("flag");

           String createTime=jb.getString("createTime");
           String createTimeStr=jb.getString("createTimeStr");
           String updateTime=jb.getString("updateTime");
           String updateTimeStr=jb.getString("updateTimeStr");
           String remarks=jb.getString("remarks");

           String targetPrice=jb.getString("targetPrice");
           String targetPriceUnit=jb.getString("targetPriceUnit");
           String targetSellUnit=jb.getString("targetSellUnit");
           String targetNums=jb.getString("targetNums");
           String buyerId=jb.getString("buyerId");

           String buyerLevelId=jb.getString("buyerLevelId");
           String sellerId=jb.getString("sellerId");
           String sellerLevelId=jb.getString("sellerLevelId");
           String targetInfo=jb.getString("targetInfo");
           String payCode=jb.getString("payCode");
           String payName=jb.getString("payName");
           String serviceCode=jb.getString("serviceCode");
           String serviceName=jb.getString("serviceName");
           String checkStatus=jb.getString("checkStatus");
           String payStatus=jb.getString("payStatus");
           String serviceStatus=jb.getString("serviceStatus");
           String lastStatus=jb.getString("lastStatus");
           String orderState=jb.getString("orderState");



           // The constructor starts with orderId and orderCode, and orderType sits after
           // productName, so the argument order differs from the read order. All arguments are
           // Strings, so a swap would not fail to compile.
           Order order=new Order( orderId,  orderCode,orderColumns,type,
                   buyerName,sellerName,buyerPhone, sellerPhone,
                   sellerHeadFile,productFile,payTime,sellerStar,
                   sellerCount,sellerYear,sellerType,productType,
                   productName,
                  orderType, sellerPrice,flag,
                   createTime,createTimeStr,updateTime,updateTimeStr,
                   remarks,targetPrice,targetPriceUnit,targetSellUnit,
                   targetNums,buyerId,buyerLevelId,sellerId,
                   sellerLevelId,targetInfo,payCode,payName,
                   serviceCode,serviceName, checkStatus,payStatus,
                   serviceStatus,lastStatus, orderState
                   );

        // An element with any of the forty-three keys absent makes the whole page a parse error.
        order_list.add(order);
       }
       if (code!=null){
           map.put("code",code);
           map.put("message",message);
           map.put("value",order_list );
           handleSuccess(map);
       }

       else
       {
           handleParseError();
       }
   }

    /**
     * value must be an object in every case, because it is read before the branch. The shape of
     * the result then depends on orderState.
     */
    private void parseOrderAddOrUpdate(String response)throws JSONException

{

    System.out.println(response+"[][][][][]");
    Map<String, Object> map = new HashMap<String, Object>();
    JSONObject jb_response = new JSONObject(response);
    String code = jb_response.getString("code");
    String message = jb_response.getString("message");

    JSONObject jb= jb_response.getJSONObject("value");
    String orderState=jb.getString("orderState");
    // Only the exact text "10" takes the detailed path. For example, orderState "20" skips it and
    // yields a map with just code and message.
    if( orderState.equals("10"))
    {
        // The JSON key is yue, and its text is stored in the local yu.
        String yu=jb.getString("yue");
        String total=jb.getString("total");
        String orderCode=jb.getString("orderCode");
        String fuwu=jb.getString("fuwu");
        String yingfu=jb.getString("yingfu");
        String sellerName=jb.getString("sellerName");
        String orderId=jb.getString("orderId");

        // fuwu is passed third, before orderCode, which differs from the read order. The map holds
        // this OrderService under "value".
        OrderService orderService=new OrderService(
                yu,  total, fuwu, orderCode,  yingfu, sellerName,orderId);
        if (code!=null){

            map.put("code",code);
            map.put("message",message);
            map.put("value",orderService);

            handleSuccess(map);
        }

        else
        {
            handleParseError();
        }

    }
    else
    {
        // This branch has no code test and no "value" key. The receiver can tell it apart from the
        // detailed path only by the missing value.
        map.put("code",code);
        map.put("message",message);
        handleSuccess(map);
    }

}


    /**
     * Reads a flat array of type objects, each with typeId and typeName, into Type beans returned
     * under "value".
     */
    private void parseGetItemType(String response)throws JSONException
    {

    Map<String, Object> map = new HashMap<String, Object>();
    List<Type> type_list = new ArrayList<Type>();
    JSONObject jb_response = new JSONObject(response);
    String code = jb_response.getString("code");
    String message = jb_response.getString("message");
    JSONArray value= jb_response.getJSONArray("value");
    for(int i=0;i<value.length();i++)
    {
        JSONObject jb= value.getJSONObject(i);
        String typeId=jb.getString("typeId");
            String typeName=jb.getString("typeName");
            Type type=new Type(typeId,typeName);
            type_list.add(type);

    }
        if (code!=null){
            map.put("code",code);
            map.put("message",message);
            map.put("value",type_list);
            handleSuccess(map);
        }

        else
    {
        handleParseError();
    }

}


    /**
     * Builds two parallel lists. At each index i, list_type holds a Group for the type and list_li
     * holds that type's items. They go into the map as "type" and "list_li" and must keep the same
     * length and order.
     */
    private void parseUserGetItemList ( String response)throws JSONException
    {
        System.out.println(response+"最好的哈哈哈哈");
        List<Group> list_type=new ArrayList<Group>();
        List<List<Item>> list_li=new ArrayList<List<Item>>();
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);
            String typeId=jb.getString("typeId");
            String typeName=jb.getString("typeName");
            // Each type must have an itemList array. An empty array still adds the Group along
            // with an empty inner list, so the two lists stay aligned.
            JSONArray ja_list=jb.getJSONArray("itemList");

            List<Item>list=new ArrayList<Item>();
            for(int j=0;j<ja_list.length();j++)
            {
                JSONObject jb_item=ja_list.getJSONObject(j);

                String itemId=jb_item.getString("itemId");
                String itemName=jb_item.getString("itemName");
                String price=jb_item.getString("price");
                String imageFile=jb_item.getString("imageFile");
                String details=jb_item.getString("details");
                String sellNums=jb_item.getString("sellNums");
                String distance=jb_item.getString("distance");
                String ownerId=jb_item.getString("ownerId");
                String ownerLevelId=jb_item.getString("ownerLevelId");
                String flag=jb_item.getString("flag");
                String itemType=jb_item.getString("itemType");
                String location=jb_item.getString("location");
                // The star level is parsed as a float from its text. "4.5" gives 4.5f, while a
                // JSON null gives "null", which throws NumberFormatException and turns the whole
                // response into a parse error.
                float starLevel=Float.parseFloat(jb_item.getString("starLevel"));
                // typeId and typeName come from the enclosing type object and are copied into
                // every item of that type.
                Item item=new Item(itemId,typeId,itemName,price, imageFile,  details,  sellNums,  distance,
                   ownerId,  ownerLevelId,  flag,   itemType,  typeName,
                    location,  starLevel);
                list.add(item);
            }
            // Only the type name comes from the response. The other Group fields are an empty
            // string, 0.0 and an empty string.
            Group group=new Group(typeName,"",0.0,"");
            list_type.add(group);
            list_li.add(list);

        }
        if (code!=null){
            map.put("code",code);
            map.put("message",message);
            map.put("type",list_type);
            map.put("list_li",list_li);
            handleSuccess(map);
        }
        else
        {

            handleParseError();
        }
    }

    /**
     * value must hold two objects, item and hair, which become an Item and a Hair returned under
     * separate map keys.
     */
    private void parseUserGetItemInfo ( String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();

        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONObject jb_value= jb_response.getJSONObject("value");
        JSONObject jb_item=jb_value.getJSONObject("item");
        JSONObject jb_user=jb_value.getJSONObject("hair");

                String itemId=jb_item.getString("itemId");
                String itemName=jb_item.getString("itemName");
                String price=jb_item.getString("price");
                String imageFile=jb_item.getString("imageFile");
                String details=jb_item.getString("details");
                String sellNums=jb_item.getString("sellNums");
                String distance=jb_item.getString("distance");
                String ownerId=jb_item.getString("ownerId");
                String ownerLevelId=jb_item.getString("ownerLevelId");
                String flag=jb_item.getString("flag");
                String itemType=jb_item.getString("itemType");
                String location=jb_item.getString("location");
                // Unlike the list parsers, which use parseFloat, this star level goes through
                // getInt. org.json truncates a numeric value, so 4.7 or "4.7" both become 4, and
                // non-numeric text throws JSONException.
                int starLevel=jb_item.getInt("starLevel");
                // An item fetched here is always built with isOrder false.
                boolean isOrder=false;
                Item item=new Item(itemId,itemName,price, imageFile,  details,  sellNums,  distance,
                        ownerId,  ownerLevelId,  flag,   itemType,
                        location,  starLevel, isOrder);

                String orderType=jb_user.getString("orderType");
                String orderColumns=jb_user.getString("orderColumns");
                String type=jb_user.getString("type");
                String userLogin=jb_user.getString("userLogin");

                String fullName=jb_user.getString("fullName");
                String userId=jb_user.getString("userId");
                String sexStr=jb_user.getString("sexStr");
                String mobilePhone=jb_user.getString("mobilephone");
                String headFile=jb_user.getString("headFile");

                String userRecommend=jb_user.getString("userRecommend");
                String userYears=jb_user.getString("userYears");
                String minPrice=jb_user.getString("minPrice");
                String userShi=jb_user.getString("userShi");
                String userQu=jb_user.getString("userQu");

                String userLocation=jb_user.getString("userLocation");
                String userType=jb_user.getString("userType");
                String userStore=jb_user.getString("userStore");
                String storeAdmin=jb_user.getString("storeAdmin");
                String longitude=jb_user.getString("longitude");

                String latitude=jb_user.getString("latitude");
                // This distance belongs to the hair object. The separate local keeps it apart from
                // the item's distance read above.
                String distance1 =jb_user.getString("distance");
                String production=jb_user.getString("production");
                String certification=jb_user.getString("certification");
                // Hair takes twenty-one Strings beginning with orderType, orderColumns and
                // fullName. Keep the argument positions matched to the constructor when adding
                // fields.
                Hair hair= new Hair(orderType,orderColumns, fullName,userId, sexStr,
                   mobilePhone, headFile, userRecommend,
                   userYears,  minPrice,  userShi,  userQu,  userLocation,
                   userType,  userStore,  storeAdmin,  longitude,  latitude, distance1,
                   production, certification
                );



        if (code!=null){
            map.put("code",code);
            map.put("message",message);
            map.put("item",item);
            map.put("hair",hair);

            handleSuccess(map);
        }
        else
        {

            handleParseError();
        }
    }

    /**
     * Returns the page of items under the key "item_list", not "value", so a receiver must use
     * that key for this event.
     */
    private void parseItemPageList ( String response )throws JSONException
    {
        List<Item> item_list = new ArrayList<Item>();
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);
            String itemId=jb.getString("itemId");
            String itemName=jb.getString("itemName");
            String price=jb.getString("price");
            String imageFile=jb.getString("imageFile");
            String details=jb.getString("details");
            String sellNums=jb.getString("sellNums");
            String distance=jb.getString("distance");
            String ownerId=jb.getString("ownerId");
            String ownerLevelId=jb.getString("ownerLevelId");
            String flag=jb.getString("flag");
            String itemType=jb.getString("itemType");
            String location=jb.getString("location");
            float starLevel=Float.parseFloat(jb.getString("starLevel"));
            // The page items carry itemTypeName, which goes into the Item just before location and
            // starLevel.
            String itemTypeName=jb.getString("itemTypeName");
            Item item=new Item(itemId,itemName,price, imageFile,  details,  sellNums,  distance,
                    ownerId,  ownerLevelId,  flag,   itemType,
                    itemTypeName,
                    location,  starLevel);
            item_list.add(item);
        }
        if (code!=null){
            map.put("code",code);
            map.put("message",message);
            map.put("item_list",item_list);
            handleSuccess(map);
        }
        else
        {

            handleParseError();
        }
    }





    /**
     * Uses the shortest Item constructor, with eleven fields and no location, star level or type
     * name. Items for this event therefore carry none of those.
     */
    private void parseUserItemsList(String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        List<Item> list_item = new ArrayList<Item>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
              JSONObject jb_iv= ja_value.getJSONObject(i);
                      String itemId=jb_iv.getString("itemId");
                        String itemName=jb_iv.getString("itemName");
                        String price=jb_iv.getString("price");
                        String imageFile=jb_iv.getString("imageFile");
                        String details=jb_iv.getString("details");
                        String sellNums=jb_iv.getString("sellNums");
                        String distance=jb_iv.getString("distance");
                        String ownerId=jb_iv.getString("ownerId");
                        String ownerLevelId=jb_iv.getString("ownerLevelId");
                        String flag=jb_iv.getString("flag");
                        String itemType=jb_iv.getString("itemType");

                        Item item=new Item(itemId,itemName,price, imageFile,  details,  sellNums,  distance,
                           ownerId,  ownerLevelId,  flag,   itemType
                        );
                        list_item.add(item);

        }
        if (code!=null){
            map.put("code",code);
            map.put("message",message);
            map.put("value",list_item);
            handleSuccess(map);
        }
        else
        {

            handleParseError();
        }
    }

    /**
     * Outcome-only. On success it also prints the whole parsed JSON to standard output before
     * posting.
     */
    private void parseItemEdit(String response)throws JSONException
    {
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);

        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        if (code!=null){
            System.out.println( jb_response.toString());
            map.put("code",code);
            map.put("message",message);
            handleSuccess(map);
        }
        else
        {

            handleParseError();
        }
    }

    /**
     * value must be an object, but it is not mapped to a bean. Its JSON text goes back under
     * "value", so the receiver has to parse that String itself.
     */
    private void parseItemGet(String response)throws JSONException
    {

        Map<String,Object> map= new HashMap<String,Object>();

        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");
        JSONObject jb_value= jb_response.getJSONObject("value");

     if (code!=null){
            map.put("code",code);
            map.put("message",message);
            map.put("value",jb_value.toString());

            handleSuccess(map);
        }

        else
        {

            handleParseError();

        }

    }

    /**
     * Outcome-only. It prints the parsed JSON on success and returns code and message.
     */
    private void parseUserChangePass(String response) throws JSONException {

        Map<String,Object> map= new HashMap<String,Object>();

JSONObject jb_response=new JSONObject(response);

  String code = jb_response.getString("code");
   String message = jb_response.getString("message");



if (code!=null){
    System.out.println( jb_response.toString());
    map.put("code",code);
    map.put("message",message);

    handleSuccess(map);
}

    else
{

   handleParseError();

}

    }


    /**
     * Reads one user object from value plus its productions and certifications arrays. Each array
     * is reduced to a list of url strings under "list_pro" and "list_cer", and the user goes under
     * "user".
     */
    private void parseHairdresserMessage(String response)throws JSONException
    {
    System.out.println( response+"iiiiiiiiiiiiiiiiiiiiiiiii");
        List<String> list_pro= new ArrayList<String>();
        List<String> list_cer= new ArrayList<String>();

    Map<String,Object> map= new HashMap<String,Object>();
     JSONObject jb_response=new JSONObject(response);
    String code = jb_response.getString("code");
    String message = jb_response.getString("message");
    JSONObject  jb= jb_response.getJSONObject("value");
        String orderType=jb.getString("orderType");
        String orderColumns=jb.getString("orderColumns");
        String type=jb.getString("type");
        String userLogin=jb.getString("userLogin");
        String fullName=jb.getString("fullName");
        String userId=jb.getString("userId");
        String sex=jb.getString("sexStr");
        String mobilephone=jb.getString("mobilephone");
        String headFile=jb.getString("headFile");
        String orderCount=jb.getString("orderCount");
        String userRecommend=jb.getString("userRecommend");
        String userYears=jb.getString("userYears");
        // A JSON null userYears arrives as "null", becomes "" in nullToEmpty and then "0" below, so
        // the User always gets a year count. longitude, latitude, distance, userType and
        // orderCount skip nullToEmpty and can still carry "null".
        userYears=nullToEmpty(userYears);
        if(userYears.equals(""))
            userYears="0";
        String minPrice=jb.getString("minPrice");
        minPrice=nullToEmpty(minPrice);
        String userShi=jb.getString("userShi");
        userShi=nullToEmpty(userShi);
        String userQu=jb.getString("userQu");
        userQu=nullToEmpty(userQu);
        String userLocation=jb.getString("userLocation");
        userLocation=nullToEmpty(userLocation);
        String userType=jb.getString("userType");
        String userStore=jb.getString("userStore");
        userStore=nullToEmpty(userStore);
        String storeAdmin=jb.getString("storeAdmin");
        storeAdmin=nullToEmpty(storeAdmin);
        String longitude=jb.getString("longitude");
        String latitude=jb.getString("latitude");
        String distance=jb.getString("distance");
        String userStar =jb.getString("userStar");
        userStar=nullToEmpty(userStar);
        System.out.println(userStar+"lkppppppppppppp");
            // Each production entry must be an object with a url. An empty array gives an empty
            // list, and a missing url key fails the whole response.
            JSONArray ja_value=jb.getJSONArray("productions");
        for(int i=0;i<ja_value.length();i++)
            {
            JSONObject jb1=ja_value.getJSONObject(i);
            String url=jb1.getString("url");
            list_pro.add(url);

                }

        // Certifications follow the same rule as productions and fill list_cer in array order.
        JSONArray ja_value1=jb.getJSONArray("certifications");
        for(int i=0;i<ja_value1.length();i++)
        {
            JSONObject jb2=ja_value1.getJSONObject(i);
            String url=jb2.getString("url");
            list_cer.add(url);

        }

    // This 22-argument overload takes userType third, right after fullName, unlike the 20-argument
    // one used elsewhere. Its last two arguments are null.
    User user=new User(userId,  fullName, userType,  userLogin,
           headFile,  mobilephone,  sex,  longitude,
            latitude,  userRecommend,  userYears,  minPrice,
            userShi,  userQu,  userLocation,userStore,
            storeAdmin,  distance,  userStar,  orderCount,
            null,
            null);
    if (code!=null){
        System.out.println( jb_response.toString());
        map.put("code",code);
        map.put("message",message);
        map.put("user",user);
        map.put("list_pro",list_pro);
        map.put("list_cer",list_cer);


       handleSuccess(map);
    }

    else
    {

        handleParseError();

    }

}

    /**
     * Replaces only the exact text "null", which is what getString gives for a JSON null. The
     * match is case-sensitive, so "NULL" or " null" pass through unchanged, and any other value is
     * returned as is.
     */
    String nullToEmpty(String value )
    {

        if(value.equals("null"))
        {
            value= "";
        }
        return value;
    }


    /**
     * Builds a User per element of value with the 20-argument constructor, where userType sits
     * fifteenth, and returns the list under "value".
     */
    private void parseStoreMessage(String response)throws JSONException
    {
        List<User> list_user= new ArrayList<User>();
        Map<String,Object> map= new HashMap<String,Object>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);
            String orderType=jb.getString("orderType");
            String orderColumns=jb.getString("orderColumns");
            String type=jb.getString("type");
            String userLogin=jb.getString("userLogin");
            String fullName=jb.getString("fullName");
            String userId=jb.getString("userId");
            String sex=jb.getString("sexStr");
            String mobilephone=jb.getString("mobilephone");
            String headFile=jb.getString("headFile");
            String userRecommend=jb.getString("userRecommend");
            String userYears=jb.getString("userYears");
            String minPrice=jb.getString("minPrice");
            String userShi=jb.getString("userShi");
            String userQu=jb.getString("userQu");
            String userLocation=jb.getString("userLocation");
            String userType=jb.getString("userType");
            String userStore=jb.getString("userStore");
            String storeAdmin=jb.getString("storeAdmin");
            String longitude=jb.getString("longitude");
            String latitude=jb.getString("latitude");
            String distance=jb.getString("distance");
            String userStar=jb.getString("userStar");
            String orderCount=jb.getString("orderCount");
User user=new User(userId,  fullName, userLogin,  headFile,
         mobilephone,  sex,  longitude,  latitude,
         userRecommend,  userYears,  minPrice,
         userShi,  userQu,  userLocation,userType,
         userStore,  storeAdmin,  distance,  userStar,  orderCount
);

 list_user.add(user);


        }
        // This parser alone tests for an empty code rather than a null one. A code of "" posts
        // NET_PARSE_ERROR, while "null" or any other text counts as success.
        if (!code.equals("")){
            System.out.println( jb_response.toString());
            map.put("code",code);
            map.put("message",message);
            map.put("value",list_user);
            handleSuccess(map);
        }

        else
        {

            handleParseError();

        }
    }


/**
 * Reads one account object from value into a User returned under "user". The user type comes from
 * the key type, not userType.
 */
private void  parseUserMessage(String response)throws JSONException
{

    Map<String,Object> map= new HashMap<String,Object>();
    JSONObject jb_response=new JSONObject(response);
    String code = jb_response.getString("code");
    String message = jb_response.getString("message");
    JSONObject  jb= jb_response.getJSONObject("value");
    String userId=jb.getString("userId");
    String userLogin=jb.getString("userLogin");
    String userType=jb.getString("type");
    String userPassword=jb.getString("userPassword");
    String userName=jb.getString("fullName");
    // sex and flag go through getInt, so numeric text such as "1" is accepted, but any other text
    // throws and the response becomes a parse error.
    int sex=jb.getInt("sex");
    String mobilepho=jb.getString("mobilephone");
    String createTime=jb.getString("createTime");
    String updateTime=jb.getString("updateTime");
    String lastLoginTime=jb.getString("lastLoginTime");
    String lastLoginDev=jb.getString("lastLoginDev");
    int flag=jb.getInt("flag");
    String email=jb.getString("email");
    String birthday=jb.getString("birthday");
    String remark=jb.getString("remarks");
    String userHeadIcon=jb.getString("headFile");
    String tags=jb.getString("tags");
    String createTimeStr=jb.getString("createTimeStr");
    String updateTimeStr=jb.getString("updateTimeStr");
    String sexStr=jb.getString("sexStr");
    String city=jb.getString("city");
    String region=jb.getString("region");
    String longitude=jb.getString("longitude");
    String latitude=jb.getString("latitude");

// This overload takes twenty-four arguments with sex and flag as ints. The order differs from the
// read order, for example userName is passed before userPassword and userType.
User user = new User(userId,  userName,  userPassword, userType,  userLogin,
         userHeadIcon,  sex,  mobilepho, createTime,  updateTime,
         lastLoginTime,  lastLoginDev,  flag,  email,  birthday,
         remark,  tags,  createTimeStr,  updateTimeStr, sexStr,
         city,  region,  longitude,  latitude);
    if (code!=null){
        map.put("code",code);
        map.put("message",message);
        map.put("user",user);
        handleSuccess(map);
    }

    else
    {

        handleParseError();

    }

}


    /**
     * Same per-element mapping as parseStoreMessage, but the list goes under the key "list" and
     * the code is tested for null rather than for empty.
     */
    private void  parseUserCondition(String response)throws JSONException
    {
System.out.println(response+"op");
        Map<String,Object> map= new HashMap<String,Object>();
       List<User> list_user=new ArrayList<User>();
        JSONObject jb_response=new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");

        JSONArray ja_value= jb_response.getJSONArray("value");
        for(int i=0;i<ja_value.length();i++)
        {
            JSONObject jb= ja_value.getJSONObject(i);
            String orderType=jb.getString("orderType");
            String orderColumns=jb.getString("orderColumns");
            String type=jb.getString("type");
            String userLogin=jb.getString("userLogin");
            String fullName=jb.getString("fullName");
            String userId=jb.getString("userId");
            String sex=jb.getString("sexStr");
            String mobilephone=jb.getString("mobilephone");
            String headFile=jb.getString("headFile");
            String userRecommend=jb.getString("userRecommend");
            String userYears=jb.getString("userYears");
            String minPrice=jb.getString("minPrice");
            String userShi=jb.getString("userShi");
            String userQu=jb.getString("userQu");
            String userLocation=jb.getString("userLocation");
            String userType=jb.getString("userType");
            String userStore=jb.getString("userStore");
            String storeAdmin=jb.getString("storeAdmin");
            String longitude=jb.getString("longitude");
            String latitude=jb.getString("latitude");
            String distance=jb.getString("distance");
            String userStar=jb.getString("userStar");
            String orderCount=jb.getString("orderCount");
            User user=new User(userId,  fullName, userLogin,
                   headFile,  mobilephone,  sex,  longitude,  latitude,
                   userRecommend,  userYears,  minPrice,
                   userShi,  userQu,  userLocation,userType,
                    userStore,  storeAdmin,  distance,  userStar,  orderCount);
            list_user.add(user);
        }
        if (code!=null){
            System.out.println( jb_response.toString());
            map.put("code",code);
            map.put("message",message);
            map.put("list",list_user);
            handleSuccess(map);
        }

        else
        {

            handleParseError();

        }

    }

    private void parseImageUpload (String response){

    }




    /**
     * value must be an object holding token, which is returned under its own "token" key with code
     * and message.
     */
    private void parseVerify (String response)throws JSONException{

        Map<String, Object> map = new HashMap<String, Object>();

        JSONObject jb_response = new JSONObject(response);
        String code = jb_response.getString("code");
        String message = jb_response.getString("message");
        JSONObject jb_value= jb_response.getJSONObject("value");
        String token=jb_value.getString("token");

        if (code != null) {
            map.put("code", code);
            map.put("message", message);
            map.put("token", token);


            /** handleSuccess 这个是处理获取数据成功后的工作，这个方法有预定义‘成功’， 这里应该是返回这个事件所需要的数据*/
            handleSuccess(map);
        } else {

            handleParseError();

        }

    }




    /**
     * Unlike the other two posting methods, arg1 carries the failing status itself, so the
     * receiver can tell timeout from a missing network. obj is the matching string resource id.
     */
    private void handleError(int status, int textId) {
        if (mHandler != null) {
            Message message = new Message();
            message.what = NET_CONNECTION_FAIL;
            message.arg1 = status;
            message.arg2 = mEvent;
            message.obj = textId;
            mHandler.sendMessage(message);
        }
    }




    /**
     * value must hold token, userType and recCode. A missing recCode fails the login parse even
     * though it is not part of the User.
     */
    private void parseLogin (String response) throws JSONException
    {
        JSONObject jb_response=new JSONObject(response);

        Map<String, Object> map = new HashMap<String, Object>();

        String code=jb_response.getString("code");
        String message=jb_response.getString("message");

        JSONObject jb_value=jb_response.getJSONObject("value");
        String token=jb_value.getString("token");
        String type=jb_value.getString("userType");

        String recCode=jb_value.getString("recCode");

        // The login User is built from only the token and the user type.
        User user=new User(token,type);


        if (code!=null){
            map.put("code",code);
            map.put("message",message);
            map.put("user",user);
            // recCode travels beside the user under its own key rather than inside the bean.
            map.put("recCode",recCode);
            handleSuccess(map);
        }

        else {
            handleParseError();

        }



    }

    /**
     * Outcome-only. Registration returns code and message, and any value in the response is
     * ignored.
     */
    private void parseRegister (String response) throws JSONException
    {
        Map<String, Object> map = new HashMap<String, Object>();

        JSONObject jb_response=new JSONObject(response);
        String code=jb_response.getString("code");
        String message=jb_response.getString("message");
        if (code!=null){
            map.put("code",code);
            map.put("message",message);

            handleSuccess(map);
        }

        else {

            handleParseError();

        }



    }





}
