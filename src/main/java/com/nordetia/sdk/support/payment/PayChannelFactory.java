/*
 * Picks the payment route for a chosen method. The method id is compared with resource ids looked
 * up by name, and the matching branch writes a channel tag into the activity's PayParam and
 * returns the channel. For AliPay and WeChat the route also depends on which tags appear in the
 * allowed configs, tried in a fixed priority.
 */
package com.nordetia.sdk.support.payment;

import com.nordetia.sdk.bean.PayMethodConfig;
import com.nordetia.sdk.bean.PayParam;
import com.nordetia.sdk.util.ResourceUtils;
import com.nordetia.sdk.view.BaseActivity;

import java.util.List;

public class PayChannelFactory {


    /**
     * 创建支付渠道信息，同时填号paymethodchannel
     */
    public static PayChannel create(int methodId, BaseActivity activity, List<PayMethodConfig> configs) {

        // Needs initUI to have filled the activity's PayParam; the tag is written into this object
        // in place, so a later pay() given the same object carries it.
        PayParam param = activity.getPayParam();
        PayChannel payChannel = null;

        if (methodId == ResourceUtils.getId(activity, "fanwei_quick")) {   //银行
            param.setPaymethodchannel("okpay");

            payChannel = new QuickPayChannel(activity);


        } else if (methodId == ResourceUtils.getId(activity, "fanwei_ali")) {    //支付宝
            // The first allowed tag wins, so with both "alipaysdk" and "alipaysdkhfb" allowed,
            // AliPayChannel is used. Both Hfb tags build HfbAliPayChannel and differ only in the
            // tag. When none is allowed, the tag is left unchanged and null is returned.
            if (hasChannel(configs, "alipaysdk")) {
                param.setPaymethodchannel("alipaysdk");
                return new AliPayChannel(activity);
            } else if (hasChannel(configs, "alipaysdkhfb")) {
                param.setPaymethodchannel("alipaysdkhfb");
                return new HfbAliPayChannel(activity);
            } else if (hasChannel(configs, "alipaysdkhfb_easy")) {
                param.setPaymethodchannel("alipaysdkhfb_easy");
                return new HfbAliPayChannel(activity);
            }

        } else if (methodId == ResourceUtils.getId(activity, "fanwei_game_card")) {   //游戏点卡
            param.setPaymethodchannel("gamecard");

            payChannel = new CardPayChannel(activity);
        } else if (methodId == ResourceUtils.getId(activity, "fanwei_recharge_tag")) {   //手机话费
            param.setPaymethodchannel("recharge");

            // Game cards and phone recharge share CardPayChannel and differ only in the tag.
            payChannel = new CardPayChannel(activity);
        } else if (methodId == ResourceUtils.getId(activity, "fanwei_wxpay")) {    //微信
            // Same priority scheme as AliPay: "wxpaysdkt7" is tried before the two Hfb tags, and
            // no match falls through to return null.
            if (hasChannel(configs, "wxpaysdkt7")) {
                param.setPaymethodchannel("wxpaysdkt7");
                return new WXPayChannel(activity);
            } else if (hasChannel(configs, "wxpaysdkhfb")) {
                param.setPaymethodchannel("wxpaysdkhfb");
                return new HfbWXPayChannel(activity);
            } else if (hasChannel(configs, "wxpaysdkhfb_easy")) {
                param.setPaymethodchannel("wxpaysdkhfb_easy");
                return new HfbWXPayChannel(activity);
            }
        }

        return payChannel;
    }


    /**
     * Scans the configs in order and stops at the first one whose tag equals methodChannel
     * exactly; entries with a null tag are skipped, and an empty list gives false.
     */
    private static boolean hasChannel(List<PayMethodConfig> configs, String methodChannel) {
        boolean hasChannel = false;
        for (PayMethodConfig payMethodConfig : configs) {
            if (payMethodConfig.getPaymethodchannel() != null && payMethodConfig.getPaymethodchannel().equals(methodChannel)) {
                hasChannel = true;
                break;
            }
        }
        return hasChannel;
    }

}
