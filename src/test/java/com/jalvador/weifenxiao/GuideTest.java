/*
 * Checks a first start. With no FIRST_OPENED stored, a launch shows GuidePage with three coloured
 * pages and a row of dots, where the current page's dot is drawn more opaque. A tap on the last
 * page opens the login page, finishes the guide and stores FIRST_OPENED as NO, so the second
 * launch goes straight to NewPage.
 */
package com.jalvador.weifenxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics, so getPixel reads the pixels actually drawn into the dot bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {

	private static int dotAlpha(GuidePage guide, int index) {
		ViewGroup dots = guide.findViewById(R.id.dot_container);
		Bitmap dot = ((BitmapDrawable) ((ImageView) dots.getChildAt(index)).getDrawable()).getBitmap();
		// Compares dots by the alpha of their centre pixel, the only trait the selected-dot check
		// needs.
		return Color.alpha(dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2));
	}

	@Test
	public void tapsMoveThroughThePagesAndTheLastEntersTheAppOnce() throws Exception {
		Launcher.prepare("http://127.0.0.1:9/");
		Launcher.launch();
		GuidePage guide = Launcher.open(Launcher.nextStarted(5000));
		ViewPager pager = guide.findViewById(R.id.pages);
		assertEquals(3, ((ViewGroup) guide.findViewById(R.id.dot_container)).getChildCount());
		assertTrue(dotAlpha(guide, 0) > dotAlpha(guide, 1));

		String[] colours = {"#fc4c5d", "#ffc001", "#34acff"};
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pager.getCurrentItem());
			assertEquals(Color.parseColor(colours[page]), ((ColorDrawable) pager.getBackground()).getColor());
			// The modulo wraps around: on page 2 the current dot is compared with dot 0.
			assertTrue(dotAlpha(guide, page) > dotAlpha(guide, (page + 1) % 3));
			guide.onClick(pager.getChildAt(0));
		}

		NewPage login = Launcher.open(Launcher.nextStarted(1000));
		assertTrue(Launcher.awaitLoadedUrl(login).startsWith("http://shop.example/?passport-login.html"));
		assertTrue(guide.isFinishing());
		assertEquals("NO", new PrefsStore(RuntimeEnvironment.getApplication()).get("FIRST_OPENED"));

		// prepare resets the statics but not the stored settings, so FIRST_OPENED stays NO for
		// this launch.
		Launcher.prepare("http://127.0.0.1:9/");
		Launcher.launch();
		assertEquals(NewPage.class.getName(), Launcher.nextStarted(5000).getComponent().getClassName());
	}
}
