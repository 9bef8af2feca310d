/*
 * Holds app-wide constants: server response codes and user-facing messages, distinct integer
 * request codes, and fixed option lists for vehicle type, vehicle length, goods type and bank.
 * Nothing here is computed. Callers such as MyFragment compare a response's "code" string against
 * ReceiveSucceed.
 */
package com.fc.logistics.apk;

/**
 * 专门放APP一些静态变量
 */

public class MyAppApiConfig {
    /******************消息码[start]*************************/
    public final static String ReceiveSucceed = "000000";// 请求成功
    public final static String ReceiveFailure = "Failure";// 传输错误
    public final static String ReceiveExceptions = "Exceptions";// 异常
    public final static String ReceiveError = "Error";//请求失败
    public final static String ReceiveTokenOverdue = "000003";//token失效

    /**
     * The S-suffixed strings are display text that sits beside the codes above.
     */
    public final static String ReceiveFailureS = "失败! 请检查网络是否正常";// 传输错误
    public final static String ReceiveExceptionsS = "出现异常";// 异常

    public final static String UploadPicErrorS = "图片上传失败";
    /******************消息码[end]*************************/

    /********************start request************************/

    public static final int PHOTO_PERMISSION = 101;// 拍照权限
    /**
     * The request codes below are distinct ints, so a result or permission callback can tell which
     * request returned. Changing one can make it collide with another.
     */
    public static final int ALLPermission = 199;// 所有权限
    public static final int PHOTO_ZOOM = 110;

    public static final int TAKE_PHOTO = 111;
    public static final int PHOTO_RESULT = 112;
    public static final int SD = 113;
    public static final int LOCATION = 114;
    public static final String TABLAYOUT_FRAGMENT = "tab_fragment";

    public final static String IMAGE_UNSPECIFIED = "image/*";
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";//微信id

    //车的类型
    public static final String[] car_type = new String[]{"不限", "平板", "高栏", "厢式", "危险", "自卸", "冷藏", "保温", "高低板", "其他"};
    /**
     * Same list as car_type without the leading 不限 entry, so index i here matches index i+1 there;
     * for example 平板 is 0 here and 1 in car_type.
     */
    public static final String[] car_types = new String[]{"平板", "高栏", "厢式", "危险", "自卸", "冷藏", "保温", "高低板", "其他"};

    //货物的类型
    public static final String[] goods_type = new String[]{"普货", "重货", "泡货", "设备", "配件", "百货", "建材", "食品", "饮料", "化工", "水果", "蔬菜", "木材", "煤炭", "石材", "家具", "树苗", "化肥", "粮食", "钢材"};

    //车的长度
    public static final String[] car_length = new String[]{"不限", "4.2米以下", "4.2米", "4.5米", "4.8米", "5米", "5.2米", "6.2米", "6.8米", "7.2米", "7.6米", "8.2米", "8.6米", "9.6米", "11.7米", "12.5米", "13米", "13.5米", "14米", "15米", "16米", "17米", "17.5米", "18米以上"};
    /**
     * Same as car_length minus 不限: 24 entries there, 23 here, shifted by one index.
     */
    public static final String[] car_lengths = new String[]{"4.2米以下", "4.2米", "4.5米", "4.8米", "5米", "5.2米", "6.2米", "6.8米", "7.2米", "7.6米", "8.2米", "8.6米", "9.6米", "11.7米", "12.5米", "13米", "13.5米", "14米", "15米", "16米", "17米", "17.5米", "18米以上"};


    //银行类
    public static final String[] banks = new String[]{ "工商银行","农业银行","中国银行","建设银行","招商银行","邮储银行","交通银行","浦发银行","民生银行","兴业银行","平安银行","中信银行","华夏银行","广发银行","光大银行","北京银行","宁波银行"};
    /**
     * Parallel to banks: both hold 17 entries, and the key at index i belongs to the bank at index
     * i (工商银行 pairs with 1002). Reordering one array requires reordering the other.
     */
    public static final String[] bank_keys = new String[]{"1002","1005","1026","1003","1001","1066","1020","1004","1006","1009","1010","1021","1025","1027","1022","1032","1056"};
    /********************end request************************/

    public static final int MSG_SET_ALIAS = 1001;// JPush 别名
}
