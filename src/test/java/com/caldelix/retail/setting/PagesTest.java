/*
 * Opens four display screens with the extras their callers pass and checks what they show. The two
 * web screens must title themselves and load the given URL into their WebView. The gallery must
 * label its page with its type and the position out of the picture count. The guide must show its
 * start button on its last page only. No backend or login is set up here, and each screen is built
 * through InvoiceTest.open.
 */
package com.caldelix.retail.setting;

import static com.caldelix.retail.Screens.text;
import static com.caldelix.retail.setting.InvoiceTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.caldelix.retail.R;
import com.caldelix.retail.activity.GalleryDetailPageActivity;
import com.caldelix.retail.activity.MoorWebCenterActivity;
import com.caldelix.retail.activity.Picture360Activity;
import com.caldelix.retail.entity.HotelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Pages that show something: online service, 360° view, picture gallery, guide pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void onlineServiceAndPanoramaLoadTheirPages() throws Exception {
        // The service screen takes its title from the TitleName extra, while the panorama below is
        // given only a URL and still shows 全景展示. Each URL is read back from the WebView shadow.
        MoorWebCenterActivity service = open(MoorWebCenterActivity.class, new Intent()
                .putExtra("OpenUrl", "http://chat.example/wapchat.html").putExtra("TitleName", "在线客服"));
        assertEquals("在线客服", text(service, R.id.toolbar_title));
        assertEquals("http://chat.example/wapchat.html", shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl());

        Picture360Activity panorama = open(Picture360Activity.class, new Intent().putExtra("360PicUrl", "http://static.example/s/360/r1.html"));
        assertEquals("全景展示", text(panorama, R.id.toolbar_title));
        assertEquals("http://static.example/s/360/r1.html",
                shadowOf((WebView) panorama.findViewById(R.id.full_view_360_web)).getLastLoadedUrl());
    }

    @Test
    public void galleryCountsItsPictures() throws Exception {
        // Two pictures go in, so the label's count is 2. The list rides in the Intent as a
        // Serializable extra alongside the type text.
        ArrayList<HotelInfo.PicListBeanX.PicListBean> pictures = new ArrayList<>();
        for (String url : new String[]{"http://static.example/s/img/h1.jpg", ""}) {
            HotelInfo.PicListBeanX.PicListBean picture = new HotelInfo.PicListBeanX.PicListBean();
            picture.setPicUrl(url);
            pictures.add(picture);
        }
        GalleryDetailPageActivity gallery = open(GalleryDetailPageActivity.class,
                new Intent().putExtra("json", pictures).putExtra("type", "酒店外观"));
        assertEquals("酒店外观 1/2", text(gallery, R.id.tv_page));
        ViewPager pager = gallery.findViewById(R.id.vp_image);
        // Moving to index 1 without smooth scrolling must turn the label from 1/2 into 2/2, so the
        // label shows the selected index plus one.
        pager.setCurrentItem(1, false);
        assertEquals("酒店外观 2/2", text(gallery, R.id.tv_page));
    }

    @Test
    public void guideShowsStartOnLastPage() throws Exception {
        ViewPagerActivity guide = open(ViewPagerActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // Seven pages, indexes 0 to 6. The start button is gone on the first, shown on index 6 and
        // hidden again on index 2, so it follows the selected page in both directions.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.guide_ib_start).getVisibility());
        pager.setCurrentItem(6, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_ib_start).getVisibility());
        pager.setCurrentItem(2, false);
        assertTrue(guide.findViewById(R.id.guide_ib_start).getVisibility() == View.GONE);
    }
}
