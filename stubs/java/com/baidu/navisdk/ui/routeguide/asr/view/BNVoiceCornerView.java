package com.baidu.navisdk.ui.routeguide.asr.view;

public class BNVoiceCornerView {
}
