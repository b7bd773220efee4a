/*
 * Holds one voice item's metadata: ids, name, urls, md5 values, counts, audition data and download
 * status. Instances are usually built from Android Bundles through fromBundle, or fromBundles for
 * a list. Equality and hashing depend only on taskId, so items with the same id match in sets and
 * list lookups.
 */
package com.baidu.navisdk.ui.navivoice.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class VoiceItemData {

    private String taskId;
    private String name;
    private String voiceUrl;
    private VoiceAudition audition;
    private String imageUrl;
    @Deprecated
    private int imageType;
    private String videoUrl;
    private int downloadNum;
    private int size;
    private String md5;
    private String videoMd5;
    private String tag;
    private String symbol;
    private String link;
    private int auditionStatus;
    private VoiceDownloadStatus download;
    private boolean isRecommend;

    /**
     * listenUrl has no accessor here; fromBundle writes it directly, which the enclosing class may
     * do with a nested class's private field.
     */
    public static class VoiceAudition {
        private String listenUrl;
    }

    /**
     * Creating download and audition up front lets fromBundle and other callers write through
     * getDownload() and getAudition() without null checks.
     */
    public VoiceItemData() {
        auditionStatus = 0;
        isRecommend = false;
        download = new VoiceDownloadStatus();
        audition = new VoiceAudition();
    }

    /**
     * getString returns null for a missing key and getLong returns 0, so absent entries leave null
     * strings and a zero size; a null bundle throws.
     */
    public static VoiceItemData fromBundle(Bundle bundle) {
        VoiceItemData item = new VoiceItemData();

        item.taskId = bundle.getString("TASKID");
        // The long is narrowed to int, so large sizes wrap, e.g. 3000000000 becomes -1294967296.
        item.size = (int) bundle.getLong("SIZE");
        item.downloadNum = bundle.getInt("DOWNLOAD_CNT");

        // Every item built here gets status 4 and progress 100, whatever the bundle holds.
        item.getDownload().setStatus(4);
        item.getDownload().setProgress(100);

        item.name = bundle.getString("NAME");
        // The DESCRIPTION entry is stored as the tag.
        item.tag = bundle.getString("DESCRIPTION");
        item.voiceUrl = bundle.getString("DOWNLOAD_URL");
        item.imageUrl = bundle.getString("IMAGE_URL");
        item.md5 = bundle.getString("MD5");
        item.getAudition().listenUrl = bundle.getString("LISTEN_URL");
        return item;
    }

    public VoiceAudition getAudition() {
        return audition;
    }

    public VoiceDownloadStatus getDownload() {
        return download;
    }


    /**
     * Only taskId is compared; it must be non-null on this item, or the call throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || VoiceItemData.class != obj.getClass()) {
            return false;
        }
        VoiceItemData item = (VoiceItemData) obj;
        return taskId.equals(item.taskId);
    }

    /**
     * Consistent with equals: it hashes taskId alone and so also needs it non-null.
     */
    @Override
    public int hashCode() {
        return taskId.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceItemDataBean{");
        sb.append("id='").append(taskId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", voiceUrl='").append(voiceUrl).append('\'');
        // VoiceAudition does not override toString, so this appends the default Object form.
        sb.append(", audition=").append(audition);
        sb.append(", imageUrl='").append(imageUrl).append('\'');
        sb.append(", imageType=").append(imageType);
        sb.append(", videoUrl='").append(videoUrl).append('\'');
        sb.append(", downloadNum=").append(downloadNum);
        sb.append(", size=").append(size);
        sb.append(", md5='").append(md5).append('\'');
        sb.append(", videoMd5='").append(videoMd5).append('\'');
        sb.append(", tag='").append(tag).append('\'');
        sb.append(", symbol='").append(symbol).append('\'');
        sb.append(", link='").append(link).append('\'');
        sb.append(", auditionStatus=").append(auditionStatus);

        sb.append(", download=").append(download);
        sb.append(", isRecommend=").append(isRecommend);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns a new list, never null; a null or empty input gives an empty list. Order follows the
     * input, and a null element makes fromBundle throw.
     */
    public static List<VoiceItemData> fromBundles(List<Bundle> list) {
        List<VoiceItemData> newList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Bundle bundle : list) {
                newList.add(fromBundle(bundle));
            }
        }
        return newList;
    }

    public String getTaskId() {
        return taskId;
    }
}
