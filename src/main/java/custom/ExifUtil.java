/*
 * Reads the EXIF orientation tag of an image file and returns a bitmap of that image turned and
 * mirrored to match it. rotateBitmap asks getExifOrientation for the tag, maps it to a Matrix and
 * builds a new bitmap from it. The original is returned unchanged for normal or unknown
 * orientations, when the file can't be read, or when memory runs out.
 */
package custom;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

import timber.log.Timber;

public class ExifUtil {
    
    /**
     * src must be the path of the file the bitmap was decoded from. When a transformed copy is
     * made, the passed bitmap is recycled, so callers must use only the returned bitmap
     * afterwards.
     */
    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {
        try {
	    	Timber.v("ORIENTATION SRC IS: %s",src);
	    	
	        int orientation = getExifOrientation(src);
	        
	        Timber.v("ORIENTATION INIT IS: %d",orientation);

	        // A missing tag reads as ORIENTATION_NORMAL (1), so untagged files leave here
	        // untouched.
	        if (orientation == 1) {
	            return bitmap;
	        }

	        Matrix matrix = new Matrix();
	        // Cases follow the standard EXIF values: 2 mirrors, 3, 6 and 8 only rotate, and 4, 5
	        // and 7 rotate and then mirror.
	        switch (orientation) {
	            case 2:
	                matrix.setScale(-1, 1);
	                Timber.v("ORIENTATION CASE 2 ONLY");
	                break;
	            case 3:
	            	Timber.v("ORIENTATION CASE 3 ROTATE 180");
	                matrix.setRotate(180);
	                break;
	            case 4:
	                matrix.setRotate(180);
	                Timber.v("ORIENTATION CASE 4 ROTATE 180 AND SCALE");
	                // postScale applies the mirror after the rotation; with setScale the rotation
	                // would be replaced instead.
	                matrix.postScale(-1, 1);
	                break;
	            case 5:
	                matrix.setRotate(90);
	                matrix.postScale(-1, 1);
	                Timber.v("ORIENTATION CASE 5 ROTATE 90 AND SCALE");
	                break;
	            case 6:
	                matrix.setRotate(90);
	                Timber.v("ORIENTATION CASE 6 ROTATE 90");
	                break;
	            case 7:
	                matrix.setRotate(-90);
	                matrix.postScale(-1, 1);
	                Timber.v("ORIENTATION CASE 7 ROTATE -90 AND SCALE");
	                break;
	            case 8:
	                matrix.setRotate(-90);
	                Timber.v("ORIENTATION CASE 8 ROTATE -90");
	                break;
	            // Values outside 1 to 8, such as 0 for undefined, are left as they are.
	            default:
	                return bitmap;
	        }

	        try {
	            // filter true smooths the image when it is resampled through the matrix.
	            Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0,
	                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	            bitmap.recycle();
	            return oriented;
	        } catch (OutOfMemoryError e) {
	            e.printStackTrace();
	            return bitmap;
	        }
        } catch(IOException ex) {
        	ex.printStackTrace();
            return bitmap;
        }
    }

    private static int getExifOrientation(String src) throws IOException {
        ExifInterface exif = new ExifInterface(src);
        return exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
    }
}
