/*
 * Main-thread message switch that turns the codes posted by WebAppInterface into AppCallback
 * calls. The codes do not line up one to one: what 8 becomes command 7, what 9 becomes message 8,
 * what 10 and 11 become messages 9 and 10, what 12 becomes command 11, and what 21 becomes tagged
 * message 14. What 7 starts the image download for sharing, and what 20 drives the busy state.
 */
package com.jalvador.weifenxiao;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class WebAppHandler extends Handler{

	final WebAppInterface webInterface;

	WebAppHandler(WebAppInterface wi) {
        webInterface = wi;
    }
	@SuppressLint("HandlerLeak")
	@Override
    public void handleMessage(Message msg) { 
        // Unknown what values fall through the switch and are dropped.
        switch (msg.what) { 
        case 1:
        	//设置toolbar
        	String titleStr=(String)msg.obj;
        	// A JavaScript undefined argument arrives as the string "undefined"; that value is
        	// skipped so no toolbar is built from it.
        	if(!titleStr.equals("undefined"))
        		webInterface.callback.onToolbar(titleStr);
            break; 
        case 2:
        	//清除cookie并加载默认页
        	webInterface.callback.onCommand(2);
            break; 
        case 3:
        	//清除文件缓存
        	webInterface.callback.onCommand(3);
            break; 
        case 4:
  
        	webInterface.callback.onCommand(4);
            break; 
        case 5:
        
        	webInterface.callback.onCommand(5);
            break; 
        case 6:
        
        	String toastContent=(String)msg.obj;
        	webInterface.callback.onMessage(6, toastContent);
            break; 
        case 7:
        	// Runs shareFriends2 here on the handler's thread, using the message text that
        	// shareFriends saved just before posting.
        	String path=(String) msg.obj;
        	webInterface.shareFriends2(path,webInterface.weChatMessage);
        	break;
        case 8:
        	//刷新当前页面
        	webInterface.callback.onCommand(7);
            break; 
        case 9:
        	//设置appTitle
        	webInterface.callback.onMessage(8, (String) msg.obj);
            break; 
        case 10:
        	//设置分享链接，之后继续执行case 11
        	String shareUrl=(String)msg.obj;
        	// So one what=10 message yields onMessage(9, url) and then onMessage(10, url) with the
        	// same string.
        	webInterface.callback.onMessage(9, shareUrl);
        case 11:
        	//全部分享
        	String shareAll=(String)msg.obj;
        	webInterface.callback.onMessage(10, shareAll);
        	
        	break; 
        case 12:
        	//系统更新
        	webInterface.callback.onCommand(11);
           break;
        case 20:
        	
        	// "start" maps to busy state 1; anything else maps to state 3 plus a completion toast.
        	// CleanAppCache and CacheCleanTask post these two values.
        	if((String)msg.obj=="start"){
        		webInterface.callback.onStateChanged(1);
        	}else{
        		webInterface.callback.onStateChanged(3);
        		webInterface.showMsg("操作完成");
        	}
        	
            break;
        case 21:
        	// obj is the {last, title} array from UmMsgSwitch, so data receives last and func
        	// receives title.
        	String[] ppStr=(String[])msg.obj;
        	webInterface.callback.onTaggedMessage(14,ppStr[0],ppStr[1]);
        	
        	break;
        }   
    } 
}
