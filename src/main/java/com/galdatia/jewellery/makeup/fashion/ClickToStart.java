/*
 * The button asks the system for any image. A picked image is decoded into Global.tmpbitmap, and
 * the screen width goes into Global.width before the photo editor opens. Back opens the exit
 * screen and finishes this one.
 */
package com.galdatia.jewellery.makeup.fashion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import galdatia.ads.ExitHelpActivity;

public class ClickToStart extends Activity {

	static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clicktostart);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Another request code, a cancelled pick or a missing result Intent returns here without
		// opening the editor.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Global.tmpbitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed read ends here too, so the editor opens only after a decode attempt has
			// completed.
			return;
		}
		// The editor opens after both Global fields are set, so it can read them when it is
		// created.
		Global.width = getResources().getDisplayMetrics().widthPixels;
		startActivity(new Intent(this, GrandMustiWithPhoto.class));
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, ExitHelpActivity.class));
		finish();
	}
}
