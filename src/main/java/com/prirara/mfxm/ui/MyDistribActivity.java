package com.prirara.mfxm.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prirara.mfxm.R;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.net.Urls;
import com.prirara.mfxm.utils.WXSharePopWin;

/**
 * 我的分销：分享邀请码给好友
 */
public class MyDistribActivity extends Activity implements View.OnClickListener, Urls {

	private TextView salses_exit, share_fri, share_sales;
	// IWXAPI 是第三方app和微信通信的openApi接口
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_distrib);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		salses_exit = (TextView) findViewById(R.id.salses_exit);
		share_fri = (TextView) findViewById(R.id.share_fri);
		share_sales = (TextView) findViewById(R.id.share_sales);
		share_sales.setText("我的邀请码：" + AccountManager.getManager().getRecCode());
		salses_exit.setOnClickListener(this);
		share_fri.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_distrib, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.salses_exit:
			finish();
			break;
		case R.id.share_fri:
			WXSharePopWin popu = new WXSharePopWin(this, onClickListener);
			popu.showAtLocation(share_fri, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = URL_WXSHARE + AccountManager.getManager().getRecCode();
		WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
		mediaMessage.title = getString(R.string.app_name);
		mediaMessage.description = "邀请码：" + AccountManager.getManager().getRecCode();
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo_icon);
		mediaMessage.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = mediaMessage;
		req.scene = flag;
		wxApi.sendReq(req);
	}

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
}
