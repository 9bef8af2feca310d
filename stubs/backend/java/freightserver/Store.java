// Stands in for the app's PHP backend (index.php/Home/User, Upload, Order, Userorder, Jifen): in-memory state and the
// work of every call, plus /admin/... calls that play the shipper's and the operator's side.
package freightserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Rows are string maps with an "id"; tests may read (and change) them directly. */
public class Store {
    public static final int PAGE = 20;
    /** mobile -> last SMS code sent (stays readable after use). */
    public final Map<String, String> sms = new HashMap<String, String>();
    final Set<String> smsUsed = new HashSet<String>();
    public final List<Map<String, String>> users = list(), cars = list(), publishes = list(), companies = list(),
            goods = list(), sources = list(), orders = list(), logistics = list(), credits = list(), ratings = list(),
            routes = list(), moneyLogs = list(), withdrawals = list(), offers = list(), banners = list(), signins = list();
    /** relative path (as returned by uploadpic) -> bytes. */
    public final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /** Milliseconds added to the clock (e.g. a day, to sign in again). */
    public long timeShift;
    /** Wallet yields shown. */
    public String wf = "0.00", nh = "0.00";
    final Random rnd = new Random();
    final Map<Object, int[]> seq = new IdentityHashMap<Object, int[]>();
    Map<String, String> request;

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- public helpers for tests and runs

    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    public synchronized Map<String, String> user(String mobile) {
        return find(users, "mobile", mobile);
    }

    public synchronized byte[] image(String path) {
        return images.get(path);
    }

    /** Any call in-process, e.g. call("/admin/car_review", "car_id", "1", "pass", "1"); returns the envelope. */
    public synchronized Map<String, Object> call(String path, String... kv) {
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return call(path, p);
    }

    public synchronized String callJson(String path, Map<String, String> p) {
        return json(call(path, p));
    }

    public synchronized Map<String, Object> call(String path, Map<String, String> p) {
        request = p;
        try {
            return route(path);
        } catch (Fail f) {
            return env(f.code, f.getMessage(), "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return env("000002", "服务器错误: " + e, "");
        }
    }

    // ---------------------------------------------------------------- small tools

    static List<Map<String, String>> list() {
        return new ArrayList<Map<String, String>>();
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> env(String code, String msg, Object data) {
        return o("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return env("000000", msg, data);
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Fail("000001", msg);
    }

    String p(String k) {
        String v = request.get(k);
        return v == null ? "" : v.trim();
    }

    static String v(Map<String, String> m, String k) {
        String s = m == null ? null : m.get(k);
        return s == null ? "" : s;
    }

    void put(Map<String, String> r, String... keys) {
        for (String k : keys) r.put(k, p(k));
    }

    Map<String, String> add(List<Map<String, String>> t, String... kv) {
        int[] n = seq.get(t);
        if (n == null) seq.put(t, n = new int[1]);
        Map<String, String> r = row("id", String.valueOf(++n[0]));
        r.putAll(row(kv));
        t.add(r);
        return r;
    }

    static Map<String, String> find(List<Map<String, String>> t, String k, String val) {
        for (Map<String, String> x : t) if (val != null && val.equals(x.get(k))) return x;
        return null;
    }

    /** Rows of user uid, newest first. */
    static List<Map<String, String>> mine(List<Map<String, String>> t, String uid) {
        List<Map<String, String>> r = list();
        for (Map<String, String> x : t) if (uid.equals(x.get("user_id"))) r.add(0, x);
        return r;
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    long now() {
        return System.currentTimeMillis() + timeShift;
    }

    static String fmt(long ms, String f) {
        return new SimpleDateFormat(f, Locale.US).format(ms);
    }

    String nowDateTime() {
        return fmt(now(), "yyyy-MM-dd HH:mm:ss");
    }

    static long ms(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    String hex(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(Integer.toHexString(rnd.nextInt(16)));
        return b.toString();
    }

    List<Object> page(List<?> rows) {
        int pg = Math.max(1, (int) num(p("page")));
        int from = Math.min(rows.size(), (pg - 1) * PAGE);
        return new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    Map<String, String> me() {
        Map<String, String> u = p("token").isEmpty() ? null : find(users, "token", p("token"));
        if (u == null) throw new Fail("000003", "登录已过期,请重新登录");
        return u;
    }

    Map<String, String> owned(List<Map<String, String>> t, String id, Map<String, String> u, String msg) {
        Map<String, String> r = find(t, "id", id);
        need(r != null && (u == null || v(u, "id").equals(r.get("user_id"))), msg);
        return r;
    }

    Map<String, String> myCar(Map<String, String> u, boolean certified) {
        Map<String, String> c = owned(cars, p("car_id"), u, "车辆不存在");
        need(!certified || "1".equals(c.get("status")), "车辆未通过认证");
        return c;
    }

    void credit(Map<String, String> car, String inOut, double m, String info) {
        car.put("money", money(num(car.get("money")) + ("0".equals(inOut) ? -m : m)));
        add(moneyLogs, "user_id", car.get("user_id"), "car_id", car.get("id"), "car_no", car.get("car_no"),
                "money", money(m), "in_or_out", inOut, "log_info", info, "add_time", nowDateTime());
    }

    String saveImg(String b64) {
        int i = b64.indexOf("base64,");
        byte[] b;
        try {
            b = Base64.getDecoder().decode(b64.substring(i < 0 ? 0 : i + 7).replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            b = new byte[0];
        }
        need(b.length > 0, "图片上传失败");
        String path = "Uploads/" + fmt(now(), "yyyyMMdd") + "/" + hex(16) + (b[0] == (byte) 0x89 ? ".png" : ".jpg");
        images.put(path, b);
        return path;
    }

    /** An image given as Base64 (img) or as an already stored path (pic). */
    String img() {
        return p("img").isEmpty() ? p("pic") : saveImg(p("img"));
    }

    // ---------------------------------------------------------------- views of rows

    Map<String, Object> carOut(Map<String, String> c) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(c);
        double zr = 0, z = 0;
        String yesterday = fmt(now() - 86400000L, "yyyy-MM-dd");
        for (Map<String, String> l : moneyLogs)
            if (c.get("id").equals(l.get("car_id")) && "收益".equals(l.get("log_info"))) {
                z += num(l.get("money"));
                if (l.get("add_time").startsWith(yesterday)) zr += num(l.get("money"));
            }
        r.put("sy_zr", money(zr));
        r.put("sy_z", money(z));
        // the trading password never leaves the server: the app only learns whether one is set
        r.put("trading_pwd", c.get("trading_pwd").isEmpty() ? "" : "******");
        return r;
    }

    /** A set trading password must be given (pwd), else the change is refused. */
    void tradingPwd(Map<String, String> c, String pwd) {
        need(c.get("trading_pwd").isEmpty() || c.get("trading_pwd").equals(pwd), "与原交易密码不一致");
    }

    List<Object> carsOf(Map<String, String> u, boolean certified) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, String> c : cars)
            if (u.get("id").equals(c.get("user_id")) && certified == "1".equals(c.get("status"))) r.add(carOut(c));
        return r;
    }

    Map<String, Object> publishOut(Map<String, String> pb) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(pb);
        Map<String, String> c = find(cars, "id", pb.get("car_id")), u = find(users, "id", pb.get("user_id"));
        for (String k : new String[]{"car_no", "car_xing", "car_length", "car_jingzhong", "car_img1", "car_img2"}) r.put(k, v(c, k));
        r.put("real_name", v(u, "real_name"));
        r.put("mobile", v(u, "mobile"));
        return r;
    }

    boolean open(Map<String, String> s) {
        return "0".equals(s.get("if_delete")) && "0".equals(s.get("status"));
    }

    Map<String, String> activeOrder(String uid, String sid) {
        for (Map<String, String> o : orders)
            if (uid.equals(o.get("user_id")) && sid.equals(o.get("source_id")) && !"0145".contains(o.get("status"))) return o;
        return null;
    }

    Map<String, Object> sourceOut(Map<String, String> s, Map<String, String> u) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(s);
        Map<String, String> co = find(companies, "id", s.get("company_id"));
        r.put("company_name", v(co, "company_name"));
        r.put("mobile", v(co, "mobile"));
        r.put("goods_name", v(find(goods, "id", s.get("goods_id")), "goods_name"));
        boolean applied = false;
        for (Map<String, String> o : orders)
            applied |= u != null && u.get("id").equals(o.get("user_id")) && s.get("id").equals(o.get("source_id")) && !"01".contains(o.get("status"));
        r.put("if_shenqing", applied ? "1" : "0");
        return r;
    }

    /** mode 0: list row, 1: my_order_ing row (add_time with 年月日), 2: view_order (with logistics_list). */
    Map<String, Object> orderOut(Map<String, String> o, int mode) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(o);
        Map<String, String> s = find(sources, "id", o.get("source_id")), c = find(cars, "id", o.get("car_id"));
        Map<String, String> co = find(companies, "id", v(s, "company_id"));
        for (String k : new String[]{"province_from", "city_from", "area_from", "province_to", "city_to", "area_to", "start_time",
                "goods_weight", "car_jiegou", "car_lengh", "come_from", "come_to", "distance"}) r.put(k, v(s, k));
        r.put("goods_car_jiegou", v(s, "car_jiegou"));
        r.put("goods_car_lengh", v(s, "car_lengh"));
        r.put("goods_source_price", v(s, "price"));
        r.put("goods_source_memo", v(s, "memo"));
        r.put("company_name", v(co, "company_name"));
        r.put("mobile", v(co, "mobile"));
        r.put("goods_name", v(find(goods, "id", v(s, "goods_id")), "goods_name"));
        for (String k : new String[]{"car_no", "car_xing", "car_jingzhong", "car_length", "car_img1", "car_img2"}) r.put(k, v(c, k));
        r.put("car_city", o.get("city"));
        r.put("car_area", o.get("area"));
        r.put("car_wait_time", o.get("wait_time"));
        r.put("publish_memo", o.get("memo"));
        if (mode == 1) r.put("add_time", fmt(ms(o.get("add_time")), "yyyy年MM月dd日 HH:mm"));
        List<Object> groups = new ArrayList<Object>();
        Map<String, List<Object>> byType = new HashMap<String, List<Object>>();
        for (int i = logistics.size() - 1; i >= 0; i--) {
            Map<String, String> l = logistics.get(i);
            if (!o.get("id").equals(l.get("order_id"))) continue;
            if (groups.isEmpty()) r.put("address", l.get("address"));
            List<Object> g = byType.get(l.get("type"));
            if (g == null) {
                byType.put(l.get("type"), g = new ArrayList<Object>());
                groups.add(o("type", l.get("type"), "list", g));
            }
            g.add(l);
        }
        if (mode == 2) r.put("logistics_list", groups);
        return r;
    }

    List<Object> orderList(Map<String, String> u, String initiator, String statuses, int mode, final String sortKey) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, String> o : mine(orders, u.get("id")))
            if ((initiator == null || initiator.equals(o.get("initiator"))) && statuses.contains(o.get("status"))) r.add(orderOut(o, mode));
        if (sortKey != null) Collections.sort(r, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return String.valueOf(b.get(sortKey)).compareTo(String.valueOf(a.get(sortKey)));
            }
        });
        return page(r);
    }

    Map<String, String> register(String mobile) {
        Map<String, String> u = find(users, "mobile", mobile);
        if (u == null) u = add(users, "mobile", mobile, "token", "", "status", "0", "cz_msg", "", "real_name", "", "user_card", "",
                "card_img1", "", "card_img2", "", "logo", "", "distribu", "0", "integral", "0", "add_time", nowDateTime());
        return u;
    }

    boolean signedToday(Map<String, String> u) {
        for (Map<String, String> x : mine(signins, u.get("id"))) if (x.get("date").equals(fmt(now(), "yyyy-MM-dd"))) return true;
        return false;
    }

    static boolean match(String want, String have) {
        return want.isEmpty() || want.equals("不限") || want.equals(have);
    }

    // ---------------------------------------------------------------- the calls

    Map<String, Object> route(String path) {
        String n = path.startsWith("/index.php/Home/") ? path.substring(16) : path;
        Map<String, String> u, c, s, x;
        switch (n) {
            // ------------------------------------------------ Home/User
            case "User/send_sms": {
                String m = p("mobile");
                need(m.matches("1\\d{10}"), "手机号码格式不正确");
                String code = String.valueOf(100000 + rnd.nextInt(900000));
                sms.put(m, code);
                smsUsed.remove(m);
                return ok("验证码发送成功", row("mobile", m));
            }
            case "User/login_register": {
                String m = p("mobile");
                need(!p("code").isEmpty() && p("code").equals(sms.get(m)) && !smsUsed.contains(m), "验证码错误");
                smsUsed.add(m);
                u = register(m);
                u.put("token", hex(32));
                return ok("登录成功", u);
            }
            case "User/get_user_info": {
                u = me();
                double sum = 0;
                List<Map<String, String>> rs = mine(ratings, u.get("id"));
                for (Map<String, String> r : rs) sum += num(r.get("score"));
                return ok("", o("user_info", u, "car_count", String.valueOf(mine(cars, u.get("id")).size()),
                        "order_count", String.valueOf(mine(orders, u.get("id")).size()),
                        "score", rs.isEmpty() ? "5.0" : String.format(Locale.US, "%.1f", sum / rs.size())));
            }
            case "User/user_renzheng":
                u = me();
                need(!p("real_name").isEmpty() && !p("user_card").isEmpty(), "请填写姓名和身份证号");
                need(!p("card_img1").isEmpty() && !p("card_img2").isEmpty(), "请上传身份证正反面照片");
                put(u, "real_name", "user_card", "card_img1", "card_img2");
                u.put("status", "2");
                u.put("cz_msg", "");
                return ok("提交成功,请等待审核", "");
            case "User/add_car":
                u = me();
                need(!p("car_no").isEmpty(), "请填写车牌号");
                need(find(cars, "car_no", p("car_no")) == null, "该车牌号已存在");
                c = add(cars, "user_id", u.get("id"), "car_name", "", "status", "0", "cz_msg", "", "bank_card", "", "bank_name", "",
                        "bank_account", "", "bank_mobile", "", "memo", "", "trading_pwd", "", "money", "0.00", "add_time", nowDateTime());
                put(c, "car_no", "car_xing", "car_jingzhong", "car_length", "car_img1", "car_img2", "car_img3", "car_img4", "car_img5");
                return ok("添加成功,请等待审核", "");
            case "User/find_car":
                return ok("", o("car", carOut(myCar(me(), false))));
            case "User/del_car":
                u = me();
                c = myCar(u, false);
                for (Map<String, String> o : orders)
                    need(!(c.get("id").equals(o.get("car_id")) && "23678".contains(o.get("status"))), "该车辆有未完成的订单,不能删除");
                need(num(c.get("money")) <= 0, "该车辆还有余额,不能删除");
                cars.remove(c);
                for (Map<String, String> pb : mine(publishes, u.get("id"))) if (c.get("id").equals(pb.get("car_id"))) publishes.remove(pb);
                return ok("删除成功", "");
            case "User/car_list_rz":
                return ok("", o("rz_list", carsOf(me(), true)));
            case "User/car_list":
                u = me();
                return ok("", o("rz_list", carsOf(u, true), "wrz_list", carsOf(u, false)));
            case "User/car_renzheng":
                c = myCar(me(), false);
                need("12".contains(c.get("status")), "车辆未通过审核");
                need(!p("bank_card").isEmpty(), "请填写银行卡号");
                tradingPwd(c, p("pwd"));
                put(c, "bank_card", "bank_name", "bank_account", "bank_mobile", "memo");
                c.put("status", "1");
                return ok("提交成功", "");
            case "User/set_trading_psw":
                c = find(cars, "id", p("id"));
                need(c != null, "车辆不存在");
                need(p("pwd").matches("\\d{6}"), "交易密码须为6位数字");
                if (p("old_pwd").isEmpty() && !c.get("trading_pwd").isEmpty()) {
                    // forgotten: the code sent to the car's bank phone stands for the old password
                    need(!p("code").isEmpty() && p("code").equals(sms.get(c.get("bank_mobile"))) && smsUsed.add(c.get("bank_mobile")), "验证码不正确!");
                } else {
                    tradingPwd(c, p("old_pwd"));
                }
                c.put("trading_pwd", p("pwd"));
                return ok("交易密码设置成功", "");
            case "User/add_publish":
                u = me();
                c = myCar(u, true);
                put(add(publishes, "user_id", u.get("id"), "car_id", c.get("id"), "add_time", nowDateTime()),
                        "wait_time", "jingdu", "weidu", "address", "province", "city", "area", "memo");
                return ok("发布成功", "");
            case "User/publish_list": {
                List<Object> r = new ArrayList<Object>();
                for (Map<String, String> pb : mine(publishes, me().get("id"))) r.add(publishOut(pb));
                return ok("", page(r));
            }
            case "User/view_publish":
                x = find(publishes, "id", p("publish_id"));
                need(x != null, "发布信息不存在");
                return ok("", publishOut(x));
            case "User/del_publish":
                publishes.remove(owned(publishes, p("publish_id"), me(), "发布信息不存在"));
                return ok("删除成功", "");
            case "User/money_list": {
                List<Object> rz = carsOf(me(), true);
                double t = 0, zr = 0, z = 0;
                for (Object o : rz) {
                    Map<?, ?> m = (Map<?, ?>) o;
                    t += num((String) m.get("money"));
                    zr += num((String) m.get("sy_zr"));
                    z += num((String) m.get("sy_z"));
                }
                List<Object> sum = new ArrayList<Object>();
                sum.add(row("sy_zr", money(zr), "sy_z", money(z), "wf", wf, "nh", nh, "money", money(t)));
                return ok("", o("money", sum, "rz_list", rz));
            }
            case "User/tixian_step2": {
                u = me();
                c = myCar(u, true);
                double m = num(p("money"));
                need(m > 0, "提现金额有误");
                need(m <= num(c.get("money")) + 1e-9, "余额不足");
                credit(c, "0", m, "提现");
                add(withdrawals, "user_id", u.get("id"), "car_id", c.get("id"), "car_no", c.get("car_no"), "money", money(m),
                        "bank_name", c.get("bank_name"), "bank_card", c.get("bank_card"), "bank_account", c.get("bank_account"),
                        "bank_mobile", c.get("bank_mobile"), "status", "0", "add_time", nowDateTime());
                return ok("提现申请成功", "");
            }
            case "User/money_log_user_list":
                return ok("", page(mine(moneyLogs, me().get("id"))));
            case "User/banner":
                return ok("", banners);
            case "User/route_getlist": {
                List<Object> r = new ArrayList<Object>();
                long day = now() - 86400000L;
                for (Map<String, String> rt : mine(routes, me().get("id"))) {
                    int all = 0, fresh = 0;
                    for (Map<String, String> g : sources)
                        if (open(g) && match(rt.get("from_city"), g.get("city_from")) && match(rt.get("from_area"), g.get("area_from"))
                                && match(rt.get("to_city"), g.get("city_to")) && match(rt.get("to_area"), g.get("area_to"))
                                && match(rt.get("car_type"), g.get("car_jiegou"))) {
                            all++;
                            if (ms(g.get("add_time")) >= day) fresh++;
                        }
                    r.add(o("route_id", rt.get("id"), "type", rt.get("type"), "from_province", rt.get("from_province"),
                            "from_city", rt.get("from_city"), "from_area", rt.get("from_area"), "to_province", rt.get("to_province"),
                            "to_city", rt.get("to_city"), "to_area", rt.get("to_area"), "car_type", rt.get("car_type"),
                            "status", rt.get("status"), "createtime", rt.get("createtime"), "note", rt.get("note"),
                            "num_car", String.valueOf(all), "num_car_new", String.valueOf(fresh)));
                }
                return ok("", r);
            }
            case "User/route_add":
                u = me();
                need(!p("city").isEmpty() && !p("to_city").isEmpty(), "请选择出发地和目的地");
                // with the id of one of the user's routes (edit mode) that route is updated
                x = p("id").isEmpty() ? add(routes, "user_id", u.get("id"), "type", "1", "status", "1", "note", "", "createtime", nowDateTime())
                        : owned(routes, p("id"), u, "路线不存在");
                x.putAll(row("from_province", p("province"), "from_city", p("city"), "from_area", p("area"), "to_province", p("to_province"),
                        "to_city", p("to_city"), "to_area", p("to_area"), "car_type", p("car_type"), "route_id", x.get("id")));
                return ok(p("id").isEmpty() ? "添加成功" : "保存成功", "");
            case "User/route_del":
                x = find(routes, "id", p("id"));
                need(x != null, "路线不存在");
                routes.remove(x);
                return ok("删除成功", "");
            case "User/route_show":
                x = find(routes, "id", p("id"));
                need(x != null, "路线不存在");
                return ok("", x);
            // ------------------------------------------------ Home/Upload
            case "Upload/uploadpic":
                me();
                return ok("上传成功", saveImg(p("img")));
            case "Upload/upload_user_logo":
                u = me();
                u.put("logo", saveImg(p("img")));
                return ok("头像上传成功", u.get("logo"));
            // ------------------------------------------------ Home/Order (goods sources)
            case "Order/company_source_list": {
                u = me();
                List<Object> r = new ArrayList<Object>();
                for (int i = sources.size() - 1; i >= 0; i--) {
                    s = sources.get(i);
                    if (open(s) && match(p("car_lengh"), s.get("car_lengh")) && match(p("car_jiegou"), s.get("car_jiegou")))
                        r.add(sourceOut(s, u));
                }
                return ok("", page(r));
            }
            case "Order/view_goods_source":
                u = me();
                s = find(sources, "id", p("source_id"));
                need(s != null && "0".equals(s.get("if_delete")), "货源不存在");
                return ok("", sourceOut(s, u));
            case "Order/addOrder_byUser":
                u = me();
                need("1".equals(u.get("status")), "您的帐号还未通过认证");
                c = myCar(u, true);
                s = find(sources, "id", p("source_id"));
                need(s != null && open(s), "货源已失效");
                need(activeOrder(u.get("id"), s.get("id")) == null, "您已申请过该货源");
                put(newOrder(s, c, "2"), "wait_time", "jingdu", "weidu", "province", "city", "area", "memo");
                return ok("申请成功", "");
            // ------------------------------------------------ Home/Userorder
            case "Userorder/my_order_dcl":
                return ok("", orderList(me(), "1", "2678", 0, "update_time"));
            case "Userorder/my_order_shenqing":
                return ok("", orderList(me(), "2", "2678", 0, "add_time"));
            case "Userorder/my_order_ing":
                return ok("", orderList(me(), null, "3", 1, null));
            case "Userorder/my_order_history":
                return ok("", orderList(me(), null, "0145", 0, "add_time"));
            case "Userorder/view_order":
                return ok("", orderOut(owned(orders, p("order_id"), me(), "订单不存在"), 2));
            case "Userorder/deal_6_order":
                x = owned(orders, p("order_id"), me(), "订单不存在");
                need("6".equals(x.get("status")) && "1".equals(x.get("initiator")), "订单状态已改变");
                need("01".contains(p("type")) && !p("type").isEmpty(), "参数错误");
                state(x, "1".equals(p("type")) ? "7" : "1");
                return ok("1".equals(p("type")) ? "已接单" : "已拒绝接单", "");
            case "Userorder/deal_7_order":
                x = owned(orders, p("order_id"), me(), "订单不存在");
                need("78".contains(x.get("status")), "订单状态已改变");
                need(num(p("price")) >= 1, "请输入正确的运费");
                x.put("price", money(num(p("price"))));
                x.put("msg", "");
                x.put("memo1", "");
                state(x, "2");
                return ok("报价已提交,请等待货主确认", "");
            case "Userorder/cancel_order":
                x = owned(orders, p("order_id"), me(), "订单不存在");
                need("2678".contains(x.get("status")), "该订单不能取消");
                state(x, "0");
                return ok("订单已取消", "");
            case "Userorder/do_refund":
                x = owned(orders, p("order_id"), me(), "订单不存在");
                need("3".equals(x.get("status")) && "1".equals(x.get("refund")), "没有待处理的退款");
                need(p("refund").equals("2") || p("refund").equals("3"), "参数错误");
                x.put("refund", p("refund"));
                state(x, p("refund").equals("2") ? "5" : "3");
                return ok(p("refund").equals("2") ? "已同意退款" : "已拒绝退款", "");
            case "Userorder/update_logistics": {
                x = owned(orders, p("order_id"), me(), "订单不存在");
                need("3".equals(x.get("status")), "订单不在运输中");
                need(!"12".contains(x.get("refund")), "订单退款处理中");
                String t = p("type"), was = x.get("logistics");
                need(t.equals("1") && was.equals("0") || t.equals("2") && "12".contains(was) || t.equals("3") && was.equals("2")
                        || t.equals("4") && was.equals("3"), "物流状态有误");
                add(logistics, "order_id", x.get("id"), "type", t, "address", p("province") + p("city") + p("area") + p("address"),
                        "jingdu", p("jingdu"), "weidu", p("weidu"), "province", p("province"), "city", p("city"), "area", p("area"),
                        "img", p("img"), "msg", p("msg"), "add_time", nowDateTime());
                x.put("logistics", t);
                x.put("update_time", nowDateTime());
                return ok("物流更新成功", "");
            }
            case "Userorder/add_credit":
                u = me();
                x = owned(orders, p("order_id"), u, "订单不存在");
                need("3".equals(x.get("status")) && "4".equals(x.get("logistics")) && !"12".contains(x.get("refund"))
                        || "4".equals(x.get("status")), "订单未完成,不能评价");
                need(find(credits, "order_id", x.get("id")) == null, "该订单已评价");
                put(add(credits, "order_id", x.get("id"), "user_id", u.get("id"), "company_id", x.get("company_id"), "add_time", nowDateTime()),
                        "score", "score2", "score3", "score4", "content", "img", "if_niming");
                if ("3".equals(x.get("status")) && (c = find(cars, "id", x.get("car_id"))) != null) credit(c, "1", num(x.get("price")), "运费收入");
                state(x, "4");
                return ok("评价成功", "");
            // ------------------------------------------------ Home/Jifen
            case "Jifen/select_my_integral":
                u = me();
                return ok("", row("zongjifen", u.get("integral"), "check_in", signedToday(u) ? "1" : "0"));
            case "Jifen/get_integral_from_sign":
                u = me();
                need(!signedToday(u), "今日已签到");
                add(signins, "user_id", u.get("id"), "date", fmt(now(), "yyyy-MM-dd"), "integral", "5", "add_time", nowDateTime());
                u.put("integral", String.valueOf((int) num(u.get("integral")) + 5));
                return ok("签到成功", "");
            case "Jifen/integral_exchange":
                me();
                return ok("", offers);
            case "Jifen/postal_cash_by_integral": {
                u = me();
                x = find(offers, "id", p("quan_id"));
                need(x != null, "兑换券不存在");
                c = myCar(u, true);
                need(!c.get("trading_pwd").isEmpty() && c.get("trading_pwd").equals(p("pwd")), "与原交易密码不一致");
                int have = (int) num(u.get("integral")), cost = (int) num(x.get("integral"));
                need(have >= cost, "积分不足");
                u.put("integral", String.valueOf(have - cost));
                credit(c, "1", num(x.get("money")), "积分兑现");
                return ok("兑换成功", "");
            }
            case "Jifen/user_jf_money": {
                u = me();
                c = myCar(u, true);
                double m = num(p("money")), d = num(u.get("distribu"));
                need(m > 0 && m <= d + 1e-9, "转入金额有误");
                credit(c, "1", m, "资金转入");
                u.put("distribu", d - m < 0.005 ? "0" : money(d - m));
                return ok("转入成功", "");
            }
            default:
                return admin(n);
        }
    }

    Map<String, String> newOrder(Map<String, String> s, Map<String, String> c, String initiator) {
        String t = nowDateTime();
        return add(orders, "source_id", s.get("id"), "company_id", s.get("company_id"), "user_id", c.get("user_id"), "car_id", c.get("id"),
                "publish_id", "", "initiator", initiator, "status", "6", "refund", "0", "logistics", "0", "price", s.get("price"),
                "province", "", "city", "", "area", "", "jingdu", "", "weidu", "", "address", "", "wait_time", "", "memo", "",
                "msg", "", "memo1", "", "refund_time", "", "refund_msg_company", "", "car_add_time", t, "add_time", t, "update_time", t);
    }

    void state(Map<String, String> o, String status) {
        o.put("status", status);
        o.put("update_time", nowDateTime());
    }

    Map<String, String> byIdOr(List<Map<String, String>> t, String idKey, String altKey, String msg) {
        Map<String, String> r = p(idKey).isEmpty() ? find(t, altKey, p(altKey)) : find(t, "id", p(idKey));
        need(r != null, msg);
        return r;
    }

    // ---------------------------------------------------------------- the shipper's and operator's side
    Map<String, Object> admin(String n) {
        Map<String, String> u, c, s, x;
        boolean pass = "1".equals(p("pass")) || "1".equals(p("accept"));
        switch (n) {
            case "/admin/sms":
                return ok("", row("mobile", p("mobile"), "mobile_code", v(sms, p("mobile"))));
            case "/admin/user_review":   // user_id or mobile, pass=1|0, cz_msg
                u = byIdOr(users, "user_id", "mobile", "用户不存在");
                u.put("status", pass ? "1" : "3");
                u.put("cz_msg", pass ? "" : p("cz_msg"));
                return ok("审核完成", u);
            case "/admin/car_review":    // car_id or car_no, pass=1|0, cz_msg
                c = byIdOr(cars, "car_id", "car_no", "车辆不存在");
                c.put("status", pass ? "2" : "3");
                c.put("cz_msg", pass ? "" : p("cz_msg"));
                return ok("审核完成", c);
            case "/admin/publish_source": {  // company_name, mobile, goods_name + goods source fields
                Map<String, String> co = find(companies, "company_name", p("company_name"));
                if (co == null) co = add(companies, "company_name", p("company_name"), "mobile", p("mobile"));
                Map<String, String> g = find(goods, "goods_name", p("goods_name"));
                if (g == null) g = add(goods, "goods_name", p("goods_name"));
                s = add(sources, "company_id", co.get("id"), "goods_id", g.get("id"));
                put(s, "come_from", "from_location", "come_to", "to_location", "distance");
                s.put("if_delete", "0");
                put(s, "goods_weight", "price", "car_need", "memo", "start_time");
                s.put("add_time", nowDateTime());
                s.put("status", "0");
                put(s, "province_from", "city_from", "area_from", "province_to", "city_to", "area_to", "car_jiegou", "car_lengh");
                return ok("发布成功", sourceOut(s, null));
            }
            case "/admin/invite": {      // source_id, car_id or publish_id
                s = find(sources, "id", p("source_id"));
                need(s != null && open(s), "货源已失效");
                Map<String, String> pb = find(publishes, "id", p("publish_id"));
                c = find(cars, "id", pb != null ? pb.get("car_id") : p("car_id"));
                need(c != null && "1".equals(c.get("status")), "车辆未通过认证");
                need(activeOrder(c.get("user_id"), s.get("id")) == null, "该司机已有此货源的订单");
                if (pb == null) for (Map<String, String> y : publishes) if (c.get("id").equals(y.get("car_id"))) pb = y;
                x = newOrder(s, c, "1");
                if (pb != null) {
                    for (String k : new String[]{"province", "city", "area", "jingdu", "weidu", "address", "wait_time", "memo"}) x.put(k, pb.get(k));
                    x.put("publish_id", pb.get("id"));
                    x.put("car_add_time", pb.get("add_time"));
                }
                return ok("已邀请", x);
            }
            case "/admin/answer_apply":  // order_id, accept=1|0
                x = byIdOr(orders, "order_id", "-", "订单不存在");
                need("6".equals(x.get("status")) && "2".equals(x.get("initiator")), "订单不在待货主确认状态");
                state(x, pass ? "7" : "1");
                return ok("已处理", x);
            case "/admin/prepay":        // order_id: accept the quote and prepay
                pass = true;
            case "/admin/answer_quote":  // order_id, accept=1|0, msg, memo1
                x = byIdOr(orders, "order_id", "-", "订单不存在");
                need("2".equals(x.get("status")), "订单不在待付款状态");
                if (pass) {
                    x.put("refund", "0");
                    x.put("logistics", "0");
                    add(logistics, "order_id", x.get("id"), "type", "0", "address", x.get("province") + x.get("city") + x.get("area") + x.get("address"),
                            "jingdu", x.get("jingdu"), "weidu", x.get("weidu"), "province", x.get("province"), "city", x.get("city"),
                            "area", x.get("area"), "img", "", "msg", "", "add_time", nowDateTime());
                    s = find(sources, "id", x.get("source_id"));
                    if (s != null) s.put("status", "1");
                    state(x, "3");
                } else {
                    put(x, "msg", "memo1");
                    state(x, "8");
                }
                return ok("已处理", x);
            case "/admin/refund":        // order_id, msg
                x = byIdOr(orders, "order_id", "-", "订单不存在");
                need("3".equals(x.get("status")) && "03".contains(x.get("refund")), "该订单不能退款");
                x.put("refund", "1");
                x.put("refund_time", nowDateTime());
                x.put("refund_msg_company", p("msg"));
                state(x, "3");
                return ok("已申请退款", x);
            case "/admin/rate_driver":   // order_id, score
                x = byIdOr(orders, "order_id", "-", "订单不存在");
                return ok("", add(ratings, "order_id", x.get("id"), "user_id", x.get("user_id"), "score", p("score"), "add_time", nowDateTime()));
            case "/admin/banner":        // img (Base64) or pic (stored path)
                return ok("", add(banners, "pic", img()));
            case "/admin/offer":         // img or pic, integral, money, describe
                return ok("", add(offers, "img", img(), "integral", String.valueOf((int) num(p("integral"))),
                        "money", money(num(p("money"))), "describe", p("describe")));
            case "/admin/distribu":      // mobile or user_id, money: undistributed money for the driver
                u = byIdOr(users, "user_id", "mobile", "用户不存在");
                u.put("distribu", money(num(u.get("distribu")) + num(p("money"))));
                return ok("", u);
            case "/admin/yield":         // car_id, money [, wf, nh]: wallet earnings of a car
                c = byIdOr(cars, "car_id", "car_no", "车辆不存在");
                credit(c, "1", num(p("money")), "收益");
                if (!p("wf").isEmpty()) wf = p("wf");
                if (!p("nh").isEmpty()) nh = p("nh");
                return ok("", carOut(c));
            case "/admin/dump":
                return ok("", o("sms", sms, "users", users, "cars", cars, "publishes", publishes, "companies", companies, "goods", goods,
                        "sources", sources, "orders", orders, "logistics", logistics, "credits", credits, "ratings", ratings,
                        "routes", routes, "money_logs", moneyLogs, "withdrawals", withdrawals, "offers", offers, "banners", banners,
                        "signins", signins, "images", new ArrayList<String>(images.keySet())));
            default:
                throw new Fail("000404", "接口不存在: " + n);
        }
    }

    // ---------------------------------------------------------------- Jifen/index and Jifen/sub (HTML)

    public synchronized String page(String path, Map<String, String> params) {
        request = params;
        Map<String, String> u = p("token").isEmpty() ? null : find(users, "token", p("token"));
        String q = "token=" + p("token").replaceAll("[^0-9a-zA-Z]", "") + "&user=user", body;
        if (path.endsWith("/index")) {
            body = u == null ? "<p>请先登录</p>" : "<h3>邀请好友 注册领红包</h3><p>您的积分：" + u.get("integral") + "</p>"
                    + "<p><a href=\"index?share=weixin&" + q + "\">分享给微信好友</a></p>"
                    + "<p><a href=\"index?share=pengyouquan&" + q + "\">分享到微信朋友圈</a></p>";
        } else {
            body = "<h3>大量车源货源，注册领红包</h3>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>邀请好友</title></head><body>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- JSON text (strings, maps, lists; null as "")

    public static String json(Object x) {
        StringBuilder b = new StringBuilder();
        json(b, x);
        return b.toString();
    }

    static void json(StringBuilder b, Object x) {
        if (x instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                json(b, String.valueOf(e.getKey()));
                b.append(':');
                json(b, e.getValue());
            }
            b.append('}');
        } else if (x instanceof List) {
            b.append('[');
            for (Object y : (List<?>) x) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                json(b, y);
            }
            b.append(']');
        } else {
            String s = x == null ? "" : String.valueOf(x);
            b.append('"');
            for (char ch : s.toCharArray()) {
                if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                else b.append(ch);
            }
            b.append('"');
        }
    }
}
