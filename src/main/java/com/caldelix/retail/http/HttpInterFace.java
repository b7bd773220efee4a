/*
 * Declares the app's client endpoints as annotated interface methods, so the interface holds no
 * logic of its own. Each method pairs a remote URL with a request annotation and, in most cases,
 * an integer code. String parameters marked @InParam carry the body for the POST-style calls,
 * while URLs with brace placeholders such as {member_id} take a HashMap instead. Most methods
 * return void and so give the caller no value directly; only the few declared with ResponseEntity
 * return one. Where the code attribute is left out, the annotation's default value applies.
 */
package com.caldelix.retail.http;

import com.caldelix.retail.common.Constant;
import com.caldelix.retail.http.net.ResponseEntity;
import com.caldelix.retail.util.annotation.InForm;
import com.caldelix.retail.util.annotation.InGet;
import com.caldelix.retail.util.annotation.InNet;
import com.caldelix.retail.util.annotation.InNewGet;
import com.caldelix.retail.util.annotation.InNewPost;
import com.caldelix.retail.util.annotation.InParam;
import com.caldelix.retail.util.annotation.InPost;

import java.util.HashMap;

@InNet(Constant.HttpUrl.class)
public interface HttpInterFace {

    /**
     * 获取验证码
     */
    @InPost(value = "http://api.shop.example/uum/common/captcha/gain_captcha.json", code = 4)
    void getCode(@InParam String msg);

    /**
     * 验证验证码
     */
    @InPost(value = "http://api.shop.example/uum/common/captcha/check_captcha.json", code = 5)
    void checkCaptcha(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 亲子卡支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/qcard/pay", code = 1052)
    void qinzipay(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 获取用户信息
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/member_info.json", code = 11)
    void getUserInfo(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 换绑手机
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/binding.json", code = 10)
    void reBindingPhone(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 快速登录
     */
    @InPost(value = "http://api.shop.example/uum/mem/sso/quick_login.json", code = 111)
    void quickLogin(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 绑定假日卡
     */
    @InPost("http://api.shop.example/memcenter/holidaycard/manage/binding")
    void bindcardtree(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 校验账号
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/check_account.json", code = 3)
    void checkAccount(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 注册
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/register.json", code = 2)
    void register(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 设置密码
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/setting_password", code = 51)
    void settingPassword(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 修改密码
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/modify_password.json", code = 8)
    void modifyPassword(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 忘记密码
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/reset_password.json", code = 7)
    void resetPassword(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 校验用户是否是vCard会员
     */
    @InPost("http://api.shop.example/memcenter/vcard/manage/is_vcard")
    void isvCard(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 校验用户vCard是否已认证
     */
    @InPost(value = "http://api.shop.example/memcenter/vcard/manage/is_auth", code = 998)
    void getvCard(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 获取用户的账户信息
     */
    @InPost(value = "http://api.shop.example/memcenter/account/comm/account_info", code = 506)
    void accountInfo(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 查询用户钱包
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/common/wallet", code = 607)
    void moneybag(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 校验支付密码
     */
    @InPost(value = "http://api.shop.example/memcenter/account/comm/check_pay_password.json", code = 503)
    void checkPayPassword(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 设置支付密码
     */
    @InPost(value = "http://api.shop.example/memcenter/account/comm/setting_pay_password", code = 505)
    void settingPayPassword(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 重置支付密码
     */
    @InPost(value = "http://api.shop.example/memcenter/account/comm/reset_pay_password", code = 502)
    void resetPayPassword(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 支付模式--账户支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/account/pay", code = 601)
    void zhishuPay(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 卡汇总列表
     */
    @InPost("http://api.shop.example/memcenter/card/common/card_total_array")
    void cardtatolarray(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 二维码支付
     */
    @InPost("http://api.shop.example/paycenter/payment/conscard/pay")
    void qrcodePay(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 获取二维码
     */
    @InPost(value = "http://api.shop.example/memcenter/conscard/trans/qr_view", code = 507)
    void qrView(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 假日卡支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/holidaycard/pay", code = 602)
    void holidayPay(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 充值接口
     */
    @InPost(value = "http://api.shop.example/memcenter/account/trans/recharge_idx", code = 605)
    void zhishucharge(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 假日卡列表
     */
    @InPost(value = "http://api.shop.example/memcenter/holidaycard/manage/card_array2", code = 608)
    void cardarray(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 校验VClub余额是否足够指定金额
     */
    @InGet(value = "http://api.shop.example/hotelbooking/api/v1/vclubgroup/{amount}/checkvclubbalance", code = 1089)
    void checkooms(HashMap<String, Object> msg);


    /**
     * <私有  />
     * 功能注释 : 校验是否有未确认的团队订单
     */
    @InGet(value = "http://api.shop.example/hotelbooking/api/v1/vclubgroup/hasunconfirmed", code = 1087)
    void detectionOrder();

    /**
     * <公有  />
     * 功能注释 : Pie订单支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/pie/pay", code = 1081)
    void pieorderhousepay(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 微信支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/wechat/prepay", code = 200)
    void weixinPay(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 客户绑定房间
     */
    @InPost(value = "http://api.shop.example/ghost-service/mvm/customer/binding.json", code = 17)
    void customerBindingRoom(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 消费查询
     */
    @InPost(value = "http://api.shop.example/memcenter/conscard/trans/consume_array", code = 600)
    void consumeArray(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 创建泰坦酒店订单
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/tradition/creatTitanOrder", code = 1110)
    void createTitanOrder(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 创建常规酒店订单
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/tradition/creatOrder", code = 316)
    void createTraditionOrder(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 查询泰坦酒店是否可预订
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/tradition/checkTitanBooking", code = 1109)
    void getCheckTitanBooking(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 提交VClub团队订单
     */
    @InPost(value = "http://api.shop.example/hotelbooking/api/v1/vclubgroup/submitVCloubGroupOrder", code = 1091)
    void commitHotelOrder(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 精准预订查询日均价格
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/accurate/budget_daily_rate", code = 313)
    void getBudgetDailyRate(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 锁房
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/accurate/lockRoom", code = 311)
    void getLockRoom(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 团队预订校验房间
     */
    @InPost(value = "http://api.shop.example/hotelbooking/api/v1/vclubgroup/checkrooms", code = 1090)
    void detectionRooms(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 去支付
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/to_pay", code = 606)
    void pleasePay(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 发票须知
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/comm/receipt_notice", code = 707)
    void getReceiptNotice(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 消费卡支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/conscard/pay", code = 603)
    void cartoonPay(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 消费卡列表
     */
    @InPost(value = "http://api.shop.example/memcenter/conscard/manage/card_array", code = 610)
    void onecardarray(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规预定查询房型
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/tradition/roomtype_array_new", code = 1049)
    void getRoomArray(@InParam String msg);


    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规预定查询房型信息
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/tradition/room_type_info", code = 307)
    void getRoomTypeInfo(@InParam String msg);


    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规预定查询房型详情
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/tradition/room_type_detail", code = 314)
    void getRoomTypeDetail(@InParam String msg);


    /**
     * <私有  /> 传统酒店
     * 功能注释 : 首页图片列表
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/serch/getIntexImageList")
    void getIntexImageList(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : V产品房型详情
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/vproduct/roomtype_detail")
    void getProductPetail(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规酒店搜索行业列表
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/serch/serchIndustry", code = 317)
    void getSerchindustry(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 添加常用联系人
     */
    @InPost(value = "http://api.shop.example/memcenter/mem/setting/often/add_customer", code = 402)
    void addCustomer(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规酒店查询列表图片
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/serch/getIntexImageList")
    void getShopImageList(@InParam String msg);

    /**
     * 搜索提示
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/serch/serchHint")
    void getHotList(@InParam String msg);


    /**
     * <私有  /> 传统酒店  申请退款
     * 功能注释 : 常规酒店申请退款
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/refund", code = 987)
    void refund(@InParam String msg);

    /**
     * <私有  /> 传统酒店  申请退款 文案
     * 功能注释 : 申请退款 文案
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/refund_budget.json", code = 43)
    void refundBudget(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规酒店订单
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/order_array.json", code = 18)
    void orderGetAllList(@InParam String msg);


    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规酒店订单详情
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/order_detail.json", code = 19)
    void getOrderDetails(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规酒店取消订单
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/cancelOrder.json", code = 21)
    void cancelOrder(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规酒店评价
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/evaluate_hotel.json", code = 23)
    void orderComment(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 推荐房间
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/accurate/room_recommend", code = 303)
    void getRoomreCommend(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 订单消费详情
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/order_consume_detail.json", code = 999)
    void details(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 查询预定日均价格
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/tradition/budget_daily_rate", code = 315)
    void getTraditionBudgetDailyRate(@InParam String msg);

    /**
     * <私有  /> 传统酒店
     * 功能注释 : 常规预定查询房型列表
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/tradition/roomtype_array")
    void getRoomTypeArray(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 常用联系人列表
     */
    @InPost(value = "http://api.shop.example/memcenter/mem/setting/often/customer_array", code = 401)
    void customerArray(@InParam String msg);


    /**
     * <私有  /> 传统酒店
     * 功能注释 : 更多需求
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/comm/more_demand", code = 312)
    void getMoreDemand(@InParam String msg);


    /**
     * <私有  /> 传统酒店
     * 功能注释 : 选房型之前获取可选的最大日期
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/comm/roomType/choose_maxDate", code = 318)
    void getChooseMaxDate(@InParam String msg);


    /**
     * <私有  />
     * 功能注释 : 楼层列表
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/accurate/floor_array", code = 305)
    void getFloorArray(@InParam String msg);

    /**
     * <私有  />
     * 功能注释 : 楼层详情
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/accurate/floor_detail", code = 301)
    void getFloorPlan(@InParam String msg);

    /**
     * <公有  />
     * 功能注释 : 获取版本更新地址
     */

    @InPost("http://api.shop.example//common/versions")
    void getUpdateSoftaddress(@InParam String msg);

    /**
     * 酒店信息
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/comm/show/hotelInfo", code = 309)
    void getHotelInfo(@InParam String msg);

    /**
     * Posts to cart/create with code 1107. The cart family below sets the code on each call: 1022
     * for cart/update, 1021 for cart/delete and 1105 for update_cart_by_id. A handler keyed on
     * these numbers tells the cart operations apart even though they share the same path prefix.
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/cart/create", code = 1107)
    void addPorductToShopCart(@InParam String msg);

    /**
     * Posts to member_collection_product/collection with code 1028. getGoodsFocus sends to the
     * same URL with code 1023, so the two methods differ only in the code they carry. Changing
     * either code changes which caller a response is matched to.
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_product/collection", code = 1028)
    void collection(@InParam String msg);

    /**
     * Sends to cart/update with code 1022. changeGoodsNum uses a separate path,
     * cart/update_cart_by_id, with code 1105 for changing quantity, so the two cart edits stay
     * distinct by both URL and code.
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/cart/update", code = 1022)
    void changeProductGoods(@InParam String msg);

    @InNewPost(value = "http://api.shop.example/api/api/v1/cart/delete", code = 1021)
    void deleteProductGoods(@InParam String msg);

    /**
     * 修改购物车商品数量
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/cart/update_cart_by_id", code = 1105)
    void changeGoodsNum(@InParam String msg);

    /**
     * 查看商品规格详情
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/product_goods/detail", code = 1110)
    void getProductGoodsDetail(@InParam String msg);


    /**
     * 查询购物车的商品
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/cart/{member_id}/list", code = 1104)
    void getCarGoods(HashMap<String, Object> params);

    /**
     * 根据父级分类查询子分类
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/product_cate/{parent_id}/child", code = 1027)
    void getClassifyList(HashMap<String, Object> params);

    /**
     * 查询所有城市
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/regions/list")
    void getCityList(HashMap<String, Object> params);

    /**
     * 商家管理类目
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/seller_manage_cate/{seller_id}/first_level", code = 1031)
    void getClassify(HashMap<String, Object> params);

    /**
     * 获取产品配送方式
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/product/{product_id}/distribution_type", code = 1106)
    void getDistributionType(HashMap<String, Object> params);


    /**
     * 根据商家查询在售商品
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/seller/on_sale/list", code = 1013)
    void getAllGoods(@InParam String json);

    /**
     * 热门搜索关键词
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/search/key_word/list", code = 1030)
    void getSearchHot(HashMap<String, Object> params);

    /**
     * 商家banner查询
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/seller/{seller_id}/m/index_banner", code = 1010)
    void getStoreBanner(HashMap<String, Object> params);


    /**
     * 查询页面所有头部图片
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/m/banner/listDetail/{type_id}")
    ResponseEntity getHeaderImages(HashMap<String, Object> params);


    /**
     * 查询所有热门搜索
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/hotelbooking/api/v2/hotsearch/{searchType}/hotSearchs", code = 1098)
    void getAllSearchHot(HashMap<String, Object> params);


    /**
     * 根据商家Id查询热销商品
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/product/{seller_id}/hot/list")
    void getHotGoods(HashMap<String, Object> params);

    /**
     * 查询所有分类
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/product/cate", code = 1093)
    void GetTypeList();

    /**
     * 资讯列表
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/news/{type_id}")
    ResponseEntity getMvmNewsListNew(HashMap<String, Object> params);


    /**
     * 首页推荐列表
     */
    @InNewGet("http://api.shop.example/api/api/v1/index/recommends")
    ResponseEntity getVacations();


    /**
     * 根据会员查询收货地址列表
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/member_address/{member_id}/list", code = 405)
    void addressArray(HashMap<String, Object> params);

    /**
     * 修改收货地址
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_address/update", code = 408)
    void modifyAddress(@InParam String json);

    /**
     * 删除收货地址
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_address/delete", code = 407)
    void delAddress(@InParam String json);

    /**
     * 增加收货地址
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_address/add", code = 406)
    void addAddress(@InParam String json);


    /**
     * 关注商品
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_product/collection", code = 1023)
    void getGoodsFocus(@InParam String json);

    /**
     * 设置默认地址
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_address/set_default", code = 409)
    void setDefault(@InParam String json);

    /**
     * 关注商品列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_product/list", code = 1019)
    void getAttentionGoods(@InParam String json);

    /**
     * 取消关注商品
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_product/cancel", code = 1029)
    void cancleCollection(@InParam String json);

    /**
     * 关注商家列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_seller/list", code = 1020)
    void getAttentionStores(@InParam String json);

    /**
     * 取消关注商家
     * @param json
     */

    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_seller/cancel", code = 1017)
    void cancleAttention(@InParam String json);

    /**
     * 取消收藏商品
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_product/cancel", code = 1054)
    void cancleAttentionGood(@InParam String json);

    /**
     * 日历价格列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/calendarlist", code = 1053)
    void getCalendarList(@InParam String json);

    /**
     * 根据分类查询在售商品
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/cate_id/on_sale_product/list", code = 1100)
    void getProductList(@InParam String json);

    /**
     * 搜索商品
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/search/products", code = 1095)
    void getSearchList(@InParam String json);

    /**
     * 套餐查询
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/search/groups", code = 1096)
    void getPackageSearchList(@InParam String json);

    /**
     * 商品规格列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/norm/list", code = 1102)
    void getProductGoods(@InParam String json);

    /**
     * 订单搜索
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/orders/search/list", code = 1034)
    void getSearchOrderList(@InParam String json);

    /**
     * 商品检索联想
     * @param json
     */
    @InPost(value = "http://api.shop.example/api/api/v1/search/association/list", code = 1099)
    void getAssociationList(@InParam String json);

    /**
     * 商品搜索
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/search/product_search", code = 1025)
    void getproductsearch(@InParam String json);
    /**
     * 订单查询详情
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/orders/{order_sn}/detail", code = 1005)
    void getShoppingOrderDetails(HashMap<String, Object> params);
    /**
     * 获取物流信息
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/orders/{orders_sn}/logistics_info", code = 1008)
    void getShoppingOrderlogistics(HashMap<String, Object> params);
    /**
     * 确认收货
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/orders/finish", code = 1014)
    void takeGoods(@InParam String json);
    /**
     * 退货商品列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_back/productlist", code = 1057)
    void getOrderDeawbackList(@InParam String json);
    /**
     * 申请退货
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_back/apply", code = 1018)
    void shopBack(@InParam String json);

    /**
     * 退货详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_back/detail", code = 1036)
    void backDetails(@InParam String json);

    /**
     * 可退款商品列表
     * @param json
     */
    @InPost(value = "http://api.shop.example/api/api/v1/grouporder/refund/products", code = 1076)
    void getOrderRefundList(@InParam String json);
    /**
     * 保存退货发货信息
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_send/savedetail", code = 1072)
    void shipmentSubmit(@InParam String json);
    /**
     * 退货发货详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_send/detail", code = 1071)
    void shipment(@InParam String json);
    /**
     * 退款详情
     * @param json
     */
    @InNewPost("http://api.shop.example/api/api/v1/member/refund/detail")
    void backMoneyDetails(@InParam String json);
    /**
     * 申请退款
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/refund/apply", code = 1035)
    void shopBackMoney(@InParam String json);

    /**
     * 投诉申请
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_back/complain_apply", code = 1073)
    void shopAppeal(@InParam String json);
    /**
     * 提交投诉
     * @param params
     */
    @InForm(value = "http://api.shop.example/api/api/v1/member/product_back/complain_save", code = 1074)
    void shopAppealSubmit(@InParam  HashMap<String, Object> params);

    /**
     * 提交退款申请
     * @param params
     */
    @InForm(value = "http://api.shop.example/api/api/v1/member/refund/save", code = 1069)
    void shopBackSubmitMoney(@InParam  HashMap<String, Object> params);
    /**
     * 取消退款
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/refund/cancel", code = 1039)
    void cancleBackMoney(@InParam String json);
    /**
     * 取消退货
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_back/cancel", code = 1038)
    void cancleBack(@InParam String json);
    /**
     * 确认订单
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/orders/confirm_order", code = 1111)
    void confirmOrder(@InParam String json);
    /**
     * 提交订单
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/orders/commit_order", code = 1117)
    void commitOrder(@InParam String json);
    /**
     * 取消退货
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/product_back/cancel", code = 1067)
    void cancelGoods(@InParam String json);

    /**
     * 发现推荐
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/index/recommend", code = 1070)
    ResponseEntity getHomeReommend();
    /**
     * 热门推荐
     */
    @InNewGet("http://api.shop.example/api/api/v2/recommend/hotrecommend")
    ResponseEntity getHotRecommend();

    /**
     * 热门活动
     * @param params
     */

    @InNewGet("http://api.shop.example/api/api/v1/m/banner/hotList/{type_id}")
    ResponseEntity getHotActivity(HashMap<String, Object> params);

    /**
     * 首页导航
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/index/navigation/{type_id}")
    ResponseEntity getNavigation(HashMap<String, Object> params);

    /**
     * 商家首页商品
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/product/{seller}/home_page/list", code = 1011)
    void getNewGoods(HashMap<String, Object> params);
    /**
     * 获取商家信息
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/seller/hotel/{seller_id}/detail")
    void getHotelShopDetail(HashMap<String, Object> params);

    /**
     * 获取商家首页banner
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/seller/{seller_id}/m/index_banner")
    void getHotelIndexBanner(HashMap<String, Object> params);

    /**
     * 商家信息
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/seller/seller_id/detail", code = 1026)
    void storeInformation(@InParam String json);
    /**
     * 查询Pie订单
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/pie/{id}/order", code = 1077)
    void getPieOrder(HashMap<String, Object> params);

    /**
     * Pie订单支付
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/pie/to_pay", code = 1078)
    void piepayMoney(@InParam String json);

    /**
     * Pie订单列表
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/pie/{memberId}/member/{status}/orders", code = 1075)
    void pieOrderList(HashMap<String, Object> params);

    /**
     * Pie取消订单
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/pie/cancel_order", code = 1079)
    void pieCancelOrder(@InParam String json);

    /**
     * Pie退款订单
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/pie/refund_order", code = 1080)
    void pierefundorder(@InParam String json);

    /**
     * Banner 列表
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/m/banner/ctime/list/{type_id}/{type_id1}", code = 2001)
    void getMvmBannerList(HashMap<String, Object> params);

    /**
     * 主题商品
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/theme/{theme_type}", code = 1094)
    void themeType(HashMap<String, Object> params);

    /**
     * 资讯列表
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/news/{type_id}", code = 2002)
    void getMvmNewsList(HashMap<String, Object> params);

    /**
     * 根据id查询商品详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/detail", code = 1101)
    void getNewProductDetail(@InParam String json);

    /**
     * 查询房间套餐
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/room/package/list", code = 1046)
    void getMoreProductList(@InParam String json);

    /**
     * 查询门票详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/ticket/detail", code = 1042)
    void getTicketDetail(@InParam String json);
    /**
     * 餐车商品详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/food_car/detail", code = 1043)
    void getdelicaryDetail(@InParam String json);
    /**
     * 订单预定页面信息查询
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/et/ticket/book", code = 1045)
    void getOrderBook(@InParam String json);
    /**
     * 门票预订
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/ticket/book", code = 1044)
    void getTicketBook(@InParam String json);
    /**
     * 门票确认订单
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/et/orders/confirm_order", code = 1040)
    void getOrderConfirm(@InParam String json);

    /**
     * 创建线下订单
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/offlineorder/create", code = 1116)
    void getPayOrderCode(@InParam String json);

    /**
     * 查询商品使用区域
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/useRegion", code = 1111)
    void getProductNoticeDetail(@InParam String json);

    /**
     * 查询注意事项
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/ticket/notice", code = 1114)
    void getTicketNotice(@InParam String json);

    /**
     * 查询酒店定制列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/package/list", code = 1047)
    void getHotelCustomizationList(@InParam String json);

    /**
     * 查询套餐商品列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product/package/product_list", code = 1068)
    void getCustomizationList(@InParam String json);


    /**
     * 根据ID 查询促销产品详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/product/detail", code = 1115)
    void getProductDetail(@InParam String json);



    /**
     * 根据ID 查询促销产品规格详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/product/product_goods/detail", code = 1116)
    void getPromotionProfuctGoods(@InParam String json);

    /**
     * 促销餐车商品详情
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/product/food_car/detail", code = 1062)
    void getdelicaryDetailPROM(@InParam String json);

    /**
     * 提交商品评价
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/product_comments/save_comment", code = 22)
    void getorderComment(@InParam String json);

    /**
     * 获取电子发票列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example//memcenter/mem/invoice/getElectronicInvoiceList", code = 706)
    void getElectronicInvoiceList(@InParam String json);

    /**
     * 重新开具发票
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/invoice/drawInvoiceAgain", code = 1088)
    void getDrawInvoiceAgain(@InParam String json);

    /**
     * 获取发票信息列表
     * @param json
     */
    @InNewPost(value = "http://api.shop.example/memcenter/mem/invoice/getInvoiceList", code = 701)
    void getInvoiceList(@InParam String json);

    /**
     * 修改发票信息
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/memcenter/mem/invoice/updateInvoiceInfo", code = 703)
    void updateInvoiceInfo(@InParam String msg);

    /**
     * 删除发票信息
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/memcenter/mem/invoice/delInvoiceInfo", code = 704)
    void delInvoiceInfo(@InParam String msg);

    /**
     * 模糊查询发票抬头
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example//memcenter/mem/invoice/getTitleDetailVague", code = 708)
    void getTitleDetailVague(@InParam String msg);

    /**
     * 添加发票信息
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/memcenter/mem/invoice/createInvoiceInfo", code = 702)
    void createInvoiceInfo(@InParam String msg);

    /**
     * 补开发票
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/invoice/makeUpInvoice", code = 1083)
    void getMakeUpInvoice(@InParam String msg);


    /**
     * 小费说明列表
     * @param msg
     */
    @InPost("http://api.shop.example/hotelcallservice/customer/tip/getTipDescList.json")
    void getTipDescList(@InParam String msg);

    /**
     * 促销日历价格列表
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/calendarlist", code = 1066)
    void getCalendarListProm(@InParam String msg);

    /**
     * 促销提交订单
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/orders/commit_order", code = 1067)
    void getCommitOrderPromotion(@InParam String msg);

    /**
     * 促销门票详情
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/product/ticket/detail", code = 1063)
    void getTicketDetailProm(@InParam String msg);

    /**
     * 促销门票预订
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/et/ticket/book", code = 1065)
    void getOrderBookProm(@InParam String msg);
    /**
     * 促销门票确认订单
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/et/orders/confirm_order", code = 1064)
    void getOrderConfirmProm(@InParam String msg);

    /**
     * 查询门票订单详情
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/et/orders/detail", code = 1059)
    void getTicketOrderDetails(@InParam String msg);

    /**
     * 取消门票订单
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/et/orders/cancel", code = 1051)
    void cancelOrderPackage(@InParam String msg);

    /**
     * 删除订单
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/grouporder/delete/orders", code = 1058)
    void deleteOrderPackage(@InParam String msg);

    /**
     * 提交订单
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/orders/commit_order", code = 1041)
    void getCommitOrder(@InParam String msg);

    /**
     * 查询首页活动
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/index/activity", code = 1060)
    void getSales(HashMap<String, Object> params);

    /**
     * 酒店搜索
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/search/hotelComplementSearch", code = 1012)
    void getHotelSearch(@InParam String msg);

    /**
     * 查询酒店列表接口
     * @param msg
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/search/hotelChannelSearch", code = 1010)
    void getHotelList(@InParam String msg);

    /**
     * 上传图片
     */
    @InForm(value = "http://api.shop.example/hotelbooking/fileDemo", code = 1003)
    void getImageUrls(@InParam HashMap<String, Object> params);


    /**
     * 获取地区列表
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/regions/list", code = 410)
    void regions(HashMap<String, Object> params);

    /**
     * 获取酒店行业
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/search/hotelComplementSerchIndustry", code = 1011)
    void getHotelTypeList();
    /**
     * 消费卡列表
     */
    @InPost(value = "http://api.shop.example/memcenter/conscard/manage/card_array", code = 732)
    void getCardList(@InParam String msg);

    /**
     * 取消订单
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/orders/cancel", code = 1009)
    void orderCancel(@InParam String msg);

    /**
     * 团队订单详情
     */
    @InPost(value = "http://api.shop.example/hotelbooking/vcord/team_booking/order_detail", code = 1085)
    void OrderItemDetails(@InParam String msg);

    /**
     * 团队订单费用明细
     */
    @InPost(value = "http://api.shop.example/hotelbooking/vcord/team_booking/expenses_detail", code = 1092)
    void listDetails(@InParam String msg);

    /**
     * 团队订单取消
     */
    @InPost(value = "http://api.shop.example/hotelbooking/vcord/team_booking/cancel_order", code = 1084)
    void teamOrderCancel(@InParam String msg);

    /**
     * 团队订单列表
     */
    @InPost(value = "http://api.shop.example/hotelbooking/vcord/team_booking/order_list", code = 1083)
    void teamOrderGetAllList(@InParam String msg);

    /**
     * 收藏商家
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_seller/collection", code = 1112)
    void addBookMark(@InParam String msg);

    /**
     * 关注商家
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_seller/collection", code = 1016)
    void attention(@InParam String msg);

    /**
     * 取消收藏商家
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member_collection_seller/cancel", code = 1113)
    void cancelBookmark(@InParam String msg);

    /**
     * 资产分类信息
     */
    @InPost("http://api.shop.example/nav/asset/belong/classify_info")
    void classifyinfo(@InParam String msg);

    /**
     * 信用支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/creditpayment/pay", code = 1117)
    void creditDegreePay(@InParam String msg);

    /**
     * 删除常用联系人
     */
    @InPost(value = "http://api.shop.example/memcenter/mem/setting/often/del_customer", code = 403)
    void delCustomer(@InParam String msg);

    /**
     * 修改常用联系人
     */
    @InPost(value = "http://api.shop.example/memcenter/mem/setting/often/modify_customer", code = 404)
    void modifyCustomer(@InParam String msg);

    /**
     * 完成说明列表
     */
    @InPost("http://api.shop.example/hotelcallservice/customer/getFinishDescList.json")
    void endTask(@InParam String msg);

    /**
     * 活动详情
     */
    @InPost("http://activity.shop.example/syw_projectmanager/activitydetail/getActivitydetail")
    void getActivityDetail(@InParam String msg);

    /**
     * 周边在售商品
     */
    @InNewPost("http://api.shop.example/api/api/v1/product/around/on_sale/list")
    void getAroundSale(@InParam String msg);

    /**
     * 根据票据查询绑定信息
     */
    @InPost(value = "http://api.shop.example/ghost-service/customer/getBindingInfoByTkt.json", code = 110)
    void getBindingInfoByTkt(@InParam String msg);

    /**
     * 解除绑定
     */
    @InPost(value = "http://api.shop.example/ghost-service/customer/unBinding.json", code = 109)
    void unBinding(@InParam String msg);

    /**
     * 商品详情属性
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/product/{product_id}/detail_attrs", code = 2003)
    void getDetailAttrs(HashMap<String, Object> params);

    /**
     * 酒店图片
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/comm/hotel/hotel_pics")
    void getHotelPics(@InParam String msg);

    /**
     * 添加任务提醒
     */
    @InPost("http://api.shop.example/hotelcallservice/customer/addTaskRemain.json")
    void getMasterSum(@InParam String msg);

    /**
     * 小费任务
     */
    @InPost("http://api.shop.example/hotelcallservice/customer/tipTask.json")
    void tipTask(@InParam String msg);

    /**
     * 创建IM账号
     */
    @InPost("http://api.shop.example/hotelcallservice/customer/createIMAccount.json")
    void pleaseIM(@InParam String msg);

    /**
     * V产品房型列表
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/vproduct/roomtype_array")
    void getProductArray(@InParam String msg);

    /**
     * V产品信息
     */
    @InPost("http://api.shop.example/hotelbooking/reserve/vproduct/product_info")
    void productInfo(@InParam String msg);

    /**
     * 发票快递方式
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/hotelbooking/reserve/invoice/expresses", code = 1112)
    void getReceiptInvoiceExpresses(HashMap<String, Object> params);

    /**
     * 房间基本信息
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/accurate/room_baseinfo", code = 308)
    void getRoomBaseInfo(@InParam String msg);

    /**
     * 房间详情
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/accurate/room_detail", code = 306)
    void getRoomDetail(@InParam String msg);

    /**
     * 积分获取明细
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/getGradeIntegralInDes", code = 1114)
    void getScoresInDes(@InParam String msg);

    /**
     * 积分使用明细
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/member/getGradeIntegralOutDes", code = 1115)
    void getScoresOutDes(@InParam String msg);

    /**
     * 积分规则
     * @param params
     */
    @InNewGet(value = "http://api.shop.example/api/api/v1/member/getGradeIntegralRule", code = 1113)
    void getScoresRule(HashMap<String, Object> params);

    /**
     * 体验券取消订单
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/vcard/experience_ticket/cancelOrder", code = 1108)
    void getVipExperienceTicketOrderCancel(@InParam String msg);

    /**
     * 体验券订单详情
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/vcard/experience_ticket/order_detail", code = 1107)
    void getVipExperienceTicketOrderDetail(@InParam String msg);

    /**
     * 体验券订单列表
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/vcard/experience_ticket/order_list", code = 1106)
    void getVipExperienceTicketOrderList(@InParam String msg);

    /**
     * 发票详情
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/order/receipt_detail", code = 1048)
    void getreceiptdetail(@InParam String msg);

    /**
     * 发票标记
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/comm/Invoice_marking", code = 1055)
    void getspecialTicket(@InParam String msg);

    /**
     * 版本更新
     */
    @InPost(value = "http://api.shop.example/uum/common/versions", code = 1000)
    void getupdate();

    /**
     * 酒店订单去支付
     */
    @InPost(value = "http://api.shop.example/hotelbooking/reserve/order/to_pay.json", code = 20)
    void goPay(@InParam String msg);

    /**
     * 酒店频道行业
     */
    @InNewPost(value = "http://api.shop.example/hotelbooking/reserve/search/hotelChannelSerchIndustry", code = 1097)
    void hotelType();

    /**
     * 登录
     */
    @InPost(value = "http://api.shop.example/uum/mem/sso/login.json", code = 0)
    void login(@InParam String msg);

    /**
     * 退出登录
     */
    @InPost(value = "http://api.shop.example/uum/mem/sso/logout.json", code = 1)
    void logout(@InParam String msg);

    /**
     * 物流信息
     * @param params
     */
    @InNewGet("http://api.shop.example/api/api/v1/orders/{orders_sn}/logistics_info")
    void logisticsInfo(HashMap<String, Object> params);

    /**
     * 修改会员信息
     */
    @InPost(value = "http://api.shop.example/uum/mem/account/modify_member.json", code = 6)
    void modifyMember(@InParam String msg);

    /**
     * 修改支付密码
     */
    @InPost(value = "http://api.shop.example/memcenter/account/comm/modify_pay_password", code = 501)
    void modifyPayPassword(@InParam String msg);

    /**
     * 假日卡线下支付
     */
    @InPost(value = "http://api.shop.example/sellcard/holidaycard/sell/offline_pay", code = 612)
    void offlinepay(@InParam String msg);

    /**
     * 开通消费卡钱包
     */
    @InPost(value = "http://api.shop.example/sellcard/conscard/order/open_cons_wallet", code = 520)
    void openConsWallet(@InParam String msg);

    /**
     * 商品退款订单列表
     */
    @InPost("http://api.shop.example/mart/order/manage/getProductOrderRefundList")
    void orderDrawbackShoppingList(@InParam String msg);

    /**
     * 套餐订单列表
     */
    @InPost(value = "http://api.shop.example/api/api/v1/grouporder/orderslist", code = 1050)
    void orderGetPackageList(@InParam String msg);

    /**
     * 商品订单列表
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/orders/list", code = 1004)
    void orderShoppingList(@InParam String msg);

    /**
     * 扫码支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/conscard/pay_by_scan", code = 613)
    void paybyscan(@InParam String msg);

    /**
     * 扫码支付信息
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/conscard/sacn_pay_info", code = 614)
    void scanpayinfo(@InParam String msg);

    /**
     * 退款二维码
     */
    @InPost(value = "http://api.shop.example/memcenter/conscard/trans/refund_qr_view", code = 618)
    void refundqrview(@InParam String msg);

    /**
     * 扫码退款信息
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/conscard/sacn_refund_info", code = 617)
    void refundscan(@InParam String msg);

    /**
     * 促销提交订单
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/orders/commit_order", code = 1103)
    void promotionCommitOrder(@InParam String msg);

    /**
     * 促销确认订单
     */
    @InNewPost(value = "http://api.shop.example/api/api/v1/promotion/orders/confirm_order", code = 1118)
    void promotionConfirmOrder(@InParam String msg);

    /**
     * 提交退货申请
     * @param params
     */
    @InForm(value = "http://api.shop.example/api/api/v1/member/product_back/save", code = 1056)
    void shopBackSubmit(@InParam HashMap<String, Object> params);

    /**
     * vCard支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/vcard/pay", code = 615)
    void vcardpay(@InParam String msg);

    /**
     * 支付宝支付
     */
    @InPost(value = "http://api.shop.example/paycenter/payment/alipay/prepay", code = 123)
    void zhifubaoPay(@InParam String msg);


}
