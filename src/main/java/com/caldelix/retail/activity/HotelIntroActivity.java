/*
 * Shows a hotel's detail screen: a picture banner whose group is switched by radio tabs, a score,
 * a bookmark checkbox and an embedded introduction page. initViewHandle binds the views, then
 * initTabState reads the seller id from the launching intent and requests the hotel info. The
 * single response handler, result, parses that info and only then builds the type-keyed picture
 * map, the banner and the web view. Bookmark changes send add or cancel requests whose replies
 * return to the same handler, which flips the checkbox back on failure. The pictures list is
 * shared between the tab click handler and the banner's selection listener.
 */
package com.caldelix.retail.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ImageBannerAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.common.HotelPicTypeEnum;
import com.caldelix.retail.entity.HotelInfo;
import com.caldelix.retail.entity.PayParamInfoBean;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CustomBottomTabUtils;
import com.caldelix.retail.util.GalleryHelper;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.IMGGallery;
import com.caldelix.retail.webview.WVJBWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotelIntroActivity extends CommonActivity implements View.OnClickListener{
    public IMGGallery gallery;//滚动图
    public LinearLayout indicatorContainer;//指示器
    public WVJBWebView webContent;
    public RadioGroup bottomTabs;//底部tab
    public ImageView bottomTabIcon;//悬浮图标
    private RadioButton exteriorRadio;//外观
    private RadioButton interiorRadio;//内饰
    private RadioButton roomRadio;//房间
    private RadioButton panoramaRadio;//全景
    private RadioButton videoRadio;//视频
    private TextView picTypeText;//图片类型标识
    private TextView scoreText;//分数
    private RadioGroup tabGroup;//一级tab
    private CheckBox bookmarkCheck;//收藏按钮
    private LinearLayout hotelInfoLayout;//酒店信息栏
    private ImageView mallIcon;//商城图标
    private TextView serviceText;//客服
    private ImageView fcIcon;//打开地图页
    private String sellerId;
    private ImageBannerAdapter bannerAdapter;
    /**
     * Defaults to the exterior label and is replaced by the tapped tab's text, which is also the
     * key looked up in picListsByType.
     */
    private String selectedPicType="外观";
    private HotelInfo hotelInfo;
    private String payCode;
    /**
     * List the banner currently shows; null until setupGallery runs, and shared with the selection
     * listener, which divides by its size.
     */
    private ArrayList pictures;
    /**
     * Picture lists keyed by type label, filled once from the hotel info.
     */
    private Map picListsByType=new HashMap();
    /**
     * Set while result undoes a failed bookmark request, so the checkbox listener ignores the
     * programmatic toggle and sends no new request.
     */
    private boolean revertingBookmark;






    @Override
    public int getLayoutId() {
        return R.layout.activity_hotle_intro;
    }










    private void addBookmark()
    {
        showProDialo("加载中...");
        JsonObject object=new JsonObject();
        object.addProperty("memberId",memberId);
        object.addProperty("sellerId",sellerId);
        // The reply returns to result; if it reports failure, the checkbox is toggled back.
        MyApplication.instance.http.request(this).addBookMark(object.toString());
    }


    private void cancelBookmark()
    {
        showProDialo("加载中...");
        JsonObject object=new JsonObject();
        object.addProperty("memberId",memberId);
        object.addProperty("sellerId",sellerId);
        MyApplication.instance.http.request(this).cancelBookmark(object.toString());
    }


    private void initTabState()
    {
        bookmarkCheck.setVisibility(View.VISIBLE);
        hotelInfoLayout.setVisibility(View.GONE);
        mallIcon.setVisibility(View.GONE);
        CustomBottomTabUtils.getInstance(this).setupTabs(bottomTabs,bottomTabIcon);
        // Read before requestHotelInfo, which sends this value as hotelCode.
        sellerId =this.getIntent().getStringExtra("sellerId");
        requestHotelInfo();
        // A programmatic check does not fire the click listener, so the label and banner keep
        // their defaults until a tab is tapped.
        tabGroup.check(R.id.tv_exterior);
    }





    /**
     * Needs hotelInfo already parsed, since it reads the seller type; result calls it only after a
     * non-null parse.
     */
    private void setupWebView()
    {

        fcIcon.setVisibility(View.GONE);
        // With a null seller type no page is loaded and the room tab keeps its layout visibility;
        // only the exact string "2" picks the page that also shows the room tab.
        if (hotelInfo.getSellerType()!=null){
              if (hotelInfo.getSellerType().equals("2")){
                  //类型为2的酒店介绍
                  webContent.loadUrl(Constant.HOTEL_INTRODUCE+"?hotelId="+ sellerId);
                  roomRadio.setVisibility(View.VISIBLE);
              }else {
                  //其他类型的酒店介绍
                  webContent.loadUrl(Constant.NO_HOTEL_INTRODUCE+"?hotelId="+ sellerId);
                  roomRadio.setVisibility(View.GONE);
              }
        }
        WebSettings ws= webContent.getSettings();
        ws.setDefaultTextEncodingName("utf-8");
        webContent.setNestedScrollingEnabled(false);//禁用嵌套滚动

        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setSaveFormData(false);
        webContent.getSettings().setSavePassword(false);
        // Cache and history are cleared and caching is disabled, so each visit fetches the page
        // fresh.
        webContent.clearCache(true);
        webContent.clearHistory();
        WebSettings webSettings = webContent.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        //JS调用原生的接口，回传ticket
        webContent.registerHandler("Js2NativeProxInterface", new WVJBWebView.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebView.WVJBResponseCallback callback ) {
                // The stored ticket is passed to the page only when isTrustedPage accepts the web
                // view's current URL; otherwise the callback gets null.
                String ticket = isTrustedPage(webContent.getUrl()) ? (String) ComSharedPreferences.getPreference(
                        "User", "ticket",
                        ComSharedPreferences.STRING) : null;
                try {
                    Gson gson = new Gson();
                    PayParamInfoBean payParamInfoBean = gson.fromJson(data.toString(), PayParamInfoBean.class);
                    Log.i("payParamInfoBean==",payParamInfoBean.toString());
                    Log.i("data.toString()",data.toString());
                    Log.e("web",data.toString());
                    payCode = payParamInfoBean.getCode();
                    // Whether parsing succeeds or any step throws, the page receives the same
                    // ticket reply; payCode keeps the code only when the bean itself parsed.
                    Integer.parseInt(payCode);
                    callback.callback(ticket);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.callback(ticket);
                }

            }
        });
    }


    /**
     * Needs hotelInfo set; it is called from setupGallery.
     */
    private void buildPicListsByType()
    {
        // Each group is stored under the label of its type code, so a later group with the same
        // label replaces an earlier one. onClick finds a group only when a tab's text equals one
        // of these labels.
        for (int i=0;i<hotelInfo.getPicList().size();i++){
             String key=HotelPicTypeEnum.getLabelByCode(hotelInfo.getPicList().get(i).getPicType());
             picListsByType.put(key,hotelInfo.getPicList().get(i).getPicList());
        }
    }


    private void showNoData()
    {
        showConfirm("暂无数据", false, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                sweetAlertDialog.dismiss();
            }
        });
    }





    public void requestHotelInfo()
    {
        // result parses the reply handled under key 309 as this hotel info.
        showProDialo();
        JsonObject object = new JsonObject();
        object.addProperty("hotelCode", sellerId);
        object.addProperty("kind", "1");
        MyApplication.instance.http.request(this).getHotelInfo(object.toString());
    }










    /**
     * Called from result once hotel info exists; the bookmark listener is attached here, after the
     * saved bookmark state was already applied.
     */
    public void setupGallery()
    {
        bookmarkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   if (revertingBookmark) return;
                   if (!isChecked){
                       //取消收藏
                       cancelBookmark();
                   }else {
                       //加收藏
                       addBookmark();
                   }
            }
        });

        buildPicListsByType();

        if (pictures==null){
            //默认加载第一组集合
            pictures= hotelInfo.getPicList().isEmpty() ? new ArrayList() : (ArrayList) hotelInfo.getPicList().get(0).getPicList();
        }
        bannerAdapter = new ImageBannerAdapter(this,pictures,indicatorContainer, GalleryHelper.GalleryType.NOBG_TEXT);
        gallery.setScrollInterval(5000L);
        gallery.setFocusable(true);
        gallery.setAdapter(bannerAdapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The modulo maps any position onto the list: position 7 with 3 pictures gives num
                // 1, shown as 2/3.
                int num = position % pictures.size();

                if(pictures.size()>= 1){
                    // Only the first child of the indicator container serves as the counter text.
                    TextView indicateTv =(TextView)indicatorContainer.getChildAt(0);
                    if (indicateTv!=null){
                        indicateTv.setTextSize(10.f);
                        indicateTv.setTextColor(0xffffffff);
                        indicateTv.setText((num+1)+"/"+pictures.size());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }


    public void initView() {
            gallery =findViewById(R.id.gallery_hotel);
            indicatorContainer=findViewById(R.id.indicator_container);
            webContent=findViewById(R.id.wb_content);
            bottomTabs=findViewById(R.id.rg_bottom);
            bottomTabIcon=findViewById(R.id.tab_mvm);
            exteriorRadio=findViewById(R.id.tv_exterior);
            interiorRadio=findViewById(R.id.tv_interior);
            roomRadio=findViewById(R.id.tv_room);
            panoramaRadio=findViewById(R.id.tv_panorama);
            videoRadio=findViewById(R.id.tv_video);
            picTypeText=findViewById(R.id.tv_selectpictype);
            scoreText=findViewById(R.id.tv_hotel_score);
            tabGroup=findViewById(R.id.one);
            bookmarkCheck=findViewById(R.id.rb_bookmark);
            hotelInfoLayout=findViewById(R.id.ll_hotel_info);
            mallIcon=findViewById(R.id.img_mvm_mall);
            serviceText=findViewById(R.id.tv_service);
            fcIcon=findViewById(R.id.img_mvm_fc);

        exteriorRadio.setOnClickListener(this);
        interiorRadio.setOnClickListener(this);
        roomRadio.setOnClickListener(this);
        panoramaRadio.setOnClickListener(this);
        videoRadio.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        fcIcon.setOnClickListener(this);

    }

    /**
     * Views must be bound first because initTabState uses them.
     */
    @Override
    public void initViewHandle() {
        initView();
        initTabState();
    }

    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_service:
                    Intent intent=new Intent(this, BannerDetailActivity.class);
                    String account = (String) ComSharedPreferences.getPreference(
                            "User", "account",
                            ComSharedPreferences.STRING);
                    // Fills the three placeholders of the service URL template; a null sellerId
                    // becomes the text null, and an empty stored account stays empty.
                    intent.putExtra("linUrl",Constant.TOMVMPAGES.replace("{memberId}",memberId).replace("{hotelCode}",sellerId+"").replace("{userName}","".equals(account)?"":account+""));
                    this.startActivity(intent);

                    return;
                case R.id.img_mvm_fc:
                    Intent intent2=new Intent(this, HouseCarMapActivity.class);
                    startActivity(intent2);

                    return;
                case R.id.tv_exterior:
                    // The tapped button's text becomes both the label and the map key.
                    selectedPicType=""+((RadioButton)view).getText();
                    break;
                case R.id.tv_interior:
                    selectedPicType=""+((RadioButton)view).getText();
                    break;
                case R.id.tv_panorama:
                    // Panorama and video only show the no-data dialog and leave the label and
                    // banner unchanged.
                    showNoData();
                    return;
                case R.id.tv_room:
                    selectedPicType=""+((RadioButton)view).getText();
                    break;
                case R.id.tv_video:
                    showNoData();
                    return;
            }

           picTypeText.setText(selectedPicType);
           // Before the hotel info arrives the adapter is null, so only the label changes.
           if (bannerAdapter==null) return;
           pictures= (ArrayList) picListsByType.get(selectedPicType);
           // A type with no stored group gives an empty list, so the banner is cleared rather than
           // keeping the previous pictures.
           if (pictures==null) pictures=new ArrayList();
           //刷新图片
           bannerAdapter.updateData(pictures);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * Handles replies for the three keys in the annotation; a successful reply under a key other
     * than 309 needs no action, so the checkbox keeps the user's choice.
     */
    @InHttp({309,1112,1113})
    public void result(ResponseEntity entity) {
        dismissProDialog();
        // Status 1 or an empty body counts as failure: the server text is shown, and for the two
        // keys other than 309 the checkbox is toggled back to its state before the tap.
        if (entity.getStatus() == 1
                || TextUtils.isEmpty(entity.getContent())) {
            Toast.makeText(HotelIntroActivity.this, entity.getText(),
                    Toast.LENGTH_SHORT).show();
            if (entity.getKey()!=309){
                revertingBookmark=true;
                bookmarkCheck.toggle();
                revertingBookmark=false;
            }
            return;
        }
        try {

            switch(entity.getKey()) {

                case 309:
                    hotelInfo = new Gson().fromJson(entity.getContent(),
                            new TypeToken<HotelInfo>() {
                            }.getType());
                    Log.e("TAG","monoHotelInfo===="+hotelInfo);
                    if (hotelInfo!=null){
                        setActionBarTitle(hotelInfo.getHotelName());
                        scoreText.setText(hotelInfo.getHotelScore()+"分 ");
                        // Applied before setupGallery attaches the listener, so restoring the
                        // saved state sends no request.
                        if ("1".equals(hotelInfo.getCollected())){
                            bookmarkCheck.setChecked(true);
                        }else {
                            bookmarkCheck.setChecked(false);
                        }
                        setupGallery();
                        setupWebView();
                    }
                    return;

            }


        } catch (Exception e) {
            // A parse or setup exception is only printed, leaving whatever setup had already
            // completed.
            e.printStackTrace();
        }

    }

}
