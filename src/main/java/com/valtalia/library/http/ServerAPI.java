/*
 * Declares the Retrofit contract for the app's backend. Each method maps to one path relative to
 * the Retrofit base URL and returns an RxJava Observable of JsonResult that a BaseSubscriber can
 * consume. Every method except groupTypeList is a POST whose Map is turned into the JSON request
 * body by the Retrofit instance's converter, with the Content-type header fixed to
 * application/json in UTF-8; groupTypeList is a GET without parameters. Method names do not always
 * match paths: getDeviceList posts to lock/getLockList and sendMsg to message/requestAuth, so
 * match calls to server logs by path.
 */
package com.valtalia.library.http;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and each Observable is cold, so nothing is sent
 * until it is subscribed and each new subscription sends the request again. Similar operations use
 * separate paths, for example addFingerprint with lock/addFingerprint and addZw with lock/addZw,
 * cleanFingerprint with lock/cleanFingerprint and deleteZWAll with lock/deleteZWAll, and
 * lock/requestAuth versus message/requestAuth. Choose a method by its path, not by its Javadoc.
 */
public interface ServerAPI {

    /**
     * 获取 Token
     */
    @POST("user/getToken")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getToken(@Body Map<String, Object> params);

    /**
     * 用户是否存在
     */
    @POST("user/userIsExist")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> userIsExist(@Body Map<String, Object> params);

    /**
     * 获取验证码
     */
    @POST("user/getCode")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getCode(@Body Map<String, Object> params);

    /**
     * 注册
     */
    @POST("user/register")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> register(@Body Map<String, Object> params);

    /**
     * 用户登录
     */
    @POST("user/loginByPassword")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> loginByPassword(@Body Map<String, Object> params);

    /**
     * 忘记密码
     */
    @POST("user/forget")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> forget(@Body Map<String, Object> params);

    /**
     * 获取用户信息
     */
    @POST("user/getInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getInfo(@Body Map<String, Object> params);

    /**
     * 修改密码
     */
    @POST("user/modify")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> modify(@Body Map<String, Object> params);

    /**
     * 添加设备
     */
    @POST("lock/bind")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> bindDevice(@Body Map<String, Object> params);

    /**
     * 获取设备列表
     */
    @POST("lock/getLockList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getDeviceList(@Body Map<String, Object> params);

    /**
     * 解绑设备
     */
    @POST("lock/unbind")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> unBind(@Body Map<String, Object> params);

    /**
     * 查询卡
     */
    @POST("lock/queryDoorCard")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> cardList(@Body Map<String, Object> params);

    /**
     * 扫描NFC卡绑定
     */
    @POST("lock/addDoorCard")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> addDoorCard(@Body Map<String, Object> params);

    /**
     * 删除单张指定的NFC卡
     */
    @POST("lock/deleteDoorCard")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteCard(@Body Map<String, Object> params);

    /**
     * 清空所有门卡
     */
    @POST("lock/cleanDoorCard")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> cleanDoorCard(@Body Map<String, Object> params);

    /**
     * 修改门禁卡名称
     */
    @POST("lock/updateCardInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> updateCardName(@Body Map<String, Object> params);

    /**
     * 添加指纹
     */
    @POST("lock/addFingerprint")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> addFingerprint(@Body Map<String, Object> params);

    /**
     * 删除单个指纹
     */
    @POST("lock/deleteFingerprint")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteFingerprint(@Body Map<String, Object> params);

    /**
     * 查询密码列表
     */
    @POST("lock/queryPasswordList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> passwordList(@Body Map<String, Object> params);

    /**
     * 查询所有指纹
     */
    @POST("lock/fingerprintList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> fingerprintList(@Body Map<String, Object> params);

    /**
     * 删除所有指纹
     */
    @POST("lock/cleanFingerprint")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> cleanFingerprint(@Body Map<String, Object> params);

    /**
     * 开启蓝牙锁
     */
    @POST("lock/authLock")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> authLock(@Body Map<String, Object> params);

    /**
     * 用户开启蓝牙锁后，需要把状态告诉服务器
     */
    @POST("lock/authHandler")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> authHandler(@Body Map<String, Object> params);

    /**
     * 关闭蓝牙锁
     */
    @POST("lock/unAuthLock")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> unAuthLock(@Body Map<String, Object> params);

    /**
     * 开启GPRS锁
     */
    @POST("lock/gprsOpenLock")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> gprsOpenLock(@Body Map<String, Object> params);

    /**
     * 关闭GPRS锁
     */
    @POST("lock/gprsClose")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> gprsLock(@Body Map<String, Object> params);

    /**
     * 删除锁
     */
    @POST("lock/resetDevice")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> resetDevice(@Body Map<String, Object> params);

    /**
     * 添加密码
     */
    @POST("lock/addPassword")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> addPassword(@Body Map<String, Object> params);

    /**
     * 删除密码
     */
    @POST("lock/deletePassword")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deletePassword(@Body Map<String, Object> params);

    /**
     * 清空密码
     */
    @POST("lock/cleanPasswordGroup")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> cleanPasswordGroup(@Body Map<String, Object> params);

    /**
     * 添加指纹
     */
    @POST("lock/addZw")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> addZw(@Body Map<String, Object> params);

    /**
     * 查询指纹
     */
    @POST("lock/queryZw")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> queryZw(@Body Map<String, Object> params);

    /**
     * 修改指纹信息
     */
    @POST("lock/updateZW")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> updateZW(@Body Map<String, Object> params);

    /**
     * 删除指纹
     */
    @POST("lock/deleteZW")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteZW(@Body Map<String, Object> params);

    /**
     * 删除所有指纹
     */
    @POST("lock/deleteZWAll")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteZWAll(@Body Map<String, Object> params);

    /**
     * 修改设备信息
     */
    @POST("lock/editLockInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> editLockInfo(@Body Map<String, Object> params);

    /**
     * 获取添加的指纹
     */
    @POST("lock/getZW")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getZW(@Body Map<String, Object> params);

    /**
     * 添加成员
     */
    @POST("lock/addMember")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> addMember(@Body Map<String, Object> params);

    /**
     * 删除成员
     */
    @POST("lock/deleteMember")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteMember(@Body Map<String, Object> params);

    /**
     * 修改成员
     */
    @POST("lock/updateMember")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> updateMember(@Body Map<String, Object> params);

    /**
     * 设备历史记录
     */
    @POST("lock/useLockLogP")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> useLockLogP(@Body Map<String, Object> params);

    /**
     * 设备报警记录
     */
    @POST("lock/getWarnLog")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getWarnLog(@Body Map<String, Object> params);

    /**
     * 二维码查询设备
     */
    @POST("lock/getDeviceInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> queryDeviceForBarcode(@Body Map<String, Object> params);

    /**
     * 获取添加成员到设备列表
     */
    @POST("lock/requestAuthList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> requestAuthList(@Body Map<String, Object> params);

    /**
     * 获取注册新用户消息
     */
    @POST("lock/requestAuth")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> requestAuth(@Body Map<String, Object> params);

    /**
     * 成员端添加设备
     */
    @POST("lock/getLockAuth")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getLockAuth(@Body Map<String, Object> params);

    /**
     * 管理员获取成员信息
     */
    @POST("lock/getAuthLock")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getAuthLock(@Body Map<String, Object> params);

    /**
     * 管理员向服务器删除成员
     */
    @POST("lock/clearMember")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> clearMember(@Body Map<String, Object> params);

    /**
     * 解析指令下发
     */
    @POST("command/convertKey")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> command(@Body Map<String, Object> params);

    /**
     * 创建订单
     */
    @POST("order/order")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> createOrder(@Body Map<String, Object> params);

    /**
     * 修改用户头像
     */
    @POST("user/upImageUrl")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> upImageUrl(@Body Map<String, Object> params);

    /**
     * 添加收货地址
     */
    @POST("user/addAddress")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> addAddress(@Body Map<String, Object> params);

    /**
     * 查询收货地址
     */
    @POST("user/getAddressList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getAddressList(@Body Map<String, Object> params);

    /**
     * 删除收货地址
     */
    @POST("user/deleteAddress")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteAddress(@Body Map<String, Object> params);

    /**
     * 修改收货地址
     */
    @POST("user/updateAddress")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> updateAddress(@Body Map<String, Object> params);

    /**
     * 设为默认收货地址
     */
    @POST("user/setDefaultAddress")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> setDefaultAddress(@Body Map<String, Object> params);

    /**
     * 支付
     */
    @POST("pay/pay")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> pay(@Body Map<String, Object> params);

    /**
     * 我的订单列表
     */
    @POST("order/myOrder")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> myOrder(@Body Map<String, Object> params);

    /**
     * 删除订单
     */
    @POST("order/deleteOrder")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteOrder(@Body Map<String, Object> params);

    /**
     * 报警器提醒设定
     */
    @POST("lock/updateAlert")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> updateAlert(@Body Map<String, Object> params);

    /**
     * 请求好友列表
     */
    @POST("user/getFriendList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getFriendList(@Body Map<String, Object> params);

    /**
     * 删除好友
     */
    @POST("user/deleteFriend")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteFriend(@Body Map<String, Object> params);

    /**
     * 修改好友备注
     */
    @POST("user/editFriendRemark")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> editFriendRemark(@Body Map<String, Object> params);

    /**
     * 上传原图、缩略图
     */
    @POST("user/upload")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> upload(@Body Map<String, Object> params);

    /**
     * 获取好友请求列表
     */
    @POST("user/getReqFriendList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getReqFriendList(@Body Map<String, Object> params);

    /**
     * 根据UserId、手机号查找好友资料
     */
    @POST("user/findUser")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> findUser(@Body Map<String, Object> params);

    /**
     * 添加好友
     */
    @POST("user/addFriend")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> addFriend(@Body Map<String, Object> params);

    /**
     * 发送基友给被邀请者
     */
    @POST("user/sendFriends")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> sendFriends(@Body Map<String, Object> params);

    /**
     * 修改推送ID
     */
    @POST("user/updateCid")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> updateCid(@Body Map<String, Object> params);

    /**
     * 同意添加好友
     */
    @POST("message/requestAuth")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> sendMsg(@Body Map<String, Object> params);

    /**
     * 第三方登录
     */
    @POST("user/loginByOther")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> loginByOther(@Body Map<String, Object> params);

    /**
     * 获取最新消息
     */
    @POST("message/lastMessage")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> lastMessage(@Body Map<String, Object> params);

    /**
     * 获取公告列表
     */
    @POST("message/announcementList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> announcementList(@Body Map<String, Object> params);

    /**
     * 获取全部消息列表
     */
    @POST("message/messageList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> messageLog(@Body Map<String, Object> params);

    /**
     * 获取推送圈子消息
     */
    @POST("message/pushCircle")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> pushCircle(@Body Map<String, Object> params);

    /**
     * 查询用户可开启设备
     */
    @POST("lock/queryDevice")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> queryDevice(@Body Map<String, Object> params);

    /**
     * 上传开锁结果
     */
    @POST("lock/upUseLockLog")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> upUseLockLog(@Body Map<String, Object> params);

    /**
     * 获取开锁记录
     */
    @POST("lock/getUseLockLog")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getUseLockLog(@Body Map<String, Object> params);

    /**
     * 获取分享开锁记录
     */
    @POST("lock/getShareLockLog")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> getShareLockLog(@Body Map<String, Object> params);

    /**
     * 分享开锁记录
     */
    @POST("lock/shareLockLogP")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> shareLockLogP(@Body Map<String, Object> params);

    /**
     * 检查版本
     */
    @POST("user/checkVersion")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> checkVersion(@Body Map<String, Object> params);

    /** 商城 start **/

    /**
     * 商城首页图片列表列表
     */
    @POST("shop/bannerList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> shopBannerList(@Body Map<String, Object> params);

    /**
     * 兑换陆珠(兑换时传Type=1，点击收藏时传Type=2)
     */
    @POST("shop/commodityKeep")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> commodityKeep(@Body Map<String, Object> params);

    /**
     * 获取收藏列表
     */
    @POST("shop/commodityKeepList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> commodityKeepList(@Body Map<String, Object> params);

    /**
     * 删除商品收藏（已兑换）
     */
    @POST("shop/deleteCommodityKeep")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> deleteCommodityKeep(@Body Map<String, Object> params);

    /**
     * 单独获取一个拼团商品信息
     */
    @POST("shop/groupOne")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> groupBuyInfo(@Body Map<String, Object> params);

    /**
     * 获取团购列表
     */
    @POST("shop/commodityList")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> groupList(@Body Map<String, Object> params);

    /**
     * 获取商品信息
     */
    @POST("shop/commodityInfo")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> commodityInfo(@Body Map<String, Object> params);

    /**
     * 获取团购分类列表
     */
    @GET("shop/groupType")
    @Headers({"Content-type:application/json;charset=UTF-8"})
    Observable<JsonResult> groupTypeList();

    /** 商城 end **/


}
