/*
 * Base for the share cards. It keeps the QR image in each subclass layout's iv_qrcode view, either
 * decoded from a Base64 string passed to the listener or taken from a drawable resource. It frees
 * the decoded bitmap on detach, and subclasses override getView to supply the layout.
 */
package com.fenbevia.jsq.concrete.main.dietary.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.fragment.LoadingFragment;

public abstract class QRCode2ShareFragment extends LoadingFragment
        implements ShareFragment2ImagePlanClockFragment.QRCodeUrlChangeListener {
    @Override
    public void onDetach() {
        super.onDetach();
        // Recycling releases the decoded pixels, and nulling the field lets a later callback
        // decode again instead of drawing a recycled bitmap.
        if(bitmap!=null){
            bitmap.recycle();
            bitmap=null;
        }
    }

    /**
     * Decoded QR bitmap, shared by both listener callbacks and cleared in onDetach.
     */
    private Bitmap bitmap ;

    @Override
    public void onQRCodeUrlChanged(String base64Str) {
        // Only the first string is decoded; later calls reuse the cached bitmap until onDetach
        // clears it. Flag 0 is Base64.DEFAULT.
        if(bitmap==null){
            byte[] bitmapArray= Base64.decode(base64Str, 0);
            bitmap=BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }
        if(getView()!=null){
            ((ImageView) getView().findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
        }
    }

    @Override
    public void onQRCodeUrlChanged(int type) {
        // A type of 0 selects the default ico_ewm126 drawable; any other value is used directly as
        // a drawable resource id.
        if(getView()!=null){
            ((ImageView) getView().findViewById(R.id.iv_qrcode)).setImageDrawable(getResources().getDrawable(type==0?R.drawable.ico_ewm126:type));
        }
    }


    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view; each concrete share fragment overrides this with its own layout.
        return null;
    }

}
