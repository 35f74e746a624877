package com.ralnelin.pelrirex.multimedia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * Downscales images to fit 612x816, rotates them by their EXIF orientation, and creates image
 * files on external storage. The bitmaps and EXIF reader are static fields shared by every call.
 */
public class ImageProcessor implements Serializable {
	private static final long serialVersionUID = 1L;
	static Bitmap originalbitmap;
    static Bitmap scaledbitmap;
    String imagePath;
    static ExifInterface exif;
    
    public static  Bitmap decodedBitmapFromFile(final String FilePath){
		// Nothing is kept from an earlier call, so a failed decode never draws or returns its bitmaps.
		originalbitmap = null;
		scaledbitmap = null;
    	try {
			BitmapFactory.Options options = new BitmapFactory.Options();
	    	// The first pass reads only the dimensions into options and allocates no pixel memory.
	    	options.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(FilePath,options);
	    	
			
	    	int height = options.outHeight;
	    	int width = options.outWidth;
	    	int targetWidth;
	    	int targetHeight;
	    	
	    	//calculate the width and height
	    	if(width==0)
	    		width = 1;
	    	// A zero width or height, as from an unreadable file, becomes 1 so the aspect ratio
	    	// below stays finite.
	    	if(height==0)
	    		height = 1;
	    	
	    	float imgaspectratio= ((float) width/height);
	    	// The target ratio is 3:4 portrait (0.75), the same shape as the 612x816 box.
	    	float desireaspectratio= 3024f/4032;
	    	float maximageheight=816;
	    	float maximagewidth=612;
	    	
	    	//downscale the width and height to fit within 612x816
	    	if(height>maximageheight||width>maximagewidth){
	    		// For images narrower than 3:4, height is pinned to 816 and width scaled to keep
	    		// proportion. For example, 1000x2000 becomes 408x816.
	    		if(imgaspectratio<desireaspectratio){
	    			targetHeight=(int) maximageheight;
	    			targetWidth=(int)(maximageheight/height*width);
	    		}
	    		else{
	    			// For images at 3:4 or wider, width is pinned to 612. For example, 4000x3000
	    			// gets height 612 / 4000 * 3000 = 459.
	    			targetWidth=(int)maximagewidth;
	    			if(imgaspectratio>desireaspectratio)
	    				targetHeight=(int)(maximagewidth/width*height);
	    			else
	    				targetHeight=(int) maximageheight;
	    		}
	    	}
	    	else
	    	{
	    		// Images already inside the box keep their size.
	    		targetHeight=height;
	    		targetWidth=width;
	    	}
	    	
	    	//Incorporate the sample size 
	    	options.inSampleSize=calculateInSampleSize(options,targetWidth,targetHeight);
	    	options.inJustDecodeBounds=false;
	    		
	    	options.inTempStorage = new byte[16*1024];
	    	options.inPurgeable = true;
	    	options.inInputShareable = true;
	    	
	    	
	    	try{
	    		originalbitmap = BitmapFactory.decodeFile(FilePath,options);
	    		
	    	}
	    	catch(OutOfMemoryError e) {
	    		e.printStackTrace();
	    	}
	    	
	    	try {
				scaledbitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
	    	// A missing or non-image file, or an OutOfMemoryError above, leaves nothing to draw.
	    	if (originalbitmap == null || scaledbitmap == null) return null;
	    	// After the second decode, options holds the subsampled size, so these ratios scale
	    	// from the decoded bitmap to the target.
	    	float ratiox = targetWidth / (float) options.outWidth;
	    	float ratioy = targetHeight / (float) options.outHeight;
	    	float middlex = targetWidth/2.0f ;
	    	float middley = targetHeight/2.0f ;
	    	
	    	Matrix scaleMatrix = new Matrix();
	    	// Scaling about the canvas centre, with the source drawn centred on it, maps the whole
	    	// decoded image onto the target bitmap.
	    	scaleMatrix.setScale(ratiox,ratioy,middlex,middley);
	    	
	    	Canvas canvas = new Canvas(scaledbitmap);
	    	canvas.setMatrix(scaleMatrix);
	    	canvas.drawBitmap(originalbitmap, middlex-originalbitmap.getWidth()/2,middley-originalbitmap.getHeight()/2,
	    			new Paint(Paint.FILTER_BITMAP_FLAG));
	    	
	    	// Rotation comes after scaling, so a 90 or 270 degree result has its width and height
	    	// swapped.
	    	scaledbitmap = RotateImage(FilePath,scaledbitmap);
	    	
	    	// The full-size decode is released once drawn. Only the scaled bitmap is kept.
	    	originalbitmap.recycle();
	    	
	    	
    	}catch(OutOfMemoryError ne){
    		
    	}
		// After a caught OutOfMemoryError, the static scaledbitmap is returned as it stands: null,
		// or this call's bitmap.
		return scaledbitmap;
    }
    
    /**
     * Rotates by the file's EXIF orientation: 6 is 90 degrees, 3 is 180 and 8 is 270. Any other
     * value gives an unrotated copy. Returns null if the EXIF data cannot be read.
     */
    public static Bitmap RotateImage (String filePath,Bitmap scaledImage){
    	
    	Bitmap rotatedBitmap;
        try {
            exif = new ExifInterface(filePath); 
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,                            
                    ExifInterface.ORIENTATION_UNDEFINED); 
            Matrix matrix = new Matrix();
            
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                matrix.postRotate(90);
            }
            else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
                matrix.postRotate(180);
            }
            else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
                matrix.postRotate(270); 
            }
            
            	rotatedBitmap  = Bitmap.createBitmap(scaledImage, 0, 0, scaledImage.getWidth(),
            			scaledImage.getHeight(), matrix, true);
        }
     
        catch (IOException e) {
            e.printStackTrace();
            rotatedBitmap = null;
        }
     
        return rotatedBitmap;
    }

    /**
     * Picks a subsampling factor: the smaller of the rounded height and width ratios, raised until
     * the pixel count is at most twice the requested one. For example, 4000x3000 to 612x459 gives
     * ratios 7 and 7. Then 12,000,000 / 49 is about 244,898, which is at most 561,816, so the
     * result is 7.
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight) {
       
	    	int returnvalue;
	    	int heightRatio;
	    	int widthRatio;
	    	float totalPixels;
	    	final float totalReqPixelsCap = reqWidth * reqHeight * 2;
	    	// Raw height and width of image
	        final int height = options.outHeight;
	        final int width = options.outWidth;

	        if (height <= reqHeight && width <= reqWidth) {
	            returnvalue = 1;
	        } else {
	            // Calculate ratios of height and width to requested height and width
	            heightRatio = Math.round((float) height / (float) reqHeight);
	            widthRatio = Math.round((float) width / (float) reqWidth);

	            // Choose the smallest ratio as inSampleSize value, this will guarantee
	            // a final image with both dimensions larger than or equal to the
	            // requested height and width.
	            returnvalue = (heightRatio < widthRatio ? heightRatio : widthRatio);
	        }
	            
	                    // An image with an unusual aspect ratio, such as a panorama,
	                    // may still have too many pixels, so keep raising the sample size.
	                    totalPixels = width * height;

	                    // Anything more than 2x the requested pixels we'll sample down further
	                    while (totalPixels / (returnvalue * returnvalue) > totalReqPixelsCap) {
	                    	returnvalue++;
	                    }
	         
	      
	      
	        return returnvalue;
    }
  
    /**
     * Creates a uniquely named .jpg under MagpiFiles/magpi-images/<filename>/ on external storage
     * and stores its absolute path. The name prefix is adata_affection. createTempFile adds a
     * random part and needs a prefix of at least three characters.
     */
    public File CreateImageFile(String adata, String affection, String filename) throws IOException {

    	final String IMAGE_FOLDER			= "magpi-images";
    	final String FILE_LOCATION 			= "MagpiFiles/";
    	
        // Create the filename
        String imageFileName = adata + "_" + affection;
      
        // Specify the path and create the image folder if it does not exist
        File outDir = new File(Environment.getExternalStorageDirectory() + File.separator + FILE_LOCATION + IMAGE_FOLDER + "/" + filename + "/");
        if (!outDir.exists()) { outDir.mkdirs(); }

        File image = File.createTempFile(imageFileName, ".jpg", outDir);
      
        imagePath = image.getAbsolutePath();
        setImagePath(imagePath);
        
        return image;
      }

    public String getImagePath() { return imagePath; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
 
}
