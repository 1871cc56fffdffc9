/*
 * Bridge object exposed to page JavaScript. Each @JavascriptInterface method either starts an
 * activity directly, updates static state in MainActivity or WebViewHelper, calls AppCallback, or
 * posts a numbered Message to the WebAppHandler it owns so UI work runs on the handler's thread.
 * The handler reads callback, weChatMessage and shareFriends2 back from this object. Image sharing
 * flows shareFriends, then message 7, shareFriends2, FileDownloader and ShareFriendsCallback;
 * cache clearing runs on a new thread and is bracketed by what=20 start and stop messages.
 */
package com.jalvador.weifenxiao;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalvador.util.JsonHelper;
import com.jalvador.util.WebViewHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebAppInterface {

	public Context context;
	public AppCallback callback;
	public FileDownloader downloadService;
	/**
	 * Set by shareFriends before message 7 is posted and read later as the share description; it
	 * stays empty until then.
	 */
	public String weChatMessage="";
	
	//主线程消息处理，同时供子线程任务使用
	Handler handler=new WebAppHandler(this);
	
	/**
	 * Construct on a thread with a looper: the handler field uses the no-argument Handler
	 * constructor, which binds to the constructing thread's looper, and every posted message is
	 * handled there.
	 */
	WebAppInterface(Context c,AppCallback callback) { 
        context = c; 
        this.callback=callback;
    } 
	
	/**
	 * Registers each file in the external-storage weifenxiao/download folder with MediaStore as a
	 * JPEG image and collects the returned content URIs. A missing or empty folder gives an empty
	 * list, and a failed insert is printed and skipped.
	 */
	private ArrayList getDownloadImageUris () {
	    ArrayList imageUris = new ArrayList();
	    String dir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/weifenxiao/download/";
		File downloadFile=new File(dir);
		String[] imgArray=downloadFile.list();
		if(imgArray!=null&&imgArray.length!=0){
		
			for(int i=0;i<imgArray.length;i++){
				try {
					ContentValues image = new ContentValues(7);
					image.put(MediaStore.Images.ImageColumns.TITLE, imgArray[i]);
					image.put(MediaStore.Images.Media.DISPLAY_NAME, imgArray[i]);
					image.put(MediaStore.Images.Media.DATE_TAKEN, new Date().getTime());
					image.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
					// BUCKET_ID is the folder path's hash, so every file from this directory falls
					// into one bucket.
					image.put(MediaStore.Images.ImageColumns.BUCKET_ID, dir.hashCode());
			        image.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, imgArray[i]);
			        image.put("_data", dir + imgArray[i]);
			        ContentResolver cr = context.getApplicationContext().getContentResolver();
			        Uri imagePath = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
			        imageUris.add(imagePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	 
	    return imageUris;
	}
	
	/**
	 * 为webview提供系统更新
	 */
	@JavascriptInterface
	public void CheckAppVersion(){
		
		// What 12 becomes command 11 in WebAppHandler.
		handler.sendEmptyMessage(12);
	
    }
	
	@JavascriptInterface
	public void CleanAppCache(){
		// The "start" message is queued before the worker starts, so busy state 1 is always
		// handled before the task's final "stop" message clears it.
		Message msg =  Message.obtain();
		msg.obj="start";
		msg.what=20;
		handler.sendMessage(msg);
		CacheCleanTask ccTask=new CacheCleanTask(this);
		
		new Thread(ccTask).start();
	}
	/**
	 * 为webview提供供close()关闭
	 */
	@JavascriptInterface
	public void Close(){
		Log.i("JsInterface","Close");
		// Unlike most methods here, this calls the callback directly on the JavaScript bridge
		// thread rather than going through the handler.
		callback.onCommand(1);
	}
	
	
	/**
	 * 为webview提供关闭同类型页面
	 */
	@JavascriptInterface
	public void CloseOther(){
		
		Log.i("JsInterface","CloseOther");
		// What 5 becomes command 5 in the handler.
		handler.sendEmptyMessage(5);
	}
	/**
	 * 为webview提供json型手机基本信息
	 * @return返回包含手机信息的json字符串
	 */
	@JavascriptInterface
	public String GetPhoneInfo(){
		
		// Returns the device specs serialised to JSON synchronously to the calling page.
		return JsonHelper.toJson(WebViewHelper.deviceSpecs);
	}
	
	/**
	 * 为webview传递来的网站中包含的图像链接进行多图默认打开
	 * @param String uriStr逗号分隔的uri
	 */
	
	@JavascriptInterface
	public void PhotoView(String uriStr,int tappedImage){
		Intent intent = new Intent(context,ImagePagerActivity.class);
		// uriStr is split on commas into the image array; for "a,b" with tappedImage 1, index 1
		// refers to b. The index is not range-checked here.
		intent.putExtra("images", uriStr.split(","));
		intent.putExtra("image_index",tappedImage);
		context.startActivity(intent);
	}

	/**
	 * 刷新web页面
	 */
	
	@JavascriptInterface
	public void Refresh(){
		// Only sets a shared flag; no reload happens in this call.
		MainActivity.needRefresh=true;
	}
	
	/**
	 * 刷新当前页面
	 */
	
	@JavascriptInterface
	public void RefreshCurrent(){
		
		// What 8 becomes command 7 in the handler.
		handler.sendEmptyMessage(8);
	}
	
	/**
	 * 为webview刷新tab页面
	 * @param index 刷新值
	 */
	
	@JavascriptInterface
	public void RefreshTab(int index){
		
		// Stores the tab index in shared static state for later readers; nothing is reloaded here.
		WebViewHelper.reloadTab=index;
	}
	
	
	/**
	 * 为webview提供appTitle
	 * @param String title 最左侧appTitle
	 */
	@JavascriptInterface
	public void SetAppTitle(String title) {
		Message msg =  Message.obtain();
		msg.obj=title;
		// What 9 becomes onMessage(8, title) in the handler.
		msg.what=9;
		handler.sendMessage(msg);
	}
	/**
	 * 为webview提供pushMessage设置功能
	 * @param String stat push设置状态
	 * @param String tag push设置标签名称
	 */
	@JavascriptInterface
	public void SetUmMsgTag(String stat,String tag){
		Log.i("SetUmMsgTAG",stat+"#@@@#"+tag);
		// Called directly with code 13, passing stat as data and tag as func.
		callback.onTaggedMessage(13, stat, tag);
	}
	
	
	/**
	 * 全部分享
	 */
	@JavascriptInterface
	public void ShareAll(String path,String title,String text) {
		Log.i("ShareAll",path+"#@@@#"+title+"#@@@#"+text);
		Message msg =  Message.obtain();
		// The three parts are joined with the "#@@@#" separator into one string, e.g.
		// "p#@@@#t#@@@#x", which reaches onMessage(10, ...) through what 11.
		msg.obj=path+"#@@@#"+title+"#@@@#"+text;
		msg.what=11;
		handler.sendMessage(msg);
	}
	
	/**
	 * UmengMessageSwitch.开关设置
	 * @param last推送开关变量值
	 */
	@JavascriptInterface
	public void UmMsgSwitch(String title,String last){
		Log.i("UmMsgSwitch",title+"#@@@#"+last);
		// The order is reversed here: last comes first, so the handler passes last as data and
		// title as func to onTaggedMessage(14, ...).
		String[] results = {last,title}; 
		Message msg =  Message.obtain();
		msg.obj=results;
		msg.what=21;
		handler.sendMessage(msg);
		
	}
	
	@JavascriptInterface
	public void alipayPay(String orderNo,String totalPrice){
		// The two-argument form defaults payParamIndex to "2".
		alipayPay(orderNo,totalPrice,"2");
	}
	
	@JavascriptInterface
	public void alipayPay(String orderNo,String totalPrice,String payParamIndex){
		// Order number and price are joined with "###", e.g. "A1" and "9.90" give "A1###9.90"; a
		// null orderNo becomes the text "null".
		String body=orderNo+"###"+totalPrice;
		Log.i("JSInterface", "alipayPay : "+body);
		// Only the price is checked: a null or empty price shows an error toast instead of calling
		// onTaggedMessage(9, ...).
		if(totalPrice!=null&&totalPrice.length()>0){
			callback.onTaggedMessage(9, body, payParamIndex);
		}else{
			showMsg("支付请求串不能为空");
		}
		
	}
	
	
	/*
	 * 打电话
	 */
	@JavascriptInterface
	public void callPhone(String phone){
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		Uri uri = Uri.parse("tel:" + phone);    
        Intent localIntent = new Intent(Intent.ACTION_DIAL,uri);    
        context.startActivity(localIntent);    
	}
	/**
	 * 清除全部缓存cookie和文件
	 */
	@JavascriptInterface
	public void cleanAll(){
		
		// What 4 becomes command 4; CacheCleanTask also calls this from its worker thread.
		handler.sendEmptyMessage(4);
	}
	
	/**
	 * 用来清除文件缓存
	 */
	@JavascriptInterface
	public void cleanFileCache(){
		// What 3 becomes command 3 in the handler.
		handler.sendEmptyMessage(3);
	}
	
	/**
	 * 用来清除webview 的cookie
	 */
	@JavascriptInterface
	public void cleanWebCookie(){
		
		// What 2 becomes command 2 in the handler.
		handler.sendEmptyMessage(2);
	}
	
	/**
	 * 提供给webview的短文本复制
	 * @param 需要复制的短文本
	 */

	@JavascriptInterface
	public void copy(String str){
		
		// The android.text ClipboardManager's setText replaces the clipboard contents with plain
		// text; openWeChat also uses this.
		ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(str);
	}

	/**
	 * 打开新的首页，mainActivity
	 */
	@JavascriptInterface
	public void newIndexPage(){
		Log.i("JsInterface","newIndexPage");
		// Starts another MainActivity with no intent flags set.
		Intent intent= new Intent();
		intent.setClass(context,MainActivity.class); 
		context.startActivity(intent);
	}
	/**
	 * 提供给webview打开一个新的页面方法
	 * @param 需要打开新页面的地址
	 */
	@JavascriptInterface
	public void newPage(String url){
		// BOTTOMSHOW defaults to 0 when no tab value is given.
		newPage(url,0);
	}
	/**
	 * 提供给webview打开一个新的页面方法
	 * @param 需要打开新页面的地址
	 */
	@JavascriptInterface
	public void newPage(String url,int bottomTab){
		Log.i("JsInterface","newPage"+url);
		Intent intent= new Intent();
		intent.setClass(context,NewPage.class);
		intent.putExtra("URL", url);
		intent.putExtra("BOTTOMSHOW", bottomTab);
		context.startActivity(intent);
	}
	
	/**
	 * 提供自动加载禁止开关。
	 * @param 需要打开新页面的地址
	 * @param dRefresh true 禁止自动加载
	 */
	@JavascriptInterface
	public void newPage(String url,String dRefresh){
		Log.i("JsInterface DisableRefresh","newPage"+url);
		Intent intent= new Intent();
		intent.setClass(context,NewPage.class);
		intent.putExtra("URL", url);
		// This overload sets DisableRefresh instead of BOTTOMSHOW, so no shown call sends both
		// extras together.
		intent.putExtra("DisableRefresh", dRefresh);
		context.startActivity(intent);
	}

	/**
	 * 提供给webview打开一个新的商品详细页面方法
	 * @param 需要打开新页面的地址
	 */
	@JavascriptInterface
	public void newProductDetail(String url){
		
		Log.i("JsInterface","newProductDetail");
		Intent intent= new Intent();
		intent.setClass(context,Detail.class);
		intent.putExtra("URL", url);
		context.startActivity(intent);
	}
	
	/**
	 * 提供给webview打开一个搜索页面方法
	 */
	@JavascriptInterface
	public void newSearchPage(){
		Log.i("JsInterface","newSearchPage");
		Intent intent= new Intent();
		intent.setClass(context,Search.class);
		context.startActivity(intent);
	}
	/**
	 * 提供给webview打开一个搜索页面方法
	 * @param 承载搜索内容的SITE_ID
	 */
	@JavascriptInterface
	public void newSearchPage(String siteId){
		Log.i("JsInterface","newSearchPage");
		Intent intent= new Intent();
		// Only this overload sends SITE_ID; the no-argument form starts Search without it.
		intent.putExtra("SITE_ID", siteId);
		intent.setClass(context,Search.class);
		context.startActivity(intent);
	}
	/**
	 * 提供给webview打开微信
	 */
	@JavascriptInterface
	public void openWeChat(){
		// An empty query skips both the clipboard copy and the hint toast.
		openWeChat("");
	}
	/**
	 * 提供给webview打开微信
	 */
	@JavascriptInterface
	public void openWeChat(String query){
		if(!WebViewHelper.isWeChatInstalled(context)){
			showMsg("您没有安装微信，不能进行分享");
		}else{
			// A non-empty query is copied to the clipboard and a hint toast is queued before the
			// app opens; a null query throws here.
			if(query.length()>0){
				showMsg("到微信好友搜索界面，请直接长按文本框粘贴微信号进行查找");
				copy(query);
			}
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context and
			// launches the app in its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			context.startActivity(intent);
		}

	}
	/**
	 * 用来保存用户登录信息的方法
	 * @param string uid
	 * @param string session
	 */
	@JavascriptInterface
	public void savePassportInfo(String uid,String session,String siteId) {
		Log.i("JsInterface", "savePassportInfo"+uid+" "+siteId);
		// UID and SESSION are always saved, but SITE_ID only when non-empty. An empty uid is
		// treated as a sign-out: the previous uid is kept as OLD_UID and UM_MSG_KEY is blanked.
		Map<String, String> paramMap=new HashMap<String, String>();
		paramMap.put("UID", uid);
		paramMap.put("SESSION", session);
		if(siteId.length()>0){
			paramMap.put("SITE_ID", siteId);
			MainActivity.siteId=siteId;
		}
		if(uid.length()<=0){
			Log.i("JsInterface", "del umeng Alias");
			// This must run before MainActivity.uid is overwritten below, or OLD_UID would hold
			// the new, empty uid.
			WebViewHelper.oldUid=MainActivity.uid;
			paramMap.put("UM_MSG_KEY", "");
			paramMap.put("OLD_UID", WebViewHelper.oldUid);
		}
		MainActivity.uid=uid;
		MainActivity.session=session;
		MainActivity.reloadPending=true;
		// The whole map is handed to saveAll in one call after the static fields are updated.
		MainActivity.prefs.saveAll(paramMap);
	}
	
	/**
	 * 分享调起程序列表
	 */
	@JavascriptInterface
	public void sendMultiple(){
	       
         // Offers the download-folder images, registered with MediaStore by getDownloadImageUris,
         // to any app through a chooser, using fixed subject, text and title strings.
         Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
 
         intent.setType("image/*");
         ArrayList<Uri> uris = getDownloadImageUris();
         intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
         intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
         intent.putExtra(Intent.EXTRA_TEXT, "你好 ");
         intent.putExtra(Intent.EXTRA_TITLE, "我是标题");
        // setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "请选择"));
	}

	/**
	 * webview设置toolbarjson串方法@param String barJsonStr json格式的toolbar参数字符串
	 */
	@JavascriptInterface
	public void setAppToolBar(String barJsonStr) {
		Log.i("JsInterface", "setAppToolBar");
		Message msg =  Message.obtain();
		msg.obj=barJsonStr;
		// What 1 becomes onToolbar on the handler's thread unless the string is "undefined".
		msg.what=1;
		handler.sendMessage(msg);
	}
	/**
	 * 提供给webview会员验证状态方法
	 * @param status 验证状态
	 */
	@JavascriptInterface
	public void setMemberStatus(String status) {
		Log.i("JsInterface", "setMemberStatus status:"+status);
		// The key carries the altHostMode suffix, so each host mode keeps its own saved status.
		MainActivity.prefs.put("USER_STATUS"+WebViewHelper.altHostMode, status);
		WebViewHelper.userStatus=status;
		// discoveryNew is set only when status is exactly "true" and discoveryUpdateTime is still
		// 0; a null status throws on equals.
		if(WebViewHelper.discoveryUpdateTime==0&&status.equals("true")){
			WebViewHelper.discoveryNew=true;
		}   
	}
	/**
	 * 通知其它程序分享功能
	 * @param int type类型信号
	 */
	@JavascriptInterface
	public void share(int type) {
		String packName="";
		/*   1/Qzone
         2/QQ
         3/WeChat
         4/WeChatFriends
		 */
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Types 1 to 3 restrict the share to one package; type 4 targets the timeline-share
		// activity with SEND_MULTIPLE; any other type leaves the intent open to every text-sharing
		// app.
		switch (type) {
		case 1:
			packName="com.qzone";
			break;
		case 2:
			packName="com.tencent.mobileqq";
			break;
		case 3:
			
			packName="com.tencent.mm";
			break;
		case 4:
			 packName="";
			 sendIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")); 
			 sendIntent.setAction("android.intent.action.SEND_MULTIPLE");  
			break;

		default:
			break;
		}
		// Only types 1 to 3 set packName, so only they reach setPackage.
		if(type>0 && packName.length()>0){
			sendIntent.setPackage(packName);
		}
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "这里是分享主题");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "微分销购物连接：http://shop.example");
		// The intent is wrapped in a chooser even when a package or component is fixed.
		context.startActivity(Intent.createChooser(sendIntent, "微分销分享"));
	}
	/**
	 * 提供分享给好友的接口能力，imgStr分享图像连接
	 */
	@JavascriptInterface
	public void shareFriends(String imgStr,String wMsg) {
		Log.i("JSInterface", "download : "+imgStr);
		// reloadOnRestart is set before the install check, so it stays set even when sharing is
		// refused.
		MainActivity.reloadOnRestart=true;
		if(!WebViewHelper.isWeChatInstalled(context)){
			showMsg("您没有安装微信，不能进行分享");
		}else{
			// weChatMessage is stored before message 7 is posted, so the handler and
			// ShareFriendsCallback read this text.
			weChatMessage=wMsg;
			Message msg =  Message.obtain();
			msg.obj=imgStr;
			msg.what=7;
			handler.sendMessage(msg);	
		}
	}
		
	@SuppressLint("SimpleDateFormat")
	public void shareFriends2(String imgStr,String wMsg) {
		List<String> list=Arrays.asList(imgStr.split(","));
		callback.onStateChanged(1);
		String downloadPath=WebViewHelper.sdcardRoot+"download/"+"images/"+MainActivity.siteId+"/"+new SimpleDateFormat("yyyy-MM").format(new Date())+"/";
		new FileDownloader(downloadPath).download(list, new ShareFriendsCallback(this));
	}
	
	/**
	 * 分享文本调起程序列表
	 */
	@JavascriptInterface
	public void shareToAll(){
		// Plain-text share through a chooser, with fixed subject, text and title strings.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "你好 ");
		intent.putExtra(Intent.EXTRA_TITLE, "我是标题");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "请选择"));
	}
	
	/**
	 * 打开微信分享给好友页面
	 */
	@JavascriptInterface
	public void shareToFriend(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Opens the chat app's image-share screen with no type or payload attached.
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
		intent.setAction(Intent.ACTION_SEND);
		context.startActivity(intent);
	}
	
	/**
	 * 将下载目录中的图片分享到微信朋友圈
	 */
	@JavascriptInterface
	@SuppressLint("SimpleDateFormat")
	public void shareToFriends(){
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		intent.setAction("android.intent.action.SEND_MULTIPLE");
		ArrayList<Uri> uris = new ArrayList<Uri>();
		// The folder shareFriends2 downloads this site's images to this month.
		String dir=WebViewHelper.sdcardRoot+"download/images/"+MainActivity.siteId+"/"+new SimpleDateFormat("yyyy-MM").format(new Date());
		// A missing folder makes list() return null, so the intent goes out with an empty stream
		// list.
		String[] imgArray=new File(dir).list();
		if(imgArray!=null&&imgArray.length!=0){
			for(int i=0;i<imgArray.length;i++){
				// A "/" is added between the folder and the name because dir has no trailing
				// slash, unlike the path in shareFriends2.
				uris.add(Uri.fromFile(new File(dir+"/"+imgArray[i])));
			}
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		intent.setType("image/*");
		intent.putExtra("Kdescription", "微分销购物连接：http://shop.example");
		context.startActivity(intent);
	}
	
	/**
	 * 显示提示信息
	 * @param msgStr 提示内容
	 */
	@JavascriptInterface
	public void showMsg(String msgStr){
		// Queued as what 6 so the toast runs on the handler's thread; this makes it callable from
		// any thread, including CacheCleanTask and WebAppHandler itself.
		Message msg =  Message.obtain();
		msg.obj=msgStr;
		msg.what=6;
		handler.sendMessage(msg);
	}
	
	/**
	 * 选择图片
	 */
	@JavascriptInterface
	public void upload(){
		// Started with startActivity rather than for a result, so the chosen image is not returned
		// to this code.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		context.startActivity(intent);
	}
}
