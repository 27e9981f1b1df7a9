/*
 * Lets the user type a line of text and draws it in red onto the shared finished picture held in
 * Global.Stikerdone_bmp, then shows the result. Each tap on the add button draws onto the latest
 * picture, so repeated taps stack text.
 */
package com.galdatia.jewellery.makeup.fashion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class Add_Text extends Activity {

	ImageView img_done;
	EditText edt_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_text);
		img_done = findViewById(R.id.img_done);
		edt_text = findViewById(R.id.edt_text);
		img_done.setImageBitmap(Global.Stikerdone_bmp);
		findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edt_text.getText().toString();
				// An empty field returns here, so the picture stays exactly as it was.
				if (text.length() == 0) {
					return;
				}
				// Canvas needs a mutable bitmap, so the code draws on a mutable ARGB_8888 copy
				// rather than on the shared bitmap itself.
				Bitmap bmp = Global.Stikerdone_bmp.copy(Bitmap.Config.ARGB_8888, true);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.RED);
				// The text height scales with the picture: a 100-pixel-wide bitmap gets a
				// 12.5-pixel font.
				paint.setTextSize(bmp.getWidth() / 8f);
				paint.setTextAlign(Paint.Align.CENTER);
				// With CENTER alignment, x is the midpoint. The baseline sits one text height
				// above the bottom edge, so a 100x100 bitmap draws at (50, 87.5).
				new Canvas(bmp).drawText(text, bmp.getWidth() / 2f, bmp.getHeight() - paint.getTextSize(), paint);
				// The new bitmap replaces the global, so later screens and the next tap see the
				// text.
				Global.Stikerdone_bmp = bmp;
				img_done.setImageBitmap(bmp);
			}
		});
	}
}
