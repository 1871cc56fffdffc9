/*
 * Download listener for the multi-image share. Each progress report moves the app to state 2; once
 * the download completes, the files are sent as file URIs to the chat app's timeline-share screen
 * with the stored weChatMessage as the description, and state 3 is reported. Start and error
 * events do nothing.
 */
package com.jalvador.weifenxiao;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareFriendsCallback implements DownloadListener{
		final WebAppInterface webInterface;

		ShareFriendsCallback(WebAppInterface wi){
			webInterface=wi;
		}
		@Override
		public void onStart() {

		}

		@Override
		public void onProgress(int totleDownloadCount) {
			webInterface.callback.onStateChanged(2);
		}

		@Override
		public void onError() {

		}

		@Override
		public void onComplete(List fl) {

			 Intent intent = new Intent();
		        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"); 
		        
		        intent.setComponent(comp);  
		        intent.setAction("android.intent.action.SEND_MULTIPLE");  
		        intent.setType("image/*"); 
		       
		        ArrayList<Uri> uris = new ArrayList<Uri>();
		        // Each element of fl must be a File, or this cast fails while building the URI
		        // list.
		        for(File f:(List<File>)fl){
		        	Uri u=Uri.fromFile(f);
		        	uris.add(u);
		        }
		        
		        Log.i("shareFriends2",uris.toString());
		        // weChatMessage was stored by shareFriends before the download started, so this is
		        // the text the page passed in.
		        intent.putExtra("Kdescription",webInterface.weChatMessage); 
		        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris); 
		        webInterface.context.startActivity(intent);
		        // State 3 is reported right after the share screen is launched, not when the user
		        // finishes sharing.
		        webInterface.callback.onStateChanged(3);
		}

	}
