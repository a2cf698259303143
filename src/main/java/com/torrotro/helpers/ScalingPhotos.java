/*
 * Shrinks images from byte arrays, app assets or resources so they fit given screen dimensions,
 * then rescales the decoded bitmap by a single factor. Each loader first decodes bounds only, asks
 * calculateInSampleSize for a subsampling step, rounds that step up to a power of two when the
 * source still reaches the screen size, and then decodes the pixels. The public readers pass the
 * result to calculateFactor and apply the factor through a Matrix in Bitmap.createBitmap. All
 * methods are static and keep no state between calls. checkRotationAngle turns an EXIF orientation
 * into the degree values that calculateInSampleSize's angle parameter tests for.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ScalingPhotos {

/**
 * Scales an already decoded bitmap by one uniform factor, so the aspect ratio is kept. The factor
 * comes from calculateFactor, using a case number picked from the bitmap size.
 */
public static Bitmap scaleBitmapToDimension(Context context, Bitmap bitmap, int screenWidth, int screenHeight)
{
	float preScaleFactor = 0;
	int caseNo = 0;
	Matrix matrix  = new Matrix();
	matrix.set(new Matrix());
	int bmpHeight = bitmap.getHeight();
	int bmpWidth = bitmap.getWidth();
	Log.v("Ekran: ", "Visina " + String.valueOf(screenHeight)+"Sirina " + String.valueOf(screenWidth));
	// Passing the bitmap through the still-identity matrix keeps its size, so the case checks
	// below see the original dimensions.
	bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	// each check is evaluated in turn, so a later matching case wins
	if(bitmap.getWidth() == bitmap.getHeight()){
		caseNo = 1;
	}
	if(bitmap.getWidth() > screenWidth && bitmap.getHeight() == screenHeight){
		caseNo = 2;
	}
	if(bitmap.getWidth() <= screenWidth && bitmap.getHeight() == screenHeight){
		caseNo = 3;
	}
	if(bitmap.getWidth() == screenWidth && bitmap.getHeight() > screenHeight){
		caseNo = 4;
	}
	if(bitmap.getWidth() == screenWidth && bitmap.getHeight() <= screenHeight){
		caseNo = 5;
	}
	// When no check matches, caseNo stays 0 and calculateFactor falls back to its default branch.
	preScaleFactor = calculateFactor(caseNo, bitmap, screenWidth, screenHeight);
	
	Log.v("Pre skaliranja bitmape","Visina " + String.valueOf(bitmap.getHeight())+"Sirina " + String.valueOf(bitmap.getWidth()));
	matrix.reset();
	// The matrix was reset first, so the scale is applied from identity rather than stacked on an
	// earlier transform.
	matrix.postScale(preScaleFactor, preScaleFactor);
	Bitmap scaled = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	Log.v("Posle skaliranja bitmape","Visina " + String.valueOf(scaled.getHeight())+"Sirina " + String.valueOf(scaled.getWidth()));
	
	bmpHeight = scaled.getHeight();
	bmpWidth = scaled.getWidth();
	
	matrix.reset();
	return scaled;
}

/**
 * Decodes JPEG/PNG bytes with subsampling. Any exception is logged and null is returned, which
 * readImageFromByteArray passes straight back to its caller.
 */
private static Bitmap returnScaledResource(Context context, byte[] original, float angle, int ekranWidth, int ekranHeight)
 {
 BitmapFactory.Options options = null;
 Bitmap scaled = null;
 
 try
 {

 options = new BitmapFactory.Options();
 options.inJustDecodeBounds = true;
 // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates no
 // pixels.
 BitmapFactory.decodeByteArray(original,0,original.length,options);
 
 options.inDither = true;
 options.inPurgeable = true;
 options.inInputShareable = true;


	// Width and height are passed here in the reverse order from this method's parameters. Because
	// readImageFromByteArray also swaps them, calculateInSampleSize ends up with reqWidth as the
	// screen width and reqHeight as the screen height.
	options.inSampleSize = calculateInSampleSize(options, ekranHeight, ekranWidth, angle);
		
		Log.v("Original","Visina " + String.valueOf(options.outHeight)+"Sirina " + String.valueOf(options.outWidth));
		// ekranWidth holds the screen height here, so outHeight is compared with the screen
		// height.
		if (options.outHeight >= ekranWidth || options.outWidth >= ekranHeight){
			if(!isPowerOfTwo(options.inSampleSize))
				//vrsi zaokruzivanje ne na feeeleee, znaci da je outWidth ili outHeight i dalje je veci od sirine i visine ekrana
				//a inSampleSize nije stepen od dva
				options.inSampleSize = (int) Math.pow(2, Math.ceil(Math.log(options.inSampleSize)/Math.log(2)));
		}
		
		// Clearing the flag makes the second decode produce real pixels using the chosen
		// inSampleSize.
		options.inJustDecodeBounds = false;

 scaled = BitmapFactory.decodeByteArray(original,0,original.length,options);	

 } catch (Exception ex)
 {
 Log.v("ERROR", ex.toString());
 }

 return scaled;
 }
 
 public static Bitmap readImageFromByteArray(Context context, byte[] input, int screenWidth, int screenHeight)
 {
 // The screen height and width are passed in swapped order, and returnScaledResource swaps them
 // back before sampling.
 Bitmap bitmap = returnScaledResource(context, input, 0, screenHeight, screenWidth);
 if (bitmap == null) return null;
 Matrix matrix  = new Matrix();
	matrix.set(new Matrix());
	int bmpHeight = bitmap.getHeight();
	int bmpWidth = bitmap.getWidth();
	Log.v("Ekran: ", "Visina " + String.valueOf(screenHeight)+"Sirina " + String.valueOf(screenWidth));
	
		// Case 0 always selects calculateFactor's default branch, which fits the image by the
		// screen width only.
		float preScaleFactor = calculateFactor(0, bitmap, screenWidth, screenHeight);
	
	Log.v("Pre skaliranja bitmape","Visina " + String.valueOf(bitmap.getHeight())+"Sirina " + String.valueOf(bitmap.getWidth()));
	matrix.reset();
	matrix.postScale(preScaleFactor, preScaleFactor);
	Bitmap scaled = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	Log.v("Posle skaliranja bitmape","Visina " + String.valueOf(scaled.getHeight())+"Sirina " + String.valueOf(scaled.getWidth()));
	
	bmpHeight = scaled.getHeight();
	bmpWidth = scaled.getWidth();
	
	matrix.reset();
	return scaled;
 }
 
 public static Bitmap readImage(Context context, String filepath, int screenWidth, int screenHeight)
 {
 // Same swapped argument order as the byte-array reader, this time resolving the String overload
 // that reads from app assets.
 Bitmap bitmap = returnScaledResource(context, filepath, 0, screenHeight, screenWidth);
 if (bitmap == null) return null;
 Matrix matrix  = new Matrix();
	matrix.set(new Matrix());
	int bmpHeight = bitmap.getHeight();
	int bmpWidth = bitmap.getWidth();
	Log.v("Ekran: ", "Visina " + String.valueOf(screenHeight)+"Sirina " + String.valueOf(screenWidth));
	
		float preScaleFactor = calculateFactor(0, bitmap, screenWidth, screenHeight);
	
	Log.v("Pre skaliranja bitmape","Visina " + String.valueOf(bitmap.getHeight())+"Sirina " + String.valueOf(bitmap.getWidth()));
	matrix.reset();
	matrix.postScale(preScaleFactor, preScaleFactor);
	Bitmap scaled = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	Log.v("Posle skaliranja bitmape","Visina " + String.valueOf(scaled.getHeight())+"Sirina " + String.valueOf(scaled.getWidth()));
	
	bmpHeight = scaled.getHeight();
	bmpWidth = scaled.getWidth();
	
	matrix.reset();
	return scaled;
 }
 
 /**
  * Loads an image from the app's assets with the same two-pass bounds-then-pixels decode. The
  * stream is read twice, so it is reset between the passes.
  */
 private static Bitmap returnScaledResource(Context context, String filePath, float angle, int ekranWidth, int ekranHeight)
 {
 BitmapFactory.Options options = null;
 Bitmap scaled = null;
 
 try
 {
 options = new BitmapFactory.Options();
 options.inJustDecodeBounds = true;
 Log.v("returnScaledResource", "Asset path je: "+filePath);
 InputStream is = context.getAssets().open(filePath);
 BitmapFactory.decodeStream(is, null, options);
  options.inDither = true;
 options.inPurgeable = true;
 options.inInputShareable = true;

	options.inSampleSize = calculateInSampleSize(options, ekranHeight, ekranWidth, angle);
		Log.v("Original","Visina " + String.valueOf(options.outHeight)+"Sirina " + String.valueOf(options.outWidth));
		if (options.outHeight >= ekranWidth || options.outWidth >= ekranHeight){
			if(!isPowerOfTwo(options.inSampleSize))
				//vrsi zaokruzivanje ne na feeeleee, znaci da je outWidth ili outHeight i dalje je veci od sirine i visine ekrana
				//a inSampleSize nije stepen od dva
				options.inSampleSize = (int) Math.pow(2, Math.ceil(Math.log(options.inSampleSize)/Math.log(2)));
		}
		options.inJustDecodeBounds = false;
		// Rewinds the asset stream so the full decode starts again from the first byte. If the
		// decode yields null, the log line below throws, and the catch then returns null.
		is.reset();
 scaled = BitmapFactory.decodeStream(is, null, options);	
 is.close();
		Log.v("Prvo ucitavanje bitmape","Visina " + String.valueOf(scaled.getHeight())+"Sirina " + String.valueOf(scaled.getWidth()));
	return scaled;

 } 
 
 
 catch (Exception ex)
 {
 Log.v("ERROR", ex.toString());
 }
 
 
 return scaled;
 }
 
/**
 * Fills a new screenWidth×screenHeight RGB_565 bitmap (16 bits per pixel, no alpha). X and Y are
 * scaled independently, so the image is stretched to exactly those dimensions and its aspect ratio
 * can change.
 */
public static Bitmap readImage565(Context context, int resId, int screenWidth, int screenHeight)
 {
	Bitmap bmp = decodeSampledBitmapFromRes(context, resId, screenWidth, screenHeight, 0);

	 Bitmap scaledBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
	 Matrix scaleMatrix = new Matrix();
	 
	 // Example: a 540×960 decode drawn into 1080×1920 gives scaleX = scaleY = 2.0, while a 500×500
	 // decode gives 2.16 and 3.84.
	 float scaleX = (float) screenWidth / bmp.getWidth();
	 float scaleY = (float) screenHeight / bmp.getHeight();
	 scaleMatrix.setScale(scaleX, scaleY, 0, 0);
	 Canvas canvas = new Canvas(scaledBitmap);
	 canvas.setMatrix(scaleMatrix);
	 canvas.drawBitmap(bmp, 0, 0, null);
	 return scaledBitmap;
	 }
	 /**
	  * Same flow as scaleBitmapToDimension, but the source is a drawable resource decoded with
	  * subsampling first.
	  */
	 public static Bitmap readImage(Context context, int resource, int screenWidth, int screenHeight)
 {
 Bitmap bitmap = decodeSampledBitmapFromRes(context, resource, screenWidth, screenHeight, 0);

	Matrix matrix  = new Matrix();
	matrix.set(new Matrix());
	int bmpHeight = bitmap.getHeight();
	int bmpWidth = bitmap.getWidth();
	Log.v("Ekran: ", "Visina " + String.valueOf(screenHeight)+"Sirina " + String.valueOf(screenWidth));
	bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	int caseNo = 0;
	// each check is evaluated in turn, so a later matching case wins
	if(bitmap.getWidth() == bitmap.getHeight()){
		caseNo = 1;
	}
	if(bitmap.getWidth() > screenWidth && bitmap.getHeight() == screenHeight){
		caseNo = 2;
	}
	if(bitmap.getWidth() <= screenWidth && bitmap.getHeight() == screenHeight){
		caseNo = 3;
	}
	if(bitmap.getWidth() == screenWidth && bitmap.getHeight() > screenHeight){
		caseNo = 4;
	}
	if(bitmap.getWidth() == screenWidth && bitmap.getHeight() <= screenHeight){
		caseNo = 5;
	}
	float preScaleFactor = calculateFactor(caseNo, bitmap, screenWidth, screenHeight);
 
 Log.v("Pre skaliranja bitmape","Visina " + String.valueOf(bitmap.getHeight())+"Sirina " + String.valueOf(bitmap.getWidth()));
 matrix.reset();
 matrix.postScale(preScaleFactor, preScaleFactor);
 Bitmap scaled = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
 Log.v("Posle skaliranja bitmape","Visina " + String.valueOf(scaled.getHeight())+"Sirina " + String.valueOf(scaled.getWidth()));
 
 bmpHeight = scaled.getHeight();
 bmpWidth = scaled.getWidth();
 
 matrix.reset();
 return scaled;
 }
 
 /**
  * Decodes a resource at a reduced size. When the source is larger than the request, the sample
  * step is rounded up to a power of two, for example 3 → 2^ceil(1.58) = 4 and 6 → 8.
  */
 public static Bitmap decodeSampledBitmapFromRes(Context context, int resId, int reqWidth, int reqHeight, float angle)
 {
 Log.v("RES to decode", String.valueOf(resId));
 final BitmapFactory.Options options = new BitmapFactory.Options();
 options.inJustDecodeBounds = true;
 BitmapFactory.decodeResource(context.getResources(), resId, options);
 options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, angle);
 int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight, angle);
	
		// Uses strict greater-than, unlike the asset and byte-array loaders, which also round when
		// a dimension equals the screen size.
		if (options.outHeight > reqHeight || options.outWidth > reqWidth){
			if(!isPowerOfTwo(sampleSize))
				//vrsi zaokruzivanje ne na feeeleee, znaci da je outWidth ili outHeight i dalje je veci od sirine i visine ekrana
				//a inSampleSize nije stepen od dva
				options.inSampleSize = (int) Math.pow(2, Math.ceil(Math.log(sampleSize)/Math.log(2)));
		}
 options.inJustDecodeBounds = false;
 options.inDither = true;
 options.inPurgeable = true;
 options.inInputShareable = true;
 return BitmapFactory.decodeResource(context.getResources(), resId, options);
 }
 
 /**
  * Halves x while it is even and above 1, then checks whether 1 remains. Example: 8 → 4 → 2 → 1
  * gives true, and 12 → 6 → 3 gives false. Zero and negative values skip the loop and give false.
  */
 public static boolean isPowerOfTwo(int x)
 {
	 while (((x % 2) == 0) && x > 1) /* While x is even and > 1 */
 x /= 2;
	 return (x == 1);
 }
 
 /**
  * Returns the decode step that brings both dimensions within the request, and returns 1 when the
  * image already fits. Example: a 4000×3000 image with a 1080×1920 request gives
  * max(ceil(3000/1920)=2, ceil(4000/1080)=4) = 4.
  */
 public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, float angle)
 {
 // Raw height and width of image
 final int height = options.outHeight;
 final int width = options.outWidth;
 int inSampleSize = 1;
 
 if (height > reqHeight || width > reqWidth)
 {
 // For a landscape image rotated by 90 or 270 degrees, the image width is measured against
 // reqHeight and its height against reqWidth. With the same 4000×3000 image this gives
 // max(ceil(4000/1920)=3, ceil(3000/1080)=3) = 3.
 if (height < width && (angle == 90 || angle == 270))
 {
 int halfWidth = (int) Math.ceil((float) width / reqHeight);
 int halfHeight = (int) Math.ceil((float) height / reqWidth);
 
 inSampleSize = halfWidth <= halfHeight ? halfHeight : halfWidth;
 }
 else if (height > width)
 {
  inSampleSize = Math.max((int) Math.ceil((float) height / reqHeight), (int) Math.ceil((float) width / reqWidth));
 }
 else
 {
 inSampleSize = Math.max((int) Math.ceil((float) height / reqHeight), (int) Math.ceil((float) width / reqWidth));
 }
 }
 
 return inSampleSize;
 }
 
 /**
  * Maps the EXIF orientation tag of the file to 0, 90, 180 or 270 degrees. A missing tag counts as
  * normal (1), and any other value, including mirrored orientations, yields 0. An IOException is
  * printed and 0 is returned.
  */
 protected static int checkRotationAngle(String filePath)
 {
 int cameraOrientation = 0;
 try
 {
 int ImageLength = 0;
 String temp;
 ExifInterface exif = new ExifInterface(filePath);
 // Read the EXIF orientation
 temp = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
 if (temp != null)
 {
 ImageLength = Integer.parseInt(temp);
 }
 else
 {
 ImageLength = 1;
 }
 if (ImageLength == ExifInterface.ORIENTATION_ROTATE_90)
 cameraOrientation = 90;
 if (ImageLength == ExifInterface.ORIENTATION_ROTATE_180)
 cameraOrientation = 180;
 if (ImageLength == ExifInterface.ORIENTATION_ROTATE_270)
 cameraOrientation = 270;
 
 Log.v("WIDHH", "ImageWidth");
 Log.v("Lenght", "ImageLength");
 }
 catch (IOException e)
 {
 e.printStackTrace();
 }
 
 return (cameraOrientation);
 }

/**
 * Picks a uniform scale factor. Cases 1 and 4 divide the screen width by the bitmap height, case 2
 * fits the width to the screen, and cases 3 and 5 keep the size unchanged.
 */
private static float calculateFactor(int caseNo, Bitmap bitmap, int screenWidth, int screenHeight){
	float preScaleFactor = 1;
	switch(caseNo){
		case 1:
			preScaleFactor = (float)screenWidth/bitmap.getHeight();
			break;
		case 2:
			preScaleFactor = (float)screenWidth/bitmap.getWidth();
			break;
		case 3:
			preScaleFactor = 1;
			break;
		case 4:
			preScaleFactor = (float)screenWidth/bitmap.getHeight();
			break;
		case 5:
			preScaleFactor = 1;
			break;
		default:
			Log.v("Visina ekrana je",String.valueOf(screenWidth));
			// Wider than the screen: shrink so the width matches the screen, for example 2160 wide
			// on a 1080 screen gives 0.5.
			if(bitmap.getWidth() > screenWidth){
				Log.v("GetScaleFactor","sirina veca od visine bmp i sirine ekrana");
				preScaleFactor = (float)screenWidth/bitmap.getWidth();
			}	
			else if(bitmap.getHeight() <= screenWidth){
				Log.v("GetScaleFactor","ostalo");
				preScaleFactor = Math.min((float)screenWidth/bitmap.getWidth(), (float)screenWidth/bitmap.getHeight());
			}
			else{
				Log.v("GetScaleFactor drugi uslov","visina"+String.valueOf(bitmap.getHeight())+"veca od sirine bmp i visine ekrana");
				// The remaining case is height above the screen width with width within it, so the
				// height is scaled down to the screen width. The log line below uses integer
				// division and prints 0 whenever the height is larger.
				preScaleFactor = (float)screenWidth/(float)bitmap.getHeight();	
				Log.v("GetScaleFactor",String.valueOf(screenWidth/bitmap.getHeight()));
			}
	}
	return preScaleFactor;
}
}
