/*
 * The stickers list order is both the paint order and the age order: later entries draw on top,
 * are hit first and are the ones removeImage drops. touched, lastX/lastY and lastSpan carry state
 * from one touch event to the next. ACTION_DOWN picks the sticker, MOVE drags or scales only that
 * one, and pointer changes reset the saved positions.
 */
package galdatia.pinchzoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

// The sticker layer over the photo: draws its stickers; one finger drags the sticker under it, two fingers pinch-scale it.
public class bapu6 extends View {

	/**
	 * x,y is the sticker's centre, and scale multiplies the drawable's intrinsic size. contains
	 * therefore tests a box reaching half the scaled size on each side of the centre.
	 */
	static class Sticker {
		Drawable drawable;
		float x, y, scale = 1;

		boolean contains(float px, float py) {
			return Math.abs(px - x) <= drawable.getIntrinsicWidth() * scale / 2
					&& Math.abs(py - y) <= drawable.getIntrinsicHeight() * scale / 2;
		}
	}

	final ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	private Sticker touched;
	private float lastX, lastY, lastSpan;

	public bapu6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Puts a sticker in the middle of the layer, above the others.
	public void bapu_ni_moj(Context context, Drawable drawable) {
		Sticker s = new Sticker();
		s.drawable = drawable;
		// The centre comes from the current size, so a layer that has not been laid out yet places
		// stickers at 0,0.
		s.x = getWidth() / 2f;
		s.y = getHeight() / 2f;
		stickers.add(s);
		invalidate();
	}

	// Drops the newest sticker.
	public void removeImage() {
		if (!stickers.isEmpty()) {
			stickers.remove(stickers.size() - 1);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Sticker s : stickers) {
			int w = Math.round(s.drawable.getIntrinsicWidth() * s.scale / 2);
			int h = Math.round(s.drawable.getIntrinsicHeight() * s.scale / 2);
			s.drawable.setBounds(Math.round(s.x) - w, Math.round(s.y) - h, Math.round(s.x) + w, Math.round(s.y) + h);
			s.drawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = null;
			// Walks from the top sticker down, so the sticker drawn last wins where stickers
			// overlap. A miss leaves touched null, and the following moves do nothing.
			for (int i = stickers.size() - 1; i >= 0 && touched == null; i--) {
				if (stickers.get(i).contains(event.getX(), event.getY())) {
					touched = stickers.get(i);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = span(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touched == null) {
				break;
			}
			if (event.getPointerCount() > 1) {
				float span = span(event);
				// A zero lastSpan skips the ratio. Otherwise, a span of 10 widening to 30
				// multiplies scale by 3.
				if (lastSpan > 0) {
					touched.scale *= span / lastSpan;
				}
				lastSpan = span;
			} else {
				touched.x += event.getX() - lastX;
				touched.y += event.getY() - lastY;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on dragging from where it is
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			// Returns early so the shared tail does not overwrite lastX/lastY with pointer 0,
			// which may be the finger being lifted.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = null;
			break;
		}
		// Stores the first pointer's position as the base for the next one-finger drag step.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
