/*
 * Tests the sticker layer's touch handling on a 200×200 layout with one 40×40 sticker, centred at
 * 100,100. touch builds MotionEvents with pointer ids 0 and up, so each expected number can be
 * traced through onTouchEvent.
 */
package galdatia.pinchzoom;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class bapu6Test {

	bapu6 layer;
	bapu6.Sticker sticker;

	@Before
	public void setUp() {
		layer = new bapu6(RuntimeEnvironment.getApplication(), null);
		// The layout must come first, because bapu_ni_moj centres on getWidth and getHeight, which
		// are zero before layout.
		layer.layout(0, 0, 200, 200);
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		layer.bapu_ni_moj(RuntimeEnvironment.getApplication(), new BitmapDrawable(layer.getResources(), bmp));
		sticker = layer.stickers.get(0);
	}

	// action with the fingers at x0,y0 (and x1,y1 when given)
	void touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		layer.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void oneFingerDragsTheStickerUnderIt() {
		assertEquals(100, sticker.x, 0);
		// Down at 110,110 lies inside the 40-wide box around 100,100. The move of +30,−20 puts the
		// centre at 130,80. Down at 10,10 misses, so the next move leaves the sticker where it is.
		touch(MotionEvent.ACTION_DOWN, 110, 110);
		touch(MotionEvent.ACTION_MOVE, 140, 90);
		touch(MotionEvent.ACTION_UP, 140, 90);
		assertEquals(130, sticker.x, 0.01);
		assertEquals(80, sticker.y, 0.01);
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 60, 60);
		assertEquals(130, sticker.x, 0.01);
	}

	@Test
	public void twoFingersScaleAndTheStayingFingerDragsOnWithoutAJump() {
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger is at index 1, giving a span of 10. The move widens the span to 30, so
		// scale becomes 3 and the centre does not move.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 110, 100);
		touch(MotionEvent.ACTION_MOVE, 100, 100, 130, 100);
		assertEquals(3, sticker.scale, 0.01);
		assertEquals(100, sticker.x, 0.01);
		// This lift carries index 0, so finger 1 at 130 becomes the drag base. Its move to 140
		// adds 10, giving x 110 with no jump.
		touch(MotionEvent.ACTION_POINTER_UP, 100, 100, 130, 100);
		touch(MotionEvent.ACTION_MOVE, 140, 100);
		assertEquals(110, sticker.x, 0.01);
	}
}
