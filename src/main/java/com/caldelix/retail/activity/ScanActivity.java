/*
 * Runs a barcode scan screen. The camera view decodes codes live, or the user picks a JPEG whose
 * path is resolved from the returned Uri, rotated by its EXIF orientation and passed to the same
 * decoder. Each decoded Result reaches the listener set in initViews. When the launching Intent
 * carried type 1, the text is returned to the caller; otherwise handleScanResult routes it.
 * Comma-separated text opens a page through openTargetPage, and text containing "http" is fetched
 * first, with the returned data string going through the same routing.
 */
package com.caldelix.retail.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.caldelix.retail.R;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.common.Constant;
import com.caldelix.retail.http.RetrofitAssistant;
import com.caldelix.retail.scan.impl.OnResultListerner;
import com.caldelix.retail.scan.view.ZXingView;
import com.caldelix.retail.util.LogUtils;
import com.caldelix.retail.util.PermissionsChecker;
import com.caldelix.retail.util.ToastUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScanActivity extends Activity implements View.OnClickListener {

    /**
     * Request code used by openImagePicker. onActivityResult handles it on every API level and
     * only picks the Uri handler by version.
     */
    public static final int SELECT_PIC_KITKAT = 1;

    private ZXingView zxingView;
    private ImageView openButton, photoButton, backButton;

    /**
     * Set to this activity in initViews and used for Intents and the content resolver, so it is
     * null until onCreate has run.
     */
    private Context context;
    /**
     * Read from the "type" extra with default 0; every value other than 1 sends results through
     * handleScanResult.
     */
    private int scanType; // 1：直接把扫描结果返回给调用方

    private static String logTag = ScanActivity.class.getSimpleName();


    /**
     * The picker result is handled whatever resultCode is. Both handlers return without effect
     * when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_PIC_KITKAT:
                // DocumentsContract document Uris exist only from KitKat on, so older devices
                // resolve the Uri directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    handleKitkatResult(data);
                else
                    handleLegacyResult(data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * bt_open only stops the preview. The camera starts again only when onResume next calls
     * startCamera.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_open:
                zxingView.stopPreview();
                break;
            case R.id.bt_photo:
                openImagePicker();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initViews();
    }

    @Override
    protected void onDestroy() {
        zxingView.onPause();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        zxingView.onPause();
    }

    /**
     * Only request code 101, issued by initViews, is handled here. The first denied entry among
     * the camera and vibrate results finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            for (int resultCode : grantResults) {
                Log.e("TAG", "resultCode====" + resultCode);
                if (resultCode == PackageManager.PERMISSION_DENIED) {
                    //这里展示给用户已拒绝授权该权限
                    finish();
                    return;
                }
            }
        }

    }

    /**
     * Runs each time the screen returns to the foreground, so the preview restarts after the image
     * picker closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        zxingView.startCamera();
    }

    /**
     * 微信二维码的处理
     */
    private void fetchScanResult(String url){
        RetrofitAssistant.createTimeoutSslService(3).getUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.isSuccessful()){
                        Gson gson = new Gson();
                        String content = response.body().string();
                        HashMap hashMap = gson.fromJson(content, HashMap.class);
                        LogUtils.d(logTag, "====weixincode====" + hashMap.get("code"));
                        // 表示解析成功
                        if(hashMap.get("code") instanceof Number && ((Number)hashMap.get("code")).doubleValue() == 200.0d){
                            LogUtils.d(logTag, "====weixincode====" + hashMap.get("data"));
                            openTargetPage((String) hashMap.get("data"));
                        }else{
                            ToastUtil.show(ScanActivity.this, (String) hashMap.get("msg"));
                        }
                    }else{
                        // Non-2xx replies carry their JSON in errorBody, and its msg is shown the
                        // same way as a non-200 code.
                        String content = response.errorBody().string();
                        LogUtils.d(logTag, "====weixincode====" + content);
                        Gson gson = new Gson();
                        HashMap hashMap = gson.fromJson(content, HashMap.class);
                        ToastUtil.show(ScanActivity.this, (String) hashMap.get("msg"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    ScanActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.show(ScanActivity.this, "网络请求失败！");
                ScanActivity.this.finish();
            }
        });
    }

    /**
     * Field 0 is the id, field 1 the seller id and field 2 the page code. Text with fewer than
     * three fields does nothing, and an unlisted code such as 5 returns without navigating. Codes
     * 4 and 6 replace the Intent, and the id and sellerId extras are still added afterwards to
     * whichever Intent was chosen.
     */
    private void openTargetPage(String value){
        //跳转指定模块
        String[] params = value.split(",");
        //0:商品详情 1:餐点详情 2:门票详情 3:包车详情 4:超市首页 6:扫码支付
        if (params.length > 2) {
            Intent intent = new Intent();
            if("0".equals(params[2])){
                intent.setClass(context, ShopProductDetailActivity.class);
            } else if ("1".equals(params[2])) {
                intent.setClass(context, DelicacyActivity.class);
            } else if ("2".equals(params[2])) {
                intent.setClass(context, TicketDetailsActivity.class);
            } else if ("3".equals(params[2])) {
                intent.setClass(context, CharteredBusActivity.class);
            } else if ("4".equals(params[2])) {
                // For example, "77,5,4" opens the web view on SHOPPINGMENU?groupId=77.
                intent = new Intent(context, WebViewCommonActivity.class);
                intent.putExtra("url", Constant.SHOPPINGMENU + "?groupId=" + params[0]);
            } else if ("6".equals(params[2])) {
                //扫码支付
                intent = new Intent(context, ScanCodeActivity.class);
                // Field 0 is sent both as sellerName here and as id below.
                intent.putExtra("sellerName", params[0]);
            } else {
                return;
            }

            intent.putExtra("id", params[0]);
            intent.putExtra("sellerId", params[1]);
            if("6".equals(params[2])){
                // The pay page opens only when checkLoginOrRedirect(true,-1) returns true; the
                // other codes open without a login check.
                if(MyApplication.instance.checkLoginOrRedirect(true,-1)) {
                    startActivity(intent);
                }
            }else {
                startActivity(intent);
            }
        }
    }

    /**
     * Hands the raw scanned text back under the "result" extra with RESULT_OK, for callers that
     * launched with type 1.
     */
    private void finishWithResult(Result result) {
        String text = result.getText();
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Must run after setContentView because it looks up views. The permission request is
     * asynchronous, so the scanner view is wired at once and a denial is handled later in
     * onRequestPermissionsResult.
     */
    public void initViews() {
        Intent intent = getIntent();
        scanType = intent.getIntExtra("type", 0);
        context = this;
        // 需要申请的权限
        String[] PERMISSIONS = {Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE};
        PermissionsChecker mPermissionsChecker = new PermissionsChecker(this);
        openButton = (ImageView) findViewById(R.id.bt_open);
        photoButton = (ImageView) findViewById(R.id.bt_photo);
        backButton = (ImageView) findViewById(R.id.iv_back);
        openButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (mPermissionsChecker.anyDenied(PERMISSIONS)) {
            requestPermissions(PERMISSIONS, 101);
        }
        zxingView = (ZXingView) findViewById(R.id.zxingview);
        zxingView.setOnResultListerner(new OnResultListerner() {

            @Override
            public void onResult(final Result result) {
                if (scanType == 1) {
                    finishWithResult(result);
                } else {
                    handleScanResult(result);
                }
            }
        });
    }

    /**
     * Turns the picker Uri into a file path. A media document id has the form type:number; for
     * example "image:42" becomes the selection _id=42 against external images. A downloads id is
     * parsed as a number and appended to the public downloads Uri, and a non-numeric id gives a
     * null path. Other document authorities leave the path null, and loadImageFromPath then
     * reports it with a toast.
     */
    private void handleKitkatResult(Intent intent) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        String path = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri
                    .getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                path = getPathFromUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else {// DownloadsProvider
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                        path = getPathFromUri(contentUri, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            }
        } else {
            if ("content".equals(uri.getScheme())) {
                // 使用ContentProvider通过URI获取原始路径
                path = getPathFromUri(uri, null);
            } else {
                path = getPathFromUri(uri, null);
            }
        }
        loadImageFromPath(path);
    }

    /**
     * Text without a comma is looked up remotely when it contains "http". Any other comma-free
     * text, or null text, shows the not-found toast and closes; for example, "ABC123" ends there.
     * Text with a comma is routed by openTargetPage, and the activity finishes right after
     * starting the target.
     */
    public void handleScanResult(Result result) {
        Log.e("TAG", "result===" + result);
        String value = result.getText();
        if (value == null || value.indexOf(",") == -1) {//当前扫描的不是餐点，门票的二维码
            if(value != null && (value.contains("http") || value.contains("https"))){
                fetchScanResult(value);
            }else{
                //特殊情况处理
                ToastUtil.show(this, "此商品不存在！");
                finish();
            }
        } else {
            openTargetPage(value);
            finish();
        }
    }

    // 打开图片选择器
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, SELECT_PIC_KITKAT);
    }

    private void handleLegacyResult(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            String path = getPathFromUri(uri, null);
            loadImageFromPath(path);
        }

    }

    private String getPathFromUri(Uri uri, String selection) {
        String path = null;
        // 以 content:// 开头的
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, null,
                    selection, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndex(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst() && column_index != -1) {
                    path = cursor.getString(column_index);
                }
                cursor.close();
            }
        } else if (uri.getScheme().toString().compareTo("file") == 0) // 以 file:// 开头的
        {
            path = uri.toString();
            path = path.replace("file://", "");
        }
        return path;
    }

    /**
     * Decodes the whole file. Each toast marks a different failure: 3 for a null path, 2 for a
     * file that does not decode, and 1 for a null bitmap after rotation.
     */
    private void loadImageFromPath(String path) {
        if (path != null) {
            Bitmap img = BitmapFactory.decodeFile(path);
            if (img != null) {
                img = rotateByExif(path, img);
                if (img != null) {
                    zxingView.decodeBitmap(img, context);
                } else {
                    Toast.makeText(this, "图片获取失败1", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "图片获取失败2", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "图片获取失败3", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 根据exif调整图片正确的显示角度
     *
     * @param fullName 图片地址
     * @param bmpsrc   源图片bitmap
     * @return 返回已经调整好的图片bitmap
     */
    public Bitmap rotateByExif(String fullName, Bitmap bmpsrc) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(fullName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int degrees = 0;
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bmpsrc = Bitmap.createBitmap(bmpsrc, 0, 0, bmpsrc.getWidth(),
                    bmpsrc.getHeight(), matrix, true);
        }
        return bmpsrc;
    }

}
