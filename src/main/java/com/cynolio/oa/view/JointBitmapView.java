/*
 * Stitches bitmaps of one size into a grid and shrinks or encodes the result. newBitmap places
 * tiles row by row, recycles its inputs and halves the output. drawWhite calls it three times:
 * once for an all-white grid, once for the content grid, and once to place those two as a 3x3
 * frame with the content in the middle. drawBitmap builds a square grid at full size without
 * recycling anything, and getStream turns that grid into a JPEG stream. Grid and cell sizes always
 * come from the first tile.
 */
package com.cynolio.oa.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.cynolio.oa.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JointBitmapView {

    /**
     * Lays out tiles row-major in a widCount by heiCount grid sized from the first tile, then
     * returns that grid halved. For example, four 100x100 tiles at 2x2 give a 200x200 canvas and a
     * 100x100 result. Every input tile is recycled, so callers must not draw them again.
     */
    public static Bitmap newBitmap(Bitmap[] bitmaps,int widCount,int heiCount){
        int width=0;
        int height=0;
        if(checkBitmap(bitmaps)) {
            width = bitmaps[0].getWidth() * widCount;
            height = bitmaps[0].getHeight() * heiCount;
            Bitmap newBitmap = null;
            try {
                // RGB_565 has no alpha channel and stores two bytes per pixel.
                newBitmap = Bitmap.createBitmap(width,height , Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                // Each retry asks for garbage collection and finalization before trying the
                // allocation again.
                while (null == newBitmap) {
                    System.gc();
                    System.runFinalization();
                    newBitmap = Bitmap.createBitmap(width,height , Bitmap.Config.RGB_565);
                }
            }
            Canvas mCanvas = new Canvas(newBitmap);
            for(int i=0;i<bitmaps.length;i++){
                // Tile i goes to column i % widCount and row i / widCount. With widCount 3, tile 4
                // lands in column 1 and row 1, which is the centre cell that drawWhite relies on.
                mCanvas.drawBitmap(bitmaps[i], bitmaps[0].getWidth() * (i%widCount), bitmaps[0].getHeight() * (i/widCount), null);
            }
            // Recycling runs only after all drawing is done, because a slot may hold the same
            // bitmap as bitmaps[0], whose size is read on every draw.
            for (int i = 0; i < bitmaps.length; i++) {
                if (!bitmaps[i].isRecycled()) {
                    bitmaps[i].recycle();
                }
            }
            Bitmap mBitmap=compressBitmap(newBitmap);
            return mBitmap;

        }else{
            return null;
        }
    }

    /**
     * Builds a 3x3 frame of white blocks with the stitched grid in the centre cell. Each block has
     * the same size as the stitched grid. For example, a 2x2 grid of 100x100 tiles gives 100x100
     * blocks, a 300x300 frame halved to 150x150, and a final 75x75 result. Returns null if any
     * tile is null.
     */
    public static Bitmap drawWhite(Context context,Bitmap[] bitmaps,int widCount,int heiCount){
        if (!checkBitmap(bitmaps)) {
            return null;
        }
        Bitmap tBitmap = null;
        try {
            tBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.RGB_565);
        }catch (OutOfMemoryError e) {
            while (null == tBitmap) {
                System.gc();
                System.runFinalization();
        tBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.RGB_565);
            }
        }
        Canvas tCanvas = new Canvas(tBitmap);
        tCanvas.drawColor(context.getResources().getColor(R.color.public_white));
        List<Bitmap> whiteList=new ArrayList<Bitmap>();
        for(int i=0;i<widCount*heiCount;i++){
            // Every slot holds the same white tile object, so the white grid is made from one
            // allocation.
            whiteList.add(tBitmap);
        }
        Bitmap[] array=whiteList.toArray(new Bitmap[whiteList.size()]);
        Bitmap whiteBitmap=newBitmap(array,widCount,heiCount);
        Bitmap centBitmap=newBitmap(bitmaps,widCount,heiCount);
        // Both grids came out of newBitmap and so share the same halved size, which newBitmap
        // needs because it takes the cell size from whiteBitmap. The line-90 call recycles
        // whiteBitmap and centBitmap.
        Bitmap[] mArray={whiteBitmap,whiteBitmap,whiteBitmap,
                            whiteBitmap,centBitmap,whiteBitmap,
                            whiteBitmap,whiteBitmap,whiteBitmap
                        };
        for (int i = 0; i < widCount*heiCount; i++) {
            // newBitmap has already recycled the shared white tile, so the isRecycled check is
            // what keeps this loop from recycling it again.
            if (!whiteList.get(i).isRecycled()) {
                whiteList.get(i).recycle();
            }
        }
        Bitmap mBitmap=compressBitmap(newBitmap(mArray,3,3));
             return mBitmap;
    }

    /**
     * 按正方形拼接图片
     */
    public static Bitmap drawBitmap(List<Bitmap> bitmapList) {
        if(checkBitmap(bitmapList)) {
            // Tiles go side to a row, side being the square root of the count. For example,
            // nine 50x50 tiles give 150x150.
            int side = (int) Math.sqrt(bitmapList.size());
            Bitmap mBitmap = Bitmap.createBitmap(bitmapList.get(0).getWidth() * (int) Math.sqrt(bitmapList.size()), bitmapList.get(0).getHeight() * (int) Math.sqrt(bitmapList.size()), Bitmap.Config.RGB_565);
            Canvas mCanvas = new Canvas(mBitmap);

            for (int i = 0; i < bitmapList.size(); i++) {
                mCanvas.drawBitmap(bitmapList.get(i), bitmapList.get(i).getWidth() * (i % side), bitmapList.get(i).getHeight() * (i / side), null);
            }

            return mBitmap;

        }else{
            return null;
        }
    }

    /**
     *
     * 构成 里面都是图片的的list
     */
    public static List<Bitmap> getBitmaps(Context context,Bitmap[] valueBitmaps,boolean isWhiteEdg){
        if(isWhiteEdg){
            List<Bitmap>  bitmapList=new ArrayList<>();
            Bitmap tBitmap = Bitmap.createBitmap(valueBitmaps[0].getWidth(), valueBitmaps[0].getHeight(), Bitmap.Config.RGB_565);
            Canvas tCanvas = new Canvas(tBitmap);
            tCanvas.drawColor(context.getResources().getColor(R.color.public_white));
            // Both branches copy exactly the first nine entries in order, so valueBitmaps needs at
            // least nine elements. The list matches drawBitmap's 3x3 layout.
            for(int i=0;i<9;i++){
                bitmapList.add(valueBitmaps[i]);
            }
            return bitmapList;
        }else {
            List<Bitmap>  bitmaps=new ArrayList<>();
            for(int i=0;i<9;i++){
                bitmaps.add(valueBitmaps[i]);
            }
            return bitmaps;
        }
    }

    public static InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG encoding at quality 100 keeps no alpha. The whole image is held in memory before
        // the stream is wrapped around the bytes.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    public static InputStream getStream(List<Bitmap> bitmapList){
        Bitmap bitmap = drawBitmap(bitmapList);
        // Returns null when drawBitmap rejects the list because one of its entries is null.
        return bitmap == null ? null : Bitmap2InputStream(bitmap);
    }

    private static boolean checkBitmap(Bitmap[] bitmaps){
        // Stops at the first null entry. An empty array passes.
        for(int i=0;i<bitmaps.length;i++){
            if(bitmaps[i]==null||bitmaps[i].equals(null)){
                return false;
            }
        }
        return  true;
    }
    private static boolean checkBitmap(List<Bitmap> bitmaps){
        for(int i=0;i<bitmaps.size();i++){
            if(bitmaps.get(i)==null||bitmaps.get(i).equals(null)){
                return false;
            }
        }
        return  true;
    }

    private static Bitmap compressBitmap(Bitmap bit) {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 0.5f);
        // A 0.5 scale with filtering halves each side, so 300x300 becomes 150x150. The source
        // bitmap is left as it is.
        return Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
    }
}
