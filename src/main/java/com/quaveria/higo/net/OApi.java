/*
 * Holds app-wide static state and the server endpoint URLs. Every URL shares one host and the
 * index.php/admin path, then names a Public, appport or Appport controller and an action. Callers
 * read these constants directly. For example, the winning-goods fragment posts to Public_appPort
 * and picks the operation through model and function fields in its JSON body. The mutable fields
 * uid, elist and isPaySuccess are plain statics with no synchronization. Any class can read or
 * overwrite them, and they keep their values for as long as the process lives.
 */
package com.quaveria.higo.net;

import com.quaveria.higo.bean.GoodsRecordBean_z;

import java.util.ArrayList;
import java.util.List;

public class OApi{
    
    /**
     * Null until some caller assigns it.
     */
    public static String uid;
    
    public static final String phone = "";
    
    
    /**
     * Created once when the class loads and shared; any caller can add to it or clear it.
     */
    public static List<GoodsRecordBean_z.DataEntity.ListEntity> elist = new ArrayList<>();
    /**
     * A single generic endpoint. The request body, not the URL, selects the operation.
     */
    public static final String Public_appPort = "https://www.shop.example/index.php/admin/Public/appPort";
    public static final String appport_appMember = "https://www.shop.example/index.php/admin/appport/appMember";
    public static final String jubaoApp = "https://www.shop.example/index.php/admin/Public/jubaoApp";
    public static final String appport_winningGoods = "https://www.shop.example/index.php/admin/appport/winningGoods";
    public static final String appport_compute = "https://www.shop.example/index.php/admin/appport/compute";
    public static final String appport_appUpload = "https://www.shop.example/index.php/admin/appport/appUpload";
    //保存用户头像
    public static final String appport_saveUserImg = "https://www.shop.example/index.php/admin/appport/saveUserImg";
    //晒单分享接口
    public static final String appport_share = "https://www.shop.example/index.php/admin/appport/share";
    //晒单图片上传
    public static final String appport_shartUploadImg = "https://www.shop.example/index.php/admin/appport/shartUploadImg";
    //商品图文详情接口
    public static final String appport_getGoodsDatail = "https://www.shop.example/index.php/admin/appport/getGoodsDatail";
    //晒单评论
    public static final String appport_comment = "https://www.shop.example/index.php/admin/appport/comment";
    //客户端支付
    public static final String appport_PayApp = "https://www.shop.example/index.php/admin/appport/PayApp";
    public static final String Public_appRedis = "https://www.shop.example/index.php/admin/Public/appRedis";
    public static final String Public_appLogin = "https://www.shop.example/index.php/admin/Public/appLogin";
    public static final String Public_jubaoCz = "https://www.shop.example/index.php/admin/Public/jubaoCz";
    public static final String Public_sess = "https://www.shop.example/index.php/admin/Public/sess";
    //微信登录接口
    public static final String Public_wxLogin = "https://www.shop.example/index.php/admin/Public/wxLogin";
    //微信登录信息获取接口
    public static final String Public_wxinfo = "https://www.shop.example/index.php/admin/Public/wxinfo";
    public static final String Appport_checkPay = "https://www.shop.example/index.php/admin/Appport/checkPay";
    public static final String Appport_kdj = "https://www.shop.example/index.php/admin/Appport/kdj";
    public static final String Public_appBuy = "https://www.shop.example/index.php/admin/Public/appBuy";
    public static final String Appport_backPass = "https://www.shop.example/index.php/admin/Appport/backPass";
    public static final String Appport_backCode = "https://www.shop.example/index.php/admin/Appport/backCode";
    public static final String Appport_Members = "https://www.shop.example/index.php/admin/Appport/Members";
    
    public static final String Appport_sendPhoneAppUp = "https://www.shop.example/index.php/admin/Appport/sendPhoneAppUp";
    public static final String Appport_checkedPhone = "https://www.shop.example/index.php/admin/Appport/checkedPhone";
    public static final String Appport_savePay = "https://www.shop.example/index.php/admin/Appport/savePay";
    public static final String Appport_updatePhone = "https://www.shop.example/index.php/admin/Appport/updatePhone";
    public static final String Appport_index = "https://www.shop.example/index.php/admin/Appport/index";
    public static final String Appport_appMember = "https://www.shop.example/index.php/admin/Appport/appMember";
    public static final String Appport_appMemberInfo = "https://www.shop.example/index.php/admin/Appport/appMemberInfo";
    
    /**
     * Starts at 0 and keeps whatever value was last written while the process runs.
     */
    public static int isPaySuccess = 0 ;
    
}
