/*
 * Builds the server endpoint URLs as static strings. A base URL, taken from the logistics.baseurl
 * system property when it is set, is joined with per-controller prefixes that end in a slash, and
 * each action name is appended to one of those prefixes. All fields are computed once, in
 * declaration order, when the class is initialized. getImgUrl instead reads BaseURL on every call
 * to turn a server-relative image path into a full URL.
 */
package com.fc.logistics.utils;

public class HttpUtil {

    /**
     * Reassigning this at runtime changes getImgUrl results but not the derived endpoint strings,
     * which already hold the old base.
     */
    public static String BaseURL = System.getProperty("logistics.baseurl", "http://www.freight-service.example:8090");

    /**
     * The trailing slash is required because actions are appended with no separator, e.g. HomeUser
     * + "login_register" gives <base>/index.php/Home/User/login_register.
     */
    public static String HomeUser = BaseURL+"/index.php/Home/User/";

    /**
     * Prefix for Uploadpic and uploadUserLogo. Those fields are declared further down, which Java
     * requires so that this prefix is initialized before it is used.
     */
    public static String Upload= BaseURL+"/index.php/Home/Upload/";

    public static String Order = BaseURL+"/index.php/Home/Order/";

    // 订单
    public static String Userorder = BaseURL+"/index.php/Home/Userorder/";
    // 积分兑现
    public static String Jifen = BaseURL+"/index.php/Home/Jifen/";



    /**
     * 获取图片全路径
     * @return
     */
    public static String getImgUrl(String imgURL){
        // Inserts one slash, so "upload/a.jpg" becomes <base>/upload/a.jpg. A path that already
        // starts with a slash yields a double slash, and null becomes <base>/null.
        return BaseURL+"/"+imgURL;
    }





    // 积分添加
    public static String Sub = Jifen+"sub";
    // 获取签到积分
    public static String GetIntegralFromSign = Jifen+"get_integral_from_sign";
    // 查询我的积分
    public static String SelectMyIntegral = Jifen+"select_my_integral";
    // 积分兑换
    public static String IntegralExchange= Jifen+"integral_exchange";
    // 积分提现申请
    public static String PostalCashByIntegral = Jifen+"postal_cash_by_integral";
    // 查询可提现的余额
    public static String UserJfMoney = Jifen+"user_jf_money";
    //////////////////////////////////////////////////////////////////////////////////////////


    // 登陆注册 接口
    public static String loginRegister= HomeUser+"login_register";
    // 获取用户信息
    public static String GetUserInfo= HomeUser+"get_user_info";
    // 用户认证
    public static String UserRenzheng= HomeUser+"user_renzheng";
    // 添加车辆
    public static String AddCar= HomeUser+"add_car";
    //查询车辆是否存在
    public static String FindCar= HomeUser+"find_car";
    //删除车辆
    public static String DelCar= HomeUser+"del_car";
    //查询车辆认证状态和车辆信息
    public static String CarListRz= HomeUser+"car_list_rz";
    //添加发布
    public static String AddPublish= HomeUser+"add_publish";
    //发布列表
    public static String PublishList= HomeUser+"publish_list";
    //查看发布信息
    public static String ViewPublish= HomeUser+"view_publish";
    //获取余额
    public static String MoneyList= HomeUser+"money_list";
    //提现
    public static String TixianStep2= HomeUser+"tixian_step2";
    //消费记录
    public static String MoneyLogUserList= HomeUser+"money_log_user_list";
    //车辆编辑
    public static String EditCar= HomeUser+"edit_car";
    //发送验证码
    public static String SendSms= HomeUser+"send_sms";
    //车辆列表
    public static String CarList= HomeUser+"car_list";
    //删除发布信息
    public static String DelPublish= HomeUser+"del_publish";
    //系统版本信息
    public static String Version= HomeUser+"version";
    //轮播图接口
    public static String Banner= HomeUser+"banner";
    //车辆信息认证
    public static String CarRenzheng= HomeUser+"car_renzheng";
    //设置交易密码
    public static String SetTradingPsw= HomeUser+"set_trading_psw";
    //路线集合
    public static String RouteGetlist= HomeUser+"route_getlist";
    //添加路线
    public static String RouteAdd= HomeUser+"route_add";
    //路线删除
    public static String RouteDel= HomeUser+"route_del";
    //查看路线
    public static String RouteShow= HomeUser+"route_show";


    //图片上传接口
    public static String Uploadpic= Upload+"uploadpic";
    //用户头像上传
    public static String uploadUserLogo= Upload+"upload_user_logo";




    //////////////////////////////////////////////////////////////////////////////////////////

    //订单
    //待处理订单
    public static String MyOrderDcl= Userorder+"my_order_dcl";
    //申请的订单
    public static String MyOrderShenqing= Userorder+"my_order_shenqing";
    //在途的订单
    public static String MyOrderIng= Userorder+"my_order_ing";
    //查看订单
    public static String ViewOrder= Userorder+"view_order";
    // 接单
    public static String Deal6Order= Userorder+"deal_6_order";
    // 完成运输
    public static String Deal7Order= Userorder+"deal_7_order";
    //订单取消
    public static String CancelOrder= Userorder+"cancel_order";
    //发起退款
    public static String DoRefund= Userorder+"do_refund";
    //更新物流位置
    public static String UpdateLogistics= Userorder+"update_logistics";
    //给货主打分
    public static String AddCredit= Userorder+"add_credit";
    //我的历史运单
    public static String MyOrderHistory= Userorder+"my_order_history";


    //	订单查询列表
    public static String UserPublishList = Order+"user_publish_list";

    // 公司货源列表
    public static String CompanySourceList= Order+"company_source_list";

    // 查看货源
    public static String ViewGoodsSource= Order+"view_goods_source";

    /**
     * The action name is camelCase, unlike the snake_case names above, and resolves to
     * <base>/index.php/Home/Order/addOrder_byUser.
     */
    public static String AddOrderByUser= Order+"addOrder_byUser";




}
