// Stand-in of the app's shop server, written from the app's requests.
package shopserver;

import com.google.gson.*;
import com.tellefen.samzhao.taobaozang.Constants;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.*;

/**
 * 商城服务端替身：状态放在内存里，启动时从 /shop-data.json 读种子数据。
 * 成功 code 200；每种拒绝 code 400 加中文 msg。列表每页 PAGE 条。
 */
public class ShopServer implements HttpHandler {

    static final String HOST = Constants.USER_URL;
    static final int PAGE = 5;

    private final HttpServer http;
    private final JsonObject seed;
    private final List<JsonObject> treasures, infos;
    private final List<JsonObject> users = new ArrayList<>(), signUps = new ArrayList<>(), entrusts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();    // 路径 -> 内容（图片、上传、安装包）
    private final Random random = new Random();

    /** 拒绝：答 code 400 和 msg */
    static class Refusal extends RuntimeException {
        Refusal(String msg) { super(msg); }
    }

    static Refusal no(String msg) { return new Refusal(msg); }

    private ShopServer() throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                ShopServer.class.getResourceAsStream("/shop-data.json"), UTF_8)).getAsJsonObject();
        treasures = list(seed.getAsJsonArray("treasures"));
        infos = list(seed.getAsJsonArray("infos"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this);
        http.start();
    }

    /** 在 127.0.0.1 的空闲端口上启动 */
    public static ShopServer start() {
        System.setProperty("java.awt.headless", "true");
        try {
            return new ShopServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** 最近发给该手机号的验证码 */
    public synchronized String codeFor(String mobile) { return codes.get(mobile); }

    /** 该手机号的用户（含 password、likes、favorites），没有则 null */
    public synchronized JsonObject user(String mobile) {
        JsonObject u = byMobile(mobile);
        return u == null ? null : u.deepCopy();
    }

    /** 报名记录：aid、signup_name、signup_tel、create_time */
    public synchronized List<JsonObject> signUps() { return copy(signUps); }

    /** 委托记录（uid 为委托人，未登录为空） */
    public synchronized List<JsonObject> entrusts() { return copy(entrusts); }

    /** 本服务给出的某个地址上的内容（如上传的头像、委托图片） */
    public synchronized byte[] file(String url) { return files.get(url.replace(HOST, "")); }

    /** 设置最新版本 */
    public synchronized void setVersion(int versioncode, String updateDesc) {
        JsonObject v = seed.getAsJsonObject("version");
        v.addProperty("versioncode", versioncode);
        v.addProperty("updateDesc", updateDesc);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> f = new HashMap<>();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data"))
                multipart(body, type, p, f);
            else
                form(new String(body, UTF_8), p);
            Object out;
            try {
                out = route(path, p, f);
            } catch (Refusal r) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 400);
                o.addProperty("msg", r.getMessage());
                out = o;
            }
            if (out == null)
                send(ex, 404, "text/plain", "not found".getBytes());
            else if (out instanceof JsonObject)
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(UTF_8));
            else if (out instanceof String)
                send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(UTF_8));
            else {
                byte[] b = (byte[]) out;
                String t = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
                send(ex, 200, t != null ? t : "application/octet-stream", b);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> f) {
        switch (path.replace("/api.php/", "")) {
            // User
            case "User/get_verifycode.html": return verifyCode(p);
            case "User/user_register.html": return register(p);
            case "User/user_login.html": return login(p, "登录成功");
            case "User/userinfo.html": return login(p, "获取成功");
            case "User/forget_password.html": return forgetPassword(p);
            case "User/modify_binding.html": return modifyBinding(p);
            case "User/update_password.html": return updatePassword(p);
            case "User/update_userinfo.html": return updateUserInfo(p);
            case "User/avatar_upload.html": return avatarUpload(p, f);
            case "User/setting.html": return setting(p);
            case "User/setting_hobby.html": return settingHobby(p);
            case "User/hobbylist.html": return result("获取成功", tagList(seed.getAsJsonArray("hobbies")));
            case "User/collection.html": return collection(p);
            case "User/remove_collection.html": return removeCollection(p);
            case "User/services.html": return result("获取成功", seed.get("contact").deepCopy());
            case "User/about.html": return html("关于我们", "<p>" + esc(seed.get("about").getAsString()) + "</p><p>客服电话："
                    + esc(s(seed.getAsJsonObject("contact"), "contact_tel")) + "</p>");
            // Index
            case "Index/slider.html": return slider();
            case "Index/index_bestpro.html": return bestPro(p);
            case "Index/index_news.html": return indexNews();
            case "Index/index_collection.html": return indexCollection(p);
            case "Index/version_upgrade.html": return versionUpgrade(p);
            // Treasure
            case "Treasure/category.html": return result("获取成功", seed.get("categories").deepCopy());
            case "Treasure/prolist.html": return proList(p, t -> s(t, "catid").equals(v(p, "catid")));
            case "Treasure/tsearch.html": return search(p);
            case "Treasure/prostatus.html": return result("获取成功", pro(treasure(v(p, "id")), auth(p)));
            case "Treasure/operate.html": return operate(p);
            // Info
            case "Info/newslist.html": return newsList(p);
            case "Info/event_reg.html": return eventReg(p);
            // Entrust
            case "Entrust/service.html": return result("获取成功", seed.get("services").deepCopy());
            case "Entrust/add_entrust.html": return addEntrust(p, f);
            case "Entrust/view_entrust.html": return viewEntrust(p);
        }
        if (path.equals(s(seed.getAsJsonObject("version"), "file")))
            return ("APK stand-in " + s(seed.getAsJsonObject("version"), "versionname")).getBytes(UTF_8);
        if (path.startsWith("/img/") && path.endsWith(".png"))
            return files.computeIfAbsent(path, ShopServer::png);
        if (path.startsWith("/upload/"))
            return files.get(path);
        String id = path.replaceAll(".*/", "").replace(".html", "");
        if (path.startsWith("/api.php/Treasure/detail/id/"))
            return treasurePage(find(treasures, "id", id));
        if (path.startsWith("/api.php/Info/detail/id/"))
            return infoPage(find(infos, "id", id));
        if (path.startsWith("/api.php/Entrust/detail/")) {
            Matcher m = Pattern.compile("/eid/([^/.]+)").matcher(path);
            return entrustPage(find(entrusts, "eid", m.find() ? m.group(1) : id));
        }
        return null;
    }

    /*--------------------------------- User ---------------------------------*/

    private JsonObject verifyCode(Map<String, String> p) {
        String mobile = v(p, "mobile"), act = v(p, "act");
        if (!mobile.matches("1\\d{10}"))
            throw no("手机号格式不正确");
        boolean known = byMobile(mobile) != null;
        if (known && (act.equals("user_register") || act.equals("modify_binding")))
            throw no("该手机号已注册");
        if (!known && act.equals("forget_password"))
            throw no("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return result("验证码已发送", new JsonPrimitive(code));
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = v(p, "mobile");
        if (byMobile(mobile) != null)
            throw no("该手机号已注册");
        String password = newPassword(p, "password");
        checkCode(mobile, p);
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(users.size() + 1));
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        for (String k : new String[]{"username", "nickname", "address", "avatar", "email", "qq"})
            u.addProperty(k, "");
        u.add("hobby_tags", new JsonArray());
        for (String k : new String[]{"if_accept_push", "if_message_tips", "if_vibration"})
            u.addProperty(k, true);
        u.addProperty("status", "1");
        u.add("likes", new JsonArray());           // 点赞过的宝贝 id
        u.add("favorites", new JsonObject());      // 收藏：宝贝 id -> 收藏时间
        users.add(u);
        return ok("注册成功");
    }

    private JsonObject login(Map<String, String> p, String msg) {
        JsonObject u = byMobile(v(p, "mobile"));
        if (u == null)
            throw no("该手机号未注册");
        if (!s(u, "password").equals(v(p, "password")))
            throw no("密码错误");
        JsonObject info = u.deepCopy();
        for (String k : new String[]{"mobile", "password", "likes", "favorites"})
            info.remove(k);
        JsonObject o = ok(msg);
        o.add("userinfo", info);
        return o;
    }

    private JsonObject forgetPassword(Map<String, String> p) {
        JsonObject u = byMobile(v(p, "mobile"));
        if (u == null)
            throw no("该手机号未注册");
        String password = newPassword(p, "new_password");
        checkCode(s(u, "mobile"), p);
        u.addProperty("password", password);
        return ok("密码已重置");
    }

    private JsonObject modifyBinding(Map<String, String> p) {
        JsonObject u = user(p);
        String mobile = v(p, "new_mobile");
        if (!v(p, "old_mobile").equals(s(u, "mobile")))
            throw no("原手机号不正确");
        if (byMobile(mobile) != null)
            throw no("该手机号已注册");
        checkCode(mobile, p);
        u.addProperty("mobile", mobile);
        return ok("手机号修改成功");
    }

    private JsonObject updatePassword(Map<String, String> p) {
        JsonObject u = user(p);
        u.addProperty("password", newPassword(p, "new_password"));
        return ok("密码修改成功");
    }

    private JsonObject updateUserInfo(Map<String, String> p) {
        JsonObject u = user(p);
        for (String k : new String[]{"nickname", "username", "email", "qq", "address"})
            if (p.containsKey(k))
                u.addProperty(k, p.get(k));
        return ok("资料修改成功");
    }

    private JsonObject avatarUpload(Map<String, String> p, Map<String, byte[]> f) {
        JsonObject u = user(p);
        if (f.get("avatar") == null)
            throw no("请上传头像");
        u.addProperty("avatar", store(f.get("avatar")));
        JsonObject o = ok("头像修改成功");
        o.add("avatar", u.get("avatar"));
        return o;
    }

    private JsonObject setting(Map<String, String> p) {
        JsonObject u = user(p), r = new JsonObject();
        for (String k : new String[]{"if_accept_push", "if_message_tips", "if_vibration"}) {
            if (p.containsKey(k))
                u.addProperty(k, "1".equals(p.get(k)));
            r.add(k, u.get(k));
        }
        return result("设置成功", r);
    }

    private JsonObject settingHobby(Map<String, String> p) {
        JsonObject u = user(p);
        List<String> tags = Arrays.stream(v(p, "hobbytag").split(",")).map(String::trim)
                .filter(t -> !t.isEmpty()).distinct().collect(Collectors.toList());
        JsonArray a = new JsonArray();
        tags.forEach(a::add);
        u.add("hobby_tags", a);
        return result("设置成功", tagList(a));
    }

    private JsonObject collection(Map<String, String> p) {
        JsonObject u = user(p);
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("favorites").entrySet()) {
            JsonObject t = pro(find(treasures, "id", e.getKey()), u), c = new JsonObject();
            c.add("pro_id", t.get("id"));
            for (String k : new String[]{"proname", "prodesc", "proimg", "thumb_proimg"})
                c.add(k, t.get(k));
            c.add("add_time", e.getValue());
            all.add(0, c);                          // 新收藏在前
        }
        return result("获取成功", page(all, p));
    }

    private JsonObject removeCollection(Map<String, String> p) {
        JsonObject fav = user(p).getAsJsonObject("favorites");
        int n = 0;
        for (String id : v(p, "rid").split(","))
            if (fav.remove(id.trim()) != null)
                n++;
        if (n == 0)
            throw no("请选择要删除的收藏");
        return ok("删除成功");
    }

    /*--------------------------------- Index --------------------------------*/

    private JsonObject slider() {
        List<JsonObject> all = list(seed.getAsJsonArray("banners"));
        all.sort(Comparator.comparingInt(b -> Integer.parseInt(s(b, "sort"))));
        for (JsonObject b : all) {
            b.addProperty("cover", HOST + "/img/banner" + s(b, "id") + ".png");
            b.addProperty("url", HOST + s(b, "url"));
        }
        return result("获取成功", array(all));
    }

    private JsonObject bestPro(Map<String, String> p) {
        JsonObject u = auth(p);
        return result("获取成功", array(newest(treasures).stream().filter(t -> t.get("best").getAsBoolean())
                .map(t -> pro(t, u)).collect(Collectors.toList())));
    }

    /** 最新成交：交易动态（atype 2）的最新 5 条 */
    private JsonObject indexNews() {
        return result("获取成功", array(newest(infos).stream().filter(i -> s(i, "atype").equals("2"))
                .limit(5).map(this::info).collect(Collectors.toList())));
    }

    /** 最新藏品 6 件，带用户爱好标签的在前 */
    private JsonObject indexCollection(Map<String, String> p) {
        JsonObject u = auth(p);
        JsonArray hobby = u == null ? new JsonArray() : u.getAsJsonArray("hobby_tags");
        List<JsonObject> all = newest(treasures);
        all.sort(Comparator.comparing((JsonObject t) -> t.getAsJsonArray("tags").asList().stream().noneMatch(hobby::contains)));
        return result("获取成功", array(all.stream().limit(6).map(t -> pro(t, u)).collect(Collectors.toList())));
    }

    private JsonObject versionUpgrade(Map<String, String> p) {
        JsonObject v = seed.getAsJsonObject("version");
        String sent = v(p, "versioncode");
        if (sent.matches("\\d+") && Integer.parseInt(sent) >= v.get("versioncode").getAsInt())
            throw no("当前已是最新版本");
        JsonObject r = new JsonObject();
        r.add("updateDesc", v.get("updateDesc"));
        r.addProperty("downloadURL", HOST + s(v, "file"));
        return result("发现新版本 " + s(v, "versionname"), r);
    }

    /*-------------------------------- Treasure ------------------------------*/

    private JsonObject proList(Map<String, String> p, Predicate<JsonObject> which) {
        JsonObject u = auth(p);
        return result("获取成功", page(newest(treasures).stream().filter(which)
                .map(t -> pro(t, u)).collect(Collectors.toList()), p));
    }

    private JsonObject search(Map<String, String> p) {
        String k = v(p, "keyword").trim();
        if (k.isEmpty())
            throw no("搜索关键词不能为空");
        return proList(p, t -> s(t, "proname").contains(k) || s(t, "prodesc").contains(k));
    }

    /** operate 1：切换点赞，2：切换收藏 */
    private JsonObject operate(Map<String, String> p) {
        JsonObject u = user(p), t = treasure(v(p, "id")), o;
        JsonPrimitive id = new JsonPrimitive(s(t, "id"));
        if (v(p, "operate").equals("1")) {
            JsonArray likes = u.getAsJsonArray("likes");
            boolean on = !likes.remove(id);
            if (on)
                likes.add(id);
            o = ok(on ? "点赞成功" : "已取消点赞");
            o.addProperty("like_status", on ? 1 : 0);
            o.add("like", pro(t, u).get("like"));
        } else if (v(p, "operate").equals("2")) {
            JsonObject fav = u.getAsJsonObject("favorites");
            boolean on = fav.remove(id.getAsString()) == null;
            if (on)
                fav.addProperty(id.getAsString(), now());
            o = ok(on ? "收藏成功" : "已取消收藏");
            o.addProperty("favorite_status", on ? 1 : 0);
            o.add("favorite", pro(t, u).get("favorite"));
        } else
            throw no("未知操作");
        return o;
    }

    private JsonObject treasure(String id) {
        JsonObject t = find(treasures, "id", id);
        if (t == null)
            throw no("宝贝不存在");
        return t;
    }

    /** 宝贝对外的样子；u 为 null 时状态都是 0 */
    private JsonObject pro(JsonObject t, JsonObject u) {
        String id = s(t, "id");
        JsonPrimitive pid = new JsonPrimitive(id);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "proname", "prodesc", "create_time"})
            o.add(k, t.get(k));
        o.addProperty("proimg", HOST + "/img/pro" + id + ".png");
        o.addProperty("thumb_proimg", HOST + "/img/pro" + id + "_s.png");
        o.addProperty("url", HOST + "/api.php/Treasure/detail/id/" + id + ".html");
        o.addProperty("like", String.valueOf(t.get("like").getAsInt()
                + users.stream().filter(x -> x.getAsJsonArray("likes").contains(pid)).count()));
        o.addProperty("favorite", String.valueOf(t.get("favorite").getAsInt()
                + users.stream().filter(x -> x.getAsJsonObject("favorites").has(id)).count()));
        o.addProperty("like_status", u != null && u.getAsJsonArray("likes").contains(pid) ? 1 : 0);
        o.addProperty("favorite_status", u != null && u.getAsJsonObject("favorites").has(id) ? 1 : 0);
        return o;
    }

    private Object treasurePage(JsonObject t) {
        if (t == null)
            return null;
        JsonObject o = pro(t, null);
        return html(s(t, "proname"), "<img src=\"" + s(o, "proimg") + "\"><p>" + esc(s(t, "prodesc"))
                + "</p><p>标签：" + esc(t.getAsJsonArray("tags").asList().stream().map(JsonElement::getAsString).collect(Collectors.joining("、"))) + "</p><p>赞 " + s(o, "like")
                + " · 收藏 " + s(o, "favorite") + "</p>");
    }

    /*---------------------------------- Info --------------------------------*/

    private JsonObject newsList(Map<String, String> p) {
        String atype = v(p, "atype");
        if (!atype.matches("[123]"))
            throw no("信息类型不正确");
        return result("获取成功", page(newest(infos).stream().filter(i -> s(i, "atype").equals(atype))
                .map(this::info).collect(Collectors.toList()), p));
    }

    private JsonObject info(JsonObject i) {
        JsonObject o = new JsonObject();
        String img = HOST + "/img/info" + s(i, "id");
        for (String k : new String[]{"id", "title", "details", "create_time", "is_allow_signup"})
            o.add(k, i.get(k));
        o.addProperty("cover", img + ".png");
        o.addProperty("middle_cover", img + "_m.png");
        o.addProperty("thumb_cover", img + "_s.png");
        return o;
    }

    private Object infoPage(JsonObject i) {
        if (i == null)
            return null;
        long n = signUps.stream().filter(x -> s(x, "aid").equals(s(i, "id"))).count();
        return html(s(i, "title"), "<img src=\"" + s(info(i), "cover") + "\"><p>" + esc(s(i, "create_time"))
                + "</p><p>" + esc(s(i, "details")) + "</p>" + (s(i, "is_allow_signup").equals("1") ? "<p>已报名 " + n + " 人</p>" : ""));
    }

    private JsonObject eventReg(Map<String, String> p) {
        JsonObject i = find(infos, "id", v(p, "aid"));
        String name = v(p, "signup_name").trim(), tel = v(p, "signup_tel").trim();
        if (i == null)
            throw no("活动不存在");
        if (!s(i, "is_allow_signup").equals("1"))
            throw no("该活动不接受报名");
        if (name.isEmpty() || tel.isEmpty())
            throw no("请填写姓名和电话");
        if (signUps.stream().anyMatch(x -> s(x, "aid").equals(s(i, "id")) && s(x, "signup_tel").equals(tel)))
            throw no("该手机号已报名");
        JsonObject r = new JsonObject();
        r.add("aid", i.get("id"));
        r.addProperty("signup_name", name);
        r.addProperty("signup_tel", tel);
        r.addProperty("create_time", now());
        signUps.add(r);
        return ok("报名成功");
    }

    /*--------------------------------- Entrust ------------------------------*/

    private JsonObject addEntrust(Map<String, String> p, Map<String, byte[]> f) {
        JsonObject u = auth(p), e = new JsonObject();
        if (v(p, "entrust_proname").trim().isEmpty() || v(p, "entrust_username").trim().isEmpty()
                || v(p, "entrust_phone").trim().isEmpty())
            throw no("请输入必填内容");
        String eid = String.valueOf(entrusts.size() + 1);
        e.addProperty("eid", eid);
        e.addProperty("entrust_id", "WT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", entrusts.size() + 1));
        e.addProperty("uid", u == null ? "" : s(u, "id"));
        for (String k : new String[]{"proname", "prodesc", "username", "phone", "qq", "email", "address"})
            e.addProperty("entrust_" + k, v(p, "entrust_" + k));
        List<String> pics = new ArrayList<>();
        for (int n = 1; f.containsKey("piclist_pro_" + n); n++)
            pics.add(store(f.get("piclist_pro_" + n)));
        e.addProperty("piclist_pro", String.join(",", pics));
        if (!pics.isEmpty())
            e.addProperty("picurl", pics.get(0));
        e.addProperty("status", "0");
        e.addProperty("create_time", now());
        entrusts.add(e);
        return ok("提交成功");
    }

    private JsonObject viewEntrust(Map<String, String> p) {
        String uid = s(user(p), "id");
        List<JsonObject> mine = entrusts.stream().filter(e -> s(e, "uid").equals(uid)).collect(Collectors.toList());
        Collections.reverse(mine);
        return result("获取成功", page(mine, p));
    }

    private Object entrustPage(JsonObject e) {
        if (e == null)
            return null;
        StringBuilder b = new StringBuilder();
        String[][] rows = {{"委托编号", "entrust_id"}, {"产品名称", "entrust_proname"}, {"产品描述", "entrust_prodesc"},
                {"姓名", "entrust_username"}, {"电话", "entrust_phone"}, {"QQ", "entrust_qq"}, {"邮箱", "entrust_email"},
                {"地址", "entrust_address"}, {"提交时间", "create_time"}};
        for (String[] r : rows)
            b.append("<p>").append(r[0]).append("：").append(esc(s(e, r[1]))).append("</p>");
        b.append("<p>状态：").append(Map.of("0", "已提交", "1", "已处理", "-1", "已拒绝").getOrDefault(s(e, "status"), "已取消")).append("</p>");
        for (String pic : s(e, "piclist_pro").split(","))
            if (!pic.isEmpty())
                b.append("<img src=\"").append(pic).append("\">");
        return html("委托详情", b.toString());
    }

    /*--------------------------------- 工具 ---------------------------------*/

    /** 必须登录：u_id 与 u_password 对应一个用户 */
    private JsonObject user(Map<String, String> p) {
        JsonObject u = auth(p);
        if (u == null)
            throw no("请先登录");
        return u;
    }

    /** 可不登录：没发 u_id 时为 null；发了而对不上则拒绝 */
    private JsonObject auth(Map<String, String> p) {
        if (v(p, "u_id").isEmpty())
            return null;
        for (JsonObject u : users)
            if (s(u, "id").equals(p.get("u_id")) && s(u, "password").equals(p.get("u_password")))
                return u;
        throw no("用户验证失败，请重新登录");
    }

    private JsonObject byMobile(String mobile) { return find(users, "mobile", mobile); }

    private void checkCode(String mobile, Map<String, String> p) {
        if (!v(p, "verifycode").equals(codes.get(mobile)))
            throw no("验证码错误");
        codes.remove(mobile);
    }

    /** 新密码：不能为空，两次相同 */
    private static String newPassword(Map<String, String> p, String key) {
        if (v(p, key).isEmpty())
            throw no("密码不能为空");
        if (!v(p, key).equals(v(p, "confirm_password")))
            throw no("两次输入的密码不一致");
        return v(p, key);
    }

    /** 存下上传的文件，返回它的地址 */
    private String store(byte[] b) {
        String path = "/upload/" + (files.size() + 1) + (b.length > 1 && b[0] == (byte) 0x89 ? ".png" : ".jpg");
        files.put(path, b);
        return HOST + path;
    }

    /** 纯色 PNG：颜色由名字定，_s 为缩略图，_m 为中图 */
    private static byte[] png(String path) {
        String name = path.substring(5, path.length() - 4);
        int w = name.endsWith("_s") ? 80 : name.endsWith("_m") ? 160 : 320;
        BufferedImage img = new BufferedImage(w, w * 5 / 8, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.getHSBColor((name.replaceAll("_[sm]$", "").hashCode() & 0xff) / 256f, 0.5f, 0.85f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject result(String msg, JsonElement result) {
        JsonObject o = ok(msg);
        o.add("result", result);
        return o;
    }

    private static JsonArray tagList(Iterable<?> tags) {
        JsonArray a = new JsonArray();
        for (Object t : tags) {
            JsonObject o = new JsonObject();
            o.addProperty("tagname", t instanceof JsonElement ? ((JsonElement) t).getAsString() : (String) t);
            a.add(o);
        }
        return a;
    }

    /** 第 page 页（从 1 起） */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int n = Math.max(1, v(p, "page").matches("\\d+") ? Integer.parseInt(v(p, "page")) : 1);
        int from = Math.min(all.size(), (n - 1) * PAGE);
        return array(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    /** 新的在前（按 create_time） */
    private static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>(l);
        r.sort(Comparator.comparing((JsonObject o) -> s(o, "create_time")).reversed());
        return r;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a)
            l.add(e.getAsJsonObject().deepCopy());
        return l;
    }

    private static List<JsonObject> copy(List<JsonObject> l) {
        return l.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        return l.stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String v(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty())
            return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    /** multipart/form-data：带 filename 的部分是文件，其余是字段 */
    private static void multipart(byte[] b, String type, Map<String, String> p, Map<String, byte[]> f) {
        byte[] sep = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(ISO_8859_1);
        Pattern name = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        for (int i = indexOf(b, sep, 0); i >= 0; ) {
            int h = indexOf(b, crlf2, i + sep.length), next = h < 0 ? -1 : indexOf(b, sep, h + 4);
            if (next < 0)
                break;
            String head = new String(b, i + sep.length, h - i - sep.length, UTF_8);
            byte[] data = Arrays.copyOfRange(b, h + 4, next - 2);
            Matcher m = name.matcher(head);
            if (m.find()) {
                if (head.contains("filename="))
                    f.put(m.group(1), data);
                else
                    p.put(m.group(1), new String(data, UTF_8));
            }
            i = next;
        }
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = from; i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++)
                if (b[i + j] != x[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }
}
