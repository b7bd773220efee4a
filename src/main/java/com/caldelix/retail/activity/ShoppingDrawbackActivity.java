/*
 * Screen for applying for a return with refund, or for a refund only, on an order; the
 * "deliverWay" extra from the launching Intent picks the mode. initView reads the extras, sets the
 * labels and sends one of two load requests. The matching result methods fill the amount labels
 * and the product list through ShopAdapter, and keep sellerId and productId for later submission.
 * Up to four photos can be attached: the dialog sets pickType, pickImageWithPermission asks for
 * storage and camera access when needed, and the camera or picker result is resolved to a file,
 * downsampled and appended to imagePaths, which refreshImageViews mirrors into four fixed slots.
 * submitRefund uploads those files with the collected ids and reason, and a successful reply opens
 * the order list and closes this screen.
 */
package com.caldelix.retail.activity;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.support.annotation.NonNull;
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
import android.widget.LinearLayout;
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
import com.caldelix.retail.sweetdialog.SweetAlertDialog;
import com.caldelix.retail.util.ComSharedPreferences;
import com.caldelix.retail.util.CommonUtils;
import com.caldelix.retail.util.ToastUtil;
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
import java.util.Map;

/**
 * 申请退货退款页面
 */
public class ShoppingDrawbackActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and checked in onActivityResult: SELECT_PIC
     * for the document picker, SELECT_CAMERA for the capture intent.
     */
    public static  final int SELECT_PIC=1;
    public static final int SELECT_CAMERA=2;
    /**
     * Permission request codes checked in onRequestPermissionsResult; CHECKPERMISSION resumes the
     * camera and CHECKPHOTOPERMISSION resumes the picker, so the two values must stay distinct.
     */
    public static final int CHECKPERMISSION=3;
    public static final int CHECKPHOTOPERMISSION=4;
    private ClearEditText etReason; // 输入问题描述
    private TextView tvSum; // 申请退货原因字数
    private TextView tvServiceType; // 申请退货的服务类型
    private ImageView ivImage;  // 图片
    private ImageView ivImage1;
    private ImageView ivImage2;
    private ImageView ivImage3;
    private ImageView ivDelete;
    private ImageView ivDelete1;
    private ImageView ivDelete2;
    private ImageView ivDelete3;
    private FrameLayout flOne;  //图片布局
    private FrameLayout flTwo;
    private FrameLayout flThree;
    private FrameLayout flFour;
    private Button btSubmit;    // 提交
    private TextView tvMoney;   // 商品金额
    private TextView tvGoodsSum;    // 共多少件商品
    private TextView tvAllNum;  // 总数量
    private TextView tvDrawbackMoney;   // 退款金额
    private TextView tvRefundName;  // 退款原因
    private MyListView listviewShop;    // 店铺信息
    private LinearLayout llSum; //总金额和退款金额 退货的时候没有
    /**
     * Read from the "User" preferences in initView and sent with every load and submit request.
     */
    private String memberId;
    private String orderId; // 订单id
    private String orderProductId;  // 产品id
    /**
     * Mode switch from the Intent: "1" loads return data and requires a reason on submit, "2"
     * loads refund-only data and shows the totals row; any other value sends no load request.
     */
    private String deliverWay;  // 退款方式
    /**
     * When "1", the labels are switched to the refund-only texts after the deliverWay branch has
     * run, but the load request and the submit call still follow deliverWay.
     */
    private String isFruit; // 是不是水果
    private ShopAdapter shopAdapter;
    /**
     * Product rows from the latest load response; the parsed list replaces the previous one rather
     * than being merged into it.
     */
    private List<HashMap<String,Object>> refundProducts;
    private String question; // 退款内容
    /**
     * Taken from the first product row of the load response and sent on submit, so it stays null
     * if the load fails or returns no rows.
     */
    private String sellerId;    // 商家id
    /**
     * Set from the first row in shopBackResult, then overwritten by ShopAdapter.getView each time
     * a row is bound, so submit sends the productId of the row bound last.
     */
    private String productId;   // 产品id

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_drawback;
    }
    private Context context;
    /**
     * Attached photos in display and upload order, capped at four by addImageBitmap; index i maps
     * to slot i on screen and to the field "image(i+1)" in submitRefund.
     */
    private List<ImagePath> imagePaths;
    /**
     * MediaStore row created in openCamera for the camera to write into; it is read back when the
     * capture succeeds and deleted when it is cancelled.
     */
    private Uri photoUri;
    /**
     * 1 means camera and 2 means gallery; it is set by the photo dialog and kept until the next
     * choice, and it selects the permission request code, the launcher, and whether addImageBitmap
     * also saves a copy.
     */
    private int pickType;

    /**
     * Override of CommonActivity's setup method; all view setup is delegated to initView.
     */
    @Override
    public void initViewHandle() {
        initView();

    }


    /**
     * 初始化view
     */
    public void initView() {
        // Kept as a field so the dialog listeners, the adapter and the cursor queries can reach
        // the activity.
        context=this;
        etReason= (ClearEditText) findViewById(R.id.et_drawback_reason);
        tvSum= (TextView) findViewById(R.id.tv_sum);
        tvServiceType= (TextView) findViewById(R.id.tv_service_type);
        ivImage= (ImageView) findViewById(R.id.iv_image);
        ivImage1= (ImageView) findViewById(R.id.iv_image1);
        ivImage2= (ImageView) findViewById(R.id.iv_image2);
        ivImage3= (ImageView) findViewById(R.id.iv_image3);
        ivDelete= (ImageView) findViewById(R.id.iv_colne);
        ivDelete1= (ImageView) findViewById(R.id.iv_colne1);
        ivDelete2= (ImageView) findViewById(R.id.iv_colne2);
        ivDelete3= (ImageView) findViewById(R.id.iv_colne3);
        flOne= (FrameLayout) findViewById(R.id.fl_one);
        flTwo= (FrameLayout) findViewById(R.id.fl_two);
        flThree= (FrameLayout) findViewById(R.id.fl_three);
        flFour= (FrameLayout) findViewById(R.id.fl_four);
        btSubmit= (Button) findViewById(R.id.bt_submit);
        tvMoney= (TextView) findViewById(R.id.tv_money);
        tvGoodsSum= (TextView) findViewById(R.id.tv_goods_sum);
        tvAllNum= (TextView) findViewById(R.id.tv_all_num);
        tvDrawbackMoney= (TextView) findViewById(R.id.tv_drawback_monty);
        tvRefundName= (TextView) findViewById(R.id.tv_refundname);
        listviewShop= (MyListView) findViewById(R.id.listview_shop);
        llSum= (LinearLayout) findViewById(R.id.ll_sum);
        memberId= (String) ComSharedPreferences.getPreference("User","memberId",ComSharedPreferences.STRING);

        ivImage.setOnClickListener(this);
        ivImage1.setOnClickListener(this);
        ivImage2.setOnClickListener(this);
        ivImage3.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivDelete1.setOnClickListener(this);
        ivDelete2.setOnClickListener(this);
        ivDelete3.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        
        // Created before any click can arrive, because the delete handlers in onClick index this
        // list without a null check.
        imagePaths=new ArrayList<com.caldelix.retail.entity.ImagePath>();
        new ArrayList<File>();
        refundProducts=new ArrayList<HashMap<String, Object>>();

        // This branch both sets the texts and starts the matching load request, so the product
        // list and the amounts only appear when the extra is "1" or "2".
        Intent intent=getIntent();
        if (intent!=null){
            orderId=intent.getStringExtra("orderId");
            orderProductId=intent.getStringExtra("orderProductId");
            deliverWay=intent.getStringExtra("deliverWay");
            isFruit=intent.getStringExtra("isFruit");
            Log.e("TAG","orderCode==="+orderId+"orderProductId===="+orderProductId+"deliverWay===="+deliverWay);
            if ("1".equals(deliverWay)){
                llSum.setVisibility(View.GONE);
                tvRefundName.setText("问题描述:");
                etReason.setHint(getResources().getString(R.string.refundhiit));
                setActionBarTitle("申请退货");
                tvServiceType.setText("退货退款");
                requestShopBack();
            }else if ("2".equals(deliverWay)){
                setActionBarTitle("申请退款");
                llSum.setVisibility(View.VISIBLE);
                tvRefundName.setText("退款原因:");
                tvServiceType.setText("仅退款");
                etReason.setHint(getResources().getString(R.string.refundhiitmy));
                requestShopBackMoney();
            }
            // Runs after the deliverWay branch so its texts win; with deliverWay "1" the screen
            // reads as refund only while the return request and the return submit are still used.
            if (isFruit!=null&&isFruit.equals("1")){
                setActionBarTitle("申请退款");
                llSum.setVisibility(View.VISIBLE);
                tvRefundName.setText("退款原因:");
                tvServiceType.setText("仅退款");
                etReason.setHint(getResources().getString(R.string.refundhiitmy));
            }
        }

        // 退货理由监听器
        etReason.addTextChangedListener(new TextWatcher() {
            // Holds the text from the latest onTextChanged call so afterTextChanged can test its
            // length.
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText=s;
                // The counter shows the current length against the 300-character limit, e.g.
                // "12/300".
                tvSum.setText(etReason.getText().length()+"/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number=s.length();
                selectionStart = etReason.getSelectionStart();
                selectionEnd = etReason.getSelectionEnd();

                // 判断字数
                if (lastText.length() > 300) {
                    // Deletes the character just before the cursor; e.g. typing a 301st character
                    // at the end leaves the cursor at 301, so the range 300 to 301 is removed.
                    // That delete fires the watcher again, but the length is then 300, so the
                    // recursion stops.
                    s.delete(selectionStart - 1, selectionEnd);
                    etReason.setSelection(selectionStart);
                }
            }
        });
    }

    /*
    刷新图片显示
     */
    public void refreshImageViews(){
        // Shows one slot per stored photo plus one placeholder slot for the next photo; with 2
        // photos, slots one and two show images, slot three shows the take-photo icon and slot
        // four is hidden, and at 4 photos no placeholder is left.
        if (imagePaths!=null){
            switch (imagePaths.size()){
                case 0:
                    flOne.setVisibility(View.VISIBLE);
                    ivImage.setImageResource(R.mipmap.takephoto);
                    flTwo.setVisibility(View.GONE);
                    flThree.setVisibility(View.GONE);
                    flFour.setVisibility(View.GONE);
                    break;
                case 1:
                    flOne.setVisibility(View.VISIBLE);
                    // Rotation is applied at display time from the file's EXIF tag, so the stored
                    // bitmap stays unrotated and repeated refreshes do not stack rotations; a
                    // photo without a resolved path is shown at 0 degrees.
                    ivImage.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));
                    flTwo.setVisibility(View.VISIBLE);
                    ivImage1.setImageResource(R.mipmap.takephoto);
                    flThree.setVisibility(View.GONE);
                    flFour.setVisibility(View.GONE);
                    break;
                case 2:
                    flOne.setVisibility(View.VISIBLE);
                    ivImage.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));
                    flTwo.setVisibility(View.VISIBLE);
                    ivImage1.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(1).getPath()), imagePaths.get(1).getBitmap()));
                    flThree.setVisibility(View.VISIBLE);
                    ivImage2.setImageResource(R.mipmap.takephoto);
                    flFour.setVisibility(View.GONE);
                    break;
                case 3:
                    flOne.setVisibility(View.VISIBLE);
                    ivImage.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));
                    flTwo.setVisibility(View.VISIBLE);
                    ivImage1.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(1).getPath()), imagePaths.get(1).getBitmap()));
                    flThree.setVisibility(View.VISIBLE);
                    ivImage2.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(2).getPath()), imagePaths.get(2).getBitmap()));
                    flFour.setVisibility(View.VISIBLE);
                    ivImage3.setImageResource(R.mipmap.takephoto);
                    break;
                case 4:
                    flOne.setVisibility(View.VISIBLE);
                    ivImage.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(0).getPath()), imagePaths.get(0).getBitmap()));
                    flTwo.setVisibility(View.VISIBLE);
                    ivImage1.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(1).getPath()), imagePaths.get(1).getBitmap()));
                    flThree.setVisibility(View.VISIBLE);
                    ivImage2.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(2).getPath()), imagePaths.get(2).getBitmap()));
                    flFour.setVisibility(View.VISIBLE);
                    ivImage3.setImageBitmap(rotateBitmap(getExifRotation(imagePaths.get(3).getPath()), imagePaths.get(3).getBitmap()));
                    break;
            }
        }
    }


    /*
    点击事件
     */
    @Override
    public void onClick(View v) {
        // Every image slot opens the same dialog, and the new photo is always appended to the end
        // of the list, whichever slot was tapped.
        switch (v.getId()){
            case R.id.iv_image:
                showPhotoDialog();
                break;
            case R.id.iv_image1:
                showPhotoDialog();
                break;
            case R.id.iv_image2:
                showPhotoDialog();
                break;
            case R.id.iv_image3:
                showPhotoDialog();
                break;
            // Each delete button removes by slot index only when that slot holds a photo; the
            // later photos then move down one slot on refresh.
            case R.id.iv_colne:
                if (imagePaths.size()>0){
                    imagePaths.remove(0);
                    refreshImageViews();
                }
                break;
            case R.id.iv_colne1:
                if (imagePaths.size()>1){
                    imagePaths.remove(1);
                    refreshImageViews();
                }
                break;
            case R.id.iv_colne2:
                if (imagePaths.size()>2){
                    imagePaths.remove(2);
                    refreshImageViews();
                }
                break;
            case R.id.iv_colne3:
                if (imagePaths.size()>3){
                    imagePaths.remove(3);
                    refreshImageViews();
                }
                break;
            case R.id.bt_submit:
                // Appending "" turns the Editable into a String.
                question=etReason.getText()+"";
                // Only return mode (deliverWay "1") requires a reason; in refund-only mode an
                // empty question is submitted as it is.
                if ("1".equals(deliverWay)&& TextUtils.isEmpty(question)) {
                    ToastUtil.showToast(this,"申请退款原因必须填写");
                }else {
                    submitRefund();
                }
                break;
        }
    }

    /*
    照相或者选择图片的dialog
     */
    public void showPhotoDialog(){
        // Both the camera and the gallery action close the dialog first, record pickType, then go
        // through the permission check; cancel just closes it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView= LayoutInflater.from(context).inflate(R.layout.dialog_check_photo,null);
        dialog.setView(dialogView,0,0,0,0);
        TextView tvCamera=(TextView) dialogView.findViewById(R.id.tv_camera) ;
        TextView tvSelectPhoto=(TextView) dialogView.findViewById(R.id.tv_select_photo) ;
        TextView tvCancle=(TextView) dialogView.findViewById(R.id.tv_cancle) ;
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                pickType=1;
                pickImageWithPermission();
            }
        });
        tvSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                pickType=2;
                pickImageWithPermission();
            }
        });
        dialog.show();
    }


    /*
   获取权限
    */
    public void pickImageWithPermission(){
        // Both permissions are required for either action, so a gallery pick also asks for camera
        // access.
        int hasSDPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasCAMERAPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // When either permission is missing, the request code records which action to resume in
        // onRequestPermissionsResult; otherwise the action starts at once.
        if (hasSDPermission != PackageManager.PERMISSION_GRANTED || hasCAMERAPermission != PackageManager.PERMISSION_GRANTED) {

            switch (pickType){
                case 1:
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            CHECKPERMISSION);
                    break;
                case 2:
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            CHECKPHOTOPERMISSION);
                    break;
                default:
                    break;
            }
        }else {
            switch (pickType){
                case 1:
                    openCamera();
                    break;
                case 2:
                    openGallery();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera resumes only if both results, storage at index 0 and camera at index 1 in the
        // order requested, are granted.
        if (requestCode == CHECKPERMISSION) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(context, "照相需要此权限!", Toast.LENGTH_SHORT).show();
            }
        }
        // The picker resumes when the first result, storage, is granted; the camera result is not
        // checked here.
        if (requestCode == CHECKPHOTOPERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(context, "调用相册需要此权限!", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
                从相机中获取照片
                 */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // Inserting an empty MediaStore image row gives a content Uri that is passed to the camera
        // app through EXTRA_OUTPUT, which is why the result handler reads photoUri rather than the
        // returned data.
        photoUri = ShoppingDrawbackActivity.this.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 指定图片存储Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, SELECT_CAMERA);
    }
    /*
                 选择图片
                  */
    private void openGallery() {
        // Opens the system content chooser, limited to JPEG images that can be opened as a stream;
        // the result arrives under SELECT_PIC.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, SELECT_PIC);
    }

    /*
    数据返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result is handled whenever data is non-null; resultCode is not checked, and a
        // cancelled pick normally arrives with null data.
        if (requestCode == SELECT_PIC) {
            if (data != null) {
                // From API 19 the picker can return DocumentsContract Uris, which need the
                // document-id lookup in handleKitKatResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handleKitKatResult(data);
                } else {// 4.4以下会走到这里
                    handleGalleryResult(data);
                }

            }
        }else if (requestCode==SELECT_CAMERA){
            // On cancel or failure, the empty row inserted by openCamera is deleted so no blank
            // image entry remains.
            if (resultCode != RESULT_OK) {
                if (photoUri != null) {
                    getContentResolver().delete(photoUri, null, null);
                }
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            try {
                ImagePath imagePath=new ImagePath();
                // Resolves the MediaStore path into imagePath for the EXIF lookup and the upload,
                // then decodes the full image from the same Uri.
                File imageFile=getFileFromUri(photoUri,imagePath);
                imagePath.setFile(imageFile);
                Bitmap imageBitmap = decodeUri(photoUri);
                Log.e("TAG", "camera path:==="+imagePath.getPath());
                addImageBitmap(imageBitmap,imagePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将Bitmap转成InputStream
     * @param bitmap
     * @return
     */
    private InputStream bitmapToStream(Bitmap bitmap) {
        //把bitmap转换成ByteArrayOutputStream
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 100 into memory, so the bytes are a fresh JPEG whatever the
        // source format was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // 把ByteArrayOutputStream转换成InputStream
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        return in;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270, and any other tag, a null path or an unreadable file gives 0.
     */
    public static int getExifRotation(String imgPath) {
        int rotation = 0;
        if (imgPath == null) {
            return rotation;
        }
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 添加图片并检测数量
     * @param imageBitmap
     * @param imagePath
     * @return
     */
    private Bitmap addImageBitmap(Bitmap imageBitmap,ImagePath imagePath){
        // Once four photos are stored, the new bitmap is returned without being kept, so extra
        // picks are dropped with no message.
        if (imagePaths.size() >= 4) {
            return imageBitmap;
        }
        InputStream is = bitmapToStream(imageBitmap);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        byte[] bt = readStream(is);
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bt, 0, bt.length, opts);
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;
        // A fixed sample size of 4 keeps one pixel in four in each direction; e.g. a 4000×3000
        // photo becomes 1000×750, a sixteenth of the pixels.
        int sampleRate = 4;
        opts.inSampleSize = sampleRate;
        opts.inJustDecodeBounds = false;
        // Decodes from the in-memory JPEG, so the kept bitmap is the downsampled copy used for the
        // previews, while submitRefund still uploads the original file.
        imageBitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length, opts);
        Log.e("TAG", "imageBitmap===="+imageBitmap.getByteCount());

        imagePath.setBitmap(imageBitmap);
        imagePaths.add(imagePath);
        refreshImageViews();
        // Only camera photos get a second copy written by saveBitmap, taken from the downsampled
        // bitmap; gallery picks are not copied.
        if (pickType==1) {
            saveBitmap(imageBitmap);
        }
        return imageBitmap;
    }

    /**
     * 处理4.4+ 系统 相册照片选择
     * @param data
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleKitKatResult(Intent data) {
        // Picker Uris fall into three shapes: media documents, looked up by _id in the images
        // table; download documents, looked up through the public downloads Uri; and plain content
        // or file Uris, queried or stripped directly. Document Uris from any other authority give
        // no file.
        ImagePath imagePathEntity=new ImagePath();
        if (data != null) {
            Uri uri = data.getData();
            File imageFile;
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A document id has the form "kind:id", so e.g. "kind:42" gives selectionArgs
                    // {"42"} for the _id=? query.
                    String[] selectionArgs = new String[]{docId.split(":")[1]};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        imageFile=getFileFromUriWithSelection(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,imagePathEntity,"_id=?", selectionArgs);
                    }else {
                        imageFile = getFileFromUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagePathEntity);
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        // Download document ids are parsed as a long; a non-numeric id throws
                        // NumberFormatException and the photo is then added with a null file.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imageFile = getFileFromUri(contentUri, imagePathEntity);
                    } catch (NumberFormatException e) {
                        imageFile = null;
                    }
                } else {
                    imageFile = null;
                }
            } else if ("content".equals(uri.getScheme())) {
                imageFile = getFileFromUri(uri, imagePathEntity);
            } else {
                imageFile = getFileFromUri(uri, imagePathEntity);
            }
            imagePathEntity.setFile(imageFile);
            Log.e("TAG", "imagePath====="+imageFile+"uri===="+uri);
            try {
                // The bitmap is decoded from the original Uri whether or not a path was found, so
                // a preview appears even when imageFile is null.
                addImageBitmap(decodeUri(uri),imagePathEntity);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  将bitmap保存到本地
     * @param mBitmap
     * @return
     */

    public boolean saveBitmap(Bitmap mBitmap) { // 保存图片
        // Writes to the root of external storage, with a name made of System.currentTimeMillis()
        // plus ".jpg"; it returns compress's result, returns false when the file cannot be
        // created, and closes the stream in finally.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpg");
            return mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the Uri through the ContentResolver and decodes it at full size; a
     * FileNotFoundException from openInputStream reaches the caller, and the stream is closed even
     * when decoding fails.
     */
    private Bitmap decodeUri(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取图片流
     * @param inStream
     * @return
     */
    private byte[] readStream(InputStream inStream) {
        // Copies the stream in 2048-byte chunks until read returns -1; an IOException is logged
        // and the bytes read so far are returned.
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



    // 处理旧版本 4.4以下取得相册图片
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleGalleryResult(Intent data) {
        if (data != null) {
            // Before API 19 the picker returns plain content or file Uris, so only the direct
            // lookup is used.
            ImagePath imagePathEntity=new ImagePath();
            Uri uri = data.getData();
            File imageFile = getFileFromUri(uri, imagePathEntity);
            imagePathEntity.setFile(imageFile);
            Log.e("TAG", "imagePath====="+imagePathEntity.getFile()+"uri===="+uri);
            Bitmap imageBitmap = null;
            try {
                imageBitmap = decodeUri(uri);
                addImageBitmap(imageBitmap,imagePathEntity);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }



    private File getFileFromUriWithSelection(Uri uri,ImagePath imagePathEntity,String selection, String[] selectionArgs){
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor c = context.getContentResolver().query(uri, filePathColumn, selection, selectionArgs, null);
            if (c != null) {
                String path = null;
                try {
                    // An empty cursor or a missing DATA column leaves path null, so the method
                    // falls through to return null.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            path = c.getString(columnIndex);
                        }
                    }
                } finally {
                    c.close();
                }
                Log.e("TAG", "path:==="+path);
                if (path != null) {
                    imagePathEntity.setPath(path);
                    return new File(path);
                }
            }
        }else if (uri.getScheme().toString().compareTo("file") == 0) {
            imagePathEntity.setPath(uri.toString().replace("file://",""));
            return new File(uri.toString().replace("file://",""));
        }
        return null;
    }

    /**
     * Resolves a Uri to a local file and stores the same path in the entity for the EXIF lookup;
     * only the content and file schemes give a result.
     */
    private File getFileFromUri(Uri uri, ImagePath imagePathEntity) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor c = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (c != null) {
                String path = null;
                try {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(filePathColumn[0]);
                        if (columnIndex >= 0) {
                            path = c.getString(columnIndex);
                        }
                    }
                } finally {
                    c.close();
                }
                Log.e("TAG", "path:==="+path);
                if (path != null) {
                    imagePathEntity.setPath(path);
                    return new File(path);
                }
            }
        }else if (uri.getScheme().toString().compareTo("file") == 0) {
            imagePathEntity.setPath(uri.toString().replace("file://",""));
            return new File(uri.toString().replace("file://",""));
        }
        return null;
    }


    /**
     * 图片翻转
     * @param degrees
     * @param bmp
     * @return
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bmp) {
        // createBitmap returns a new bitmap transformed by the matrix, with width and height
        // swapped for 90 or 270 degrees; the true flag filters pixels during the transform.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), matrix, true);
    }


    /*
    获取申请退款的数据
     */
    public void requestShopBackMoney() {
        // Refund-only load: memberId and orderId are sent as a JSON string; the progress dialog
        // opened here is closed in shopBackMoneyResult.
        showProDialo("获取信息...");
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("memberId",memberId);
        jsonObject.addProperty("orderId",orderId);
        MyApplication.instance.http.with(this).shopBackMoney(jsonObject.toString());
    }
     /*
    获取数据
     */
    @InHttp(1035)
    public void shopBackMoneyResult(ResponseEntity r){
        Log.d("post", "网络请求的数据："+r);
        dismissProDialog();
        // A status other than 1 together with a non-empty body counts as success; status 1 or an
        // empty body shows the response text as a toast.
        if(r.getStatus()!=1 && !TextUtils.isEmpty(r.getContent())){
            try {
                HashMap<String,Object> hashMap= (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
                // The product list is used only when the field is present, non-empty and not the
                // string "true"; the totals below are set either way and read "null" for absent
                // fields.
                if (!"true".equals(hashMap.get("refundProductList")+"")&&hashMap.get("refundProductList")!=null&&!"".equals(hashMap.get("refundProductList")+"")){
                    refundProducts= (List<HashMap<String, Object>>) hashMap.get("refundProductList");
                    if (refundProducts.size()>0){
                        // sellerId comes from the first product row only.
                        sellerId=refundProducts.get(0).get("sellerId")+"";
                    }
                    shopAdapter=new ShopAdapter(refundProducts);
                    listviewShop.setAdapter(shopAdapter);
                }
                tvAllNum.setText(hashMap.get("refundNumber")+"");
                tvDrawbackMoney.setText("¥"+hashMap.get("refundMoney"));
                tvGoodsSum.setText("共计"+hashMap.get("refundNumber")+"件商品");
                tvMoney.setText("¥"+hashMap.get("ordersubMoney"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Toast.makeText(this,r.getText(),Toast.LENGTH_SHORT).show();
    }
    /**
     * 获取数据
     */
    public void requestShopBack() {
        // Return-mode load: orderProductId is sent as well as memberId and orderId; the progress
        // dialog is closed in shopBackResult.
        showProDialo("获取信息...");
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("orderProductId",orderProductId);
        jsonObject.addProperty("memberId",memberId);
        jsonObject.addProperty("orderId",orderId);
        MyApplication.instance.http.with(this).shopBack(jsonObject.toString());
    }

    /**
     * 获取数据
     * @param r
     */
    @InHttp(1018)
    public void shopBackResult(ResponseEntity r){
        Log.d("post", "网络请求的数据："+r);
        dismissProDialog();
        if(r.getStatus()!=1 && !TextUtils.isEmpty(r.getContent())){
            try {
                HashMap<String,Object> hashMap= (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
                if (!"true".equals(hashMap.get("refundProductList")+"")&&hashMap.get("refundProductList")!=null&&!"".equals(hashMap.get("refundProductList"))){
                    refundProducts= (List<HashMap<String, Object>>) hashMap.get("refundProductList");
                    shopAdapter=new ShopAdapter(refundProducts);
                    listviewShop.setAdapter(shopAdapter);
                    // Both sellerId and productId are taken from the first row here; productId can
                    // then be replaced as the list binds its rows.
                    if (refundProducts.size()>0){
                        sellerId=refundProducts.get(0).get("sellerId")+"";
                        productId=refundProducts.get(0).get("productId")+"";
                    }
                    Log.e("DATA", "data========" + r.getContent());
                }
                tvGoodsSum.setText("共计"+hashMap.get("refundNumber")+"件商品");
                tvMoney.setText("¥"+hashMap.get("ordersubMoney"));
                tvDrawbackMoney.setText("¥"+hashMap.get("refundMoney"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Toast.makeText(this,r.getText(),Toast.LENGTH_SHORT).show();
    }


    /**
     * Stored in each row's tag so recycled rows skip the findViewById calls.
     */
    class ShopHolder{
        private  ImageView ivHotelDetails;   // 商品图片
        private TextView tvDescribe;    // 描述
        private TextView tvPrice;   // 价格
        private TextView tvDetails;  // 规格
        private TextView tvNum; // 数量

    }


    /*
    商家列表数据适配器
     */
    class ShopAdapter extends ShopBaseAdapter<HashMap<String, Object>> {
        public ShopAdapter(List<HashMap<String, Object>> list) {
            super(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopHolder holder = null;
            // A row is inflated only when there is no recycled view; otherwise the holder stored
            // in its tag is reused.
            if (convertView == null) {
                holder = new ShopHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_order_shop, null);
                holder.ivHotelDetails= (ImageView) convertView.findViewById(R.id.iv_hotel_details);
                holder.tvDescribe= (TextView) convertView.findViewById(R.id.tv_shopping_describe);
                holder.tvPrice= (TextView) convertView.findViewById(R.id.tv_shopping_price);
                holder.tvDetails= (TextView) convertView.findViewById(R.id.tv_goods_detals);
                holder.tvNum= (TextView) convertView.findViewById(R.id.tv_good_sum);
                convertView.setTag(holder);
            } else {
                holder = (ShopHolder) convertView.getTag();// 重新获取ViewHolder
            }
            HashMap<String,Object> data= getItem(position);
            if (data!=null){
                holder.tvDescribe.setText(data.get("productName")+"");
                holder.tvPrice.setText("¥"+data.get("productMoney"));
                holder.tvDetails.setText(data.get("specInfo")+"");
                holder.tvNum.setText("x"+data.get("number"));
                // Side effect: every bind writes this row's productId into the activity field that
                // submitRefund sends.
                productId=data.get("productId")+"";
                // The image address comes from the "productLeadLittle" field; a missing field
                // becomes the string "null".
                CommonUtils.loadImage(context,data.get("productLeadLittle")+"",holder.ivHotelDetails);
            }
            return convertView;
        }

    }

    /**
     * 提交申请退款退货
     */
    public void submitRefund(){
        // Photos are added as File values image1 to imageN in list order, so zero photos adds no
        // image keys; a photo whose path could not be resolved is sent as a null File.
        showProDialo("获取信息...");
        HashMap<String,Object> hashMap=new HashMap<String, Object>();
        if (imagePaths!=null){
            switch (imagePaths.size()){

                case 1:
                    hashMap.put("image1",imagePaths.get(0).getFile());
                    break;
                case 2:
                    hashMap.put("image1",imagePaths.get(0).getFile());
                    hashMap.put("image2",imagePaths.get(1).getFile());
                    break;
                case 3:
                    hashMap.put("image1",imagePaths.get(0).getFile());
                    hashMap.put("image2",imagePaths.get(1).getFile());
                    hashMap.put("image3",imagePaths.get(2).getFile());
                    break;
                case 4:
                    hashMap.put("image1",imagePaths.get(0).getFile());
                    hashMap.put("image2",imagePaths.get(1).getFile());
                    hashMap.put("image3",imagePaths.get(2).getFile());
                    hashMap.put("image4",imagePaths.get(3).getFile());
                    break;
            }
        }

        // Refund only sends order-level ids; every other deliverWay value, null included, takes
        // the return path and adds orderProductId and productId.
        if ("2".equals(deliverWay)){
            hashMap.put("memberId",memberId);
            hashMap.put("orderId",orderId);
            hashMap.put("sellerId",sellerId);
            hashMap.put("question",question);
            MyApplication.instance.http.with(this).shopBackSubmitMoney(hashMap);
        }else {
            hashMap.put("memberId",memberId);
            hashMap.put("orderId",orderId);
            hashMap.put("orderProductId",orderProductId);
            hashMap.put("productId",productId);
            hashMap.put("sellerId",sellerId);
            hashMap.put("question",question);
            MyApplication.instance.http.with(this).shopBackSubmit(hashMap);
        }
    }

    /**
     * One handler for both submit replies; on success it opens ShoppingOrderActivity with tag "1"
     * and finishes this screen.
     */
    @InHttp({1056,1069})
    public void shopBackSubmitResult(ResponseEntity r){
        Log.d("post", "网络请求的数据："+r);
        dismissProDialog();
        // Same success rule as the load handlers: a status other than 1 and a non-empty body.
        if(r.getStatus()!=1 && !TextUtils.isEmpty(r.getContent())){
            Intent intent=new Intent(context,ShoppingOrderActivity.class);
            intent.putExtra("tag","1");
            startActivity(intent);
            finish();
        }else {
            Toast.makeText(this,r.getText(),Toast.LENGTH_SHORT).show();
        }
    }


    @InHttp(1003)
    public void GetImageUrl(ResponseEntity r){
        Log.d("post", "网络请求的数据："+r.getContent());

        dismissProDialog();
        // Status 1 is reported as a network failure; any other status parses the body as a map.
        if(r.getStatus()==1){
            ToastUtil.showToast(context,"网络请求失败，请检查网络");
        }else {
            HashMap<String,Object> data = (HashMap<String, Object>) Handler_Json.jsonToMap(r.getContent());
            Log.e("DATA", "data========" + r.getContent());
            Log.e("DATA", "data========" + data.toString());
            Map<String, Object> headers = r.getHeaders();
            // Success is signalled by the status response header being "OK"; otherwise the message
            // header, when present, is shown in an error dialog whose button dismisses it.
            if ("OK".equals(headers.get("mymhotel-status"))) {
                List<String> list= (List<String>) data.get("urlList");
            }else{
                if(headers.get("mymhotel-message")!=null) {
                    String msg = "" + headers.get("mymhotel-message").toString();
                    showErrorDialog(msg, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dismissDialog();
                        }
                    });
                }
            }
        }
    }

}
