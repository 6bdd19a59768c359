package com.evsanix.api;

import com.evsanix.bean.CardRechargeProduct;
import com.evsanix.bean.CardTradeInfo;
import com.evsanix.bean.ChargeTemplateDes;
import com.evsanix.bean.ChargingCard;
import com.evsanix.bean.ChargingCardDetail;
import com.evsanix.bean.ChargingCardProduct;
import com.evsanix.bean.SelectCardBySiteIdAndType;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Single;

/**
 * 电子卡: 列表, 商城, 购买与充值 (支付宝), 详情与套餐. A card by its number is
 * ChargingCardApi.getCardDetail. Purchases and recharges answer {tradeNo or thridTradeNo, body or
 * payMentData}: the trade number and the Alipay order string.
 */
public interface ApiService {

    //用户在站点可用的电子卡: {siteId, supportServices}
    @POST("/ecard/siteCards")
    Observable<ApiResponse<List<SelectCardBySiteIdAndType>>> selectCardBySiteIdAndType(@Body JsonRequestBody body);

    //我的电子卡: {current, size}
    @POST("/ecard/list")
    Observable<ApiResponse<List<ChargingCard>>> getEcards(@Body JsonRequestBody body);

    //电子卡商城: 各站点的充值套餐, {current, size}
    @GET("/ecard/products")
    Observable<ApiResponse<List<ChargingCardProduct>>> getChargingCardProducts(@Query("current") int current, @Query("size") int size);

    //站点的充值套餐: {siteId}
    @POST("/ecard/siteProducts")
    Observable<ApiResponse<List<CardRechargeProduct>>> getSiteRechargeProducts(@Body JsonRequestBody body);

    //购买电子卡: {chargeProductId, amount, channel, type}
    @POST("/ecard/buy")
    Observable<ApiResponse<Map<String, Object>>> buyCard(@Body JsonRequestBody body);

    //购买电子储值卡: {chargeProductId, amount, channel, type, appKey}
    @POST("/ecard/buyStoreCard")
    Observable<ApiResponse<Map<String, Object>>> buyType6Card(@Body JsonRequestBody body);

    //卡片充值: {cardNo, cardId, chargeProductId, amount, channel, type}
    @POST("/ecard/recharge")
    Observable<ApiResponse<Map<String, Object>>> rechargeCard(@Body JsonRequestBody body);

    //储值卡充值: {cardNo, cardId, chargeProductId, amount, channel, type, appKey}
    @POST("/ecard/rechargeStoredCard")
    Observable<ApiResponse<Map<String, Object>>> rechargeType1Card(@Body JsonRequestBody body);

    //电子储值卡充值: {cardNo, cardId, chargeProductId, amount, channel, type, appKey}
    @POST("/ecard/rechargeStoreCard")
    Observable<ApiResponse<Map<String, Object>>> rechargeType6Card(@Body JsonRequestBody body);

    //支付状态: {orderNo}; status 1 已支付, 3 待支付, 其他为失败
    @POST("/ecard/orderStatus")
    Observable<ApiResponse<Map<String, Integer>>> getOrderStatus(@Body JsonRequestBody body);

    //购卡结果: {thridTradeNo, type}
    @POST("/ecard/tradeInfo")
    Observable<ApiResponse<CardTradeInfo>> getCardTradeInfo(@Body JsonRequestBody body);

    //电子卡详情: {cardId?, siteId, channelType 1 充值 / 2 购买}
    @POST("/ecard/detail")
    Single<ApiResponse<ChargingCardDetail>> getCardDetail(@Body JsonRequestBody body);

    //月卡套餐: {cardId?, cardServiceType, siteId, channelType, isPackage}
    @POST("/ecard/monthTemplates")
    Single<ApiResponse<List<ChargeTemplateDes>>> getMonthTemplates(@Body JsonRequestBody body);

    //储值卡套餐: {cardId?, cardServiceType, siteId, channelType, isPackage 6}
    @POST("/ecard/storeTemplates")
    Single<ApiResponse<List<ChargeTemplateDes>>> getStoreTemplates(@Body JsonRequestBody body);
}
