/*
 * Shows one hairdresser's profile and handles the follow, share, map, dial, works and booking
 * actions from it. onCreate reads the "hair"/"item" extras or a user id, binds the views, then
 * sends asynchronous requests through ConnectionManager; each reply arrives on one of the Handler
 * fields below, which checks the connection status and a "200" code before touching views. With
 * hair and item the page is filled at once by setView. With only a user id it stays empty until
 * hairDresserHandler fills it through setUserView. The dresserId field is the shared key that
 * every request and outgoing intent uses, so it is set before any request is sent.
 */
package com.prirara.mfxm.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prirara.mfxm.R;
import com.prirara.mfxm.adapter.DresserInfoAdapter;
import com.prirara.mfxm.bean.Evaluate;
import com.prirara.mfxm.bean.Hair;
import com.prirara.mfxm.bean.Item;
import com.prirara.mfxm.bean.LocationInfo;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;
import com.prirara.mfxm.utils.WXSharePopWin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发艺师详情页面
 * 
 */
public class DressInfoActivity extends Activity implements View.OnClickListener,Urls{
	private RelativeLayout comment_rl,dresser_place_info,dresser_phone_info;
	private TextView item_service,item_number,item_time,item_intr,dresser_place,dresser_phone,fans_number;
	private TextView comment_number,works_number,introduce_detils,dresser_distance;
	private ImageView dresser_info_exit,dresser_share;
	private Button works_sure;
	private RatingBar ratingBar1;
	private Item item;
	private Hair hair;
	/**
	 * user is only ever set from the hairDresserHandler reply. user_Owner starts as an empty User
	 * and is replaced by the logged-in account only inside addFans and deleteFans.
	 */
	private User user,user_Owner;
	/**
	 * Taken from the "userId" extra, but overwritten by the id of a serialized "user" extra when
	 * one is present.
	 */
	private String userId;
	private LocationInfo locationInfo;
	private ImageView dresser_collect;
	private List<Evaluate> list_evaluate=new ArrayList<Evaluate>();
	private ImageView pro_img01,pro_img02,dresser_head;
	private LinearLayout dresser_productions;
	/**
	 * Paths of the hairdresser's works. It starts empty, so tapping the works row shows a toast
	 * until hairDresserHandler replaces the list.
	 */
	private ArrayList<String> list_pro;
	private FinalBitmap bitmap;
	/**
	 * Id of the hairdresser shown on the page. It is set in onCreate from hair or userId, and
	 * onClick sets it again before opening the works page.
	 */
	private String dresserId;
	private DresserInfoAdapter adapter;
	private TextView work_type,works_money;
	private ListView comment_list;
	
	/**
	 * Evaluation count as text, written by getEvalueCountHandler. While it stays "0", the comment
	 * row shows a toast instead of opening the comment list.
	 */
	String num ="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dress_info);
		// The location is read once here. Both loading branches below require it, so when it is
		// null no request is sent and the views keep their layout defaults.
		locationInfo=AccountManager.getManager().getLocation();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
		Intent it=getIntent();
		item=new Item();
		hair=(Hair) it.getSerializableExtra("hair");
		// This replaces the Item created on the line above, so item is null whenever the intent
		// carries no "item" extra.
		item=(Item) it.getSerializableExtra("item");
		userId=it.getStringExtra("userId");
		if(it.getSerializableExtra("user")!=null) userId=((User) it.getSerializableExtra("user")).getUserId();
		list_pro=new ArrayList<String>();
		
		// Gives getDresserInfo a non-null object to call getUserId on, since no account is loaded
		// at this point.
		user_Owner=new User();
		
		
		comment_list=(ListView) findViewById(R.id.comment_list);
		works_sure=(Button) findViewById(R.id.works_sure);
		//发艺师收藏
		dresser_collect=(ImageView) findViewById(R.id.dresser_collect);
		dresser_place_info=(RelativeLayout) findViewById(R.id.dresser_place_info);
		//发艺师图片
		pro_img01=(ImageView) findViewById(R.id.pro_img01);
		pro_img02=(ImageView) findViewById(R.id.pro_img02);
		dresser_head=(ImageView) findViewById(R.id.dresser_head);
		//作品数量
		works_number=(TextView) findViewById(R.id.works_number);
		fans_number=(TextView) findViewById(R.id.fans_number);
		dresser_distance=(TextView) findViewById(R.id.dresser_distance);
		introduce_detils=(TextView) findViewById(R.id.introduce_detils);
		dresser_productions=(LinearLayout) findViewById(R.id.dresser_productions);
		dresser_productions.setOnClickListener(this);
		works_sure.setOnClickListener(this);
		dresser_collect.setOnClickListener(this);
		ScrollView sll_view=(ScrollView) findViewById(R.id.sll_view);
		comment_rl=(RelativeLayout) findViewById(R.id.comment_rl);
		dresser_phone_info=(RelativeLayout) findViewById(R.id.dresser_phone_info);
		comment_rl.setOnClickListener(this);
		dresser_phone_info.setOnClickListener(this);
		dresser_place_info.setOnClickListener(this);
		// Starts the page scrolled to the top.
		sll_view.smoothScrollTo(0, 0);
		// Must run before setView, because setView writes to the views that initView looks up.
		initView();
		// Extras path: the page can be drawn from the passed objects without waiting for the
		// server.
		if(item!=null&&hair!=null&&locationInfo!=null){
			setView();
			// Set after setView, which does not read dresserId; every request below does read it.
			dresserId=hair.getUserId();
			getFansNum();
			//评价数量
			evalueCount();
			getEvaluatePages();
			//获取发艺师信息
			getDresserInfo();
		}
		// User-id path. If the intent carries both hair and a user id, both branches run, and
		// userId ends up as dresserId for later clicks.
		if(userId!=null&&locationInfo!=null){
			dresserId=userId;
			//根据用户id获取发艺师详情
			getDresserInfo();
			//发艺师粉丝个数
			getFansNum();
			//评价总数
			evalueCount();
			new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					if(user!=null){
						works_sure.setBackgroundResource(R.drawable.button);
						works_sure.setEnabled(true);
					}else{
						works_sure.setBackgroundResource(R.drawable.button2);
						works_sure.setEnabled(false);
					}
					
				}
			};
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_rl://查看更多评论
			// num is still "0" before the count reply arrives, and also when the server reports
			// zero, so both cases show the toast.
			if(num.equals("0")){
				Toast.makeText(DressInfoActivity.this, "还没有人评论哟~", Toast.LENGTH_SHORT).show();
			}else{
				Intent it=new Intent(DressInfoActivity.this,MyRecActivity.class);
				it.putExtra("dresserId", dresserId);
				it.putExtra("num", num);
				startActivity(it);
			}
			break;
		case R.id.dresser_info_exit://退出发艺师详情页面
			finish();
			break;
		case R.id.dresser_collect://收藏发艺师
			if(!AccountManager.getManager().isLogin()){//判断是否登录
				Intent it=new Intent(DressInfoActivity.this,LoginActivity.class);
				startActivity(it);
			}else{
				// The icon's selected state is flipped before the request is sent. addFansHandler
				// only shows a toast, so the icon follows the tap rather than the server reply.
				if(dresser_collect.isSelected()){
					dresser_collect.setSelected(false);
					deleteFans();
					
				}else{
					dresser_collect.setSelected(true);
					addFans();
				}
			}
			break;
		case R.id.dresser_share:
			if(AccountManager.getManager().isLogin()){
				showPopFormBottom();
			}else{
				Intent intent=new Intent(DressInfoActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.dresser_place_info:
			Intent it_map=new Intent(DressInfoActivity.this,DresserMapActivity.class);
			// Server-loaded user data is preferred over the hair extra. When neither is available,
			// no map screen is opened.
			if(user!=null){
				LocationInfo info_user=new LocationInfo(user.getUserShi(),user.getUserQu(),user.getLogitude(),user.getLatitude() );
				it_map.putExtra("map_info", info_user);
				it_map.putExtra("userName", user.getUsername());
				startActivity(it_map);
			}else if(hair!=null){
				LocationInfo info_hair=new LocationInfo(hair.getUserShi(),hair.getUserQu(),hair.getLongitude(),hair.getLatitude());
				it_map.putExtra("map_info", info_hair);
				it_map.putExtra("userName", hair.getFullNmae());
				startActivity(it_map);
			}
			break;
		case R.id.dresser_phone_info:
			// Dials whatever text the phone view currently shows, as filled by setView or
			// setUserView.
			dialPhoneNumber(dresser_phone.getText().toString());
			break;
		case R.id.dresser_productions:
			if(list_pro.size()==0){
				Toast.makeText(DressInfoActivity.this, "美发师还没有作品~", Toast.LENGTH_SHORT).show();
			}else{
				// Recomputes the id so the works page matches the same source that onCreate used:
				// userId first, otherwise hair.
				if(userId!=null){
					dresserId=userId;
				}else{
					dresserId=hair.getUserId();	
				}
				Intent it=new Intent(DressInfoActivity.this,AllProductionActivity.class);
				it.putExtra("dresserId", dresserId);
				startActivity(it);
			}
			break;
		case R.id.works_sure:
			// Checks getUser() rather than isLogin(). Both branches finish this page, so going
			// back does not return here.
			if(AccountManager.getManager().getUser()!=null){
				Intent it=new Intent(DressInfoActivity.this,PlaceOrderActivity.class);
				String dresserName = null;
				if(user!=null){
					dresserName=user.getUsername();	
				}else if(hair!=null){
					dresserName=hair.getFullNmae();
				}
				// The name comes from the same source order as the map click: user first, then
				// hair. It stays null when neither is set.
				it.putExtra("id", dresserId);
				it.putExtra("dresserName", dresserName);
				startActivity(it);
				finish();
			}else{
				Toast.makeText(DressInfoActivity.this, "您还没有登录哦", Toast.LENGTH_SHORT).show();
				Intent it_login=new Intent(DressInfoActivity.this,LoginActivity.class);
				startActivity(it_login);
				finish();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 取消收藏
	 */
	private void deleteFans() {
		// Builds the same payload as addFans, with the follower being the logged-in account and
		// the watched id being dresserId. Only the ConnectionManager call differs, and both report
		// to addFansHandler.
		if(AccountManager.getManager().isLogin()){
			user_Owner=AccountManager.getManager().getUser();
			JSONObject requestObject=new JSONObject();
			JSONObject valueObject=new JSONObject();
			try {
				valueObject.put("followId", user_Owner.getUserId());
				valueObject.put("watchedId", dresserId);
				requestObject.put("token", "200");
				requestObject.put("userId", user_Owner.getUserId());
				requestObject.put("value",valueObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The body is sent as the text "json=" followed by the serialized request object, the
			// same format every request in this class uses.
			String param="json="+requestObject.toString();
			ConnectionManager.getManager().deleteFans(param, addFansHandler);
		}else{
			Intent it=new Intent(DressInfoActivity.this,LoginActivity.class);
			startActivity(it);
		}
	}
	/**
	 * 收藏发艺师
	 */
	private void addFans(){
		if(AccountManager.getManager().isLogin()){
			// Refreshes user_Owner from the account so followId is the current login and not the
			// empty placeholder set in onCreate.
			user_Owner=AccountManager.getManager().getUser();
			JSONObject requestObject=new JSONObject();
			JSONObject valueObject=new JSONObject();
			try {
				valueObject.put("followId", user_Owner.getUserId());
				valueObject.put("watchedId", dresserId);
				requestObject.put("token", "200");
				requestObject.put("userId", user_Owner.getUserId());
				requestObject.put("value",valueObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param="json="+requestObject.toString();
			ConnectionManager.getManager().addFans(param, addFansHandler);
		}else{
			Intent it=new Intent(DressInfoActivity.this,LoginActivity.class);
			startActivity(it);
		}
	}
	
	

	
	private void initView() {
		//服务内容
		item_service=(TextView) findViewById(R.id.item_service);
		comment_number=(TextView) findViewById(R.id.comment_number);
		dresser_info_exit=(ImageView) findViewById(R.id.dresser_info_exit);
		//发艺师分享
		dresser_share=(ImageView) findViewById(R.id.dresser_share);
		dresser_info_exit.setOnClickListener(this);
		dresser_share.setOnClickListener(this);
		//从业年限
		item_time=(TextView) findViewById(R.id.item_time);
		//成交单数
		item_number=(TextView) findViewById(R.id.item_number);
		//选发艺师描述
		item_intr=(TextView) findViewById(R.id.item_intr);
		//星级
		ratingBar1=(RatingBar) findViewById(R.id.ratingBar1);
		// Disabled so the stars only display the rating and cannot be changed by touch.
		ratingBar1.setEnabled(false);
		//发艺师工作地点
		dresser_place=(TextView) findViewById(R.id.dresser_place);
		//电话号码
		dresser_phone=(TextView) findViewById(R.id.dresser_phone);
		//作品分类
		work_type=(TextView) findViewById(R.id.work_type);
		//项目价格
		works_money=(TextView) findViewById(R.id.works_money);
	}
	
	//设值
	private void setView() {
		
		item_service.setText("发型师"+hair.getFullNmae());
		
		item_time.setText(hair.getUserYears()+"年");
		dresser_distance.setText(hair.getDistance()+"m");
		// A null sell count is shown as "0单" instead of the text "null单".
		if(item.getSellNum()==null){
			item_number.setText("0单");
		}else{
			item_number.setText(item.getSellNum()+"单");
		}
		// For example, a recommend text of "短发" and 5 years gives "短发| 从业5年".
		item_intr.setText(hair.getUserRecommend()
				+"| "+"从业"+hair.getUserYears()+"年");
		ratingBar1.setRating(item.getStarLevel());
		dresser_place.setText(hair.getUserLocation());
		dresser_phone.setText(hair.getMobilephone()+"");
		work_type.setVisibility(View.VISIBLE);
		work_type.setText(item.getItemName());
		works_money.setVisibility(View.VISIBLE);
		works_money.setText(hair.getMinPrice());
		works_money.setText("¥"+item.getPrice());
		// The head image loads asynchronously with pic8 as the placeholder. The callback replaces
		// the image only on a success message with a non-null bitmap.
		ImageLoader.getInstance().loadImage(dresser_head, R.drawable.pic8, Urls.URL_IMAGE_LOAD+hair.getHeadFile(), new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS:
					Bitmap bmp = (Bitmap) msg.obj;
					if (bmp != null) {
						dresser_head.setImageBitmap(bmp);
					}
					break;

				default:
					break;
				}
			}
		});
	}
	private void setUserView() {
		
		item_service.setText("发型师"+user.getUsername());
		
		item_time.setText(user.getUserYears()+"年");
		// Both an empty and a null distance show "0m". The equals call is written on the literal,
		// so a null distance reaches the null check without throwing.
		if("".equals(user.getDistance()) || user.getDistance() == null){
			dresser_distance.setText("0m");
		}else{
			// Distances of 1000 or more are shown in kilometres. For example, "1500" becomes 1.5
			// and shows "1.5km", while "800" shows the original string as "800m".
			double distance = Double.parseDouble(user.getDistance());
			// 1000米及以上换算为公里显示
			if(distance>1000 || distance==1000){
				distance = distance / 1000;
				dresser_distance.setText(distance+"km");
			}else{
				dresser_distance.setText(user.getDistance()+"m");
			}
		}
		
		introduce_detils.setText(user.getRemark());
		item_number.setText(user.getOrderCount()+"单");
		item_intr.setText(user.getUserRecommend()
				+"| "+"从业"+user.getUserYears()+"年");
		// The rating is only parsed when the star text is non-empty, so an absent value leaves the
		// bar at its current rating.
		if(user.getUserStar()!=null&&!user.getUserStar().equals("")){
			ratingBar1.setRating(Float.parseFloat(user.getUserStar()));
		}
		dresser_place.setText(user.getUserLocation());
		dresser_phone.setText(user.getMobilephone());
	}
	/**
	 * 请求发艺师详情
	 */
	private void getDresserInfo() {
		JSONObject requestObject=new JSONObject();
		JSONObject valueObject=new JSONObject();
		try {
			// The request sends the current longitude and latitude along with the hairdresser id.
			// setUserView later reads a distance field from the returned user.
			valueObject.put("userId", dresserId);
			valueObject.put("longitude",locationInfo.getLongitude());
			valueObject.put("latitude", locationInfo.getLatitude());
			requestObject.put("token", "1");
			requestObject.put("userId", user_Owner.getUserId());
			requestObject.put("value",valueObject);
			// Building and sending sit inside the same try block, so a JSONException means no
			// request is sent at all.
			String param="json="+requestObject.toString();
			ConnectionManager.getManager().hairdresserMessage(param, hairDresserHandler );
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//请求发艺师评论
	private void getEvaluatePages() {
		JSONObject requestObject=new JSONObject();
		JSONObject valueObject=new JSONObject();
		JSONObject orderObject=new JSONObject();
		try {
			// Asks for the first page of ten evaluations of this hairdresser. The page values are
			// sent as strings.
			orderObject.put("passiveOwnerId", dresserId);
			valueObject.put("pageSize", "10");
			valueObject.put("pageNum", "1");
			valueObject.put("order",orderObject);
			requestObject.put("token", "1");
			requestObject.put("userId", "");
			requestObject.put("value",valueObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			String param="json="+requestObject.toString();
			ConnectionManager.getManager().getEvaluatePage(param, getEvaluatePageHandler );
	}
	
	//拨打电话
		public void dialPhoneNumber(String phoneNumber) {
		    // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
		    // place the call.
		    Intent intent = new Intent(Intent.ACTION_DIAL);
		    intent.setData(Uri.parse("tel:" + phoneNumber));
		    // The activity is started only if something on the device can handle the dial intent.
		    // Otherwise the tap does nothing.
		    if (intent.resolveActivity(getPackageManager()) != null) {
		        startActivity(intent);
		    }
		}
	/**
	 * 收藏/取消收藏结果handler
	 */
	public Handler addFansHandler=new Handler(){
		// msg.obj is expected to be a map with "code" and "message". Only a "200" code shows the
		// server message; any other code shows nothing.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				@SuppressWarnings("unchecked")
				Map<String, Object>map=(Map<String, Object>) msg.obj;
				String code=(String) map.get("code");
				String message=(String) map.get("message");
				if(code.equals("200")){
					Toast.makeText(DressInfoActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(DressInfoActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * 获取发艺师信息handler
	 */
	public Handler hairDresserHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				@SuppressWarnings("unchecked")
				Map<String, Object>map=(Map<String, Object>) msg.obj;
				String code=(String) map.get("code");
				String message=(String) map.get("message");
				// user and list_pro are taken from the reply before the code is checked, so they
				// are replaced even when the code is not "200".
				user=(User) map.get("user");
				System.out.println(user+"kkkkkk");
				list_pro=(ArrayList<String>) map.get("list_pro");
				if(code.equals("200")){
					ImageLoader.getInstance().loadImage(dresser_head, R.drawable.pic8, Urls.URL_IMAGE_LOAD+user.getUserHeadIcon(), new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS:
								Bitmap bmp = (Bitmap) msg.obj;
								if (bmp != null) {
									dresser_head.setImageBitmap(bmp);
								}
								break;

							default:
								break;
							}
						}
					});
					// With no works, the count shows 0 and both preview slots are hidden, leaving
					// their space in place.
					if(list_pro.isEmpty()){
						works_number.setText("0");
						pro_img01.setVisibility(View.INVISIBLE);
						pro_img02.setVisibility(View.INVISIBLE);
					}else{
						works_number.setText(String.valueOf(list_pro.size()));
						// The first preview loads through ImageLoader with a placeholder. The
						// second loads through a FinalBitmap created at that point.
						ImageLoader.getInstance().loadImage(pro_img01, R.drawable.pic8, Urls.URL_IMAGE_LOAD+list_pro.get(0), new Handler(){
							@Override
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS:
									Bitmap bmp = (Bitmap) msg.obj;
									if (bmp != null) {
										pro_img01.setImageBitmap(bmp);
									}
									break;

								default:
									break;
								}
							}
						});
					// The second preview is only loaded when there are at least two works. With
					// exactly one work, pro_img02 keeps its layout image.
					if(list_pro.size()>1){
						bitmap = FinalBitmap.create(DressInfoActivity.this);
						bitmap.display(pro_img02, Urls.URL_IMAGE_LOAD+list_pro.get(1));
					}
					}
					// Fills the views from the loaded user, then requests the evaluation list. On
					// the extras path, onCreate has already requested it once.
					setUserView();
					getEvaluatePages();
				}
			}else{
				Toast.makeText(DressInfoActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	/**
	 * 获取评论集合handler
	 */
	public Handler getEvaluatePageHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
				@SuppressWarnings("unchecked")
				Map<String, Object>map=(Map<String, Object>) msg.obj;
				String code=(String) map.get("code");
				String message=(String) map.get("message");
				// Each successful reply builds a new adapter over the returned list, replacing any
				// list shown before.
				list_evaluate=(List<Evaluate>) map.get("value");
				if(code.equals("200")){
					adapter=new DresserInfoAdapter(DressInfoActivity.this, list_evaluate);
					comment_list.setAdapter(adapter);
					
				}
				
			}else{
				Toast.makeText(DressInfoActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	
	
	
	//获取粉丝个数
		public Handler getFansNumHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
					@SuppressWarnings("unchecked")
					Map<String, Object>map=(Map<String, Object>) msg.obj;
					String code=(String) map.get("code");
					String message=(String) map.get("message");
					// This local num hides the field of the same name, so the fans count never
					// affects the comment-row check.
					String num=(String) map.get("value");
					if(code.equals("200")){
						fans_number.setText(num);
					}
					
				}else{
					Toast.makeText(DressInfoActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			};
		};
		private void getFansNum() {
			JSONObject requestObject=new JSONObject();
			JSONObject valueObject=new JSONObject();
			try {
				// The watched id comes from hair on the extras path, otherwise from dresserId. If
				// neither applies, the request goes out without a watchedId key.
				if(item!=null&&hair!=null){
					valueObject.put("watchedId", hair.getUserId());
				}else if(userId!=null){
					valueObject.put("watchedId", dresserId);
				}
				valueObject.put("followId", "");
				requestObject.put("token", "200");
				requestObject.put("userId", "");
				requestObject.put("value",valueObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
				String param="json="+requestObject.toString();
				ConnectionManager.getManager().getFansNum(param, getFansNumHandler );
		}
		//获取评价个数
				public Handler getEvalueCountHandler=new Handler(){
					public void handleMessage(android.os.Message msg) {
						if(msg.what==HttpEventHandler.NET_CONNECTION_SUCCESS){
							@SuppressWarnings("unchecked")
							Map<String, Object>map=(Map<String, Object>) msg.obj;
							String code=(String) map.get("code");
							String message=(String) map.get("message");
							// The field num is replaced here before the code is checked. The
							// comment_rl click reads this field.
							num=(String) map.get("value");
							if(code.equals("200")){
								// A count of "0" and any non-"200" code both show the no-comments
								// text. Otherwise the view shows a label such as "12人评价".
								if(num.equals("0")){
									comment_number.setText("还没有人评论哟~");
								}else{
									comment_number.setText(num+"人评价");
								}
							}else {
								comment_number.setText("还没有人评论哟~");
							}
							
						}else{
							Toast.makeText(DressInfoActivity.this, "网络错误,请检查网络设置", Toast.LENGTH_SHORT).show();
						}
					};
				};
				private void evalueCount() {
					JSONObject requestObject=new JSONObject();
					JSONObject valueObject=new JSONObject();
					try {
						// The ownerId is chosen the same way as watchedId in getFansNum.
						if(item!=null&&hair!=null){
							valueObject.put("ownerId", hair.getUserId());
						}else if(userId!=null){
							valueObject.put("ownerId", dresserId);
						}
						requestObject.put("token", "1");
						requestObject.put("userId", "");
						requestObject.put("value",valueObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String param="json="+requestObject.toString();
					ConnectionManager.getManager().getEvalueCount(param, getEvalueCountHandler);
				}
		// IWXAPI 是第三方app和微信通信的openApi接口
		private IWXAPI wxApi;
		/**
		 * flag is the WeChat scene, passed straight through as req.scene.
		 */
		private void wechatShare(int flag) {
			WXWebpageObject webpage = new WXWebpageObject();
			// The shared link is the dresser URL prefix followed by dresserId. The description
			// carries the account's referral code.
			webpage.webpageUrl =  Urls.URL_WXSHARE_ABOUT_DRESSER+dresserId;
			WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
			mediaMessage.title = "美个购";
			mediaMessage.description = "邀请码："+ AccountManager.getManager().getRecCode();
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo_icon);
			mediaMessage.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds is used as the request's transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = mediaMessage;
			req.scene = flag;
			wxApi.sendReq(req);
		}
		/**
		 * Passed to the share popup. The two buttons choose between sending to a chat and posting
		 * to the timeline.
		 */
		private View.OnClickListener onClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_wxfriend:
					wechatShare(SendMessageToWX.Req.WXSceneSession);
					break;
				case R.id.btn_wxfriendcircle:
					wechatShare(SendMessageToWX.Req.WXSceneTimeline);
					break;
				}
			}
		};
		public void showPopFormBottom() {
			WXSharePopWin popu = new WXSharePopWin(this,onClickListener);
			// The popup is shown at the bottom of the window, anchored through the share icon's
			// window.
			popu.showAtLocation(dresser_share, Gravity.BOTTOM, 0, 0);
		}
}
