/* Stand-in for the Baidu navigation SDK's voice pack download status: the state code and the percent done. */
package com.baidu.navisdk.ui.navivoice.model;

public class VoiceDownloadStatus {
    private int status;
    private int progress;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "VoiceDownloadStatus{status=" + status + ", progress=" + progress + '}';
    }
}
