/*
 * Builds a vertical gallery from every file in the app's DCIM folder on external storage. Each
 * file is decoded in full and added as its own ImageView.
 */
package com.galdatia.jewellery.makeup.fashion;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

// Lists the pictures that GrandMustiWithPhoto saved under DCIM/<app_name>/.
public class FolderPhoto extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folderphoto);
		LinearLayout list = findViewById(R.id.photo_list);
		File[] files = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + getString(R.string.app_name)).listFiles();
		// listFiles returns null when the folder does not exist or is not a directory, so the list
		// stays empty.
		if (files == null) {
			return;
		}
		for (File f : files) {
			ImageView image = new ImageView(this);
			image.setAdjustViewBounds(true);
			// decodeFile returns null for a file it cannot read as an image, which leaves that
			// view blank.
			image.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
			list.addView(image);
		}
	}
}
