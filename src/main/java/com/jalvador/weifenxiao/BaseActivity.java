/*
 * Hosts a web page inside a native frame made of a top bar, a bottom tab bar and a pull-to-refresh
 * web view, with the page steering the frame through a JavaScript bridge. onCreate sets appContext
 * and calls initActivity, which loads stored preferences and manifest values into static fields
 * shared with MainActivity and WebViewHelper. It then checks connectivity, starts the resource
 * download if resources aren't ready, and runs initAll only when both flags hold. The page calls
 * back through jsCallback to change the toolbar, tabs, share data and payment. Payment results
 * return in onActivityResult, and onRestart rebuilds or reloads the page based on the shared
 * flags.
 */
package com.jalvador.weifenxiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvador.util.DensityUtil;
import com.jalvador.util.QrCodeGenerator;
import com.jalvador.util.ShareHelper;
import com.jalvador.util.WebViewHelper;
import com.jalvador.update.UpdateListener;
import com.jalvador.update.UpdateManager;
import com.jalvador.pullrefresh.ui.PullToRefreshWebView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
	 * the first press always shows the hint.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Static and replaced on every loadPreferences call, so all activities read through the most
	 * recently created store.
	 */
	public static PrefsStore prefs = null;
	public static Boolean networkConnected = false;
	public PullToRefreshWebView webView;
	public Button leftButton; //顶部左侧按钮
	public Button leftBackButton; //顶部左侧返回按钮
	public Button rightButton; //右侧顶部按钮
	public Button accountButton; //右侧账户按钮
	public TextView titleView; //标题
	public LinearLayout bottomBar;
	public RadioButton homeTab; //底部工具条
	public RadioButton orderTab; //底部工具条
	public RadioButton mineTab;//底部工具条
	public RadioButton cartTab;//底部工具条
	public RadioButton discoveryTab;// 底部工具条
	public String shareTitle;
	public String shareContent;
	public String shareUrl;
	private IWXAPI weixinApi;

	public static String registerUrl = WebViewHelper.registerUrl;// 用户注册
	public static String loginUrl = WebViewHelper.loginUrl;// 用户登录
	public static String dynamicUrl = WebViewHelper.dynamicUrl;// 动态详情
	public static String shareRecordUrl = WebViewHelper.shareRecordUrl;
	public static String accountUrl = WebViewHelper.accountUrl;
	public static String discoveryUrl = WebViewHelper.discoveryUrl;
	public static String supplierListUrl = WebViewHelper.supplierListUrl;// 列表
	public static String memberUrl = WebViewHelper.memberUrl;// 会员

	/**
	 * Read once by initWebView, which clears it, and takes precedence over the intent's URL extra.
	 */
	public static String pendingUrl = "";// 内部跳转链接地址
	public static String uid = "";
	public static String session = "";
	public static String siteId = "";
	public static int pageLevel = 0;
	public static String urlSuffix = "";
	public int clickCount = 0;
	public boolean isManualCheck = false;

	public static Boolean resourcesReady = false;
	public static Boolean reloadOnRestart = false;
	public static Boolean needRefresh = false;
	public static Boolean payReturned = false;
	public static String payType = "";
	public static boolean exitRequested = false; // 程序退出标志

	/**
	 * Set from the BOTTOMSHOW intent extra in bindViews and by setBottomTab; refreshDiscoveryTab
	 * reads it to decide whether to redraw the discovery icon.
	 */
	public static int currentTab = 0; // 当前显示的底栏选项卡
	/**
	 * Compared with WebViewHelper.reloadTab in onRestart so that only the activity showing that
	 * tab reloads its page.
	 */
	protected int tabIndex = 0; // 底栏在wap上的顺序在本地的对应值
	public static Boolean shortcutCreated = false;// 创建快捷方式
	public Boolean pageLoaded = false;

	public static int apkSourceMode = 0;

	public String payOrderId = "";
	/**
	 * Only the value 1, together with a non-empty payOrderId, makes the error path of
	 * onActivityResult open the payment result page.
	 */
	public int payStatus = 2;// 前一次支付状态
	/**
	 * Replaced by the LeftUrl value whenever applyToolbarJson shows the left button.
	 */
	public String leftUrl = "CLOSE";
	public String rightUrl = "";
	public UpdateManager updateManager;
	public Context appContext; // 主界面对象
	public ProgressDialog progressDialog;
	public ProgressDialog loadingDialog;

	public int shareRecordState = 0;
	public WebViewHelper appConfig;
	/**
	 * Both listeners are built during field initialisation with this activity as their target,
	 * before onCreate runs.
	 */
	public View.OnClickListener tabClickListener = new NavClickListener(this);
	public View.OnClickListener topButtonClickListener = new TopButtonListener(this);
	
	/**
	 * SystemProperties is reached through reflection, and its static get ignores the receiver
	 * passed to invoke; any failure along the way is printed and null is returned.
	 */
	public static String getSystemSerial() {
		String serial = null;
		
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String)get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return serial;
	}
	
	/**
	 * Appends the current millisecond clock to the prefix, so "text" becomes "text" followed by
	 * the millisecond count, which gives each WeChat request a distinct transaction id.
	 */
	private String appendTimestamp(String url) {
		if (url == null) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return url + System.currentTimeMillis();
		}
	}

	/**
	 * Only a back key-down is consumed and sent to the double-press exit logic; all other keys
	 * fall through to the platform's handling.
	 */
	public Boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressedExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void initActivity() {
		// The title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.main_tabs);
		// Registering with the application's activity list is what lets finishAll and restartAll
		// reach this activity later.
		MyApplication.getInstance().pushActivity(this);

		Log.i(TAG, "Init:" + this.getClass().getName());
		loadPreferences();

		if (isNetworkAvailable()){
			MainActivity.networkConnected = true;
		}else{
			// The static flag records the result for every activity; offline, the user is offered
			// the system network settings.
			MainActivity.networkConnected = false;showNetworkDialog();
		}

		if (!MainActivity.resourcesReady) {
			// startDownload checks the network flag again itself, so when offline this call does
			// nothing.
			startDownload();
		}
		if (MainActivity.networkConnected) {
			// Views and the page are built only when the network is up and resources are ready;
			// when the network flag was false, onRestart performs this setup later.
			if (MainActivity.resourcesReady == true) {
				initAll();
			}
		}
	}

	/**
	 * Builds one map per share label, keyed to match the adapter's from-array, so icon i and label
	 * i appear in the same grid cell; the loop runs over shareLabels, so shareIcons needs at least
	 * as many entries.
	 */
	public void bindShareGrid(GridView view) {
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();

		int size = shareLabels.length;
		for (int i = 0; i < size; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImageView", shareIcons[i]);
			map.put("ItemTextView", shareLabels[i]);
			data_list.add(map);
		}

		SimpleAdapter sim_adapter = new SimpleAdapter(this, data_list, R.layout.share_options_item, new String[] {
				"ItemImageView", "ItemTextView" }, new int[] { R.id.ItemImageView, R.id.ItemTextView });

		view.setAdapter(sim_adapter);
	}
	
	public void showProgress(String msg, String title) {
		// Builds a cancelable dialog on appContext and replaces any earlier one held in
		// progressDialog; onDestroy dismisses whichever is showing.
		progressDialog = new ProgressDialog(appContext);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
	}

	/**
	 * 加载存储的参数
	 */
	public void loadPreferences() {
		prefs = new PrefsStore(this);

		// 用户数据从配置信息获取
		uid = prefs.get("UID");
		// The identity values are static, so every activity sends the same uid and session in
		// initWebView.
		WebViewHelper.oldUid = prefs.get("OLD_UID");
		session = prefs.get("SESSION");
		siteId = prefs.get("SITE_ID");

		// 获取创建快捷方式的标示
		if (!prefs.get("CREATESHORTCUT").isEmpty()) {
			MainActivity.shortcutCreated = true;
		}

		// 获取存储的站点模式
		if (!prefs.get("AppModelCurrent").isEmpty()) {
			// The stored value must be a numeric string, or parseInt throws here.
			WebViewHelper.altHostMode = Integer.parseInt(prefs.get("AppModelCurrent"));
		}
		
		// 获取存储的发现选项卡的更新时间
		if (!prefs.get("DISCOVERY_UPDATE_TIME").isEmpty()) {
			WebViewHelper.discoveryUpdateTime = Integer.parseInt(prefs.get("DISCOVERY_UPDATE_TIME"));
		}

		// 发现选项卡是否有新内容
		if (!prefs.get("DISCOVERY_NEW").isEmpty() && prefs.get("DISCOVERY_NEW").equals("1")) {
			WebViewHelper.discoveryNew = true;
		}
		
		Log.i(TAG, "UM_MSG_KEY :" + prefs.get("UM_MSG_KEY"));
		if (!(prefs.get("UM_MSG_KEY")).isEmpty()) {
			WebViewHelper.umAliasAdded = true;
		}

		// User status is stored per site mode; for example, with altHostMode 1 the key read is
		// "USER_STATUS1".
		String mode = "USER_STATUS" + WebViewHelper.altHostMode;
		WebViewHelper.userStatus = prefs.get(mode);

		// One-shot flag: the cache clear is requested once and the stored value is reset to "0",
		// so later launches skip it.
		if (prefs.get("NEWPAKAG_EDOWNLOAD").equals("1")) {
			WebViewHelper.clearCacheOnInit = true;
			prefs.put("NEWPAKAG_EDOWNLOAD", "0");
		}

		// 获取manifest中定义的参数
		if (WebViewHelper.appKey == null) {
			WebViewHelper.appKey = getMetaData("APP_TOKEN");
		}
		if (WebViewHelper.baseUrl == null) {
			WebViewHelper.baseUrl = getMetaData("SITE_URL");
		}
		if (WebViewHelper.altBaseUrl == null) {
			WebViewHelper.altBaseUrl = getMetaData("SITE_URL_TEST");
		}

		// The channel code is cached in preferences after its first read from the UMENG_CHANNEL
		// meta-data, and the stored value wins on later runs.
		if (WebViewHelper.channelCode == null) {
			WebViewHelper.channelCode = prefs.get("WFX_CHANNEL_CODE");
			if (WebViewHelper.channelCode == null || WebViewHelper.channelCode.length() <= 0) {
				WebViewHelper.channelCode = getMetaData("UMENG_CHANNEL");
				prefs.put("WFX_CHANNEL_CODE", WebViewHelper.channelCode);
			}
		}
		// 重新获取WebViewHelper中的映射变量
		appConfig = new WebViewHelper(appContext);
		registerUrl = WebViewHelper.registerUrl;
		loginUrl = WebViewHelper.loginUrl;
		dynamicUrl = WebViewHelper.dynamicUrl;
		shareRecordUrl = WebViewHelper.shareRecordUrl;
		accountUrl = WebViewHelper.accountUrl;
		discoveryUrl = WebViewHelper.discoveryUrl;
		supplierListUrl = WebViewHelper.supplierListUrl;
		memberUrl = WebViewHelper.memberUrl;

		// Assigned here rather than at declaration, so pushAgent is null until the first
		// loadPreferences call.
		pushAgent = PushAgent.getInstance(this);
	}

	/**
	 * 解析SetToolsBar方法的参数
	 * @param header_json
	 */
	public void applyToolbarJson(String header_json) {
		// LeftShow and RightShow are required integers; if either is missing, getInt throws
		// JSONException, which is logged, and updates made before that point stay applied. For
		// example, {"LeftShow":1,"LeftText":"x","LeftUrl":"CLOSE","RightShow":0} shows both left
		// buttons and hides the right and account buttons.
		try {
			JSONObject headerInfo = new JSONObject(header_json);
			if (!headerInfo.isNull("AppTitle")) {
				if (headerInfo.getString("AppTitle") != null) {
					titleView.setText(headerInfo.getString("AppTitle"));
				}

			}
			
			// 左侧按钮显示设置
			if (headerInfo.getInt("LeftShow") > 0) {
				if (!headerInfo.isNull("LeftTextColor")) {
					if (headerInfo.getString("LeftTextColor") != null) {
						leftButton.setTextColor(Color.parseColor(headerInfo.getString("LeftTextColor")));
					}
				}
				leftButton.setText(headerInfo.getString("LeftText"));
				leftButton.setVisibility(View.VISIBLE);
				leftUrl = headerInfo.getString("LeftUrl");
				leftBackButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
				leftBackButton.setVisibility(View.GONE);
			}
			
			// 右侧按钮显示设置
			if (headerInfo.getInt("RightShow") > 0) {
				if (!headerInfo.isNull("RightTextColor")) {
					if (headerInfo.getString("RightTextColor") != null) {
						rightButton.setTextColor(Color.parseColor(headerInfo.getString("RightTextColor")));
					}
				}
				rightButton.setText(headerInfo.getString("RightText"));
				rightUrl = headerInfo.getString("RightUrl");
				rightButton.setVisibility(View.VISIBLE);
				
				// 右侧加入个人账户入口
				if (!headerInfo.getString("RightText").equals("账户")) {
					accountButton.setVisibility(View.GONE);
				}else{
					accountButton.setVisibility(View.VISIBLE);
				}
				
				// 右侧展示分类时在控件标题加图片
				if (headerInfo.getString("RightText").equals("分类")) {
					rightButton.setText("");
					rightButton.setBackgroundResource(R.drawable.cate_button_selector);

					ViewGroup.LayoutParams params = rightButton.getLayoutParams();
					params.height = DensityUtil.dip2px(this, 28.0F);
					params.width = DensityUtil.dip2px(this, 28.0F);
					rightButton.setLayoutParams(params);
				}
			} else {
				rightButton.setVisibility(View.GONE);
				accountButton.setVisibility(View.GONE);
			}
			
		} catch (JSONException e) {
			Log.i("BaseActivity setToolsBar", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 打开支付宝支付
	 * @param info 传递当前订单ID
	 * @param status 传递订单支付状态
	 */
	public void openAlipay(String info, String status) {
		// info must have the form "orderId###payload", or temp[1] throws, and status must be an
		// integer string; request code 1 is the one onActivityResult handles.
		String[] temp = info.split("###");
		payOrderId = temp[0];
		payStatus = Integer.parseInt(status);

		Intent intent = new Intent();
		intent.setClass(appContext, AlipayCenter.class);
		intent.putExtra("DATAINFO", temp[1]);
		intent.putExtra("DATAORDERID", temp[0]);
		intent.putExtra("DATASTATUS", status);

		startActivityForResult(intent, 1);
	}

	/**
	 * 扩展时使用
	 */
	public void onInitExtra() {}

	/**
	 * showBotoomBar方法对应的底栏按钮切换显示
	 * @param index
	 */
	public void setBottomTab(int index) {
		// Index 0 hides the bar. Indices 1 to 5 map to order, home, cart, discovery and mine; the
		// matching tab is checked and disabled so tapping it again does nothing. Index 5 also
		// clears the stored new-content flag before the mine icon is redrawn.
		currentTab = index;
		if (index == 5) {
			WebViewHelper.discoveryNew = false;
			prefs.put("DISCOVERY_NEW", "");
		}

		// 刷新"我"标签的更新
		refreshMineTab();
		refreshDiscoveryTab();

		// 底部栏的对应按钮显示
		if (index > 0) {
			bottomBar.setVisibility(View.VISIBLE);
			switch (index) {
			case 1:
				orderTab.setChecked(true);
				orderTab.setEnabled(false);
				break;
			case 2:
				homeTab.setChecked(true);
				homeTab.setEnabled(false);
				break;
			case 3:
				cartTab.setChecked(true);
				cartTab.setEnabled(false);
				break;
			case 4:
				discoveryTab.setChecked(true);
				discoveryTab.setEnabled(false);
				break;
			case 5:
				mineTab.setChecked(true);
				mineTab.setEnabled(false);
				break;
			}

			tabIndex = index;
		} else {
			// Looked up here in case this branch runs before bindViews has assigned the field.
			if (bottomBar == null) {
				bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
			}
			bottomBar.setVisibility(View.GONE);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Views are bound before onInitExtra so subclasses can use them there, and the web view is
	 * loaded last, after identity and device data are in place.
	 */
	public void initAll() {
		bindViews();
		initUserAndNotice();
		collectDeviceInfo();

		onInitExtra();
		showLoading();

		initWebView();
	}

	/**
	 * 按选择的方式分享当前内容
	 * @param type 分享方式
	 */
	public void shareTo(int type) {
		// Type codes are: 1 sends a WeChat text to a chat session; 0, 2 and 3 go to
		// ShareHelper.shareTo; 4 uploads and shares with shareUrl; 5 shows a 200x200 QR code of
		// shareContent; 6 copies shareContent. Any other value does nothing.
		ShareHelper shareHelper = new ShareHelper(this);
		if (type == 1) {
			String appKey = getMetaData("WEIXIN_APPKEY");
			getMetaData("WEIXIN_SECRET");
			weixinApi = WXAPIFactory.createWXAPI(this, appKey);
			weixinApi.registerApp(appKey);

			WXTextObject textObject = new WXTextObject();
			textObject.text = shareTitle + " " + shareContent;

			WXMediaMessage message = new WXMediaMessage();
			message.mediaObject = textObject;
			message.description = shareTitle + " " + shareContent;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = appendTimestamp("text");
			req.message = message;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			weixinApi.sendReq(req);
		} else if (type >= 0 && type <= 3 && type != 1) {
			shareHelper.shareTo(type, shareTitle, shareTitle + " " + shareContent, "微分销分享");
		} else if (type == 4) {
			shareHelper.uploadAndShare(shareTitle + " " + shareContent, shareUrl);
		} else if (type == 5) {
			// 显示分享内容的二维码
			Bitmap bitmap = QrCodeGenerator.createQrBitmap(shareContent, 200, 200);
			View view = getLayoutInflater().inflate(R.layout.qrcode_dialog, (ViewGroup) findViewById(R.id.qrcode_root));
			((ImageView) view.findViewById(R.id.qrcode_image)).setImageBitmap(bitmap);
			new AlertDialog.Builder(this).setTitle("扫描二维码").setView(view)
					.setNegativeButton("取消", null).show();
		} else if (type == 6) {
			copyToClipboard(shareContent);
			showToast("复制成功");
		}
	}

	public void showCenterToast(String msg) {
		Log.i(TAG, "showMsgCenter" + msg);
		Toast temptoast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
		temptoast.setGravity(Gravity.CENTER, 0, 0);
		temptoast.show();
	}

	/**
	 * data must hold three parts separated by "#@@@#" (title, content, URL), or the array access
	 * throws; shareMenuShown lets only one popup open while it stays true.
	 */
	public void handleShareData(String data) {
		if (!shareMenuShown) {
			shareMenuShown = true;
			String[] temps = data.split("#@@@#");
			shareTitle = temps[0];
			shareContent = temps[1];
			shareUrl = temps[2];
			new MenuPopupWindow(BaseActivity.this, BaseActivity.this, appConfig.webView);
		}
	}

	/**
	 * 复制到剪切板
	 * @param text
	 */
	@SuppressWarnings("deprecation")
	public void copyToClipboard(String text){
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cm.setText(text);
	}
	
	/**
	 * Reads a value from the application's manifest meta-data, which is null when the key is
	 * absent; appContext must already be set.
	 */
	public String getMetaData(String key) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo.metaData.getString(key);
	}

	/**
	 * 获取设备的硬件序列号
	 * @return 设备序列号
	 */	
	public static String getSerialNumber() {
		return Build.SERIAL;
	}

	/**
	 * Build.VERSION.SDK is a string, and 0 is returned when it isn't numeric.
	 */
	public static int getSdkVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			Log.i(TAG, e.toString());
		}
		return version;
	}
	
	/**
	 * Runs once per process through the static flag, which is set even when the package lookup
	 * fails, so a failed collection isn't retried. Telephony values that aren't available are
	 * stored as returned.
	 */
	public void collectDeviceInfo() {
		if (!WebViewHelper.deviceInfoCollected) {
			try {
				PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
				WebViewHelper.appVersion = info.versionName;
				WebViewHelper.appVersionCode = info.versionCode;
				
				// 设置手机相关信息
				TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
				// 获取手机号码
				String PhoneNumber = tm.getLine1Number();		
				WebViewHelper.deviceSpecs.put("PhoneNumber", PhoneNumber);
								
				// 获取IMEI
				String DeviceId = tm.getDeviceId();
				WebViewHelper.deviceSpecs.put("IMEI", DeviceId);
				
				// 获取运营商名称
				String NetworkOperatorName = tm.getNetworkOperatorName();
				WebViewHelper.deviceSpecs.put("NetworkOperatorName", NetworkOperatorName);
				
				// 获取SIM串号
				String SimSerialNumber = tm.getSimSerialNumber();
				WebViewHelper.deviceSpecs.put("SimSerialNumber",SimSerialNumber);
				
				// 获取IMSI
				String SubscriberId = tm.getSubscriberId();
				WebViewHelper.deviceSpecs.put("IMSI", SubscriberId);
				
				// 获取网络国家代码
				String NetworkCountryIso = tm.getNetworkCountryIso();
				WebViewHelper.deviceSpecs.put("NetworkCountryIso", NetworkCountryIso);
								
				// 获取运营商代码
				String NetworkOperator = tm.getNetworkOperator();
				WebViewHelper.deviceSpecs.put("NetworkOperator", NetworkOperator);
				
				// 获取APP版本名
				WebViewHelper.deviceSpecs.put("AppVersion", info.versionName);
				
				// 获取APP版本code
				WebViewHelper.deviceSpecs.put("AppVersionCode", String.valueOf(info.versionCode));
				
				// 获取设备的ID
				String ID = Settings.Secure.getString(BaseActivity.this.getContentResolver(),Settings.Secure.ANDROID_ID);   
				WebViewHelper.deviceSpecs.put("ID", ID);
				
				String SerialNumber = getSystemSerial();
				WebViewHelper.deviceSpecs.put("SerialNumber", SerialNumber);
				
				String SerialNumber1 = getSerialNumber();
				WebViewHelper.deviceSpecs.put("SerialNumber1", SerialNumber1);
				
				Log.i(TAG, "手机相关信息：" + WebViewHelper.deviceSpecs.toString());
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			WebViewHelper.deviceInfoCollected = true;
		}
	}

	public void initUserAndNotice() {
		// 用户状态为true且距上次请求超过半分钟时，启动更新线程

		Log.i(TAG, "InitThreadTask USER_STATUS:" + WebViewHelper.userStatus + " NOTICE_REQUEST_TIME:"
				+ WebViewHelper.lastSyncTime / 1000 + " local:" + System.currentTimeMillis() / 1000 + " "
				+ (System.currentTimeMillis() - WebViewHelper.lastSyncTime) / 1000);

		// A sync thread starts only when the user is logged in ("true") and the last sync is at
		// least 30 seconds old; for example, a lastSyncTime of 0 always qualifies.
		if (WebViewHelper.userStatus.equals("true")
				&& (WebViewHelper.lastSyncTime + 30 * 1000 < System.currentTimeMillis())) {
			InitThreadTask initTask = new InitThreadTask(BaseActivity.this);
			Thread getInformationThread = new Thread(initTask);
			getInformationThread.start();
		}

		// The version check targets the local host in site mode 1 and the remote host otherwise.
		if (WebViewHelper.altHostMode == 1) {
			UpdateManager.checkVersion(WebViewHelper.checkUrlLocal);
		} else {
			UpdateManager.checkVersion(WebViewHelper.checkUrlRemote);
		}
	}

	public void startDownload() {
		if (MainActivity.networkConnected && !MainActivity.resourcesReady) {
			updateManager = new UpdateManager(appContext, WebViewHelper.sdcardRoot + "download/",
					downloadListener);
			UpdateManager.versionUrl = WebViewHelper.versionUrlRemote;
			UpdateManager.apkUrl = WebViewHelper.apkUrlRemote;
			if (WebViewHelper.altHostMode == 1) {
				// versionUrl has just been set to exactly versionUrlRemote, so the replace turns
				// it into versionUrlLocal, and the same holds for apkUrl.
				UpdateManager.versionUrl = UpdateManager.versionUrl.replace(WebViewHelper.versionUrlRemote,
						WebViewHelper.versionUrlLocal);
				UpdateManager.apkUrl = UpdateManager.apkUrl.replace(WebViewHelper.apkUrlRemote,
						WebViewHelper.apkUrlLocal);
			}
			updateManager.checkForUpdate();
		}
	}

	UpdateListener downloadListener = new UpdateCallback(this);

	public void initWebView() {
		webView = (PullToRefreshWebView) findViewById(R.id.webView);

		String thisUrl;
		// The intent's URL extra must be present when no pending URL is set, or the substring call
		// below throws.
		if (pendingUrl.length() > 0) {
			thisUrl = pendingUrl;
			pendingUrl = "";
			Log.i(TAG, "initweb " + thisUrl);
		} else {
			thisUrl = getIntent().getStringExtra("URL");
		}

		String showUrl = thisUrl.substring(thisUrl.lastIndexOf("/") + 1);

		if (showUrl.indexOf(".html") != -1) {
			pageName = showUrl.substring(0, showUrl.indexOf(".html") + 5);
		}

		Log.i("TAG", "initWebView " + showUrl);

		// 添加基本URL控制参数信息
		String fullUrl;
		// The index test is "> 0", so a "?" at position 0 still gets "?uid=" appended.
		if (thisUrl.indexOf("?") > 0) {
			fullUrl = thisUrl + "&uid=" + uid + "&s=" + session;
		} else {
			fullUrl = thisUrl + "?uid=" + uid + "&s=" + session;
		}

		appConfig.loadPageWithParams(BaseActivity.this, webView, fullUrl, "");

		// These settings are applied to the web view held by appConfig after loadPageWithParams,
		// and the page reaches the native side through the "JsInterface" name.
		appConfig.webView.getSettings().setBlockNetworkImage(true);
		appConfig.webView.addJavascriptInterface(new WebAppInterface(this, jsCallback), "JsInterface");
		appConfig.webView.setWebChromeClient(new ProgressChromeClient(BaseActivity.this));
	}


	/**
	 * Created during field initialisation, so it already exists when initWebView passes it to the
	 * JavaScript bridge.
	 */
	public AppCallback jsCallback = new JsCallbackHandler(this);

	public void bindViews() {
		leftButton = (Button) findViewById(R.id.leftButton);
		rightButton = (Button) findViewById(R.id.rightButton);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		leftBackButton = (Button) findViewById(R.id.leftBackButton);

		accountButton = (Button) findViewById(R.id.theThirdButton);
		titleView = (TextView) findViewById(R.id.titleView);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		homeTab = (RadioButton) findViewById(R.id.homeTab);
		orderTab = (RadioButton) findViewById(R.id.orderTab);
		cartTab = (RadioButton) findViewById(R.id.cartTab);
		discoveryTab = (RadioButton) findViewById(R.id.discoveryTab);
		mineTab = (RadioButton) findViewById(R.id.mineTab);

		// mineTab gets no listener here; refreshMineTab attaches it only for a logged-in user.
		homeTab.setOnClickListener(BaseActivity.this.tabClickListener);
		orderTab.setOnClickListener(BaseActivity.this.tabClickListener);
		cartTab.setOnClickListener(BaseActivity.this.tabClickListener);
		discoveryTab.setOnClickListener(BaseActivity.this.tabClickListener);
		leftButton.setOnClickListener(BaseActivity.this.topButtonClickListener);
		leftBackButton.setOnClickListener(BaseActivity.this.topButtonClickListener);
		rightButton.setOnClickListener(BaseActivity.this.topButtonClickListener);
		accountButton.setOnClickListener(BaseActivity.this.topButtonClickListener);
		titleView.setOnClickListener(new ModeSwitchClickListener(this));

		// A missing BOTTOMSHOW extra gives 0, which hides the bottom bar.
		int showTabID = getIntent().getIntExtra("BOTTOMSHOW", 0);
		currentTab = showTabID;
		if (showTabID > 0) {
			setBottomTab(showTabID);
		} else {
			setBottomTab(0);
		}
	}

	/**
	 * Does nothing unless the user status is "true"; the icon shows the new-content badge while
	 * discoveryNew is set.
	 */
	public void refreshMineTab() {
		if (WebViewHelper.userStatus.equals("true")) {
			if (mineTab == null) {
				mineTab = (RadioButton) findViewById(R.id.mineTab);
			}

			if (mineTab != null) {
				if (WebViewHelper.discoveryNew) {
					Drawable drawable = getResources().getDrawable(R.drawable.member_new_icon);
					mineTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.member_icon);
					mineTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}
				mineTab.setVisibility(View.VISIBLE);
				mineTab.setOnClickListener(BaseActivity.this.tabClickListener);
			}
		}
	}

	public void refreshDiscoveryTab() {
		Log.i(TAG, "TabActivity:" + currentTab + " InitClass.Is_Wd_New:" + WebViewHelper.wdNew);
		// Skipped when no tab is shown (0) or when discovery itself is the current tab (4); the
		// icon follows WebViewHelper.wdNew.
		if (currentTab >= 1 && currentTab != 4) {
			if (discoveryTab == null) {
				discoveryTab = (RadioButton) findViewById(R.id.discoveryTab);
			}
			if (discoveryTab != null) {
				if (WebViewHelper.wdNew) {
					Drawable drawable = getResources().getDrawable(R.drawable.updatediscovery_icon);
					discoveryTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.discovery_icon);
					discoveryTab.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
				}

				discoveryTab.setVisibility(View.VISIBLE);
				discoveryTab.setOnClickListener(BaseActivity.this.tabClickListener);
			}
		}
	}

	private void initUmengAnalytics() {
		MobclickAgent.setDebugMode(false);
		// Returning to the app within 1000 ms of leaving it continues the same analytics session.
		MobclickAgent.setSessionContinueMillis(1000L);
		MobclickAgent.updateOnlineConfig(this);
	}

	public void showNetworkDialog() {
		// Built on appContext, so it must not run before onCreate assigns it.
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle("没有可用的网络").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new NetworkSettingsListener(this))
				.setNegativeButton("否", new CancelExitListener(this)).show();
	}

	/**
	 * Returns true as soon as any network reports itself connected, and false when the manager or
	 * its list is null.
	 */
	public boolean isNetworkAvailable() {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (NetworkInfo anInfo : info) {
					if (anInfo.isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Parallel arrays read by index in bindShareGrid.
	 */
	public int[] shareIcons = { R.drawable.wechat_icon, R.drawable.qq_icon,R.drawable.copy_to_clipboard,R.drawable.qrcode_icon,R.drawable.more_options};
	public String[] shareLabels = { "微信", "QQ好友", "复制", "当面付", "其他" };
	public boolean shareMenuShown = false;

	Handler messageHandler = new MainHandler(this);
	/**
	 * Created during field initialisation on the thread constructing the activity, which for an
	 * activity is the main thread.
	 */
	public Handler uiHandler = new Handler();

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (AlipayCenter.paid) {
				try {
					Bundle bundle = data.getExtras();
					String result = bundle.getString("RESULT");
					String resultInfo = bundle.getString("RESULTINFO");
					int fromType = bundle.getInt("FROM_TYPE");

					if (result.equals("succ")) {
						// 获取当前Web页面的地址
						String resLoadUrl = appConfig.webView.getUrl();

						if (fromType == 1) {
							String[] tmp = resultInfo.split("#");
							resultInfo = String.format(WebViewHelper.payResultUrl, tmp[1]);
						} else if (fromType == 3) {
							BaseActivity.payReturned = true;
						} else if (fromType == 4) {
							resultInfo += "&wfx_callbackurl=" + URLEncoder.encode(appConfig.webView.getUrl(), "UTF-8");
							BaseActivity.payReturned = true;
						} else {
							resultInfo = resLoadUrl;
						}

						Log.i(TAG, "ResLoadUrl:" + resultInfo);
						appConfig.webView.loadUrl(resultInfo);
					}
				} catch (Exception e) {
					// A missing extras bundle or malformed result ends up here; a new page opens
					// on the current URL, or on the order's result page when payStatus is 1 and an
					// order id is stored, which is then cleared.
					String resLoadUrl = appConfig.webView.getUrl();

					Log.i(TAG, "onActivityResult: PayDataStatus->"
							+ this.payStatus + " PayOrderId->" + this.payOrderId);
					if (this.payStatus == 1 && this.payOrderId.length() > 0) {
						resLoadUrl = String.format(WebViewHelper.payResultUrl, this.payOrderId);
						this.payOrderId = "";
					}
					Log.i(TAG, "onActivityResult ResLoadUrl:" + resLoadUrl);

					Intent intent = new Intent();
					intent.setClass(appContext, NewPage.class);
					intent.putExtra("URL", resLoadUrl);
					this.startActivity(intent);
					
					Log.i(TAG, "onActivityResult:" + e.getMessage());
				}
				break;
			}
			// This reset runs only when the payment flag was false, because the paid branch breaks
			// before reaching it.
			AlipayCenter.paid = false;
			break;
		}
	}

	public void exitApplication() {
		finishAll();
	}

	public static void finishAll() {
		MyApplication.getInstance().finishAllActivities();
	}

	public static void restartAll() {
		MyApplication.getInstance().restartActivities();
	}

	public void onBackPressedExit() {
		// Two presses within 2000 ms exit; for example, a press 1500 ms after the hint exits,
		// while one 2500 ms later shows the hint again and restarts the window.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			exitApplication();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before anything else because getMetaData, showProgress, showNetworkDialog and
		// WebViewHelper all use appContext.
		appContext = this;

		// 初始化友盟统计
		initUmengAnalytics();
		initActivity();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		// Removal comes after the platform's teardown, so the application list keeps this activity
		// until destruction ends.
		MyApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// pageName is the one initWebView derived from the URL, which keeps page start and end
		// events paired under the same name.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(appContext);
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// When setup was skipped because the network was down, this branch sets the flag and
		// builds the views and page now, without the user sync, version check or device info steps
		// of initAll.
		if (!MainActivity.networkConnected) {
			MainActivity.networkConnected = true;

			bindViews();

			appConfig = new WebViewHelper(appContext);
			onInitExtra();

			showLoading();

			initWebView();
		}

		// A global reload request wins; otherwise only the activity whose tabIndex equals
		// reloadTab (1 to 5) reloads, and resetting reloadTab stops other activities reloading
		// too.
		if (MainActivity.reloadOnRestart) {
			appConfig.webView.loadUrl(appConfig.webView.getUrl());
			Log.i(TAG, "onRestart LoadUrl:" + appConfig.webView.getUrl());
			MainActivity.reloadOnRestart = false;
		} else if (WebViewHelper.reloadTab > 0 && WebViewHelper.reloadTab <= 5) {
			if (tabIndex == WebViewHelper.reloadTab) {
				appConfig.webView.loadUrl(appConfig.webView.getUrl());
				Log.i(TAG, "onRestart LoadUrl:" + appConfig.webView.getUrl());
				WebViewHelper.reloadTab = 0;
			}
		}

		// 刷新Tab选项卡图标
		refreshMineTab();
		refreshDiscoveryTab();

		// 正式退出
		if (MainActivity.exitRequested) {
			MyApplication.getInstance().finishAllQuietly();
			MainActivity.exitRequested = false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(appContext);
	}

	public void showLoading() {
		showProgress("加载中，请稍后......", "提示信息");
	}

	/**
	 * Default analytics page name until initWebView finds a ".html" segment.
	 */
	protected String pageName = "NEWPAGE";
	/**
	 * Push registration callbacks, created during field initialisation with this activity as their
	 * target.
	 */
	public IUmengRegisterCallback registerCallback = new PushRegisterCallback(this);

	public IUmengUnregisterCallback unregisterCallback = new PushUnregisterCallback(this);
	protected PushAgent pushAgent;
}
