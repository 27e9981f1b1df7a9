/*
 * Robolectric tests that drive the real screens: the start screen, the photo editor, the add-text
 * screen and the saved-pictures folder. Helpers chain them in order. pick() creates the start
 * screen and stores it in start, then openEditor() feeds a generated photo back as the pick result
 * and builds the editor from the intent that start launched. The assertions read launched intents,
 * toasts, views and rendered pixels through Robolectric shadows.
 */
package com.galdatia.jewellery.makeup.fashion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import galdatia.ads.ExitHelpActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

	/**
	 * Only pick() and backOpensExitScreen assign this field, so openEditor must call pick() before
	 * it reads start.
	 */
	ClickToStart start;

	/**
	 * Taps start on a fresh start screen and returns the intent it launched, which the tests treat
	 * as the photo-pick request.
	 */
	Intent pick() {
		start = Robolectric.setupActivity(ClickToStart.class);
		start.findViewById(R.id.btn_start).performClick();
		return shadowOf(start).getNextStartedActivity();
	}

	/**
	 * Pops the next started intent and fails unless it targets the given class. A null intent,
	 * meaning nothing was started, throws instead.
	 */
	static Intent next(Activity from, Class<?> to) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		return next;
	}

	// The start screen picks a green photo and the editor opens with it.
	GrandMustiWithPhoto openEditor() throws Exception {
		Intent pick = pick();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A solid green 100x100 PNG lets the centre-pixel checks tell bare photo pixels apart from
		// sticker pixels.
		File photo = File.createTempFile("photo", ".png");
		Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Handing the file URI back as an OK result makes start open the editor. openEditor then
		// builds the editor from that same intent so it receives the picked URI.
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return Robolectric.buildActivity(GrandMustiWithPhoto.class, next(start, GrandMustiWithPhoto.class)).setup().get();
	}

	/**
	 * Renders the view into an offscreen bitmap of its own size and returns the middle pixel as
	 * ARGB. A 720-pixel square reads pixel (360, 360). A zero-sized view makes createBitmap throw.
	 */
	static int centre(View view) {
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	@Test
	public void photoFillsTheSquareAndBannerShowsOnlyOnline() throws Exception {
		GrandMustiWithPhoto editor = openEditor();
		View relImg = editor.findViewById(R.id.relImg);
		// The photo area must be as wide as the screen and square.
		assertEquals(start.getResources().getDisplayMetrics().widthPixels, relImg.getWidth());
		assertEquals(relImg.getWidth(), relImg.getHeight());
		assertEquals(Color.GREEN, centre(relImg));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.admob_banner).getVisibility());
		// With no active network, a newly created editor must hide the banner. The visibility is
		// therefore decided when the activity is created.
		shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		editor = Robolectric.setupActivity(GrandMustiWithPhoto.class);
		assertEquals(View.GONE, editor.findViewById(R.id.admob_banner).getVisibility());
	}

	@Test
	public void cancelledPickOpensNothing() {
		Intent pick = pick();
		shadowOf(start).receiveResult(pick, Activity.RESULT_CANCELED, new Intent());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void stripShowsEachSetOfStickers() throws Exception {
		GrandMustiWithPhoto editor = openEditor();
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.adlayout);
		// The two arrays run in parallel: button b must fill the strip with set b, and each
		// child's tag holds that set's resource id in the same order.
		int[][] sets = {Global.caps, Global.crown, Global.goggle};
		int[] buttons = {R.id.btn_cap, R.id.btn_crown, R.id.btn_goggle};
		for (int b = 0; b < buttons.length; b++) {
			editor.findViewById(buttons[b]).performClick();
			assertEquals(sets[b].length, strip.getChildCount());
			for (int i = 0; i < sets[b].length; i++) {
				assertEquals(sets[b][i], strip.getChildAt(i).getTag());
			}
		}
	}

	@Test
	public void tappedStickersLandOnPhotoAndUndoDropsTheNewest() throws Exception {
		GrandMustiWithPhoto editor = openEditor();
		View relImg = editor.findViewById(R.id.relImg);
		editor.findViewById(R.id.btn_crown).performClick();
		ViewGroup strip = (ViewGroup) editor.findViewById(R.id.adlayout);
		// Two stickers are added. Undo must restore the one-sticker image, and the further undos
		// must return to plain green without failing even after nothing is left.
		strip.getChildAt(0).performClick();
		int first = centre(relImg);
		strip.getChildAt(1).performClick();
		assertNotEquals(first, centre(relImg));
		editor.findViewById(R.id.btn_undo).performClick();
		assertEquals(first, centre(relImg));
		assertNotEquals(Color.GREEN, first);
		editor.findViewById(R.id.btn_undo).performClick();
		editor.findViewById(R.id.btn_undo).performClick();
		assertEquals(Color.GREEN, centre(relImg));
	}

	@Test
	public void saveWritesPictureAndFolderListsIt() throws Exception {
		// The folder must start empty. This holds on fresh test storage.
		assertEquals(0, ((ViewGroup) Robolectric.setupActivity(FolderPhoto.class).findViewById(R.id.photo_list)).getChildCount());
		GrandMustiWithPhoto editor = openEditor();
		editor.findViewById(R.id.btn_mouth).performClick();
		// The mouth button saves the picture, and exactly one file must appear.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/Photo Stickers").listFiles().length);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
		FolderPhoto folder = Robolectric.buildActivity(FolderPhoto.class, next(editor, FolderPhoto.class)).setup().get();
		assertEquals(1, ((ViewGroup) folder.findViewById(R.id.photo_list)).getChildCount());
		// A file stands where the folder should be: the save says it failed and opens nothing.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Photo Stickers");
		// The directory can only be deleted once it is empty. The && creates the blocking file
		// only after the delete succeeds.
		for (File f : dir.listFiles()) f.delete();
		assertTrue(dir.delete() && dir.createNewFile());
		editor.findViewById(R.id.btn_mouth).performClick();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void shareOffersPictureWithNameAndLink() throws Exception {
		GrandMustiWithPhoto editor = openEditor();
		// The gallery refuses the first two pictures: the share says so and opens nothing.
		for (int id = 1; id < 3; id++) {
			// Robolectric's content resolver hands out these streams for the image URIs ending in
			// 1 and 2. Their close throws, so writing a picture to either URI fails.
			shadowOf(editor.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), new ByteArrayOutputStream() {
				@Override
				public void close() throws IOException { throw new IOException(); }
			});
		}
		editor.findViewById(R.id.btn_mustache).performClick();
		assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		editor.findViewById(R.id.btn_mustache).performClick();
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		// The share is wrapped in a chooser, and the real ACTION_SEND intent rides in
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("Photo Stickers") && text.contains("details?id=" + editor.getPackageName()));
	}

	@Test
	public void doneOpensAddTextWhichDrawsTypedText() throws Exception {
		GrandMustiWithPhoto editor = openEditor();
		editor.findViewById(R.id.btn_done).performClick();
		Add_Text addText = Robolectric.buildActivity(Add_Text.class, next(editor, Add_Text.class)).setup().get();
		// The immutable copy is a pixel snapshot, and sameAs compares pixels rather than identity.
		Bitmap done = Global.Stikerdone_bmp.copy(Bitmap.Config.ARGB_8888, false);
		View button = addText.findViewById(R.id.btn_add_text);
		// Tapping with the field empty must leave the global picture pixel-equal to the snapshot.
		button.performClick();
		assertTrue(done.sameAs(Global.Stikerdone_bmp));
		((EditText) addText.findViewById(R.id.edt_text)).setText("Hello");
		button.performClick();
		assertFalse(done.sameAs(Global.Stikerdone_bmp));
		// Drawing text keeps the picture's size.
		assertEquals(done.getWidth(), Global.Stikerdone_bmp.getWidth());
		// The image view must show the very bitmap object now stored in the global.
		assertSame(Global.Stikerdone_bmp, ((BitmapDrawable) ((ImageView) addText.findViewById(R.id.img_done)).getDrawable()).getBitmap());
	}

	@Test
	public void backOpensExitScreen() {
		start = Robolectric.setupActivity(ClickToStart.class);
		// Back on the start screen must launch the exit screen and finish.
		start.onBackPressed();
		next(start, ExitHelpActivity.class);
		assertTrue(start.isFinishing());
	}
}
