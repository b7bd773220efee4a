/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.baidu.navisdk.ui.navivoice.listener;

public interface VoiceListener {
}
