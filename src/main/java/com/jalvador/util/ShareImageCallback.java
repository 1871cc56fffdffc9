/*
 * Handles the download result for ShareHelper.uploadAndShare. When the files are ready, it sends
 * them with the description in one multiple-image send intent, addressed to a fixed activity of
 * another app and started from the owner's context. Start, progress and error events do nothing,
 * so a failed download opens nothing.
 */
package com.jalvador.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jalvador.weifenxiao.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ShareImageCallback implements DownloadListener {

    final ShareHelper owner;
    private final String description;

    ShareImageCallback(final ShareHelper owner,final String description) {
        this.owner = owner;
        this.description = description;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(final int progress) {

    }

    @Override
    public void onComplete(final List fileList) {
        final Intent intent = new Intent();
        final ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // Setting the component directly skips any chooser; if that app is not installed,
        // startActivity throws ActivityNotFoundException.
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        final ArrayList<Uri> imageUris = new ArrayList<Uri>();
        // The raw list is cast, so every element must be a File; each one becomes a file URI in
        // the stream list.
        for (final File f : (List<File>) fileList) {
            imageUris.add(Uri.fromFile(f));
        }
        Log.i("shareFriends2", imageUris.toString());

        //图片描述
        intent.putExtra("Kdescription", description);

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        owner.context.startActivity(intent);
    }

    @Override
    public void onError() {

    }

}
