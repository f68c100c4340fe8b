/*
 * Supplies ViewPager pages from a list of images sent as Base64 text. Each page inflates an image
 * layout, decodes its item into a bitmap and adds itself to the container. The page view itself is
 * the key object, so isViewFromObject compares the view with it and destroyItem removes it.
 */
package com.valvivio.shri_ap_chit.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.ImageViewResponse;

import java.util.ArrayList;

/**
 * PagerAdapter for the image slides, decoding Base64 images.
 */
class ImageSlideAdapter extends PagerAdapter {
    public Context context;
    private final LayoutInflater layoutInflater;
    /**
     * The list is held by reference, so the page count follows later changes to the caller's list.
     * PagerAdapter expects notifyDataSetChanged after such changes.
     */
    private final ArrayList<ImageViewResponse> images;

    ImageSlideAdapter(Context context, ArrayList<ImageViewResponse> images) {
        this.context = context;
        this.images = images;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.adapter_image_slide_view, container, false);
        ImageView imageView = view.findViewById(R.id.src_img_adapter);
        // Base64.decode throws IllegalArgumentException on malformed text. If the bytes are not a
        // readable image, decodeByteArray returns null and the page shows no picture.
        byte[] decodedString = Base64.decode(images.get(position).getImage(), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imageView.setImageBitmap(decodedByte);
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so this cast holds.
        container.removeView((View) object);
    }
}
