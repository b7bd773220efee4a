/*
 * A FrameLayout that inflates its layout into itself when constructed. It keeps references to the
 * background, edging, icon, label, progress bar and shader views found in that layout. It also
 * exposes an int state, which starts at -1.
 */
package com.baidu.navisdk.ui.navivoice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.ui.routeguide.asr.view.BNVoiceCornerView;
import com.baidu.navisdk.util.jar.JarUtils;

public class BNDownloadProgressButton extends FrameLayout {

    private BNVoiceCornerView backgroundView;
    private FrameLayout edgingLayout;
    private ImageView iconView;
    private TextView labelView;
    private ProgressBar progressBar;
    private ImageView shaderView;
    /**
     * Starts at -1, and no code here assigns it; getState reads it.
     */
    private int state = -1;

    public BNDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BNDownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated with this view as parent, so the findViewById calls that follow can
     * find its children. Each cast throws ClassCastException if an id holds a different view type.
     */
    private void initViews() {
        JarUtils.inflate(getContext(), R.layout.nsdk_voice_download_button, this);
        backgroundView = (BNVoiceCornerView) findViewById(R.id.voice_download_btn_bg);
        edgingLayout = (FrameLayout) findViewById(R.id.voice_download_btn_edging);
        iconView = (ImageView) findViewById(R.id.voice_download_btn_icon);
        labelView = (TextView) findViewById(R.id.voice_download_btn_text);
        progressBar = (ProgressBar) findViewById(R.id.voice_download_btn_progress);
        shaderView = (ImageView) findViewById(R.id.voice_download_btn_shader);
    }

    public int getState() {
        return state;
    }
}
