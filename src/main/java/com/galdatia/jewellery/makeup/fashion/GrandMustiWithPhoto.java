/*
 * Lets the user place stickers over a photo taken from Global.tmpbitmap, then save, share or pass
 * on the combined picture. onCreate makes the image container a square, sets the photo as its
 * background, adds a sticker layer into relAddText and routes every button to onClick. Three
 * buttons fill a thumbnail strip through AddStickers, and tapping a thumbnail decodes that
 * drawable and hands it to the sticker layer. Save, share and done each capture the relImg view
 * through its drawing cache. A single interstitial ad is preloaded, reloaded after it is closed,
 * and requested again whenever a show attempt finds none ready.
 */
package com.galdatia.jewellery.makeup.fashion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import galdatia.pinchzoom.bapu6;

public class GrandMustiWithPhoto extends Activity implements View.OnClickListener{

	ImageView btn_cap,btn_crown,btn_goggle,btn_mouth,btn_mustache,btn_undo,btn_done;
	bapu6 stickerLayer;
	Bitmap capture_bmp;
	RelativeLayout relImg,relText;
	InterstitialAd mInterstitialAd;
	AdView mAdView;
    String fileName;
    View child_rel;
    boolean firstUndo = true;
    DisplayImageOptions options;
	/**
	 * Dispatches on the clicked view's id. The checks are separate ifs, but the ids differ, so
	 * only one branch runs per click.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.btn_cap)
		{	
			
			AddStickers(Global.caps);
	
		}
		if(v.getId() == R.id.btn_crown)
		{	
			AddStickers(Global.crown);
		}
		if(v.getId() == R.id.btn_goggle)
		{	
			AddStickers(Global.goggle);
		}
		if(v.getId() == R.id.btn_mouth)
		{	
			//Save
			child_rel = findViewById(R.id.relImg);
			// The drawing cache gives a bitmap of relImg as currently drawn, including whatever
			// child views it holds.
			child_rel.setDrawingCacheEnabled(true);
			 capture_bmp = child_rel.getDrawingCache();
			
	        // A random UUID gives each save a new file name, so earlier saves are never
	        // overwritten.
	        fileName = UUID.randomUUID().toString();
	        
	        SaveImage(fileName,50,capture_bmp);
	     
	        // The cache is turned off only after SaveImage has written the captured bitmap.
	        child_rel.setDrawingCacheEnabled(false); 
			
			
		}
		if(v.getId() == R.id.btn_mustache)
		{//Share
			child_rel = findViewById(R.id.relImg);
			child_rel.setDrawingCacheEnabled(true);
			Bitmap share_bmp = child_rel.getDrawingCache(); 
		
			
			try{
		    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
		    sharingIntent.setType("image/*"); 
		    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,  getImageUri(getApplicationContext(),share_bmp));					
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "-" + getApplicationContext().getResources().getString(R.string.app_name) + "\n(https://play.google.com/store/apps/details?id="+GrandMustiWithPhoto.this.getPackageName()+")");
		    startActivity(Intent.createChooser(sharingIntent, "Share image using"));
			}
			catch(Exception ex)
			{
				try{
			    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
			    sharingIntent.setType("*/*");
			    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,  getImageUri(getApplicationContext(),share_bmp));					
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "-" + getApplicationContext().getResources().getString(R.string.app_name) + "\n(https://play.google.com/store/apps/details?id="+GrandMustiWithPhoto.this.getPackageName()+")");
			    startActivity(Intent.createChooser(sharingIntent, "Share image using"));
				}
				catch(Exception ex2)
				{
					Toast.makeText(getApplicationContext(), "Image not shared", Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(v.getId() == R.id.btn_done)
		{	
			child_rel = findViewById(R.id.relImg);
			child_rel.setDrawingCacheEnabled(true);
		   // The capture is stored in a static field of Global so it outlives the switch to
		   // Add_Text, which is started next.
		   Global.Stikerdone_bmp = child_rel.getDrawingCache();
		   
		   
		   Intent i=new Intent(GrandMustiWithPhoto.this,Add_Text.class);
           startActivity(i);
           
           showInterstitial();
		   
		}
		if(v.getId() == R.id.btn_undo)
		{	
			// Only the first undo in this activity instance tries to show an interstitial;
			// firstUndo is never set back to true.
			stickerLayer.removeImage();
			if (firstUndo) 
    		{
    			showInterstitial();
    			firstUndo = false;
    		}
			
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grandmustiwithphoto);
		
		
		mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        // Reloading on close means an ad can be ready for the next showInterstitial call.
        mInterstitialAd.setAdListener(new AdListener() 
        {
			@Override
			public void onAdClosed()
			{
				loadInterstitial();
			}
		});
        
        
        
        
        try
		{
			// The banner is requested only when Global reports a network connection. Any exception
			// here is swallowed, so a missing banner does not stop the rest of the setup.
			if(Global.isNetworkConnected(getApplicationContext())==true)
			{
				mAdView = findViewById(R.id.admob_banner);
				mAdView.setVisibility(View.VISIBLE);
				
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		        mAdView.loadAd(adRequest);
			}
		}
		catch(Exception ex){}
		
		loadInterstitial();
		
		// Thumbnails use placeholder drawables while loading, for an empty URI and on failure.
		// They are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
		// pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		
		btn_cap = findViewById(R.id.btn_cap);
		btn_crown = findViewById(R.id.btn_crown);
		btn_goggle = findViewById(R.id.btn_goggle);
		btn_mouth = findViewById(R.id.btn_mouth);
		btn_mustache = findViewById(R.id.btn_mustache);
		btn_undo = findViewById(R.id.btn_undo);
		btn_done = findViewById(R.id.btn_done);
		relImg = findViewById(R.id.relImg);
		// Width and height both take Global.width, so the photo area is square.
		relImg.getLayoutParams().width = Global.width;
		relImg.getLayoutParams().height = Global.width;
		relText = findViewById(R.id.relAddText);
		
		relImg.setBackgroundDrawable(new BitmapDrawable(getResources(), Global.tmpbitmap));
        stickerLayer = new bapu6(this, null);
        // Clearing relText first keeps a single sticker layer in it.
        relText.removeAllViews();
        relText.addView(stickerLayer);
        btn_cap.setOnClickListener(this);
        btn_crown.setOnClickListener(this);
        btn_goggle.setOnClickListener(this);
        btn_mouth.setOnClickListener(this);
        btn_mustache.setOnClickListener(this);
        btn_undo.setOnClickListener(this);
        btn_done.setOnClickListener(this);

	}



	@SuppressLint("NewApi")
	private void AddStickers(final int[] stickers) 
	{	
		// ImageLoader is set up with its default configuration only on first use.
		if (!ImageLoader.getInstance().isInited()) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		LinearLayout lin = findViewById(R.id.adlayout);
		// Removing the old thumbnails makes each category button replace the strip instead of
		// appending to it.
		lin.removeAllViews();	
		for(int i =0;i<stickers.length;i++)
		{
			final ImageView imageView = new ImageView(this);			
			imageView.setPadding(8, 8, 8, 8);
			  Display display = getWindowManager().getDefaultDisplay();
	          Point size = new Point();
	          display.getSize(size);
	          int height = size.y;
			// Each thumbnail is a square one eighth of the screen height, e.g. a 1920-pixel-tall
			// screen gives 240×240.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( height/8, height/8);
			imageView.setLayoutParams(layoutParams);
			// The tag carries the drawable resource id so the click handler below can read it
			// back.
			imageView.setTag(stickers[i]);
			
			
			 ImageLoader.getInstance().displayImage("drawable://" + stickers[i], imageView, options, new SimpleImageLoadingListener() {
	         	@Override
	         	public void onLoadingStarted(String imageUri, View view) {
	         	}
	
	         	@Override
	         	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	         	}
	
	         	@Override
	         	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
	         }, new ImageLoadingProgressListener() {
	         	@Override
	         	public void onProgressUpdate(String imageUri, View view, int current, int total) {
	         	}
	         });
			
			lin.addView(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					int stickerId = (Integer)imageView.getTag();			
					// The sticker is decoded again from the resource rather than reused from the
					// RGB_565 thumbnail.
					Bitmap icon = BitmapFactory.decodeResource(getResources(),stickerId);									
					BitmapDrawable sticker = new BitmapDrawable(getResources(), icon);					
				    stickerLayer.bapu_ni_moj(getApplicationContext(), sticker);
				}
			});
		}
	}
	
	
	
	/**
	 * Inserts the bitmap into MediaStore and parses the returned string into a content Uri. If
	 * insertImage returns null, Uri.parse throws, and the share branch's catch blocks handle it.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
	    return Uri.parse(path);
	}
	 
	
	
	
	/**
	 * Writes the bitmap to DCIM/<app name>/ on external storage and creates the folder if needed.
	 * It then asks the media scanner to index the file, shows a toast, opens FolderPhoto and tries
	 * to show an interstitial. Only an IOException is caught, and it produces the "Image not
	 * saved" toast.
	 */
	private void SaveImage(String imageName, int quality,Bitmap bitmap)
    {
      	String SCREENSHOTS_LOCATIONS = Environment.getExternalStorageDirectory().toString()+ "/DCIM"+ "/"+ getApplicationContext().getResources().getString(R.string.app_name)+"/";

    	try
    	{
    		File sddir = new File(SCREENSHOTS_LOCATIONS);
    		{
    			if (!sddir.exists())
    			{
    				sddir.mkdirs();
    			}
    			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    		
    			File f = new java.io.File(SCREENSHOTS_LOCATIONS+imageName+".png");
    			Uri contentUri = Uri.fromFile(f);
    		    mediaScanIntent.setData(contentUri);
    		    f.createNewFile();
    		    FileOutputStream fo = new FileOutputStream(f,true);
    		    try {
    		    // The compression quality comes from the caller; the save button passes 50.
    		    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
    		    fo.write(bytes.toByteArray());
    		    } finally {
                fo.close();
    		    }
    		    // The scan broadcast is sent after the stream is closed, so the file is complete
    		    // when it is indexed.
    		    sendBroadcast(mediaScanIntent); 
                
                
              
                
        			Toast.makeText(getApplicationContext(), "Image saved", Toast.LENGTH_SHORT).show();
        			
        	       Intent n=new Intent(GrandMustiWithPhoto.this,FolderPhoto.class);	
                     // CLEAR_TOP with SINGLE_TOP reuses a FolderPhoto already on the back stack
                     // and clears the activities above it.
                     n.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                     startActivity(n);
                     
                     showInterstitial();
         	
    		}
    	}
    	catch (IOException e)
    	{
    		e.printStackTrace();
    		Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
    	}
      }
	
	

	
	@Override
    protected void onRestart() {
        super.onRestart();
        // Turns off a drawing cache that the share or done branch left on, once the user comes
        // back to this screen.
        if (child_rel!=null) {
        	child_rel.setDrawingCacheEnabled(false);
		}
    }
	
	
	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	
	 @Override
	    public void onResume() {
	        super.onResume();
	        if (mAdView != null) {
	            mAdView.resume();
	        }
	    }
		
	    @Override
	    public void onPause() {
	        if (mAdView != null) {
	            mAdView.pause();
	        }
	        super.onPause();
	    }

	    /**
	     * When no ad is loaded, nothing is shown; the call only starts a load for a later attempt.
	     */
	    private void showInterstitial() {
			
			if (mInterstitialAd!=null &&mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			else{
				loadInterstitial();
			}
		}
		private void loadInterstitial() {
			if (!mInterstitialAd.isLoaded()) {
				AdRequest adRequest =new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
			}
		}

}
