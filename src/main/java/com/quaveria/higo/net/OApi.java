package com.quaveria.higo.net;

import com.quaveria.higo.bean.GoodsRecordBean_z;

import java.util.ArrayList;
import java.util.List;

public class OApi{
    
    public static String uid;
    
    public static final String phone = "";
    
    
    public static List<GoodsRecordBean_z.DataEntity.ListEntity> elist = new ArrayList<>();
    public static final String Public_appPort = "http://www.shop.example/index.php/admin/Public/appPort";
    public static final String appport_appMember = "http://www.shop.example/index.php/admin/appport/appMember";
    public static final String jubaoApp = "http://www.shop.example/index.php/admin/Public/jubaoApp";
    public static final String appport_winningGoods = "http://www.shop.example/index.php/admin/appport/winningGoods";
    public static final String appport_compute = "http://www.shop.example/index.php/admin/appport/compute";
    public static final String appport_appUpload = "http://www.shop.example/index.php/admin/appport/appUpload";
    //保存用户头像
    public static final String appport_saveUserImg = "http://www.shop.example/index.php/admin/appport/saveUserImg";
    //晒单分享接口
    public static final String appport_share = "http://www.shop.example/index.php/admin/appport/share";
    //晒单图片上传
    public static final String appport_shartUploadImg = "http://www.shop.example/index.php/admin/appport/shartUploadImg";
    //商品图文详情接口
    public static final String appport_getGoodsDatail = "http://www.shop.example/index.php/admin/appport/getGoodsDatail";
    //晒单评论
    public static final String appport_comment = "http://www.shop.example/index.php/admin/appport/comment";
    //客户端支付
    public static final String appport_PayApp = "http://www.shop.example/index.php/admin/appport/PayApp";
    public static final String Public_appRedis = "http://www.shop.example/index.php/admin/Public/appRedis";
    public static final String Public_appLogin = "http://www.shop.example/index.php/admin/Public/appLogin";
    public static final String Public_jubaoCz = "http://www.shop.example/index.php/admin/Public/jubaoCz";
    public static final String Public_sess = "http://www.shop.example/index.php/admin/Public/sess";
    //微信登录接口
    public static final String Public_wxLogin = "http://www.shop.example/index.php/admin/Public/wxLogin";
    //微信登录信息获取接口
    public static final String Public_wxinfo = "http://www.shop.example/index.php/admin/Public/wxinfo";
    public static final String Appport_checkPay = "http://www.shop.example/index.php/admin/Appport/checkPay";
    public static final String Appport_kdj = "http://www.shop.example/index.php/admin/Appport/kdj";
    public static final String Public_appBuy = "http://www.shop.example/index.php/admin/Public/appBuy";
    public static final String Appport_backPass = "http://www.shop.example/index.php/admin/Appport/backPass";
    public static final String Appport_backCode = "http://www.shop.example/index.php/admin/Appport/backCode";
    public static final String Appport_Members = "http://www.shop.example/index.php/admin/Appport/Members";
    
    public static final String Appport_sendPhoneAppUp = "http://www.shop.example/index.php/admin/Appport/sendPhoneAppUp";
    public static final String Appport_checkedPhone = "http://www.shop.example/index.php/admin/Appport/checkedPhone";
    public static final String Appport_savePay = "http://www.shop.example/index.php/admin/Appport/savePay";
    public static final String Appport_updatePhone = "http://www.shop.example/index.php/admin/Appport/updatePhone";
    public static final String Appport_index = "http://www.shop.example/index.php/admin/Appport/index";
    public static final String Appport_appMember = "http://www.shop.example/index.php/admin/Appport/appMember";
    public static final String Appport_appMemberInfo = "http://www.shop.example/index.php/admin/Appport/appMemberInfo";
    
    public static int isPaySuccesss = 0 ;
    
}
