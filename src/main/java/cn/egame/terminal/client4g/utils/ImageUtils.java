/*
 * Holds the app-wide Universal Image Loader display options and helpers that decode resource
 * bitmaps at reduced size. initImageOption must run once with a Context before any option field is
 * read, because each field is null until then. It also fixes imageDensity, which sizes the rounded
 * corners. Decoding measures the image bounds first, picks a power-of-two sample size, then
 * decodes the pixels.
 */
package cn.egame.terminal.client4g.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.egame.terminal.client4g.R;

import java.lang.ref.WeakReference;

public class ImageUtils {
    public static DisplayImageOptions FLASH_SCREEN_OPTION;// 闪屏图片option
    public static DisplayImageOptions BIG_PIC_OPTION;// 大图option
    public static DisplayImageOptions NORMAL_OPTION;
    public static DisplayImageOptions SCREENSHOT_OPTION;// 截图显示的option
    public static DisplayImageOptions SCREENSHOT_OPTION_BIG;// 截图大图显示的option
    public static DisplayImageOptions ICON_OPTION;// icon显示的option
    /**
     * densityDpi relative to 240; set only by initImageOption.
     */
    private static float imageDensity;

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request.
     * Example: 2000x1000 with a request of 500x250 gives halves of 1000x500. Sample 1 passes
     * (500>250, 1000>500) and sample 2 fails (250 is not above 250), so the result is 2 and the
     * decode is 1000x500. An image already within the request gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static WeakReference decodeSampledBitmapFromResource(Resources res, int resId) {
        // Integer.MAX_VALUE bounds make the sample size 1, so the resource is decoded at full size
        // in RGB_565.
        return decodeSampledBitmapFromResource(res, resId, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public static WeakReference decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, and
        // calculateInSampleSize reads those values.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Only a weak reference is returned, so callers must call get() at once and handle null if
        // the bitmap has already been collected.
        return new WeakReference(BitmapFactory.decodeResource(res, resId, options));
    }

    public static void initImageOption(Context context) {
        // Floating-point division: 480 dpi gives 2.0, so the 5 * imageDensity radii below become
        // 10 px; 240 dpi gives 5 px.
        imageDensity = (float) (context.getResources().getDisplayMetrics().densityDpi / 240.0);
        FLASH_SCREEN_OPTION = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnLoading(R.drawable.egame4g_picture_default).showImageForEmptyUri(R.drawable.egame4g_picture_default)
                .showImageOnFail(R.drawable.egame4g_picture_default).cacheOnDisk(true).build();
        // Unlike the others, this option has no memory cache and stretches the image to the view's
        // exact size.
        BIG_PIC_OPTION = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.egame4g_picture_default).showImageForEmptyUri(R.drawable.egame4g_picture_default)
                .showImageOnFail(R.drawable.egame4g_picture_default).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
                .build();
        // The corner radius comes from the dp_8 dimension resource rather than from imageDensity.
        NORMAL_OPTION = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.egame4g_picture_default)
                .showImageForEmptyUri(R.drawable.egame4g_picture_default)
                .showImageOnFail(R.drawable.egame4g_picture_default)
                .cacheOnDisk(true)
                .displayer(
                        new RoundedBitmapDisplayer((int) (context.getResources().getDimension(R.dimen.dp_8))))
                .build();
        SCREENSHOT_OPTION = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageOnLoading(R.drawable.egame4g_picture_default).showImageForEmptyUri(R.drawable.egame4g_picture_default)
                .showImageOnFail(R.drawable.egame4g_picture_default).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) (5 * imageDensity))).build();

        // Like ICON_OPTION, this option has no loading placeholder, only the empty-URI and failure
        // images.
        SCREENSHOT_OPTION_BIG = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.egame4g_picture_default).showImageOnFail(R.drawable.egame4g_picture_default).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) (5 * imageDensity))).build();

        ICON_OPTION = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.egame4g_picture_default).showImageOnFail(R.drawable.egame4g_picture_default).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) (5 * imageDensity))).build();
    }
}
