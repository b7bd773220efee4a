/*
 * Displays a token passed in the launching intent both as text and as a bar code image as wide as
 * the screen, with each view given a rotate animation from R.anim.demerotate. initView reads the
 * screen width before createQrCode runs, because the bitmap's width is taken from screenWidth.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.retail.R;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.util.EncodingHandler;

public class OneCodeActivity extends CommonActivity {

    private Intent intent;
    private int screenWidth;
    private RotateAnimation imageAnimation;
    private RotateAnimation tokenAnimation;
    private String token;
    private TextView tokenText;
    private ImageView barCodeImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_code;
    }

    @Override
    public void initViewHandle() {
        initView();
    }

    protected void initView() {
        TextView titleText = (TextView) mActionBarToolbar.findViewById(R.id.toolbar_title);
        titleText.setText("");
        // Two separate animation instances, so the image and the text each hold their own
        // animation state.
        imageAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.demerotate);
        tokenAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.demerotate);
        barCodeImage = (ImageView) findViewById(R.id.iv_bar_code);
        tokenText = (TextView) findViewById(R.id.token);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width in pixels becomes the bar code's width.
        screenWidth = displayMetrics.widthPixels;
        this.intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("token");
            // Without a token neither text nor image is set, though both views still get their
            // animations.
            if (token != null) {
                tokenText.setText(token);
                createQrCode(token);
            }
        }
        barCodeImage.setAnimation(imageAnimation);
        tokenText.setAnimation(tokenAnimation);
    }

    private Bitmap createQrCode(String qrCodeText) {
        Bitmap qrCodeBitmap = null;
        try {
            // Asks EncodingHandler.createBarCode for a bitmap at screen width by 200 pixels; any
            // exception shows a toast, leaves the image empty and makes the method return null.
            qrCodeBitmap = EncodingHandler.createBarCode(qrCodeText, Integer.valueOf(screenWidth), Integer
                    .valueOf(200));
            barCodeImage.setImageBitmap(qrCodeBitmap);
        } catch (Exception e) {
            Toast.makeText(this, "输入的内容条形码不支持！", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
        return qrCodeBitmap;
    }

}
