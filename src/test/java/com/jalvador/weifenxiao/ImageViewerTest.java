/*
 * Serves three generated images from a LocalServer: widths 60, 61 and 62, with the middle one a
 * JPEG. The main screen's script bridge opens the viewer at index 1. The test then follows the
 * viewer through its loading spinners, its "n / total" counter, a recreate that keeps the current
 * page, and a long press that saves the shown image as a JPEG under DCIM/Camera and hands it to
 * the media scanner. Finally a tap closes the viewer.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.HackyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

	@Test
	public void aPageOpensTheViewerThatCountsPagesSavesAndCloses() throws Exception {
		// try-with-resources closes the server even when an assertion fails.
		try (LocalServer server = new LocalServer()) {
			String[] urls = new String[3];
			for (int i = 0; i < 3; i++) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// Each width is 60 plus the index, so a page's bitmap width tells which served
				// image it shows.
				Bitmap.createBitmap(60 + i, 40, Bitmap.Config.ARGB_8888)
						.compress(i == 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, bytes);
				server.answer("/img" + i, bytes.toByteArray());
				urls[i] = server.base() + "img" + i;
			}
			// The app's addresses are pointed at the local server before any screen starts.
			Launcher.prepare(server.base());
			// A static count carried between runs, reset so the saved name ends in "-1" as the
			// check below expects.
			ImagePagerActivity.savedCount = 0;
			MainActivity page = Launcher.open(Launcher.launchLoggedIn());
			Launcher.awaitLoadedUrl(page);
			WebAppInterface js = (WebAppInterface) shadowOf(page.appConfig.webView).getJavascriptInterface("JsInterface");
			// Index 1 is the second of three, which gives the counter "2 / 3".
			js.PhotoView(String.join(",", urls), 1);
			Intent intent = Launcher.nextStarted(5000);
			assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());

			// the loader held, the pages show their spinners; once the images are in, they hide
			ActivityController<ImagePagerActivity> controller = Robolectric.buildActivity(ImagePagerActivity.class, intent).create();
			// The loader is paused before start, so no image can arrive before the spinners are
			// checked.
			ImageLoader.getInstance().pause();
			ImagePagerActivity viewer = controller.start().postCreate(null).resume().visible().get();
			ViewGroup pager = viewer.findViewById(R.id.pager);
			// With page 1 current, its neighbours 0 and 2 are laid out too, so all three pages are
			// children.
			assertEquals(3, pager.getChildCount());
			assertTrue(allPages(pager, View.VISIBLE, false));
			ImageLoader.getInstance().resume();
			assertTrue(Launcher.await(() -> allPages(pager, View.GONE, true), 10000));
			assertEquals("2 / 3", counter(viewer));

			((HackyViewPager) pager).setCurrentItem(2);
			// Moving to item 2 updates the counter to "3 / 3".
			assertEquals("3 / 3", counter(viewer));

			// Recreating the activity keeps item 2 and its counter.
			viewer = controller.recreate().get();
			assertEquals(2, ((HackyViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
			assertEquals("3 / 3", counter(viewer));

			PhotoView photo = shown(viewer);
			// A width of 62 means the served image 2 has reached the recreated viewer.
			assertTrue(Launcher.await(() -> width(photo) == 62, 10000));
			assertTrue(photo.performLongClick());
			assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
			File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
			assertEquals(1, saved.length);
			// The name is fourteen digits followed by "-1.jpg".
			assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{14}-1\\.jpg"));
			byte[] jpeg = Files.readAllBytes(saved[0].toPath());
			// FF D8 starts every JPEG, so the saved file is a JPEG even though image 2 was served
			// as PNG.
			assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
			// The canonical path is used because the scanned paths are compared as plain strings.
			String path = saved[0].getCanonicalPath();
			assertTrue(Launcher.await(() -> Launcher.MediaProvider.scanned.contains(path), 10000));

			photo.performClick();
			assertTrue(viewer.isFinishing());
		}
	}

	private static String counter(ImagePagerActivity viewer) {
		return ((TextView) viewer.findViewById(R.id.image_index_bar)).getText().toString();
	}

	/** Whether every page's spinner has the visibility and its photo the served image or none. */
	private static boolean allPages(ViewGroup pager, int spinner, boolean loaded) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			PhotoView photo = page.findViewById(R.id.image);
			// A width of 60 or more means a served image. No drawable counts as 0 and a failed
			// image as 48, so both read as not loaded.
			if (page.findViewById(R.id.loading).getVisibility() != spinner || (width(photo) >= 60) != loaded) {
				return false;
			}
		}
		return true;
	}

	/** The width of the photo's bitmap: 60 + the served image's index, 48 for the failed image. */
	private static int width(PhotoView photo) {
		return photo.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** The PhotoView of the pager's current page. */
	private static PhotoView shown(ImagePagerActivity viewer) {
		HackyViewPager pager = viewer.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The shown page is the child whose left edge sits at the pager's current scroll
			// offset.
			if (page.getLeft() - pager.getScrollX() == 0) {
				return page.findViewById(R.id.image);
			}
		}
		throw new AssertionError("no page shown");
	}
}
