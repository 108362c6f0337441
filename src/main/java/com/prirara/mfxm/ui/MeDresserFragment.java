/*
 * Builds a stylist's "me" page from the User held by AccountManager: name, head image, and fan and
 * review counts fetched by two requests whose handlers fill the text views. Taps open other
 * activities; the store entry first sends a store request and opens MyStoreActivity once any reply
 * arrives. Tapping the head shows a popup to take a photo or pick one; results return through
 * onActivityResult by request code (1 pick, 2 crop of a picked image, 4 camera, 5 crop of a camera
 * shot). Both paths end in saveBitmap writing a JPEG and UploadFileTask posting it with
 * getParam(). photo_file links a camera shot to its crop, and picPath holds the last saved path.
 */
package com.prirara.mfxm.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.mfxm.R;
import com.prirara.mfxm.bean.User;
import com.prirara.mfxm.loadimage.ImageLoadListener;
import com.prirara.mfxm.loadimage.ImageLoader;
import com.prirara.mfxm.manager.AccountManager;
import com.prirara.mfxm.manager.ConnectionManager;
import com.prirara.mfxm.net.HttpEventHandler;
import com.prirara.mfxm.net.Urls;
import com.prirara.mfxm.uploadimage.UploadFileTask;
import com.prirara.mfxm.utils.TakePhotoPopWin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeDresserFragment extends Fragment implements View.OnClickListener,
		Urls {

	private RelativeLayout me_dresser_ll;
	private RelativeLayout dresser_wallet;
	private RelativeLayout comment_rl;
	private RelativeLayout fans_rl;
	private RelativeLayout me_dressers_approve;
	private RelativeLayout me_dresser_setting;
	// 头像和美发师名称
	private TextView me_dresser_name;
	private ImageView dresser_head;
	/**
	 * Snapshot taken in onCreateView; getFansNum, evalueCount and the store request all read this
	 * field, so it must be set before they run.
	 */
	private User user;
	private TextView dressers_fans_number;
	/**
	 * Null until getEvalueCountHandler runs; a tap on the review tile before that passes a null
	 * "num" extra.
	 */
	private String comment_number;
	private TextView dressers_comment_number;
	private TextView me_dresser_level;
	private TextView person_info_lfs; // 点击个人信息Bar
	private RelativeLayout me_dressers_store;
	
	private String pathImage;
	private Bitmap bitmap;
	private String picPath = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The user is read once here, before the request methods called at the end of this method
		// rely on it.
		View view = inflater.inflate(R.layout.me_dresser_fragment, null);
		user = AccountManager.getManager().getUser();
		comment_rl = (RelativeLayout) view.findViewById(R.id.me_dresser_rl01);
		fans_rl = (RelativeLayout) view.findViewById(R.id.me_dresser_rl02);
		me_dresser_setting = (RelativeLayout) view.findViewById(R.id.me_dresser_setting);
		me_dresser_ll = (RelativeLayout) view.findViewById(R.id.me_dresser_ll);
		me_dressers_approve = (RelativeLayout) view.findViewById(R.id.me_dressers_approve);
		me_dresser_name = (TextView) view.findViewById(R.id.me_dresser_name);
		person_info_lfs = (TextView) view.findViewById(R.id.person_info_lfs);
		person_info_lfs.setOnClickListener(this);
		dressers_comment_number = (TextView) view
				.findViewById(R.id.dressers_comment_number);
		me_dresser_name.setText(user.getUsername());
		// The extra panel is made visible only for user type "3"; for other types it keeps
		// whatever visibility the layout gives it.
		if (user.getUserType().equals("3")) {
			me_dresser_ll.setVisibility(View.VISIBLE);
		}
		me_dresser_level = (TextView) view.findViewById(R.id.me_dresser_level);
		dressers_fans_number = (TextView) view
				.findViewById(R.id.dressers_fans_number);
		dresser_head = (ImageView) view.findViewById(R.id.me_dresser_head);
		System.out
				.println(Urls.URL_IMAGE_LOAD
						+ AccountManager.getManager().getUser()
								.getUserHeadIcon() + "URL");
		// The URL is URL_IMAGE_LOAD plus the head icon name, with R.drawable.head as placeholder;
		// the handler replaces it only on MESSAGE_DOWNLOAD_SUCCESS with a non-null bitmap.
		ImageLoader.getInstance().loadImage(
				dresser_head,
				R.drawable.head,
				Urls.URL_IMAGE_LOAD
						+ AccountManager.getManager().getUser()
								.getUserHeadIcon(), new Handler() {

					@Override
					public void handleMessage(Message msg) {
						if (msg.what == ImageLoadListener.MESSAGE_DOWNLOAD_SUCCESS) {

							Bitmap bmp = (Bitmap) msg.obj;
							if (bmp != null)
								// 设置ImageView的Bitmap
								dresser_head.setImageBitmap(bmp);
						}
					}
				});
		dresser_wallet = (RelativeLayout) view
				.findViewById(R.id.me_dresser_wallet);
		// Alpha 150 of 255 leaves the two tile backgrounds about 59% opaque.
		comment_rl.getBackground().setAlpha(150);
		fans_rl.getBackground().setAlpha(150);
		me_dressers_store = (RelativeLayout) view.findViewById(R.id.me_dressers_store);
		comment_rl.setOnClickListener(this);
		fans_rl.setOnClickListener(this);
		me_dresser_setting.setOnClickListener(this);
		me_dressers_approve.setOnClickListener(this);
		me_dressers_store.setOnClickListener(this);
		dresser_wallet.setOnClickListener(this);
		dresser_head.setOnClickListener(this);
		// Both counts are requested every time the view is created, so they refresh whenever the
		// fragment view is rebuilt.
		getFansNum();
		evalueCount();
		return view;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_dresser_head:
			showPopFormBottom();
			break;
		case R.id.person_info_lfs:
			Intent it3 = new Intent(getActivity(), PersonInfoActivity.class);
			startActivity(it3);
			break;
		case R.id.me_dresser_rl01:
			Intent it4 = new Intent(getActivity(), MyRecActivity.class);
			it4.putExtra("num", comment_number);
			startActivity(it4);
			break;
		case R.id.me_dresser_rl02:
			Intent it5 = new Intent(getActivity(), MyConcernActivity.class);
			startActivity(it5);
			break;
		case R.id.me_dressers_approve:
			Intent it6 = new Intent(getActivity(), MyProveActivity.class);
			startActivity(it6);
			break;
		case R.id.me_dressers_store:
			JSONObject request = new JSONObject();
			JSONObject value = new JSONObject();
			try {
				// Same body shape as getParam, but sent with the "json=" prefix the
				// ConnectionManager calls use.
				value.put("userId", user.getUserId());
				request.put("token", "1");
				request.put("userId", user.getUserId());
				request.put("value", value);
				String param = "json=" + request.toString();
				ConnectionManager.getManager().storeMessage(param, storeMessageHandler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.me_dresser_wallet:
			Intent it1 = new Intent(getActivity(), OwnerWalletActivity.class);
			startActivity(it1);
			break;
		case R.id.me_dresser_setting:
			Intent it2 = new Intent(getActivity(), SettingActivity.class);
			startActivity(it2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns early when the fragment is detached, since starting an activity or making a toast
	 * needs getActivity(). Codes 200 and non-200 both open MyStoreActivity; non-200 adds a failure
	 * toast first.
	 */
	Handler storeMessageHandler = new Handler(){
	  public void handleMessage(Message msg) {
	     if (getActivity() == null) {
	       return;
	     }
	     if(msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS){
	    	 Map<String, Object> map = (Map<String, Object>) msg.obj;
	    	 String code = (String) map.get("code");
	    	 if(code.equals("200")){
	    		 Intent it = new Intent(getActivity(), MyStoreActivity.class);
	    		 startActivity(it);
	    	 }else{
	    		 Toast.makeText(getActivity(), "店铺人员信息获取失败", Toast.LENGTH_SHORT).show();
	    		 Intent it = new Intent(getActivity(), MyStoreActivity.class);
	    		 startActivity(it);
	    	 }
	     }else{
	    	 Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
         }
      };
    };
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Cases 1 and 2 ignore resultCode and rely on data being null when the user backs out;
		// cases 4 and 5 check resultCode themselves.
		switch (requestCode) {
		case 1:
			// nothing was picked
			if (data == null) {
				break;
			}
			Uri uri = data.getData();
	        // Only a URI with an authority is resolved to a file path through the DATA column; a
	        // URI without one is silently ignored.
	        if(!TextUtils.isEmpty(uri.getAuthority())){
	             Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{ MediaStore.Images.Media.DATA }, null, null, null);
	             if(null == cursor){
	                 // Returning here skips the super.onActivityResult call at the end of this
	                 // method.
	                 return;
	             }
	            ContentResolver cr = getActivity().getContentResolver();
	             cursor.moveToFirst();
	             pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
	             // The extension check is case-sensitive: "a.jpg" passes, while "a.JPG" or "a.gif"
	             // opens the invalid-image dialog.
	             if (!pathImage.endsWith(".jpg") && !pathImage.endsWith(".png")) {
	                 alert();  
	             }else{   
	               try {
				              bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
			                  // Opens a 300x300 square crop of the picked image; its result comes
			                  // back as case 2.
			                  startImageAction(uri, 300, 300, 2, true);
			              } catch (FileNotFoundException e) {
			                 e.printStackTrace();
			               }
	            }    
	          }
			break;
		case 2:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The cropped image comes back in the "data" extra because startImageAction
					// sets return-data to true.
					Bitmap bitmap = extras.getParcelable("data");
					picPath = saveBitmap(bitmap);
					dresser_head.setImageBitmap(bitmap);
					// saveBitmap always returns a non-empty path, so the upload is started
					// whenever a crop result arrives.
					if (picPath != null && picPath.length() > 0) {
						UploadFileTask uploadFileTask = new UploadFileTask(
								getActivity(), 
								Urls.URL_TOUXIANG_UPDATE,
								getParam(), uploadHandler);
						uploadFileTask.execute(picPath);
					}
				}
			}
			break;
		case REQEST_TAKE_PHOTO:
			onTakePhotoFinished(resultCode, data);
		    break;
		case REQEST_CLIP_PHOTO:
			onClipPhotoFinished(resultCode, data);
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Confirming the dialog clears picPath.
	 */
	private void alert() {
        Dialog dialog = new AlertDialog.Builder(getActivity())
            .setTitle("提示")
            .setMessage("您选择的不是有效的图片")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    picPath = null;
                }
            })
            .create();
        dialog.show();
    }

	/**
	 * Upload results are received here but not acted on.
	 */
	public Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler getFansNumHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// The count arrives as a string and is shown as-is.
				String num = (String) map.get("value");
				if (code.equals("200")) {
					dressers_fans_number.setText(num);
				} else {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();

			}
		};
	};

	@SuppressLint("HandlerLeak")
	public Handler getEvalueCountHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				String code = (String) map.get("code");
				String message = (String) map.get("message");
				// Assigned before the code check, so after a failure comment_number still holds
				// whatever "value" came back, and onClick passes that to MyRecActivity.
				comment_number = (String) map.get("value");
				if (code.equals("200")) {
					dressers_comment_number.setText(comment_number);
				} else {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "网络错误,请检查网络设置",
						Toast.LENGTH_SHORT).show();

			}
		};
	};

	/**
	 * Reads the user fresh from AccountManager rather than the field, and returns plain JSON
	 * without the "json=" prefix; UploadFileTask receives it in this form.
	 */
	private static String getParam() {
		JSONObject request = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			value.put("userId", AccountManager.getManager().getUser()
					.getUserId());
			request.put("token", "1");
			request.put("userId", AccountManager.getManager().getUser()
					.getUserId());
			request.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request.toString();
	}

	private void getFansNum() {
		JSONObject request = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			// The user's own id goes in watchedId with followId empty, and the token here is "200"
			// rather than the "1" used by the other requests.
			value.put("watchedId", user.getUserId());
			value.put("followId", "");
			request.put("token", "200");
			request.put("userId", user.getUserId());
			request.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + request.toString();
		ConnectionManager.getManager().getFansNum(param, getFansNumHandler);
	}

	private void evalueCount() {
		JSONObject request = new JSONObject();
		JSONObject value = new JSONObject();
		try {
			// ownerId is set to the user's own id, so the count returned is for this user.
			value.put("ownerId", user.getUserId());
			request.put("token", "1");
			request.put("userId", user.getUserId());
			request.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = "json=" + request.toString();
		ConnectionManager.getManager().getEvalueCount(param,
				getEvalueCountHandler);
	}

	
	private void startImageAction(Uri uri, int outputX, int outputY,
            int requestCode, boolean isCrop) {
        // isCrop picks the crop action over ACTION_GET_CONTENT; the extras request a 1:1 crop of
        // outputX by outputY in JPEG, both written to a file and returned in "data". The result
        // arrives under requestCode; the only caller passes 300, 300, 2, true.
        Intent intent = null;
        if (isCrop) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);// 输出图片大小
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/temp.jpg")));
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }
	
	/**
	 * 保存图片到本地 返回 保存图片路径
	 * 
	 * @param bitmap
	 *            图片源
	 * @return 保存图片路径
	 */
	public String saveBitmap(Bitmap bitmap) {
		// The name comes from splitting "temp.jpg" at its last dot: mName "temp", sName ".jpg",
		// giving "/sdcard/myFolder/temp_cropped.jpg". Every save overwrites that one file at JPEG
		// quality 50. The path is returned even if writing threw.
		File tempfile = new File("/sdcard/myFolder");
		if (!tempfile.exists()) {
			// mkdir creates only the last directory level.
			tempfile.mkdir();
		}
		// / 在文件系统中设置相应的路径
		File file = new File("/sdcard/temp.jpg".trim());
		String fileName = file.getName();
		String mName = fileName.substring(0, fileName.lastIndexOf("."));
		String sName = fileName.substring(fileName.lastIndexOf("."));
		String newFilePath = "/sdcard/myFolder/" + mName + "_cropped" + sName;
		// 截剪后的文件路径
		file = new File(newFilePath);

		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return newFilePath;
	}
	
	// 创建PopupWindow示例并显示
	private static final String TAG = "uploadImage";
	/**
	 * 0 matches Activity.RESULT_CANCELED; the camera and crop callbacks compare against it.
	 */
	private static final int RESULT_CANCELED = 0;
	/**
	 * Set when the camera starts and read again by onTakePhotoFinished, clipPhoto and
	 * onClipPhotoFinished, because the camera writes to this file instead of returning the image.
	 */
	private File photo_file;
	public void showPopFormBottom() {
	  // dresser_head only anchors the popup to this window; Gravity.BOTTOM with zero offsets
	  // places it along the bottom edge.
	  TakePhotoPopWin takePhotoPopWin = new TakePhotoPopWin(getActivity(),
			onClickListener);
	  // 显示窗口
	  takePhotoPopWin.showAtLocation(dresser_head,
	    Gravity.BOTTOM, 0, 0);
	}
	
	// OnClickListener 监听
   private View.OnClickListener onClickListener = new View.OnClickListener() {

	  @Override
	  public void onClick(View v) {

	    // Shared by both popup buttons; each starts an activity whose result returns to
	    // onActivityResult.
	    switch (v.getId()) {
	    case R.id.btn_take_photo:      // 拍照			
	    	  // Photos go in a "ddd" folder under external storage and get a "<millis>.jpg" name,
	    	  // so each shot gets a new file.
	    	  File f = new File(Environment.getExternalStorageDirectory()+"/ddd");
		      if (!f.exists()) {
		         f.mkdirs();
		      }
		      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE );
		      photo_file = new File(f, System.currentTimeMillis()+".jpg");
		      intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photo_file));
		      startActivityForResult(intent, REQEST_TAKE_PHOTO);
			break;
	           
	    case R.id.btn_pick_photo:          // 从相册中选择
	    	  Intent intent1 = new Intent();
		      // 调用图库
		      intent1.setAction(Intent.ACTION_PICK);
		      intent1.setType("image/*");
		      // Request code 1 routes the picked image to case 1 of onActivityResult.
		      startActivityForResult(intent1, 1);
			break;
	              
	    default:
	      break;
	    }
	  }

	};
	
	/**
	 * 4 and 5 keep the camera flow apart from the gallery codes 1 and 2.
	 */
	private static final int REQEST_TAKE_PHOTO = 4;
	private static final int REQEST_CLIP_PHOTO = 5;
	
	private void onTakePhotoFinished(int resultCode, Intent data) {
	    // 0 means canceled, RESULT_OK (-1) moves on to cropping, and any other code shows a
	    // failure toast.
	    if (resultCode == RESULT_CANCELED) {
	      Toast.makeText(getActivity(), "take photo canceled", Toast.LENGTH_SHORT).show();
	    } else if (resultCode == getActivity().RESULT_OK) {
	      clipPhoto(Uri.fromFile(photo_file));
	    } else {
	      Toast.makeText(getActivity(), "take photo failed", Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Crops the shot to a 150x150 square and writes it next to the original with "tmp" appended,
	 * for example "123.jpg" becomes "123.jpgtmp"; onClipPhotoFinished decodes that same path.
	 */
	private void clipPhoto(Uri uri) {
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");
	    intent.putExtra("aspectX", 1);
	    intent.putExtra("aspectY", 1);
	    intent.putExtra("outputX", 150);//返回图像的宽
	    intent.putExtra("outputY", 150);//返回图像的高
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_file.getAbsoluteFile()+"tmp")));

	    startActivityForResult(intent, REQEST_CLIP_PHOTO);
	}
	
	private void onClipPhotoFinished(int resultCode, Intent data) {
	    if (resultCode == RESULT_CANCELED) {
	      Toast.makeText(getActivity(), "clip photo canceled", Toast.LENGTH_SHORT).show();
	    } else {
	      if (resultCode != getActivity().RESULT_OK) {
	        Toast.makeText(getActivity(), "take photo failed", Toast.LENGTH_SHORT).show();
	        return;
	      }
		    // Decodes the crop's output file, then saves, previews and uploads it the same way as
		    // case 2.
		    Bitmap bm=BitmapFactory.decodeFile(photo_file.getAbsolutePath()+"tmp");  
			picPath = saveBitmap(bm);
			dresser_head.setImageBitmap(bm);
			if (picPath != null && picPath.length() > 0) {
				UploadFileTask uploadFileTask = new UploadFileTask(
						getActivity(), 
						Urls.URL_TOUXIANG_UPDATE,
						getParam(), uploadHandler);
				uploadFileTask.execute(picPath);
			}
	    }
	}
}
