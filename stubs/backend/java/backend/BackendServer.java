// Stand-in for the app's backend, the server that runs the charging piles, which cannot be had
// here. An HTTP server on 127.0.0.1 that answers the endpoints the app calls, with the app's
// envelope {"code", "message", "data"} (code 200 = success), from in-memory state that the requests
// build: SMS codes, login tokens, users and wallets, orders that start, charge and stop, bound
// charging cards, acquired coupons. Devices, products, ads, coupons to hand out, card stock and
// the user guide come from data.json beside this folder. The request signature is not checked.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Parses each request and answers it from the maps below, all behind one lock. handle drops
 * requests while offline, sends files under /static/ and /front/ as they are, and otherwise builds
 * a Request and calls route while holding the object's lock. route turns any RuntimeException into
 * code 400, and the reply goes out with {base} replaced by url(). reset, failNext, pay and the
 * other synchronized helpers change the same state under the same lock as route. The constructor
 * calls reset. start must run before url or stop, because both use the server that start creates.
 */
public class BackendServer {
    static final int SUCCESS = 200;
    static final int LOGIN_EXPIRED = 102;
    static final int BALANCE_SHORT = 103;
    static final int LOGGED_IN_ELSEWHERE = 115;
    static final int BAD_REQUEST = 400;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private JsonObject data;
    private HttpServer server;

    /** phone → last SMS code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** token → phone; token → phone for tokens a later login of the phone replaced. */
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> replacedTokens = new HashMap<>();
    /** phone → user. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** orderId → order; orderId → phone of its user. */
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, String> orderOwners = new HashMap<>();
    /** cardNo → card, and cardNo → phone it is bound to. */
    final Map<String, JsonObject> cards = new LinkedHashMap<>();
    final Map<String, String> cardOwners = new HashMap<>();
    /** phone → coupons acquired. */
    final Map<String, JsonArray> coupons = new HashMap<>();
    /** charge id → payment waiting for its payment channel. */
    final Map<String, JsonObject> payments = new HashMap<>();
    final List<JsonObject> adEvents = new ArrayList<>();
    final Map<String, String> pushIds = new HashMap<>();
    /** Out of the phone's reach: requests get no answer. */
    private volatile boolean offline;
    /** Paths whose next request is refused. */
    private final List<String> failing = new ArrayList<>();

    public BackendServer() {
        reset();
    }

    /** Forgets everything the requests built and reloads the held data. */
    public synchronized void reset() {
        for (Map<?, ?> map : new Map<?, ?>[]{smsCodes, tokens, replacedTokens, users, orders, orderOwners, cards,
                cardOwners, coupons, payments, pushIds}) {
            map.clear();
        }
        adEvents.clear();
        failing.clear();
        offline = false;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement card : data.getAsJsonArray("cards")) {
            cards.put(card.getAsJsonObject().get("cardNo").getAsString(), card.getAsJsonObject());
        }
    }

    /** Starts on a free port of 127.0.0.1. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Takes the server out of the phone's reach, or back. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Refuses the next request to the path, as a busy server does. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** The base URL the app is to be pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The SMS code last sent to the phone, as the user would read it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The payment channel's notice that a charge was paid: the money reaches wallet or card. */
    public synchronized void pay(String chargeId) {
        JsonObject payment = payments.remove(chargeId);
        int amount = payment.get("amount").getAsInt();
        if (payment.has("cardNo")) {
            JsonObject card = cards.get(payment.get("cardNo").getAsString());
            card.addProperty("balance", card.get("balance").getAsInt() + amount);
        } else {
            JsonObject user = users.get(payment.get("phone").getAsString());
            user.addProperty("amount", user.get("amount").getAsInt() + amount);
        }
    }

    /** The charge ids waiting for payment. */
    public synchronized List<String> pendingPayments() {
        return new ArrayList<>(payments.keySet());
    }

    /** The registration id push messages for the phone's user go to. */
    public synchronized String pushId(String phone) {
        return pushIds.get(phone);
    }

    /** Puts an ad of the type beside the held ones, its picture one the server has. */
    public synchronized void addAd(String adsId, int adsType, String linkUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("adsId", adsId);
        ad.addProperty("adsType", adsType);
        ad.addProperty("imageUrl", "{base}/static/banner1.png");
        ad.addProperty("linkUrl", linkUrl);
        ad.addProperty("updateTime", 1);
        data.getAsJsonArray("banners").add(ad);
    }

    /** The ad events received so far, each as the app sent it. */
    public synchronized List<JsonObject> adEvents() {
        return new ArrayList<>(adEvents);
    }

    // ----------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (offline) {
            exchange.close();
            return;
        }
        if (path.startsWith("/static/") || path.startsWith("/front/")) {
            serveFile(exchange, path);
            return;
        }
        Request request = new Request(exchange);
        JsonObject reply;
        synchronized (this) {
            try {
                reply = route(request);
            } catch (RuntimeException e) {
                reply = envelope(BAD_REQUEST, "请求错误: " + e.getMessage(), null);
            }
        }
        byte[] bytes = gson.toJson(reply).replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The ads' images and the protocol pages. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend" + path);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = new Request(exchange).read(in);
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(Request r) {
        if (r.token != null && replacedTokens.containsKey(r.token)) {
            return envelope(LOGGED_IN_ELSEWHERE, "账号已在其它设备登录", null);
        }
        if (failing.remove(r.path)) {
            return envelope(BAD_REQUEST, "服务繁忙", null);
        }
        switch (r.path) {
            case "/ad/getLaunchAd":
                return ok(data.get("launchAds"));
            case "/ad/getBanner":
                return banners(r.param("adsType"));
            case "/ad/addAdEvent":
                for (JsonElement event : r.json.getAsJsonArray("cachedEvents")) {
                    adEvents.add(event.getAsJsonObject());
                }
                adEvents.add(r.json.getAsJsonObject("event"));
                return ok(null);
            case "/ad/coupon/list":
                return r.user() == null ? expired() : ok(page(coupons.get(r.phone()), r));
            case "/ad/coupon/acquire":
                return acquireCoupon(r);
            case "/account/requestSMSCaptcha":
                return requestSmsCode(r);
            case "/account/loginSMS":
                return login(r);
            case "/account/info":
                return r.user() == null ? expired() : ok(r.user());
            case "/account/logout":
                tokens.remove(r.token);
                return ok(null);
            case "/account/rechargeProductList":
                return ok(data.get("rechargeProducts"));
            case "/account/createRechargePayment":
                return createPayment(r, null);
            case "/userGuide/getGroup":
                return ok(data.get("userGuide"));
            case "/common/bindPush":
                if (r.user() == null) {
                    return expired();
                }
                pushIds.put(r.phone(), r.param("registrationID"));
                return ok(null);
            case "/device/emergency":
                return emergency(r.param("serialNumber"));
            case "/device/detail":
                return plugDetail(r, r.param("pno"));
            case "/device/socketDetail":
                return socketDetail(r);
            case "/device/startCharging":
                return startCharging(r, false);
            case "/device/startChargingWithAlipay":
                return startCharging(r, true);
            case "/order/detail":
                return orderDetail(r);
            case "/order/stopCharging":
                return stopCharging(r);
            case "/order/chargingList":
                return chargingList(r);
            case "/order/list":
                return orderList(r);
            case "/chargingCard/bind":
                return bindCard(r);
            case "/chargingCard/rebind":
                return rebindCard(r);
            case "/chargingCard/reportloss":
                return reportLoss(r);
            case "/chargingCard/list":
                return cardList(r);
            case "/chargingCard/detail":
                return cardDetail(r);
            case "/chargingCard/createRechargePayment":
                return createPayment(r, r.param("cardNo"));
            // Paths that the service interfaces in this document post to end up here, for example
            // /ad/list, /ecard/list, /order/create, /redpacket/grab and /door/open. The stub
            // answers them with code 404 inside the envelope, and the HTTP status is still 200.
            default:
                return envelope(404, "未知接口 " + r.path, null);
        }
    }

    // ---------------------------------------------------------------- account, ads, coupons

    private JsonObject banners(String adsType) {
        JsonArray result = new JsonArray();
        for (JsonElement banner : data.getAsJsonArray("banners")) {
            if (banner.getAsJsonObject().get("adsType").getAsString().equals(adsType)) {
                result.add(banner);
            }
        }
        return ok(result);
    }

    private JsonObject requestSmsCode(Request r) {
        String phone = r.param("phoneNum");
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return envelope(BAD_REQUEST, "手机号码格式错误", null);
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok(null);
    }

    /** Checks and uses up the code last sent to the phone. */
    private boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
    }

    private JsonObject login(Request r) {
        String phone = r.param("phoneNum");
        if (!checkSmsCode(phone, r.param("code"))) {
            return envelope(BAD_REQUEST, "验证码错误或已失效", null);
        }
        if (!users.containsKey(phone)) {
            JsonObject user = new JsonObject();
            user.addProperty("id", "u" + (users.size() + 1));
            user.addProperty("username", phone.substring(0, 3) + "****" + phone.substring(7));
            user.addProperty("phone", phone);
            user.addProperty("amount", 0);
            user.addProperty("cardNums", 0);
            users.put(phone, user);
        }
        // A login ends the phone's earlier sessions: their tokens are answered 115 from then on.
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            if (entry.getValue().equals(phone)) {
                replacedTokens.put(entry.getKey(), phone);
            }
        }
        tokens.values().removeIf(phone::equals);
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return ok(result);
    }

    private JsonObject acquireCoupon(Request r) {
        if (r.user() == null) {
            return expired();
        }
        String code = r.param("acquireCode");
        for (JsonElement coupon : data.getAsJsonArray("coupons")) {
            if (coupon.getAsJsonObject().get("acquireCode").getAsString().equals(code)) {
                JsonArray mine = coupons.get(r.phone());
                if (mine == null) {
                    coupons.put(r.phone(), mine = new JsonArray());
                }
                if (mine.contains(coupon)) {
                    return envelope(BAD_REQUEST, "您已领取过该优惠券", null);
                }
                mine.add(coupon);
                return ok(coupon);
            }
        }
        return envelope(BAD_REQUEST, "兑换码无效", null);
    }

    private JsonObject createPayment(Request r, String cardNo) {
        if (r.user() == null) {
            return expired();
        }
        int amount = Integer.parseInt(r.param("amount"));
        if (amount <= 0) {
            return envelope(BAD_REQUEST, "充值金额错误", null);
        }
        if (cardNo != null && !r.phone().equals(cardOwners.get(cardNo))) {
            return envelope(BAD_REQUEST, "充电卡不存在", null);
        }
        String chargeId = "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        JsonObject payment = new JsonObject();
        payment.addProperty("amount", amount);
        payment.addProperty("phone", r.phone());
        if (cardNo != null) {
            payment.addProperty("cardNo", cardNo);
        }
        payments.put(chargeId, payment);
        JsonObject charge = new JsonObject();
        charge.addProperty("id", chargeId);
        charge.addProperty("object", "charge");
        charge.addProperty("amount", amount);
        charge.addProperty("channel", r.param("channel"));
        charge.addProperty("currency", "cny");
        return ok(new JsonPrimitive(gson.toJson(charge)));
    }

    // ---------------------------------------------------------------- devices and orders

    private JsonObject findDevice(String eqNum) {
        for (JsonElement device : data.getAsJsonArray("devices")) {
            if (device.getAsJsonObject().get("eqNum").getAsString().equals(eqNum)) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    /** A device's emergency stop: set while the device holds the code that clears it. */
    private JsonObject emergency(String eqNum) {
        JsonObject device = findDevice(eqNum);
        if (device == null) {
            return envelope(BAD_REQUEST, "设备不存在", null);
        }
        JsonObject emergency = new JsonObject();
        emergency.addProperty("status", device.has("emergencyCode"));
        emergency.add("emergencyCode", device.get("emergencyCode"));
        return ok(emergency);
    }

    private JsonObject plugDetail(Request r, String eqNum) {
        JsonObject device = findDevice(eqNum);
        if (device == null) {
            return envelope(BAD_REQUEST, "设备不存在", null);
        }
        JsonObject plug = device.deepCopy();
        JsonObject user = r.user();
        plug.addProperty("accountNum", user == null ? 0 : user.get("amount").getAsInt());
        return ok(plug);
    }

    private JsonObject socketDetail(Request r) {
        String socketNum = r.param("socketNum");
        for (JsonElement element : data.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            for (JsonElement port : device.getAsJsonArray("portList")) {
                JsonElement number = port.getAsJsonObject().get("socketNum");
                if (number != null && number.getAsString().equals(socketNum)) {
                    JsonObject result = new JsonObject();
                    result.add("socket", port.deepCopy());
                    result.add("plug", plugDetail(r, device.get("eqNum").getAsString()).get("data"));
                    return ok(result);
                }
            }
        }
        return envelope(BAD_REQUEST, "插座不存在", null);
    }

    private JsonObject findPort(JsonObject device, String portId) {
        for (JsonElement port : device.getAsJsonArray("portList")) {
            if (port.getAsJsonObject().get("portId").getAsString().equals(portId)) {
                return port.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject startCharging(Request r, boolean alipay) {
        JsonObject user = r.user();
        if (user == null) {
            return expired();
        }
        JsonObject device = findDevice(r.param("eqNum"));
        JsonObject port = device == null ? null : findPort(device, r.param("portId"));
        if (port == null) {
            return envelope(BAD_REQUEST, "插座不存在", null);
        }
        if (port.get("status").getAsInt() != 0) {
            return envelope(BAD_REQUEST, "该插座正在使用中", null);
        }
        int cost = Integer.parseInt(r.param("cost"));
        if (!alipay && user.get("amount").getAsInt() < cost) {
            return envelope(BALANCE_SHORT, "余额不足, 请先充值", null);
        }
        String orderId = String.format("%010d", orders.size() + 1 + random.nextInt(1000) * 100);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("status", 0);
        order.addProperty("eqNum", device.get("eqNum").getAsString());
        order.addProperty("portNum", port.get("portId").getAsString());
        order.addProperty("stationId", device.get("stationId").getAsString());
        order.addProperty("stationName", device.get("stationName").getAsString());
        order.addProperty("servicePhone", device.get("stationPhone").getAsString());
        order.addProperty("phoneVisible", true);
        order.addProperty("priceType", device.get("priceType").getAsInt());
        order.addProperty("priceRemark", device.get("priceRemark").getAsString());
        order.add("billTemplate", device.get("billTemplate").deepCopy());
        order.addProperty("prepayAmount", cost);
        order.addProperty("orderSourceType", "14_1");
        order.addProperty("createTime", System.currentTimeMillis());
        order.addProperty("orderPrice", 0);
        if (alipay) {
            order.addProperty("payInfo", "app_id=stand-in&biz_content=" + orderId + "&total_amount=" + cost / 100.0);
        } else {
            user.addProperty("amount", user.get("amount").getAsInt() - cost);
        }
        orders.put(orderId, order);
        orderOwners.put(orderId, r.phone());
        port.addProperty("status", 10);
        return ok(order);
    }

    private JsonObject ownOrder(Request r, String orderId) {
        JsonObject order = orders.get(orderId);
        return order != null && r.phone() != null && r.phone().equals(orderOwners.get(orderId)) ? order : null;
    }

    /** The first look at a starting order finds the pile has started it. */
    private JsonObject orderDetail(Request r) {
        if (r.user() == null) {
            return expired();
        }
        JsonObject order = ownOrder(r, r.param("orderId"));
        if (order == null) {
            return envelope(BAD_REQUEST, "订单不存在", null);
        }
        long now = System.currentTimeMillis();
        if (order.get("status").getAsInt() == 0) {
            order.addProperty("status", 200);
            order.addProperty("chargeStartTime", now);
        }
        if (order.get("status").getAsInt() == 200) {
            long start = order.get("chargeStartTime").getAsLong();
            order.addProperty("duration", now - start);
            order.addProperty("orderPrice", price(order, now - start));
        }
        order.addProperty("serverCurrentTime", now);
        return ok(order);
    }

    /** Whole started hours at the first template's hourly price, at most the prepaid amount. */
    private int price(JsonObject order, long elapsedMillis) {
        JsonObject template = order.getAsJsonArray("billTemplate").get(0).getAsJsonObject();
        long minutes = Math.max(1, (elapsedMillis + 59_999) / 60_000);
        long units = (minutes + template.get("minutes").getAsInt() - 1) / template.get("minutes").getAsInt();
        return (int) Math.min(order.get("prepayAmount").getAsInt(), units * template.get("price").getAsInt());
    }

    private JsonObject stopCharging(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return expired();
        }
        JsonObject order = ownOrder(r, r.param("orderId"));
        if (order == null) {
            return envelope(BAD_REQUEST, "订单不存在", null);
        }
        int status = order.get("status").getAsInt();
        if (status != 0 && status != 200) {
            return envelope(BAD_REQUEST, "订单已结束", null);
        }
        long now = System.currentTimeMillis();
        long start = status == 0 ? now : order.get("chargeStartTime").getAsLong();
        int price = price(order, now - start);
        order.addProperty("status", 1000);
        order.addProperty("chargeStartTime", start);
        order.addProperty("chargeEndTime", now);
        order.addProperty("duration", now - start);
        order.addProperty("orderPrice", price);
        order.addProperty("abortReason", "用户停止充电");
        if (!order.has("payInfo")) {
            user.addProperty("amount", user.get("amount").getAsInt() + order.get("prepayAmount").getAsInt() - price);
        }
        JsonObject device = findDevice(order.get("eqNum").getAsString());
        findPort(device, order.get("portNum").getAsString()).addProperty("status", 0);
        return ok(null);
    }

    private JsonObject chargingList(Request r) {
        if (r.user() == null) {
            return expired();
        }
        JsonArray ids = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : orders.entrySet()) {
            int status = entry.getValue().get("status").getAsInt();
            if ((status == 0 || status == 200) && r.phone().equals(orderOwners.get(entry.getKey()))) {
                ids.add(entry.getKey());
            }
        }
        return ok(ids);
    }

    private JsonObject orderList(Request r) {
        if (r.user() == null) {
            return expired();
        }
        JsonArray mine = new JsonArray();
        List<String> ids = new ArrayList<>(orders.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (r.phone().equals(orderOwners.get(ids.get(i)))) {
                mine.add(orders.get(ids.get(i)));
            }
        }
        return ok(page(mine, r));
    }

    // ---------------------------------------------------------------- charging cards

    private JsonObject bindCard(Request r) {
        if (r.user() == null) {
            return expired();
        }
        String cardNo = r.param("cardNo");
        JsonObject card = cards.get(cardNo);
        if (card == null) {
            return envelope(BAD_REQUEST, "卡号不存在", null);
        }
        if (cardOwners.containsKey(cardNo)) {
            return envelope(BAD_REQUEST, "该卡已被绑定", null);
        }
        if (!checkSmsCode(r.param("phoneNum"), r.param("code"))) {
            return envelope(BAD_REQUEST, "验证码错误或已失效", null);
        }
        card.addProperty("cardStatus", 10001);
        bind(card, r.phone());
        return ok(null);
    }

    private void bind(JsonObject card, String phone) {
        cardOwners.put(card.get("cardNo").getAsString(), phone);
        JsonObject user = users.get(phone);
        user.addProperty("cardNums", user.get("cardNums").getAsInt() + 1);
    }

    /** The lost card's balance and validity move to a new, unbound card. */
    private JsonObject rebindCard(Request r) {
        if (r.user() == null) {
            return expired();
        }
        String oldNo = r.param("oldCardNo");
        JsonObject oldCard = cards.get(oldNo);
        JsonObject newCard = cards.get(r.param("newCardNo"));
        if (oldCard == null || !r.phone().equals(cardOwners.get(oldNo))) {
            return envelope(BAD_REQUEST, "原卡不存在", null);
        }
        if (newCard == null || cardOwners.containsKey(r.param("newCardNo"))) {
            return envelope(BAD_REQUEST, "新卡号不可用", null);
        }
        if (!checkSmsCode(r.phone(), r.param("code"))) {
            return envelope(BAD_REQUEST, "验证码错误或已失效", null);
        }
        for (String field : new String[]{"type", "balance", "effectTime", "effectTimesNum"}) {
            newCard.add(field, oldCard.get(field));
        }
        newCard.addProperty("cardStatus", 10001);
        oldCard.addProperty("balance", 0);
        cardOwners.remove(oldNo);
        users.get(r.phone()).addProperty("cardNums", users.get(r.phone()).get("cardNums").getAsInt() - 1);
        bind(newCard, r.phone());
        return ok(null);
    }

    /** Status 10002 reports the card lost (an SMS code is needed); 10001 cancels the report. */
    private JsonObject reportLoss(Request r) {
        if (r.user() == null) {
            return expired();
        }
        String cardNo = r.param("cardNo");
        JsonObject card = cards.get(cardNo);
        if (card == null || !r.phone().equals(cardOwners.get(cardNo))) {
            return envelope(BAD_REQUEST, "充电卡不存在", null);
        }
        int status = Integer.parseInt(r.param("status"));
        if (status == 10002 && !checkSmsCode(r.phone(), r.param("code"))) {
            return envelope(BAD_REQUEST, "验证码错误或已失效", null);
        }
        card.addProperty("cardStatus", status);
        return ok(null);
    }

    private JsonObject cardList(Request r) {
        if (r.user() == null) {
            return expired();
        }
        JsonArray mine = new JsonArray();
        for (Map.Entry<String, String> owner : cardOwners.entrySet()) {
            if (owner.getValue().equals(r.phone())) {
                mine.add(cardView(cards.get(owner.getKey()), r.phone()));
            }
        }
        return ok(page(mine, r));
    }

    private JsonObject cardDetail(Request r) {
        String cardNo = r.param("cardNo");
        JsonObject card = cards.get(cardNo);
        if (card == null) {
            return envelope(BAD_REQUEST, "卡号不存在", null);
        }
        return ok(cardView(card, r.phone()));
    }

    /** The card as its holder or another user sees it. */
    private JsonObject cardView(JsonObject card, String phone) {
        JsonObject view = card.deepCopy();
        String owner = cardOwners.get(card.get("cardNo").getAsString());
        view.addProperty("loginUser", owner != null && owner.equals(phone));
        if (owner != null) {
            view.addProperty("encryptMobile", owner.substring(0, 3) + "****" + owner.substring(7));
        }
        return view;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject page(JsonArray all, Request r) {
        int current = Integer.parseInt(r.param("current"));
        int size = Integer.parseInt(r.param("size"));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; all != null && i < Math.min(all.size(), current * size); i++) {
            records.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        // An empty page carries no record list.
        if (records.size() > 0) {
            page.add("records", records);
        }
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("total", all == null ? 0 : all.size());
        return page;
    }

    private JsonObject ok(Object data) {
        return envelope(SUCCESS, "成功", data);
    }

    private JsonObject expired() {
        return envelope(LOGIN_EXPIRED, "账号登录已过期", null);
    }

    private JsonObject envelope(int code, String message, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        if (data != null) {
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        }
        return envelope;
    }

    /** One request: its path, its parameters from the query, a form or a JSON body, its token. */
    private class Request {
        final String path;
        final String token;
        final Map<String, String> params = new HashMap<>();
        JsonObject json;

        Request(HttpExchange exchange) throws IOException {
            String rawPath = exchange.getRequestURI().getPath();
            path = rawPath.replaceAll("/+", "/");
            token = exchange.getRequestHeaders().getFirst("token");
            parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json") && !body.isEmpty()) {
                json = new JsonParser().parse(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        params.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
        }

        String param(String name) {
            return params.get(name);
        }

        String phone() {
            return token == null ? null : tokens.get(token);
        }

        JsonObject user() {
            String phone = phone();
            return phone == null ? null : users.get(phone);
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
