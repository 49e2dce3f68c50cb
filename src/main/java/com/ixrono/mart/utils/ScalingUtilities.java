/*
 * Scales bitmaps to a target size in two stages. decodeResource or decodeFile first read the image
 * bounds, then decode with a subsample factor from calculateSampleSize; createScaledBitmap then
 * draws a chosen source rectangle into a new bitmap sized by a destination rectangle. CROP fills
 * the target exactly by cutting away the centre excess of the wider side, while FIT keeps the
 * whole image and shortens one output side to keep the aspect ratio. All three calculate methods
 * compare the same source and target aspect ratios, so their branches agree for the same inputs.
 */
package com.ixrono.mart.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

    /**
     * CROP fills the full target and trims the source; FIT keeps the full source and may give an
     * output smaller than the target in one dimension.
     */
    public static enum ScalingLogic {
        CROP, FIT
    }


    // Scale and maintain the aspect ratio
    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                          ScalingLogic scalingLogic) {
        // Uses integer division, so the target sizes must be non-zero. For a 4000x3000 source and
        // a 400x400 target, srcAspect is 1.33, which is greater than 1. FIT divides the limiting
        // side, 4000/400 = 10, while CROP divides the other side, 3000/400 = 7, so that the
        // cropped area still covers the target.
        if (scalingLogic == ScalingLogic.FIT) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;

            if (srcAspect > dstAspect) {
                return srcWidth / dstWidth;
            } else {
                return srcHeight / dstHeight;
            }
        } else {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;

            if (srcAspect > dstAspect) {
                return srcHeight / dstHeight;
            } else {
                return srcWidth / dstWidth;
            }
        }
    }


    /**
     * For CROP, this cuts a centred window with the target's aspect ratio. For a 4000x3000 source
     * and a 400x400 target, the width becomes 3000*1 = 3000 and the left edge (4000-3000)/2 = 500,
     * giving (500,0,3500,3000). A 3000x4000 source takes the else branch and gives
     * (0,500,3000,3500). FIT uses the whole source.
     */
    public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                        ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.CROP) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;

            if (srcAspect > dstAspect) {
                final int srcRectWidth = (int) (srcHeight * dstAspect);
                final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                final int srcRectHeight = (int) (srcWidth / dstAspect);
                final int scrRectTop = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
            }
        } else {
            return new Rect(0, 0, srcWidth, srcHeight);
        }
    }

    /**
     * For FIT, one side matches the target and the other follows the source ratio. A 4000x3000
     * source into 400x400 gives (0,0,400,300), and a 3000x4000 source gives (0,0,300,400). CROP
     * fills the whole target.
     */
    public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                        ScalingLogic scalingLogic) {
        if (scalingLogic == ScalingLogic.FIT) {
            final float srcAspect = (float) srcWidth / (float) srcHeight;
            final float dstAspect = (float) dstWidth / (float) dstHeight;

            if (srcAspect > dstAspect) {
                return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
            } else {
                return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
            }
        } else {
            return new Rect(0, 0, dstWidth, dstHeight);
        }
    }

    /**
     * The first pass with inJustDecodeBounds only fills outWidth and outHeight without allocating
     * pixels. The second pass decodes the image subsampled, so the result is only roughly reduced,
     * and createScaledBitmap is needed for the exact size.
     */
    public static Bitmap decodeResource(Resources res, int resId, int dstWidth, int dstHeight,
                                        ScalingLogic scalingLogic) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inJustDecodeBounds = false;
        // BitmapFactory rounds this down to a power of two and treats values of 1 or less, such as
        // 0 from a source smaller than the target, as full size.
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth,
                dstHeight, scalingLogic);
        Bitmap unscaledBitmap = BitmapFactory.decodeResource(res, resId, options);
        return unscaledBitmap;
    }

    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight,
                                    ScalingLogic scalingLogic) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth,
                dstHeight, scalingLogic);
        Bitmap unscaledBitmap = BitmapFactory.decodeFile(path, options);
        return unscaledBitmap;
    }


    /**
     * The output takes the destination rectangle's size: exactly dstWidth x dstHeight for CROP,
     * possibly smaller in one side for FIT. FILTER_BITMAP_FLAG smooths the downscale. The input
     * bitmap is left as is, and the caller decides whether to recycle it.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
                                            ScalingLogic scalingLogic) {

        final Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
                dstWidth, dstHeight, scalingLogic);

        final Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(),
                dstWidth, dstHeight, scalingLogic);
        final Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

}
