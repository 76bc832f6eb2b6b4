/*
 * Reports app conversion events to a configurable URL. It sends "activate" on the first start, and
 * "retain" on the first start during the calendar day after the recorded first start. onInitModule
 * picks the event from timestamps kept in ULSharedInfo, builds the JSON with wrapData, XOR-encodes
 * it with encryptUpDataStr and posts it through ULOkhttpUtils. Timestamps are written only after a
 * successful HTTP response, so a report that fails or is skipped while offline is sent again on
 * the next init.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.ULOAID;
import cn.norrovia.utils.ULOkhttpUtils;
import cn.norrovia.utils.ULSharedInfo;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.ULUserId;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ULHuaweiConvert extends ULModuleBase{
    private static final String SHARED_NAME = ULHuaweiConvert.class.getSimpleName();
    private static final String SHARED_NAME_FIRST_TIME = "firstTime";
    private static final String SHARED_NAME_SECOND_DAY_FIRST_TIME = "secondDayFirstTime";
    /**
     * Mutable static URL, assigned in onInitModule before post is ever called.
     */
    private static String REPORT_URL = "";
    private static final String CONVERSION_TYPE_ACTIVATE  = "activate";
    private static final String CONVERSION_TYPE_RETAIN = "retain";
    private static final String TAG = ULHuaweiConvert.class.getSimpleName();

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
        REPORT_URL =  ULTool.getMergeJsonConfigString("s_sdk_huawei_convert_report_url", "http://report.example/android/huaweiupload");

        //判断是否为首次启动
        if(isFirstStart()){
            ULLog.e(TAG, "isFirstStart:" + isFirstStart());
            JsonObject postData = wrapData(CONVERSION_TYPE_ACTIVATE);
            post(REPORT_URL, postData, CONVERSION_TYPE_ACTIVATE);
        }else if(isSecondDayFirstStart()){//判断是否为次留
            ULLog.e(TAG, "isSecondDayFirstStart:" + isSecondDayFirstStart());
            JsonObject postData = wrapData(CONVERSION_TYPE_RETAIN);
            post(REPORT_URL, postData, CONVERSION_TYPE_RETAIN);
        }else{
            ULLog.e(TAG, "not all");
        }



    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String onJsonRpcCall(String arg) {
        return null;
    }

    @Override
    public String onJsonAPI(String arg) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject obj) {
        return null;
    }

    /**
     * 判断是否第一次打开游戏，通过本地有没有存储首次打开记录
     * @return
     * true：第一次启动  false：不是第一次启动
     */
    private boolean isFirstStart(){
        // A stored value of 0 (the default) means no activate report has succeeded yet.
        long firstTime = ULSharedInfo.getInstance().getLong(NorroViaManager.getGameActivity(), SHARED_NAME, SHARED_NAME_FIRST_TIME, 0);
        if(firstTime==0){
            return true;
        }
        return false;
    }

    /**
     * 判断是否为次留
     * @return
     * true：次留,如果当前日期，是记录首次启动日期后一天，并且之前没有记录为次留日，那么就是次留，return true
     * 否则 return false
     */
    private boolean isSecondDayFirstStart(){
        long secondDayFirstTime = ULSharedInfo.getInstance().getLong(NorroViaManager.getGameActivity(), SHARED_NAME, SHARED_NAME_SECOND_DAY_FIRST_TIME, 0);
        //之前未记录次留日
        if(secondDayFirstTime==0){
            long firstTime = ULSharedInfo.getInstance().getLong(NorroViaManager.getGameActivity(), SHARED_NAME, SHARED_NAME_FIRST_TIME, 0);
            // Both times are converted with the device's default calendar and time zone, so the
            // comparison uses local calendar days, not 24-hour spans.
            long currentTimeMillis = System.currentTimeMillis();
            Calendar first = Calendar.getInstance();
            first.setTimeInMillis(firstTime);
            Calendar second = Calendar.getInstance();
            second.setTimeInMillis(currentTimeMillis);

            int secondYear = second.get(Calendar.YEAR);
            int firstYear = first.get(Calendar.YEAR);
            int secondDayOfYear = second.get(Calendar.DAY_OF_YEAR);//当前日期是一年中的第几天
            int firstDayOfYear = first.get(Calendar.DAY_OF_YEAR);//首次启动日期是一年中的第几天
            if (secondYear == firstYear) {//同一年
                // Example: a first start on day 100 and today on day 101 gives true, while day 102
                // gives false.
                if (secondDayOfYear - firstDayOfYear == 1) {//下一天，说明是次留
                    return true;
                }
            } else {//不同年
                // Year boundary: the first start must be on the last day of its year (365, or 366
                // in a leap year per getActualMaximum) and today must be day 1 of the following
                // year.
                if (secondYear - firstYear == 1) {//第二年
                    if (firstDayOfYear == first.getActualMaximum(Calendar.DAY_OF_YEAR)) {//首次启动为当年的最后一天
                        if (secondDayOfYear == 1) {//第二年第一天
                            return true;
                        }
                    }
                }
            }

            return false;
        }
        return false;
    }

    /**
     * 上传数据之后会记录标识，(用户活跃：记录当前日期，用户次留记录次留日期)
     * @param urlStr 上传的url的地址
     * @param postData 请求数据
     * @param conversionType 转化类型 activate 活跃；retain 次留
     */
    private void post(String urlStr, JsonObject postData, String conversionType){
        ULLog.i(TAG, "post:" + postData.toString());
        byte[] encrypt = encryptUpDataStr(postData.toString());
        ULLog.i(TAG, "postEncrypt:" + new String(encrypt));
        // The body is encoded before the network check, so an offline call still does the encoding
        // and then returns.
        RequestBody requestBody = RequestBody.create(encrypt);

        // Returning here stores no timestamp, so the same event is attempted again at the next
        // init.
        if(!ULTool.isNetworkAvailable(NorroViaManager.getGameActivity())){
            ULLog.e(TAG,"网络未连接");
            return;
        }
        try {
            ULOkhttpUtils.doPost(urlStr, null, requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ULLog.e(TAG,"onFailure:" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ULLog.i(TAG, "onResponse:");
                    // Only a successful response records the event; other responses are closed and
                    // nothing is stored.
                    if(response!=null && response.isSuccessful()){
                        ULLog.i( TAG, "onResponse:"+ response.message());
                        //通过response.body().string()只能获取一次，可以赋给一个局部变量，再去取，取一次为空
                        ULLog.i( TAG, "onResponse:"+ response.body().string());
                        // The stored value is the time the response arrived, not the moment the
                        // app started; isSecondDayFirstStart later reads it as the first-start
                        // day.
                        switch (conversionType){
                            case CONVERSION_TYPE_ACTIVATE:
                                ULSharedInfo.getInstance().putLong(NorroViaManager.getGameActivity(), SHARED_NAME, SHARED_NAME_FIRST_TIME, System.currentTimeMillis());
                                break;
                            case CONVERSION_TYPE_RETAIN:
                                ULSharedInfo.getInstance().putLong(NorroViaManager.getGameActivity(), SHARED_NAME, SHARED_NAME_SECOND_DAY_FIRST_TIME, System.currentTimeMillis());
                                break;
                            default:
                                break;
                        }
                    }else if(response!=null){
                        response.close();
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 封装数据
     * @param conversionType 转化类型 activate 活跃；retain 次留
     * @return 封装好的数据的json
     */
    private JsonObject wrapData(String conversionType){
        // Config values fall back to "0" when absent; sdkUserId joins the user id and channel,
        // e.g. "u1" and "0" become "u1_0".
        String megadataId = ULTool.getMergeJsonConfigString("s_sdk_common_account_id", "0");
        String userId = ULUserId.get(NorroViaManager.getGameActivity());
        String copChannelId = ULTool.getMergeJsonConfigString("cop_channel_id", "0");
        String sdkUserId = userId + "_" + copChannelId;
        String oaid = ULOAID.getOAID();
        JsonObject root = new JsonObject();
        root.set("megadataId", megadataId);
        root.set("sdkUserId", sdkUserId);
        root.set("copChannelId", copChannelId);
        root.set("oaid",oaid);
        root.set("conversionType",conversionType);
        return root;
    }

    /**
     * 加密：将数据的每个字节与异或因子进行异或运算，
     * 异或因子为数据字节长度对127取余，余数为0时取127
     * @param upDataStr 明文
     * @return 异或加密之后的密文
     */
    private byte[] encryptUpDataStr(String upDataStr)
    {
        byte[] dataBytes = upDataStr.getBytes(Charset.forName("utf-8"));
        // Example: a 130-byte payload gives a factor of 3, while a 254-byte payload gives 0 and
        // then becomes 127.
        int xorFactor = dataBytes.length % 127;//异或因子
        if (xorFactor == 0) {
            //长度为127的倍数（含空串）时，异或因子取127
            xorFactor = 127;
        }
        byte[] encryptedBytes = new byte[dataBytes.length];
        for (int i = 0; i < dataBytes.length; ++i)
        {
            // The factor is always between 1 and 127, so it fits in a byte. The output has the
            // same length as the input, so XOR-ing again with a factor derived from that length
            // restores the plain text.
            encryptedBytes[i] = (byte)(dataBytes[i] ^ xorFactor);
        }
        return encryptedBytes;
    }

}
