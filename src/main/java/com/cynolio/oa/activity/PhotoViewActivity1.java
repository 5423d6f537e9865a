/*
 * Shows one image, which Picasso loads from the IMAGEURL extra into a zoomable PhotoView.
 */
package com.cynolio.oa.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.cynolio.oa.R;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity1 extends AppCompatActivity {

    private PhotoView photoView;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view1);

        photoView = (PhotoView) findViewById(R.id.photoView);

        // The caller must put the image address under the IMAGEURL key.
        imageUrl = getIntent().getStringExtra("IMAGEURL");
        Log.e("URL == ",imageUrl);
        Picasso.with(this).load(imageUrl).into(photoView);
    }
}
