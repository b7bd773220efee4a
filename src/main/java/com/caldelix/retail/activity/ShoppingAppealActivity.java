/*
 * Shows an appeal form for a refund order. On start it posts memberId and backId, and
 * shopBackResult fills in the order code, time, refund count and money and a product list. The
 * user can then attach up to four photos and type a reason, and submitAppeal posts them. Each
 * photo goes through a permission check, onActivityResult, file and bitmap resolution,
 * downsampling in addImage and a redraw in refreshImageViews. The imagePaths list is the shared
 * state: its order fixes which frame shows each photo and which imageN key it is sent under.
 * selectSource must be set before checkPermissionAndPick is called, and addImage reads it again
 * afterwards.
 */
package com.caldelix.retail.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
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
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.caldelix.retail.R;
import com.caldelix.retail.adapter.ShopBaseAdapter;
import com.caldelix.retail.application.MyApplication;
import com.caldelix.retail.base.CommonActivity;
import com.caldelix.retail.entity.ImagePath;
import com.caldelix.retail.handler.Handler_Json;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.annotation.InHttp;
import com.caldelix.retail.view.ClearEditText;
import com.caldelix.retail.view.MyListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//申诉
public class ShoppingAppealActivity extends CommonActivity implements View.OnClickListener {
    /**
     * SELECT_PIC and SELECT_CAMERA serve both as startActivityForResult request codes and as
     * selectSource values, and the two uses differ: selectSource SELECT_PIC leads to startCamera,
     * whose result returns under SELECT_CAMERA.
     */
    public final static int SELECT_PIC = 1;
    public final static int SELECT_CAMERA = 2;
    /**
     * Permission request codes: CHECKPERMISSION ends in startCamera and CHECKPHOTOPERMISSION ends
     * in startGallery once granted.
     */
    public final static int CHECKPERMISSION = 3;
    public final static int CHECKPHOTOPERMISSION = 4;
    private ImageView photoImage, photoImage1, photoImage2, photoImage3;
    private ImageView deleteIcon, deleteIcon1, deleteIcon2, deleteIcon3;
    private FrameLayout photoFrame, photoFrame1, photoFrame2, photoFrame3;
    private TextView orderCodeText, createTimeText;
    private Context context;
    /**
     * Set from the launching intent's "backId" extra and sent with both the info request and the
     * submission.
     */
    private String backId;
    private ClearEditText reasonEdit;
    private Button submitButton;
    private ShopAdapter shopAdapter;
    private MyListView shopListView;
    private List<HashMap<String, Object>> productList;
    private TextView backSumText, backMoneyText;
    /**
     * Set by the dialog choice before checkPermissionAndPick runs. addImage reads it again after
     * the result arrives, so a camera shot taken with SELECT_PIC is also written to external
     * storage.
     */
    private int selectSource;
    /**
     * MediaStore row inserted by startCamera. onActivityResult reads the shot from it, or deletes
     * it when the camera did not return RESULT_OK.
     */
    private Uri photoUri;
    /**
     * Holds at most four entries, because addImage stops adding at four. Index i is shown in frame
     * i and submitted as image(i+1).
     */
    private List<ImagePath> imagePaths;
    private TextView sumText;
    /**
     * Reason text captured on submit click. It is validated there before submitAppeal sends it.
     */
    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_appeal;
    }

    /**
     * Inserting an empty MediaStore row first gives the camera a content Uri to write the
     * full-size image into. The result comes back under request code SELECT_CAMERA.
     */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    /**
     * Limits the picker to openable JPEG content. The chosen item returns under request code
     * SELECT_PIC.
     */
    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, SELECT_PIC);
    }


    public void checkPermissionAndPick() {
        // Permissions are requested when either storage or camera is not granted; only when both
        // are already granted does the picker open at once.
        if (ContextCompat.checkSelfPermission(ShoppingAppealActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ShoppingAppealActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // If do not grant write external storage permission.
            // Request the permission
            switch (selectSource) {
                // Both branches request the same two permissions; only the request code differs,
                // and it decides which picker onRequestPermissionsResult opens.
                case SELECT_CAMERA:
                    ActivityCompat.requestPermissions(ShoppingAppealActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CHECKPHOTOPERMISSION);
                    return;
                case SELECT_PIC:
                    ActivityCompat.requestPermissions(ShoppingAppealActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CHECKPERMISSION);
                    return;
            }
        } else {
            // With both permissions granted, selectSource SELECT_PIC opens the camera and
            // SELECT_CAMERA opens the gallery. This matches the dialog, which sets SELECT_PIC for
            // taking a photo.
            switch (selectSource) {
                case SELECT_PIC:
                    startCamera();
                    break;
                case SELECT_CAMERA:
                    startGallery();
                    break;
            }
        }
    }

    /**
     * Sends memberId and backId as a JSON string with a progress dialog showing. shopBackResult
     * reads the fields of the reply and dismisses the dialog.
     */
    public void requestAppeal() {
        showProDialo("获取信息...");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("backId", backId);
        MyApplication.instance.http
                .bind(this)
                .shopAppeal(jsonObject.toString());
    }

    /**
     * Builds a multipart-style map whose image keys follow imagePaths order. For example, two
     * photos give image1 and image2 and no image3 or image4. A key is still added when an entry's
     * File is null, because resolveFile could not find a path.
     */
    public void submitAppeal() {
        showProDialo("获取信息...");
        HashMap<String, Object> params = new HashMap<>();
        if (imagePaths != null) { //有图片时才做操作
            switch (imagePaths.size()) {
                case 4:
                    params.put("image1", imagePaths.get(0).getFile());
                    params.put("image2", imagePaths.get(1).getFile());
                    params.put("image3", imagePaths.get(2).getFile());
                    params.put("image4", imagePaths.get(3).getFile());
                    break;
                case 3:
                    params.put("image1", imagePaths.get(0).getFile());
                    params.put("image2", imagePaths.get(1).getFile());
                    params.put("image3", imagePaths.get(2).getFile());
                    break;
                case 2:
                    params.put("image1", imagePaths.get(0).getFile());
                    params.put("image2", imagePaths.get(1).getFile());
                    break;
                case 1:
                    params.put("image1", imagePaths.get(0).getFile());
                    break;
            }
        }
        // These three fields are sent whether or not any images are attached.
        params.put("memberId", memberId);
        params.put("backId", backId);
        params.put("content", content);
        MyApplication.instance.http
                .bind(this)
                .shopAppealSubmit(params);
    }

    //这是点击原件后弹出的对话框
    public void showPhotoDialog() {
        // Builds a fresh dialog on each click of any photo slot. The slot clicked does not matter,
        // since addImage always appends to the end of imagePaths.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_check_photo, null);
        dialog.setView(dialogView, 0, 0, 0, 0);
        TextView takePhotoView = (TextView) dialogView.findViewById(R.id.tv_camera);
        TextView selectPhotoView = (TextView) dialogView.findViewById(R.id.tv_select_photo);
        TextView actionCancelView = (TextView) dialogView.findViewById(R.id.tv_cancle);//取消操作

        actionCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Cancels the dialog before the permission check, so a system permission prompt or the
        // camera does not open over it.
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                selectSource = SELECT_PIC; //拍照
                checkPermissionAndPick();
            }
        });

        //点击选择照片后操作
        selectPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                selectSource = SELECT_CAMERA;
                checkPermissionAndPick(); //相册选取
            }
        });
        dialog.show();
    }

    /**
     * Shows one frame per stored image plus one placeholder frame for the next photo, until all
     * four are used. For example, size 2 draws images in frames 0 and 1, the takephoto icon in
     * frame 2, and hides frame 3. Size 4 shows four images and no placeholder. Each bitmap is
     * rotated by its file's EXIF angle on every redraw; an entry without a path gets angle 0.
     */
    public void refreshImageViews() {
        if (imagePaths != null) {
            switch (imagePaths.size()) {
                case 0:
                    photoFrame.setVisibility(View.VISIBLE);
                    photoImage.setImageResource(R.mipmap.takephoto);
                    photoFrame1.setVisibility(View.GONE);
                    photoFrame2.setVisibility(View.GONE);
                    photoFrame3.setVisibility(View.GONE);
                    break;
                case 1:
                    photoFrame.setVisibility(View.VISIBLE);
                    photoImage.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));

                    photoFrame1.setVisibility(View.VISIBLE);
                    photoImage1.setImageResource(R.mipmap.takephoto);
                    photoFrame2.setVisibility(View.GONE);
                    photoFrame3.setVisibility(View.GONE);
                    break;
                case 2:
                    photoFrame.setVisibility(View.VISIBLE);
                    photoImage.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));

                    photoFrame1.setVisibility(View.VISIBLE);
                    photoImage1.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(1).getPath()), imagePaths.get(1).getBitmap()));

                    photoFrame2.setVisibility(View.VISIBLE);
                    photoImage2.setImageResource(R.mipmap.takephoto);
                    photoFrame3.setVisibility(View.GONE);
                    break;
                case 3:
                    photoFrame.setVisibility(View.VISIBLE);
                    photoImage.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));

                    photoFrame1.setVisibility(View.VISIBLE);
                    photoImage1.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(1).getPath()), imagePaths.get(1).getBitmap()));

                    photoFrame2.setVisibility(View.VISIBLE);
                    photoImage2.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(2).getPath()), imagePaths.get(2).getBitmap()));

                    photoFrame3.setVisibility(View.VISIBLE);
                    photoImage3.setImageResource(R.mipmap.takephoto);
                    break;
                case 4:
                    photoFrame.setVisibility(View.VISIBLE);
                    photoImage.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));

                    photoFrame1.setVisibility(View.VISIBLE);
                    photoImage1.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(1).getPath()), imagePaths.get(1).getBitmap()));

                    photoFrame2.setVisibility(View.VISIBLE);
                    photoImage2.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(2).getPath()), imagePaths.get(2).getBitmap()));

                    photoFrame3.setVisibility(View.VISIBLE);
                    photoImage3.setImageBitmap(rotateBitmap(readExifRotation(imagePaths.get(3).getPath()), imagePaths.get(3).getBitmap()));
                    break;
            }
        }

    }

    /**
     * Binds the four photo slots, their delete icons and the order and summary views, and routes
     * all clicks to onClick. It then starts the info request when a launching intent exists, and
     * attaches the two reason watchers.
     */
    public void initView() {
        setActionBarTitle("我要申诉");
        photoImage = (ImageView) findViewById(R.id.iv_image);
        photoImage1 = (ImageView) findViewById(R.id.iv_image1);
        photoImage2 = (ImageView) findViewById(R.id.iv_image2);
        photoImage3 = (ImageView) findViewById(R.id.iv_image3);

        deleteIcon = (ImageView) findViewById(R.id.iv_colne);
        deleteIcon1 = (ImageView) findViewById(R.id.iv_colne1);
        deleteIcon2 = (ImageView) findViewById(R.id.iv_colne2);
        deleteIcon3 = (ImageView) findViewById(R.id.iv_colne3);

        photoFrame = (FrameLayout) findViewById(R.id.fl_one);
        photoFrame1 = (FrameLayout) findViewById(R.id.fl_two);
        photoFrame2 = (FrameLayout) findViewById(R.id.fl_three);
        photoFrame3 = (FrameLayout) findViewById(R.id.fl_four);

        orderCodeText = (TextView) findViewById(R.id.tv_order_code);
        createTimeText = (TextView) findViewById(R.id.tv_create_time);
        reasonEdit = (ClearEditText) findViewById(R.id.et_drawback_reason);
        submitButton = (Button) findViewById(R.id.bt_submit);
        shopListView = (MyListView) findViewById(R.id.listview_shop);
        backSumText = (TextView) findViewById(R.id.tv_back_sum);
        backMoneyText = (TextView) findViewById(R.id.tv_back_money);
        sumText = (TextView) findViewById(R.id.tv_sum);
        // context must be set before any dialog, toast or adapter image load uses it.
        context = this;
        photoImage.setOnClickListener(this);
        photoImage1.setOnClickListener(this);
        photoImage2.setOnClickListener(this);
        photoImage3.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        deleteIcon1.setOnClickListener(this);
        deleteIcon2.setOnClickListener(this);
        deleteIcon3.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        productList = new ArrayList<>();
        // Starting with an empty list means the delete and submit paths can rely on imagePaths
        // being non-null.
        imagePaths = new ArrayList<>();
        if (getIntent() != null) {
            backId = getIntent().getStringExtra("backId");
            requestAppeal();
        }
        // Caps the reason at 200 characters. When an edit pushes the length past 200, the
        // character just before the cursor is removed, along with any selected range. For example,
        // typing a 201st character at the end with the cursor at 201 deletes index 200 to 201, and
        // the cursor is set back to 201.
        reasonEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                selectionStart = reasonEdit.getSelectionStart();
                selectionEnd = reasonEdit.getSelectionEnd();
                if (lastText.length() > 200) {
                    s.delete(selectionStart - 1, selectionEnd);
                    reasonEdit.setSelection(selectionStart);
                }
            }
        });
        //输入内容自动统计
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sumText.setText(reasonEdit.getText().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void initViewHandle() {
        initView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests are matched by code: SELECT_PIC is the document or gallery pick and
        // SELECT_CAMERA is the camera shot written to photoUri.
        switch (requestCode) {
            case SELECT_PIC:
                if (data != null) {
                    // On KitKat and later, picked items may be document Uris that need
                    // authority-specific resolution. Older systems return plain content or file
                    // Uris.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4以上
                        handleDocumentResult(data);
                    } else {
                        //4.4以下
                        handlePickResult(data);
                    }
                }
                break;
            case SELECT_CAMERA:
                // A cancelled or failed shot leaves the empty MediaStore row inserted by
                // startCamera, so it is deleted here.
                if (resultCode != RESULT_OK) {
                    if (photoUri != null) {
                        getContentResolver().delete(photoUri, null, null);
                    }
                    break;
                }
                try {
                    // The file path, used later for EXIF rotation, and the bitmap, used for
                    // display, are both read from photoUri.
                    ImagePath imagePath = new ImagePath();
                    imagePath.setFile(resolveFile(photoUri, imagePath));
                    Bitmap bitmap = decodeUri(photoUri);
                    addImage(bitmap, imagePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // All four image slots open the same dialog.
        switch (v.getId()) {
            case R.id.iv_image:   //照片
                showPhotoDialog();
                break;
            case R.id.iv_image1:
                showPhotoDialog();
                break;
            case R.id.iv_image2:  //照片
                showPhotoDialog();
                break;
            case R.id.iv_image3:  //照片
                showPhotoDialog();
                break;
            //删除图片
            case R.id.iv_colne:
                // Removing an index shifts later photos down one slot. For example, with three
                // photos, deleting slot 1 moves the third into slot 1 and turns slot 2 into the
                // placeholder. The size guard ignores taps on a delete icon whose slot has no
                // photo.
                if (imagePaths.size() > 0) {
                    imagePaths.remove(0);
                    refreshImageViews();
                }
                break;
            case R.id.iv_colne1:
                if (imagePaths.size() > 1) {
                    imagePaths.remove(1);
                    refreshImageViews();
                }
                break;
            case R.id.iv_colne2:
                if (imagePaths.size() > 2) {
                    imagePaths.remove(2);
                    refreshImageViews();
                }
                break;
            case R.id.iv_colne3:
                if (imagePaths.size() > 3) {
                    imagePaths.remove(3);
                    refreshImageViews();
                }
                break;
            case R.id.bt_submit:
                // Concatenating with "" turns the Editable into a String.
                content = reasonEdit.getText() + "";
                // Only more than 10 characters passes: a 10-character reason is rejected and an
                // 11-character one is submitted.
                if (content == null || "".equals(content) || content.length() <= 10) {  //要求输入内容大于10个字
                    Toast.makeText(context, "投诉原因不得少于10个字符!", Toast.LENGTH_SHORT).show();
                } else {
                    submitAppeal();
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera needs both results granted; the gallery reads only grantResults[0], the
        // storage permission, because it comes first in both request arrays.
        if (requestCode == CHECKPERMISSION) {
            // Opens the camera only if at least two results came back and both the storage and
            // camera grants are set.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else { // permission was denied
                Toast.makeText(context, "照相需要此权限!", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == CHECKPHOTOPERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGallery();
            } else { // permission was denied
                Toast.makeText(context, "调用相册需要此权限!", Toast.LENGTH_SHORT).show();
            }
        }
        // Passes the result on after handling, so the base class also sees it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //展示申诉结果
    @InHttp(1073)
    public void shopBackResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity);
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(ShoppingAppealActivity.this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            try {
                HashMap<String, Object> dataSet = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
                // The list is used only when the value is present, is not the literal "true" and
                // is not an empty string. Otherwise the list view is left without an adapter.
                if (!"true".equals("" + dataSet.get("refundProductList")) && dataSet.get("refundProductList") != null && !"".equals(dataSet.get("refundProductList"))) {
                    productList = (List<HashMap<String, Object>>) dataSet.get("refundProductList");
                    shopAdapter = new ShopAdapter(productList);
                    shopListView.setAdapter(shopAdapter);
                }
                orderCodeText.setText("" + dataSet.get("backOrderSn"));
                createTimeText.setText("" + dataSet.get("createTime"));
                backSumText.setText("" + dataSet.get("refundNumber"));
                // Missing keys come out as the text "null", because the values are concatenated
                // into strings.
                backMoneyText.setText("¥" + dataSet.get("refundMoney"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List adapter for the refund products. Each row is one map from refundProductList, read by
     * the keys productName, productMoney, specInfo, number and productLeadLittle.
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        public ShopAdapter(List<HashMap<String, Object>> datas) {
            super(datas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopHolder holder = null;
            // Inflates and caches the child views in a ShopHolder only for new rows. Recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new ShopHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_shop, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_hotel_details);
                holder.describeText = (TextView) convertView.findViewById(R.id.tv_shopping_describe);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_shopping_price);
                holder.detailText = (TextView) convertView.findViewById(R.id.tv_goods_detals);
                holder.numberText = (TextView) convertView.findViewById(R.id.tv_good_sum);
                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();
            }
            HashMap<String, Object> shopDetails = getItem(position);
            if (shopDetails != null) {
                holder.describeText.setText("" + shopDetails.get("productName"));
                holder.priceText.setText("¥" + shopDetails.get("productMoney"));
                holder.detailText.setText("" + shopDetails.get("specInfo"));
                holder.numberText.setText("x" + shopDetails.get("number"));
                // Loads the thumbnail through the activity's context field, not the row's parent
                // context.
                CommonUtils.loadImage(context, "" + shopDetails.get("productLeadLittle"), holder.image);
            }
            return convertView;
        }
    }

    /**
     * Holder for one product row's views, stored as the row view's tag.
     */
    class ShopHolder {
        private ImageView image;
        private TextView describeText, priceText, detailText, numberText;
    }

    //申诉提交结果
    @InHttp(1074)
    public void shopBackSubmitResult(ResponseEntity responseEntity) {
        Log.d("post", "网络请求的数据：" + responseEntity);
        dismissProDialog();
        if (responseEntity.getStatus() == 1 || TextUtils.isEmpty(responseEntity.getContent())) {
            Toast.makeText(ShoppingAppealActivity.this, responseEntity.getText(), Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> dataSet = (HashMap<String, Object>) Handler_Json.jsonToMap(responseEntity.getContent());
            Toast.makeText(ShoppingAppealActivity.this, dataSet.get("data") + "", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, ShoppingOrderActivity.class);   //返回到订单列表
            intent.putExtra("tag", "1");
            startActivity(intent);
            finish();
        }
    }

    /**
     * 版本大于4.4
     */
    private void handleDocumentResult(Intent data) {
        // The ImagePath gets its path through resolveFile as a side effect. The bitmap is always
        // decoded from the picked Uri itself, so a photo can be added even when no file path is
        // found.
        ImagePath imagePath = new ImagePath();
        if (data != null) {
            Uri uri = data.getData();
            File originalFile = null;
            if (DocumentsContract.isDocumentUri(ShoppingAppealActivity.this, uri)) {
                //如果是document类型的uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(uri);
                // Media document ids have the form type:number. The number after the colon is
                // appended to the external images Uri to look up its file path.
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String id = docId.split(":")[1]; //解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    originalFile = resolveFile(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), imagePath);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Numeric download document ids are appended to the public downloads URI;
                    // other ids are resolved from the picked URI itself.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                        originalFile = resolveFile(contentUri, imagePath);
                    } catch (NumberFormatException e) {
                        // A download id that is not numeric falls back to querying the picked Uri
                        // directly.
                        originalFile = resolveFile(uri, imagePath);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                //如果是content类型的Uri
                originalFile = resolveFile(uri, imagePath);
            } else {
                //其他类型的Uri,直接获取图片对应的路径
                originalFile = resolveFile(uri, imagePath);
            }
            // Document Uris from other authorities reach this line with originalFile still null.
            imagePath.setFile(originalFile);
            Log.e("TAG", "imagePath=====" + originalFile + "uri====" + uri);
            try {
                Bitmap bitmap = decodeUri(uri);
                addImage(bitmap, imagePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    //读取图片属性：旋转的角度
    public static int readExifRotation(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            if (path != null) {
                exifInterface = new ExifInterface(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * 版本小于4.4
     */
    private void handlePickResult(Intent data) {
        if (data != null) {
            ImagePath imagePath = new ImagePath();
            Uri uri = data.getData();
            File originalFile = resolveFile(uri, imagePath);
            imagePath.setFile(originalFile);
            Log.e("TAG", "imagePath=====" + originalFile + "uri====" + uri);
            try {
                Bitmap bitmap = decodeUri(uri);
                addImage(bitmap, imagePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private File resolveFile(Uri uri, ImagePath imagePath) {
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                String path = null;
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && dataIndex >= 0) {
                    path = cursor.getString(dataIndex);
                }
                // The cursor is closed before returning so it does not leak, whether or not a path
                // was found.
                cursor.close();
                if (path != null) {
                    imagePath.setPath(path);
                    return new File(path);
                }
            }
        } else if (uri.getScheme().toString().compareTo("file") == 0) {
            imagePath.setPath(uri.toString().replace("file://", ""));
            return new File(uri.toString().replace("file://", ""));
        }
        return null;
    }

    //  调整角度
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /**
     * Re-encodes the bitmap as a full-quality JPEG into memory, so addImage can decode it again
     * with subsampling.
     */
    private InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        return inputStream;
    }

    /**
     * Opens the Uri through the content resolver and decodes it at full size. The stream is closed
     * in finally, whether decoding succeeds or not.
     */
    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream inputStream = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Ignores the new photo once four are stored, and returns the input bitmap unchanged.
     * Otherwise it re-encodes the bitmap and decodes it at inSampleSize 4, so each side shrinks by
     * four: 4000x3000 becomes 1000x750, a sixteenth of the pixels. It then appends the entry and
     * redraws. Camera photos, marked by selectSource SELECT_PIC, are also saved.
     */
    private Bitmap addImage(Bitmap bitmap, ImagePath imagePath) {
        if (imagePaths.size() >= 4) {
            return bitmap;
        }

        InputStream inputStream = bitmapToStream(bitmap);
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] data = readStream(inputStream);
        // The first decode reads only the dimensions into options and allocates no pixels.
        // inJustDecodeBounds must be reset to false before the real decode returns a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        options.inSampleSize = 4; //图片整数倍压缩
        options.inJustDecodeBounds = false;
        Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Log.e("TAG", "imageBitmap====" + mBitmap.getByteCount());
        imagePath.setBitmap(mBitmap);
        imagePaths.add(imagePath);
        refreshImageViews();
        if (selectSource == SELECT_PIC) {
            saveBitmap(mBitmap);
        }
        return mBitmap;
    }

    //保存文件
    public boolean saveBitmap(Bitmap bm) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        boolean saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }

    /**
     * Copies the stream into a byte array in 2048-byte chunks. On an IOException it keeps the
     * bytes read so far and returns them.
     */
    private byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        try {
            while ((len = inStream.read(buffer, 0, 2048)) != -1) {
                outStream.write(buffer, 0, len);
                outStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = outStream.toByteArray();
        return data;
    }

}
