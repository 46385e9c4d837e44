/*
 * Stand-in for the app's backend, which can't be had here: a loopback HTTP server that answers
 * the app's one signed POST endpoint the way the real server's contract says (form fields
 * serviceId, appId, timestamp, command, session, parameters, sign; answer
 * {status, msg, result, sign} with result the payload's JSON as a string, both signs made with the
 * app's own com.dradera.util.SignUtils). Each command does its work on Store: accounts, SMS codes,
 * sessions, catalogue from stubs/standin/data.json, collections, orders, balance payments,
 * recharges, service fees and settlement, groups, messages, recommendations, feedback and
 * statistics. Gateway payments (Alipay, WeChat) stay unpaid. It also serves what the app downloads from it: the update APK,
 * H5 pages (empty: no page runs under Robolectric), images, and the form posts the H5 insure
 * page makes (/h5/insure, /h5/pay, /h5/resetpwd), which a test calls through h5() to play the page;
 * and, as the payments host, the trade query /payment/tradeinfo that the app reconciles with.
 *
 * From a test (working directory = project root):
 *     System.setProperty(ApApplication.KEY_BASE_URL, Backend.start());
 *     ...
 *     Backend.stop();
 */
package standin;

import com.dradera.util.SignUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import standin.Store.Account;
import standin.Store.Fee;
import standin.Store.Gold;
import standin.Store.Group;
import standin.Store.Message;
import standin.Store.Order;
import standin.Store.Payment;
import standin.Store.Recommendation;

public final class Backend {

    /**
     * Path of the one signed API endpoint; start() appends it to the root, while the H5 pages,
     * images, APK and trade query hang off the root directly.
     */
    public static final String API_PATH = "/v2/app";
    /**
     * Key that SignUtils.sign uses to check each request's sign field and to sign each answer and
     * each piece of gateway data; a request signed with any other key fails with BAD_SIGN.
     */
    static final String SECRET = "SIGN_SECRET_PLACEHOLDER";
    /**
     * Codes put in an answer's status field: OK on success, BAD for the ordinary failures fail()
     * makes, then a bad sign, an unknown command, no session, a session the store does not know,
     * and the member clash of updateMember.
     */
    static final String OK = "00000", BAD = "1000", BAD_SIGN = "1002", UNKNOWN = "1003", LOGIN = "1005",
            SESSION = "1006", MEMBER_EXISTS = "51343";

    /**
     * Eleven digits: a 1, then 3 to 9, then nine more digits. mobile() trims before matching;
     * recommend() also strips spaces, dashes and a leading +86.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    /**
     * Login password rule: 6 to 20 ASCII letters or digits and nothing else, so "abc12" (too
     * short) and "abc_123" (underscore) fail while "abc123" passes.
     */
    private static final Pattern PASSWORD = Pattern.compile("[0-9a-zA-Z]{6,20}");
    /**
     * Milliseconds; an SMS code lives 10 minutes once sent and 30 minutes once verified.
     */
    private static final long MINUTE = 60_000L;
    /**
     * Body served for every /h5/img/ path, whatever image the path names.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /**
     * Body served for every /download/ path that ends in .apk.
     */
    private static final byte[] APK = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final Gson GSON = new Gson();

    /**
     * start() sets these three and stop() shuts the server and executor down and nulls server and
     * store; both run under the class lock that request handling also takes.
     */
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;

    private Backend() {
    }

    // ---------------------------------------------------------------- life cycle and test hooks

    /** Starts on 127.0.0.1, any free port, and returns the API URL (what ApiParams.baseUrl takes). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, and binding to the loopback address keeps
            // the server on this machine; backlog 0 takes the system default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", Backend::handle);
            // Daemon threads, so a worker never keeps the test JVM alive; the cached pool adds a
            // thread when every existing one is busy.
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-backend");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            // The chosen port goes into the root that Store uses to build the absolute URLs it
            // hands out.
            String root = "http://127.0.0.1:" + server.getAddress().getPort();
            // The store is built before server.start(), so no request can arrive while store is
            // still null. The standin.data system property can name another data file, read
            // relative to the working directory.
            store = new Store(root, System.getProperty("standin.data", "stubs/standin/data.json"));
            server.start();
        }
        // A call while the server runs starts nothing and returns the same URL, with the same
        // store and all its changes.
        return store.root + API_PATH;
    }

    public static synchronized void stop() {
        // stop(0) closes at once without waiting for exchanges in flight, and shutdownNow
        // interrupts the workers. Nulling server and store lets the next start() build a fresh
        // server, port and store from the data file, so nothing carries over to the next test.
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            store = null;
        }
    }

    /** Scheme, host and port, e.g. http://127.0.0.1:41234 (H5 pages, images and the APK live under it). */
    public static synchronized String root() {
        // Needs a running server: before start() or after stop() store is null and this throws
        // NullPointerException, as do the other hooks that read store.
        return store.root;
    }

    /** The last SMS code sent to the mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        // Codes are keyed by mobile alone, so this is the latest code of any type. It is still
        // returned after it expires, but gives null once registration, password retrieval or
        // binding has used it up.
        Store.Code c = store.codes.get(mobile);
        return c == null ? null : c.code;
    }

    /** Sends a message to the account that logs in with this mobile or e-mail, as the back office would. */
    public static synchronized void message(String login, String title, String content) {
        // The login is looked up with store.byLogin, the same lookup login() uses.
        store.message(store.byLogin(login), title, content);
    }

    /** What was recorded: "sms", "mail", "feedback", "statistics", "bug"; one JSON object per entry. */
    public static synchronized List<String> log(String kind) {
        // Returns a copy, so a test can keep the list while later requests add entries; an unknown
        // kind gives an empty list.
        return new ArrayList<>(store.logs.getOrDefault(kind, Collections.emptyList()));
    }

    /** Publishes an app version as the server's operators would: AppVersionFacade.checkVersion answers it from then on. */
    public static synchronized void publishVersion(int versionCode, String versionName, boolean forcedUpdate) {
        // Changes the loaded data object in place: the version lasts until stop() and is gone
        // after the next start().
        JsonObject v = store.data.getAsJsonObject("version");
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("forcedUpdate", forcedUpdate);
    }

    /** Posts a form to an H5 page handler as the page would (e.g. "/h5/insure"); returns its JSON answer. */
    public static synchronized String h5(String path, String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        // Arguments alternate key, value, and a trailing key without a value is dropped. h5Page
        // runs directly under the class lock, with no HTTP and no form encoding.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) form.put(keysAndValues[i], keysAndValues[i + 1]);
        return h5Page(path, form);
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // Every POST is read as a form: paths under /h5/ go to the H5 handlers and any other
            // path, whatever it is, to the API endpoint. Other methods are routed by path alone.
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = form(read(ex.getRequestBody()));
                String answer;
                // One lock on Backend.class makes requests and the synchronized test hooks take
                // turns, so each command sees and changes store on its own.
                synchronized (Backend.class) {
                    answer = path.startsWith("/h5/") ? h5Page(path, form) : api(form);
                }
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", APK);
            } else if ("/payment/tradeinfo".equals(path)) {
                // The raw query is split and decoded by form(), the same parser as POST bodies.
                String trade = tradeInfo(ex.getRequestURI().getRawQuery());
                if (trade == null) send(ex, 404, "text/plain; charset=utf-8", "no such trade".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", trade.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/h5/img/")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.startsWith("/h5/")) {
                send(ex, 200, "text/html; charset=utf-8", html(path).getBytes(StandardCharsets.UTF_8));
            } else {
                // Anything else is 404, a /download/ path that does not end in .apk included.
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            // Closed in finally, so the exchange is closed whether it was answered or sending
            // failed.
            ex.close();
        }
    }

    /** The payments host's trade query that ACE_Pay reconciles with: tradeno = payNum; null when unknown. */
    private static synchronized String tradeInfo(String query) {
        // A query such as tradeno=P1 looks the payment up by its payNum; with no tradeno the key
        // is "", which finds nothing and leads to a 404.
        Payment p = store.payments.get(form(query == null ? "" : query).getOrDefault("tradeno", ""));
        // paid is the payment's done flag, which this class sets only for balance payments.
        return p == null ? null : GSON.toJson(m("tradeno", p.payNum, "paid", p.done, "golden", p.golden, "amount", p.amount));
    }

    private static String read(InputStream in) throws IOException {
        // The whole body is read and taken as UTF-8.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        // "a=1&&b" gives a=1 and b="": empty pairs are skipped and a pair without = gets an empty
        // value. A repeated key keeps its last value, and URLDecoder turns + into a space.
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The length is sent up front from the byte array; try-with-resources closes the body
        // stream after the write.
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String html(String path) {
        String title = "";
        // /h5/m/0/product/detail-12 gives plan 12 and the title "productname planname"; any other
        // path gets an empty title. A non-numeric suffix makes toInt throw a Fail that nothing
        // here catches, so handle() answers 500.
        int detail = path.indexOf("/product/detail-");
        if (detail >= 0) {
            JsonObject p = store.product(toInt(path.substring(detail + "/product/detail-".length())));
            if (p != null) title = p.get("productname").getAsString() + " " + p.get("planname").getAsString();
        }
        // No content or script, only the title.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body></body></html>";
    }

    // ---------------------------------------------------------------- the API endpoint

    static String sign(Map<String, String> fields) {
        try {
            // The new HashMap hands SignUtils its own map, so nothing it does reaches the caller's
            // map, such as api's ordered answer. A checked exception becomes
            // IllegalStateException, which handle() answers with 500.
            return SignUtils.sign(new HashMap<>(fields), SECRET);
        } catch (Exception e) {
            throw new IllegalStateException("SignUtils.sign failed", e);
        }
    }

    private static String api(Map<String, String> form) {
        String status = OK, msg = "", result = "";
        try {
            // The sign is taken out first because it is computed over all the other fields. A
            // missing sign fails like a wrong one. The checks run in order: sign, then
            // application, then command.
            String sign = form.remove("sign");
            if (sign == null || !sign.equals(sign(form))) throw new Fail(BAD_SIGN, "签名错误");
            if (!"ap-app-server".equals(form.get("serviceId")) || !"3".equals(form.get("appId"))) {
                throw new Fail(BAD, "未知的应用");
            }
            // String.valueOf turns a missing command into "null", which is not in the table; trim
            // lets spaces around the name pass.
            Command command = COMMANDS.get(String.valueOf(form.get("command")).trim());
            if (command == null) throw new Fail(UNKNOWN, "未知的命令：" + form.get("command"));
            Object payload = command.run(new Call(form));
            // A command that returns null leaves result as "". Any other payload is put there as
            // JSON text, e.g. Boolean true becomes "true".
            if (payload != null) result = GSON.toJson(payload);
        } catch (Fail f) {
            status = f.status;
            msg = f.getMessage();
        }
        // LinkedHashMap keeps the order status, msg, result, sign in the JSON. The sign is
        // computed over the first three and added last, so it does not cover itself.
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        answer.put("result", result);
        answer.put("sign", sign(answer));
        return GSON.toJson(answer);
    }

    /**
     * Thrown wherever a command rejects a request. api() turns it into status and msg, and
     * h5Page() into an error answer.
     */
    private static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * Returns rather than throws, so callers write throw fail(...) and the compiler sees the
     * branch end there.
     */
    private static Fail fail(String message) {
        return new Fail(BAD, message);
    }

    /**
     * Gets the parsed call and returns the payload to serialise, or null for none; a rejection is
     * thrown as Fail.
     */
    private interface Command {
        Object run(Call c);
    }

    /** One request: its positional arguments and the account of its session, if any. */
    private static final class Call {
        final JsonArray args;
        final Account account;
        final boolean hasSession;

        Call(Map<String, String> form) {
            String p = form.get("parameters");
            // A missing or empty parameters field gives no arguments. A single value that is not
            // an array, such as {"a":1}, becomes the one argument, so commands always index an
            // array.
            JsonElement e = p == null || p.isEmpty() ? new JsonArray() : JsonParser.parseString(p);
            if (!e.isJsonArray()) {
                JsonArray one = new JsonArray();
                one.add(e);
                e = one;
            }
            args = e.getAsJsonArray();
            String session = form.get("session");
            hasSession = session != null && !session.isEmpty();
            // An empty session counts as none. A session that store.sessions does not know leaves
            // account null but hasSession true, which me() reports as SESSION rather than LOGIN.
            account = hasSession ? store.sessions.get(session) : null;
        }

        JsonElement arg(int i) {
            // A JSON null counts as missing, and both fail with BAD.
            if (i >= args.size() || args.get(i).isJsonNull()) throw fail("参数缺失");
            return args.get(i);
        }

        boolean has(int i) {
            return i < args.size() && !args.get(i).isJsonNull();
        }

        String str(int i) {
            JsonElement e = arg(i);
            // Strings and numbers give their text, and objects or arrays their JSON. So num(i) of
            // "3", 3 and 3.0 all give 3.
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(int i) {
            return toInt(str(i));
        }

        int num(int i, int otherwise) {
            return has(i) ? num(i) : otherwise;
        }

        boolean bool(int i) {
            String s = str(i);
            // Only "true" in any case and "1" are true; "false", "0", "yes" and everything else
            // are false. A missing argument still fails in arg().
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }

        JsonObject obj(int i) {
            JsonElement e = arg(i);
            while (e.isJsonArray() && e.getAsJsonArray().size() > 0) e = e.getAsJsonArray().get(0);
            if (!e.isJsonObject()) throw fail("参数错误");
            return e.getAsJsonObject();
        }

        /** The logged-in account; fails when the request has no valid session. */
        Account me() {
            if (account == null) {
                // LOGIN when the request carried no session, SESSION when it carried one the store
                // does not know, e.g. one dropped by a password change.
                throw hasSession ? new Fail(SESSION, "登录已失效，请重新登录") : new Fail(LOGIN, "请先登录");
            }
            return account;
        }

        /** The logged-in account, which argument i (a partner id) must name. */
        Account me(int i) {
            Account a = me();
            // The id goes through num(), so it may come as number or string; a missing id fails
            // before the comparison.
            if (num(i) != a.id) throw fail("无权访问该账号");
            return a;
        }
    }

    static int toInt(String s) {
        try {
            // Parsed as a double and truncated toward zero, so "12.9" gives 12 and "-1.5" gives
            // -1. Null or unparsable input fails with BAD instead of escaping as an exception.
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw fail("参数错误：" + s);
        }
    }

    static double toDouble(String s) {
        try {
            // Same failure handling as toInt, but fractions are kept.
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw fail("金额错误：" + s);
        }
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or JSON null reads as "", so callers test isEmpty() instead of null;
        // values are trimmed.
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // LinkedHashMap keeps the JSON fields in the given order. Keys must be Strings, and a
        // trailing key without a value is dropped.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** ListBaseBean: one page (1-based) of the items, the total count and an optional title. */
    static Map<String, Object> page(List<?> all, int rows, int page, String title) {
        // With 25 items and 10 rows, page 3 runs from 20 to 25, five items; page 4 starts at 30 ≥
        // 25 and gives empty data, still with total 25. Pages and rows below 1 count as 1. The
        // long math keeps page × rows from overflowing when rows is Integer.MAX_VALUE, as
        // searchMembers passes.
        long from = Math.max(0, (long) (Math.max(page, 1) - 1) * Math.max(rows, 1));
        long to = Math.min(all.size(), from + Math.max(rows, 1));
        List<?> data = from >= all.size() ? Collections.emptyList() : all.subList((int) from, (int) to);
        // The sublist is copied, so the page is not a view of the source list.
        Map<String, Object> m = m("data", new ArrayList<>(data), "total", all.size());
        if (title != null) m.put("title", title);
        return m;
    }

    private static String money(double v) {
        // Two decimals with the default locale's format, e.g. 5 gives "5.00".
        return String.format("%.2f", v);
    }

    // ---------------------------------------------------------------- dispatch table

    private static final Map<String, Command> COMMANDS = new HashMap<>();

    private static void on(String name, Command command) {
        // Registering a name a second time replaces the first command.
        COMMANDS.put(name, command);
    }

    static {
        // Where a lambda pages a list below, the argument positions differ per command.
        // settlementBillList reads page from index 1 and rows from 2, myNotifyList rows from 0 and
        // page from 1, getMyMessageList rows from 1 and page from 2.
        on("LoginFacade.login", Backend::login);
        // These record commands store what the app reports, for Backend.log, and answer an empty
        // result.
        on("LoginFacade.addLoginInfo", c -> record("statistics", "LoginFacade.addLoginInfo", c));
        on("PartnerFacade.addRegisterInfo", c -> record("statistics", "PartnerFacade.addRegisterInfo", c));
        on("StatisticsFacade.addAppStatisticsActivateInfo", c -> record("statistics", "StatisticsFacade.addAppStatisticsActivateInfo", c));
        on("StatisticsFacade.addStatisticsShareInfo", c -> record("statistics", "StatisticsFacade.addStatisticsShareInfo", c));
        on("StatisticsFacade.addStatisticsBugInfo", c -> record("bug", "StatisticsFacade.addStatisticsBugInfo", c));
        on("StatisticsFacade.getStatisticsCount", Backend::statisticsCount);

        on("PartnerFacade.checkMobileAndEmail", Backend::checkMobileAndEmail);
        on("PartnerFacade.sendMobile", Backend::sendMobile);
        on("PartnerFacade.checkMobileCode", Backend::checkMobileCode);
        // getArea, getApKefu and getSelectList answer the data file's JSON as it stands.
        on("PartnerFacade.getArea", c -> store.data.get("areas"));
        on("PartnerFacade.submitRegister", Backend::submitRegister);
        on("PartnerFacade.retrieve", Backend::retrieve);
        on("PartnerFacade.retrievePassword", Backend::retrievePassword);
        on("PartnerFacade.bindingMobileCheckCode", Backend::bindMobile);
        on("PartnerFacade.updatePwd", Backend::updatePwd);
        on("PartnerFacade.getPartnerSiteLogo", Backend::siteLogo);
        on("PartnerFacade.personalPartnerInfo", Backend::personalInfo);
        on("PartnerFacade.editPersonalPartnerInfo", Backend::editPersonalInfo);
        on("PartnerFacade.getApKefu", c -> store.data.get("kefu"));
        on("PartnerFinancialInfoFacade.getPartnerFinancialInfo", Backend::financialInfo);
        on("AppVersionFacade.checkVersion", Backend::checkVersion);

        on("BannerFacade.getBannerList", Backend::banners);
        on("ProductFacade.findAllOftenProductList", Backend::oftenProducts);
        on("ProductFacade.getAllCategory", c -> categories());
        on("ProductFacade.getIndexProductCategory", c -> indexCategories());
        on("ProductFacade.getCategoryProduct", Backend::category);
        on("ProductFacade.searchProductList", Backend::searchProducts);
        on("ProductFacade.collectProduct", Backend::collect);
        on("ProductFacade.getCollectProducts", Backend::collectedProducts);
        on("ProductFacade.getRecentInsureProduct", Backend::recentProducts);

        on("PolicyFacade.getPolicy", Backend::policies);
        on("PolicyFacade.queryPayPolicy", Backend::policiesByState);
        on("PolicyFacade.searchPolicys", Backend::searchPolicies);
        on("InsureFacade.getInsureDetailByInsureNum", c -> detail(ownOrder(c, c.str(0))));
        on("InsureFacade.sendElectronPolicyEmail", Backend::mailPolicy);
        on("InsureFacade.payOrder", Backend::payOrder);
        on("PayFacade.payInit", Backend::payInit);
        on("PayFacade.prePay", Backend::prePay);
        on("PayFacade.getPaySign", Backend::recharge);

        // money is the balance as a number, not formatted.
        on("AccountFacade.getAccountMoneyByPartnerId", c -> m("money", c.me(0).balance));
        on("AccountFacade.getGoldDetail", Backend::goldDetail);
        on("AccountFacade.getMyServiceDetail", Backend::serviceDetail);
        on("SettlementFacade.serviceChargeList", Backend::serviceCharges);
        // Bills are listed in reverse of stored order, and argument 0 must be the session's own
        // partner id.
        on("SettlementFacade.settlementBillList", c -> page(reversed(c.me(0).bills), c.num(2, 10), c.num(1, 1), null));
        on("SettlementFacade.getAccountInfo", Backend::settleInfo);
        on("SettlementFacade.submitSettlement", Backend::submitSettlement);
        on("SettlementFacade.getFinancialDetail", Backend::financialInfo);

        // System notices need no login and have no reader, so every row has isread false.
        on("NotifyFacade.myNotifyList", c -> page(sysMsgs(store.notices, null), c.num(0, 10), c.num(1, 1), null));
        // The account's inbox with its own read flags.
        on("NotifyFacade.getMyMessageList", c -> page(sysMsgs(store.inbox(c.me(0)), c.me(0)), c.num(1, 10), c.num(2, 1), null));
        on("NotifyFacade.getMyUnReadMessageCount", Backend::unreadCount);
        on("NotifyFacade.messageReadCallback", Backend::markRead);

        on("ActivityRecomFacade.recommendStatistics", Backend::recommendStatistics);
        on("ActivityRecomFacade.getShareMsg", Backend::shareMsg);
        on("ActivityRecomFacade.getRecommendRecordList", Backend::rewardRecords);
        on("ActivityRecomFacade.getRecommendUserList", Backend::referrals);
        on("ActivityRecomFacade.addRecommendRegisterList", Backend::recommend);
        on("GatherInformationFacade.addFeedBackDetail", Backend::feedback);

        on("ListGroupFacade.getSelectList", c -> store.data.get("groupConfigs"));
        // Arguments are (page, rows); getListGroupsByPage below fixes rows at 10.
        on("ListGroupFacade.getListGroups", c -> page(groups(c.me()), c.num(1, 10), c.num(0, 1), null));
        on("ListGroupFacade.getListGroupsByPage", c -> page(groups(c.me()), 10, c.num(0, 1), null));
        // Only the total counts here: the member count across all groups, with data always empty.
        on("ListGroupFacade.findAllGroupDetailsCount", c -> m("data", new ArrayList<>(), "total", members(c.me(), 0).size()));
        on("ListGroupFacade.addListGroup", Backend::addGroup);
        on("ListGroupFacade.updateListGroup", Backend::renameGroup);
        on("ListGroupFacade.deleteListGroup", Backend::deleteGroup);
        // Arguments are (groupId, page), with 20 rows a page; a groupId of 0 or less lists the
        // members of every group.
        on("ListGroupFacade.getListGroupDetails", c -> page(members(c.me(), c.num(0)), 20, c.num(1, 1), null));
        on("ListGroupFacade.searchGroupDetail", Backend::searchMembers);
        on("ListGroupFacade.addListGroupDetail", Backend::addMember);
        on("ListGroupFacade.updateListGroupDetail", Backend::updateMember);
        on("ListGroupFacade.deleteListGroupDetail", Backend::deleteMember);
        on("ListGroupFacade.deleteAllListGroupDetail", Backend::deleteMemberEverywhere);
        on("ListGroupFacade.moveListGroupDetail", Backend::moveMember);
        on("ListGroupFacade.exportListGroupDetail", Backend::exportGroup);
    }

    // ---------------------------------------------------------------- statistics

    /** Stores each bean the app reports (one bean, or an array of them); answers nothing. */
    private static Object record(String kind, String command, Call c) {
        // Each positional argument is one bean or an array of beans, and each bean becomes one
        // entry stamped with the command, the account id (0 without a known session) and the time.
        for (JsonElement e : c.args) {
            for (JsonElement bean : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("command", command);
                entry.addProperty("account", c.account == null ? 0 : c.account.id);
                entry.addProperty("time", Store.now("yyyy-MM-dd HH:mm:ss"));
                entry.add("data", bean);
                store.log(kind, entry.toString());
            }
        }
        // null makes api() answer an empty result.
        return null;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static Object statisticsCount(Call c) {
        Account a = c.me(0);
        // productCount is the number of distinct plans this account has ordered, paid or not.
        return m("collectCount", a.collects.size(), "productCount", recentPlans(a).size());
    }

    // ---------------------------------------------------------------- accounts

    private static Object login(Call c) {
        String name = c.str(0).trim();
        // The name is trimmed, but the password is compared exactly as sent.
        Account a = store.byLogin(name);
        // An unknown login and a wrong password get the same message.
        if (a == null || !a.password.equals(c.str(1))) throw fail("用户名或密码错误");
        // An account in state 2 cannot log in even with the right password.
        if (a.state == 2) throw fail("账号已冻结，请联系客服");
        // The previous login time moves to lastLoginTime before the new one is stamped.
        a.lastLoginTime = a.loginTime;
        a.loginTime = Store.now("yyyy-MM-dd HH:mm:ss");
        // Each login gets a new session from store.newSession, which later requests send in their
        // session field.
        return m("session", store.newSession(a), "partner", partner(a));
    }

    private static Map<String, Object> partner(Account a) {
        // The settlement window is reported as the current calendar year, first to last day.
        String year = Store.now("yyyy");
        return m("partnerId", a.id, "partnerTypeId", a.accountType, "parentId", a.parentId,
                "partnerName", a.displayName(), "moblie", a.mobile, "agentUserId", a.id, "agentId", 0,
                "loginTime", a.loginTime, "lastLoginTime", a.lastLoginTime, "authMoblie", a.authMobile,
                "email", a.email, "expandEmployeeId", 0, "expandEmployeeName", "", "state", a.state,
                "refereeId", a.refereeId, "registerDaetTime", a.registerTime, "registerSource", 3,
                "registerChannel", 0, "registerType", a.accountType, "settleStartDate", year + "-01-01",
                "settleEndDate", year + "-12-31", "settleType", a.settleType, "deleted", false, "source", 3,
                "isSurrenderApp", false);
    }

    private static void checkPassword(String pwd) {
        if (!PASSWORD.matcher(pwd).matches()) throw fail("密码须为6-20位字母或数字");
    }

    private static String mobile(String s) {
        String mobile = s.trim();
        // The trimmed number is returned, so lookups and stored mobiles carry no spaces.
        if (!MOBILE.matcher(mobile).matches()) throw fail("手机号格式不正确");
        return mobile;
    }

    /**
     * First register step, (mobile, email, password): everything is checked and must be unused
     * before anything is stored. The pending registration then waits under a fresh guid and a type
     * 1 code goes to the mobile; submitRegister needs that guid with the code verified.
     */
    private static Object checkMobileAndEmail(Call c) {
        String mobile = mobile(c.str(0));
        String email = c.str(1).trim();
        if (!EMAIL.matcher(email).matches()) throw fail("邮箱格式不正确");
        checkPassword(c.str(2));
        if (store.byMobile(mobile) != null) throw fail("该手机号已注册");
        if (store.byEmail(email) != null) throw fail("该邮箱已注册");
        Store.Registration r = new Store.Registration();
        r.guid = store.token();
        r.mobile = mobile;
        r.email = email;
        r.password = c.str(2);
        store.registrations.put(r.guid, r);
        sendCode(mobile, 1);
        return m("guid", r.guid);
    }

    /** type 0 find password, 1 register, 2 bind, 3 unbind. */
    private static Object sendMobile(Call c) {
        String mobile = mobile(c.str(0));
        int type = c.num(1);
        Account owner = store.byMobile(mobile);
        // Each type has its own rule on who holds the mobile: find-password needs a registered
        // mobile, register an unused one, bind a login and an unused mobile, unbind the mobile of
        // the logged-in account.
        switch (type) {
            case 0:
                if (owner == null) throw fail("该手机号未注册");
                break;
            case 1:
                if (owner != null) throw fail("该手机号已注册");
                break;
            case 2:
                c.me();
                if (owner != null) throw fail("该手机号已被绑定");
                break;
            case 3:
                // c.me() fails first when nobody is logged in.
                if (owner != c.me()) throw fail("该手机号不是当前绑定的号码");
                break;
            default:
                throw fail("未知的短信类型");
        }
        // Boolean true reaches the app as the result "true".
        sendCode(mobile, type);
        return true;
    }

    /** Sends a new SMS code of the type to the mobile; the register check and the find-password step send one too. */
    private static void sendCode(String mobile, int type) {
        Store.Code code = new Store.Code();
        code.mobile = mobile;
        code.type = type;
        // Tests read the new code through smsCode() or the "sms" log.
        code.code = store.code();
        code.expires = System.currentTimeMillis() + 10 * MINUTE;
        // Keyed by mobile, so a new code of any type replaces the previous code and its verified
        // state.
        store.codes.put(mobile, code);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        sms.addProperty("text", "您的验证码是" + code.code + "，10分钟内有效。");
        store.log("sms", sms.toString());
    }

    private static Store.Code liveCode(String mobile) {
        Store.Code k = store.codes.get(mobile);
        // An expired code counts as absent; at exactly its expiry millisecond it is still live.
        return k != null && k.expires >= System.currentTimeMillis() ? k : null;
    }

    private static Object checkMobileCode(Call c) {
        // The arguments are (code, mobile).
        Store.Code k = liveCode(c.str(1).trim());
        boolean ok = k != null && k.code.equals(c.str(0).trim());
        if (ok) {
            // A match marks the code verified and gives it 30 minutes from now, the window
            // submitRegister and retrievePassword use. A wrong code answers false and leaves the
            // stored code as it was, so the user can try again.
            k.verified = true;
            k.expires = System.currentTimeMillis() + 30 * MINUTE;
        }
        return ok;
    }

    private static boolean verified(String mobile, int type) {
        Store.Code k = liveCode(mobile);
        // The type must match too: a code sent for finding the password cannot verify a
        // registration.
        return k != null && k.verified && k.type == type;
    }

    private static Object submitRegister(Call c) {
        // The register form; its guId ties it to the pending registration that holds mobile, email
        // and password.
        JsonObject o = c.obj(0);
        Store.Registration r = store.registrations.get(text(o, "guId"));
        if (r == null) throw fail("注册信息已失效，请重新注册");
        if (!verified(r.mobile, 1)) throw fail("请先验证手机号");
        // Checked again, since another account may have taken the mobile or e-mail after the first
        // step.
        if (store.byMobile(r.mobile) != null) throw fail("该手机号已注册");
        if (store.byEmail(r.email) != null) throw fail("该邮箱已注册");
        int type = o.has("accountType") ? o.get("accountType").getAsInt() : 0;
        // Unit accounts (type 1) need a company name and a 9-character company code; other types
        // store "" for both.
        if (type == 1 && (text(o, "companyName").isEmpty() || text(o, "companyCode").length() != 9)) {
            throw fail("请填写单位名称和9位企业代码");
        }
        for (String key : new String[]{"contactName", "cardNumber", "province", "city"}) {
            if (text(o, key).isEmpty()) throw fail("请填写完整的注册信息");
        }
        Account a = store.newAccount();
        a.mobile = r.mobile;
        a.email = r.email;
        a.password = r.password;
        a.authMobile = true;
        a.accountType = type;
        a.companyName = type == 1 ? text(o, "companyName") : "";
        a.companyCode = type == 1 ? text(o, "companyCode") : "";
        a.contactName = text(o, "contactName");
        a.cardNumber = text(o, "cardNumber");
        a.province = text(o, "province");
        a.city = text(o, "city");
        // Removing the registration and the code makes both the guid and the code single use.
        store.registrations.remove(r.guid);
        store.codes.remove(r.mobile);
        // Each recommendation of this mobile that has no account yet gets the new id, and its
        // recommender gets a message. The first recommender found becomes the referee, and later
        // ones do not replace it.
        for (Account other : store.accounts.values()) {
            for (Recommendation rec : other.recommendations) {
                if (rec.accountId == 0 && rec.mobile.equals(a.mobile)) {
                    rec.accountId = a.id;
                    if (a.refereeId == 0) a.refereeId = other.id;
                    store.message(other, "推荐注册成功", "<p>您推荐的 " + rec.name + " 已注册成功。</p>");
                }
            }
        }
        store.message(a, "欢迎加入", "<p>" + a.displayName() + "，欢迎注册成为合作伙伴。</p>");
        return null;
    }

    private static Object retrieve(Call c) {
        String name = c.str(0).trim();
        // Anything with @ counts as e-mail: a one-off reset token is mailed as a /h5/resetpwd
        // link, which h5Page uses up. Otherwise the name must be a well-formed, registered mobile,
        // and a type 0 code is sent for checkMobileCode and then retrievePassword.
        if (name.contains("@")) {
            Account a = store.byEmail(name);
            if (a == null) throw fail("该邮箱未注册");
            String token = store.token();
            store.resetTokens.put(token, String.valueOf(a.id));
            store.mail(a.email, "找回密码", "请打开以下链接重设密码：" + store.url("/h5/resetpwd?token=" + token));
        } else if (store.byMobile(mobile(name)) == null) {
            throw fail("该手机号未注册");
        } else {
            sendCode(mobile(name), 0);
        }
        return null;
    }

    private static Object retrievePassword(Call c) {
        String mobile = mobile(c.str(0));
        Account a = store.byMobile(mobile);
        if (a == null) throw fail("该手机号未注册");
        // Needs a type 0 code that checkMobileCode verified and that is still within its 30
        // minutes.
        if (!verified(mobile, 0)) throw fail("请先验证手机号");
        checkPassword(c.str(1));
        a.password = c.str(1);
        store.codes.remove(mobile);
        // Dropping the account's sessions makes any later call with them fail with SESSION.
        store.dropSessions(a);
        return null;
    }

    private static Object bindMobile(Call c) {
        // Arguments are (mobile, code, partnerId). The code is compared here directly, so it need
        // not have gone through checkMobileCode, but it must be live and of type 2.
        Account a = c.me(2);
        String mobile = mobile(c.str(0));
        Store.Code k = liveCode(mobile);
        if (k == null || k.type != 2 || !k.code.equals(c.str(1).trim())) throw fail("验证码错误或已过期");
        Account owner = store.byMobile(mobile);
        // Binding the mobile the account already holds is allowed.
        if (owner != null && owner != a) throw fail("该手机号已被绑定");
        a.mobile = mobile;
        a.authMobile = true;
        store.codes.remove(mobile);
        return null;
    }

    private static Object updatePwd(Call c) {
        // Arguments are (old, new, partnerId), and the old password must match exactly.
        Account a = c.me(2);
        if (!a.password.equals(c.str(0))) throw fail("原密码错误");
        checkPassword(c.str(1));
        a.password = c.str(1);
        store.dropSessions(a);
        store.message(a, "密码已修改", "<p>您的登录密码已于 " + Store.now("yyyy-MM-dd HH:mm") + " 修改。</p>");
        return null;
    }

    private static Object siteLogo(Call c) {
        Account a = c.me(0);
        // sitelogourl names an image under /h5/img/, which handle() answers with the same PNG for
        // any name.
        return m("anonymousrecommend", true, "name", a.displayName(),
                "sitelogourl", store.url("/h5/img/logo-" + a.id + ".png"), "area", a.province + a.city);
    }

    private static Object personalInfo(Call c) {
        Account a = c.me(0);
        // otherInfo is the object saved by the last editPersonalInfo; fields it lacks read as "".
        JsonObject x = a.otherInfo;
        return m("webname", text(x, "webname"), "weburl", text(x, "weburl"), "travelagency", text(x, "travelagency"),
                "webType", x.has("webtype") ? x.get("webtype").getAsInt() : 0, "webTypeName", webTypeName(x),
                "personalchanneltypeid", a.accountType, "personalchanneltypeName", a.accountType == 1 ? "单位" : "个人",
                "contactname", a.contactName, "cardNumber", a.cardNumber, "tel", a.mobile,
                "mobile", text(x, "contactnumber"), "qq", text(x, "contactonline"), "email", a.email,
                "organizationname", a.accountType == 1 ? a.companyName : text(x, "organizationname"),
                "province", a.province, "city", a.city, "address", text(x, "address"));
    }

    /** Name of the promotion channel type that RqsOtherInfo.webtype codes. */
    private static String webTypeName(JsonObject otherInfo) {
        int type = otherInfo.has("webtype") ? otherInfo.get("webtype").getAsInt() : 0;
        // Indexed by webtype: 0 and 1 share a label, and values outside 0 to 4 give "".
        String[] names = {"个人推广", "个人推广", "旅行社", "教育机构", "网站"};
        return type >= 0 && type < names.length ? names[type] : "";
    }

    private static Object editPersonalInfo(Call c) {
        JsonObject o = c.obj(0);
        Account a = c.me();
        // partnerid may be left out, but when present it must name the logged-in account.
        if (o.has("partnerid") && o.get("partnerid").getAsInt() != a.id) throw fail("无权访问该账号");
        // Empty fields keep the stored values, so a partial form blanks nothing; the whole form
        // then replaces otherInfo.
        if (!text(o, "contactname").isEmpty()) a.contactName = text(o, "contactname");
        if (!text(o, "cardnumber").isEmpty()) a.cardNumber = text(o, "cardnumber");
        if (!text(o, "province").isEmpty()) a.province = text(o, "province");
        if (!text(o, "city").isEmpty()) a.city = text(o, "city");
        // A deep copy, so later changes to the request tree never reach the account.
        a.otherInfo = o.deepCopy();
        return null;
    }

    private static Object financialInfo(Call c) {
        Account a = c.me(0);
        // A deep copy, so the id fields added below go only into the answer, not into the stored
        // financial info.
        JsonObject f = a.financial.deepCopy();
        f.addProperty("id", a.id);
        f.addProperty("partnerid", a.id);
        f.addProperty("deleted", false);
        return f;
    }

    private static Object checkVersion(Call c) {
        JsonObject v = store.data.getAsJsonObject("version");
        // The optional appId at index 1 must equal the data's appId.
        if (c.has(1) && !c.str(1).equals(text(v, "appId"))) throw fail("未知的应用");
        // Answers what the data holds, as publishVersion last set it; the data's url is made
        // absolute through store.url.
        return m("versionCode", v.get("versionCode").getAsInt(), "versionName", text(v, "versionName"),
                "versionInfo", text(v, "versionInfo"), "url", store.url(text(v, "url")),
                "forcedUpdate", v.get("forcedUpdate").getAsBoolean());
    }

    // ---------------------------------------------------------------- catalogue

    private static Object banners(Call c) {
        int type = c.num(0);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            // Only banners of the requested type, in data file order, with location and image URLs
            // made absolute.
            if (b.get("type").getAsInt() != type) continue;
            list.add(m("id", b.get("id").getAsInt(), "desc", text(b, "desc"), "location", store.url(text(b, "location")),
                    "handletype", text(b, "handletype"), "imgurl", store.url(text(b, "imgurl")),
                    "needlogin", b.get("needlogin").getAsBoolean()));
        }
        return list;
    }

    private static Map<String, Object> item(JsonObject p) {
        int plan = p.get("planid").getAsInt();
        // productproperty and insurancecontents go out as JSON text strings, not nested objects;
        // the company and detail pages are absolute URLs on this server.
        return m("id", p.get("id").getAsInt(), "productid", p.get("productid").getAsInt(),
                "productname", text(p, "productname"), "planid", plan, "planname", text(p, "planname"),
                "companyid", p.get("companyid").getAsInt(), "companyname", text(p, "companyname"),
                "productproperty", p.get("productproperty").toString(), "sellcount", p.get("sellcount").getAsInt(),
                "defaultprice", p.get("defaultprice").getAsDouble(),
                "insurancecontents", p.get("insurancecontents").toString(), "buyQuota", p.get("buyQuota").getAsInt(),
                "companyShareUrl", store.url("/h5/company/" + p.get("companyid").getAsInt()),
                "h5ProductDetailUrl", store.url("/h5/m/0/product/detail-" + plan));
    }

    private static List<Object> items(List<JsonObject> products) {
        List<Object> list = new ArrayList<>();
        for (JsonObject p : products) list.add(item(p));
        return list;
    }

    /** (page, rows): the products marked "often", best sellers first, under the data file's title. */
    private static Object oftenProducts(Call c) {
        List<JsonObject> list = new ArrayList<>();
        // Arguments are (page, rows) with 6 rows by default, best sellers first.
        for (JsonObject p : store.products) if (p.get("often").getAsBoolean()) list.add(p);
        list.sort((a, b) -> b.get("sellcount").getAsInt() - a.get("sellcount").getAsInt());
        return page(items(list), c.num(1, 6), c.num(0, 1), text(store.data, "oftenTitle"));
    }

    /**
     * Counts only products placed directly in that category.
     */
    private static int productCount(int categoryId) {
        int n = 0;
        for (JsonObject p : store.products) if (p.get("categoryId").getAsInt() == categoryId) n++;
        return n;
    }

    private static Map<String, Object> category(JsonObject node) {
        int id = node.get("Id").getAsInt();
        List<Object> children = new ArrayList<>();
        int count = productCount(id);
        for (JsonElement e : Store.array(node.get("Children"))) {
            Map<String, Object> child = category(e.getAsJsonObject());
            // Counts roll up: a parent with 2 products of its own and children with 3 and 1
            // reports 6.
            count += (Integer) child.get("ProductCount");
            children.add(child);
        }
        return m("Id", id, "Name", text(node, "Name"), "ProductCount", count, "Children", children);
    }

    private static List<Object> categories() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("categories")) list.add(category(e.getAsJsonObject()));
        return list;
    }

    /** The home grid (HomeItem): every sub-category as a cell with its parent's id, four to a row. */
    private static Object indexCategories() {
        // Only second-level categories become cells; top-level ones appear only as ParentId.
        List<Object> cells = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("categories")) {
            JsonObject parent = e.getAsJsonObject();
            for (JsonElement ch : Store.array(parent.get("Children"))) {
                JsonObject child = ch.getAsJsonObject();
                cells.add(m("Id", child.get("Id").getAsInt(), "ParentId", parent.get("Id").getAsInt(),
                        "Name", text(child, "Name"), "IconPath", text(child, "IconPath")));
            }
        }
        return m("ColumnNum", 4, "Data", cells);
    }

    /**
     * Looks at two levels only, each top category and then its direct children.
     */
    private static JsonObject categoryNode(int id) {
        for (JsonElement e : store.data.getAsJsonArray("categories")) {
            JsonObject parent = e.getAsJsonObject();
            if (parent.get("Id").getAsInt() == id) return parent;
            for (JsonElement ch : Store.array(parent.get("Children"))) {
                if (ch.getAsJsonObject().get("Id").getAsInt() == id) return ch.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object category(Call c) {
        JsonObject node = categoryNode(c.num(0));
        if (node == null) throw fail("分类不存在");
        return category(node);
    }

    /** RqsProductList {keyWords, pageNum, pageSize, order "field_direction", categoryId, partnerId}. */
    private static Object searchProducts(Call c) {
        JsonObject q = c.obj(0);
        String words = text(q, "keyWords");
        // An empty categoryId, 0 or a negative id means no category filter; a positive id also
        // admits its direct children's products.
        int categoryId = text(q, "categoryId").isEmpty() ? -1 : toInt(text(q, "categoryId"));
        List<Integer> ids = new ArrayList<>();
        if (categoryId > 0) {
            JsonObject node = categoryNode(categoryId);
            if (node == null) throw fail("分类不存在");
            ids.add(categoryId);
            for (JsonElement ch : Store.array(node.get("Children"))) ids.add(ch.getAsJsonObject().get("Id").getAsInt());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.products) {
            String name = text(p, "productname") + " " + text(p, "planname") + " " + text(p, "companyname");
            if (!ids.isEmpty() && !ids.contains(p.get("categoryId").getAsInt())) continue;
            boolean hit = true;
            // Every whitespace-separated word must occur, case-sensitive, in product, plan or
            // company name. An empty keyWords splits to [""], which every name contains, so every
            // product matches.
            for (String word : words.split("\\s+")) hit &= name.contains(word);
            if (hit) list.add(p);
        }
        String[] order = (text(q, "order").isEmpty() ? "1_0" : text(q, "order")).split("_");
        // In order "2_1" field 2 sorts by price, 4 by creation date as text, any other field by
        // sales. Direction 1 keeps the ascending sort, and anything else or no direction reverses
        // it. The default "1_0" is best sellers first.
        String key = "2".equals(order[0]) ? "defaultprice" : "4".equals(order[0]) ? "createDate" : "sellcount";
        list.sort((a, b) -> "createDate".equals(key) ? text(a, key).compareTo(text(b, key))
                : Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble()));
        if (order.length < 2 || !"1".equals(order[1])) Collections.reverse(list);
        int rows = text(q, "pageSize").isEmpty() ? 10 : toInt(text(q, "pageSize"));
        int page = text(q, "pageNum").isEmpty() ? 1 : toInt(text(q, "pageNum"));
        return page(items(list), rows, page, null);
    }

    /** (planId, collect): answers the new state. */
    private static Object collect(Call c) {
        Account a = c.me();
        int plan = c.num(0);
        // The plan must exist, even to uncollect it; the answer is the requested state as "true"
        // or "false".
        if (store.product(plan) == null) throw fail("产品不存在");
        a.collects.remove(plan);
        if (c.bool(1)) a.collects.add(plan);
        return String.valueOf(c.bool(1));
    }

    /**
     * Ids whose plan is no longer in the catalogue are skipped.
     */
    private static List<JsonObject> plans(List<Integer> planIds) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : planIds) {
            JsonObject p = store.product(id);
            if (p != null) list.add(p);
        }
        return list;
    }

    private static Object collectedProducts(Call c) {
        Account a = c.me(0);
        // Arguments are (partnerId, rows, page), listed in reverse of the stored order.
        return page(items(plans(reversed(new ArrayList<>(a.collects)))), c.num(1, 10), c.num(2, 1), null);
    }

    private static List<Integer> recentPlans(Account a) {
        List<Integer> plans = new ArrayList<>();
        // Distinct plans, in the order of each plan's first order in store.orders, paid or not.
        for (Order o : store.orders) {
            int plan = o.product.get("planid").getAsInt();
            if (o.owner == a && !plans.contains(plan)) plans.add(plan);
        }
        return plans;
    }

    private static Object recentProducts(Call c) {
        Account a = c.me(0);
        return page(items(plans(recentPlans(a))), c.num(1, 10), c.num(2, 1), null);
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> r = new ArrayList<>(list);
        Collections.reverse(r);
        return r;
    }

    // ---------------------------------------------------------------- orders and payment

    private static Map<String, Object> rpsOrder(Order o) {
        int state = store.state(o);
        // TotalNum is copies per person times persons, e.g. 2 copies for 3 insured gives 6; the
        // dates go out with a time of day appended.
        return m("InsureNum", o.insureNum, "CreateTimeDes", o.created, "BuySinglePrice", o.price,
                "ProductName", text(o.product, "productname"), "PlanName", text(o.product, "planname"),
                "TotalNum", o.copies * o.persons, "PolicyCount", o.persons, "PolicyType", policyType(state),
                "IsPay", state != Store.UNPAID, "StateDesc", Store.stateDesc(state), "Insurant", o.insurant,
                "Applicant", o.applicant, "Deadline", o.startDate + "至" + o.endDate,
                "StartDate", o.startDate + "T00:00:00", "EndDate", o.endDate + "T23:59:59",
                "CompanyShareUrl", store.url("/h5/company/" + o.product.get("companyid").getAsInt()),
                "h5PolicyDetailUrl", "", "qhxxb", false);
    }

    /** The app's policy type (OrderAdapter badge): 3 pending, 4 issued, 5 expired, 6 surrendering, 7 surrendered; 0 unpaid. */
    private static int policyType(int state) {
        switch (state) {
            case Store.PENDING: return 3;
            case Store.ISSUED: return 4;
            case Store.EXPIRED: return 5;
            case Store.SURRENDERING: return 6;
            case Store.SURRENDERED: return 7;
            // Any other state, unpaid included, gives 0.
            default: return 0;
        }
    }

    private static Map<String, Object> section(String heading, String... itemsAndContents) {
        List<Object> rows = new ArrayList<>();
        // Label and content alternate, and a trailing label without content is dropped.
        for (int i = 0; i + 1 < itemsAndContents.length; i += 2) {
            rows.add(m("item", itemsAndContents[i], "content", itemsAndContents[i + 1]));
        }
        return m("MainHeading", heading, "ContentDetail", rows);
    }

    private static Map<String, Object> detail(Order o) {
        int state = store.state(o);
        List<Object> sections = new ArrayList<>();
        sections.add(section("投保人信息", "姓名", o.applicant));
        sections.add(section("被保人信息", "姓名", o.insurant, "人数", String.valueOf(o.persons)));
        sections.add(section("保单信息", "状态", Store.stateDesc(state), "保单号", o.policyNum,
                "保障期限", o.startDate + "至" + o.endDate, "每人份数", String.valueOf(o.copies), "保费", "￥" + money(o.prem)));
        String name = text(o.product, "productname") + " " + text(o.product, "planname");
        // IsOperate lets the app offer payment only while the order is unpaid; AccountAalance is
        // the owner's balance at this moment.
        return m("StartTime", o.startDate, "AccountAalance", o.owner.balance,
                "ProductIds", String.valueOf(o.product.get("productid").getAsInt()), "OrderNum", o.orderNum,
                "IsOperate", state == Store.UNPAID, "BuyNum", o.copies * o.persons, "BuySinglePrice", o.price,
                "InsureNum", o.insureNum, "NativeOrderNum", o.policyNum, "Prem", o.prem, "isQHXXB", false,
                "OrderNumDetailResult", m("ProductName", name, "IsElectronPolicy", true, "StartTime", o.startDate,
                        "QueryOrderNumDetailContent", sections));
    }

    private static Order ownOrder(Call c, String number) {
        Account a = c.me();
        Order o = store.order(number.trim());
        // An unknown number and another account's order fail alike, with the same message.
        if (o == null || o.owner != a) throw fail("订单不存在");
        return o;
    }

    private static Order unpaid(Order o) {
        // Checks the stored state field, so anything but UNPAID is rejected.
        if (o.state != Store.UNPAID) throw fail("该订单已支付");
        return o;
    }

    /** type 1 all, 3 unpaid, 4 paid. */
    private static Object policies(Call c) {
        Account a = c.me(0);
        // Arguments are (partnerId, type, rows, page): type 3 lists only unpaid orders, 4 only
        // paid ones, any other value all of them.
        int type = c.num(1);
        List<Object> list = new ArrayList<>();
        for (Order o : store.orders) {
            if (o.owner != a) continue;
            if (type == 3 && o.state != Store.UNPAID || type == 4 && o.state == Store.UNPAID) continue;
            list.add(rpsOrder(o));
        }
        return page(list, c.num(2, 10), c.num(3, 1), null);
    }

    /** status 10 pending, 20 issued, 30 expired/interrupted, 40 surrendering, 50 surrendered. */
    private static Object policiesByState(Call c) {
        Account a = c.me(0);
        int status = c.num(1);
        List<Object> list = new ArrayList<>();
        // The status argument is compared as it stands with store.state(o).
        for (Order o : store.orders) if (o.owner == a && store.state(o) == status) list.add(rpsOrder(o));
        return page(list, c.num(2, 10), c.num(3, 1), null);
    }

    /** By applicant or insured name, ID number, insure, order or policy number. */
    private static Object searchPolicies(Call c) {
        Account a = c.me(0);
        String text = c.str(1).trim();
        List<Object> list = new ArrayList<>();
        for (Order o : store.orders) {
            // Fields are joined with |, so a term matches inside one field unless it holds a |
            // itself; empty text matches nothing.
            String hay = String.join("|", o.applicant, o.insurant, o.applicantCard, o.insurantCard,
                    o.insureNum, o.orderNum, o.policyNum);
            if (o.owner == a && !text.isEmpty() && hay.contains(text)) list.add(rpsOrder(o));
        }
        return page(list, c.num(2, 10), c.num(3, 1), null);
    }

    private static Object mailPolicy(Call c) {
        Order o = ownOrder(c, c.str(0));
        int state = store.state(o);
        // Only issued or expired policies are mailed, and only to an owner with an e-mail address.
        if (state != Store.ISSUED && state != Store.EXPIRED) throw fail("保单尚未出单");
        if (o.owner.email.isEmpty()) throw fail("请先设置邮箱");
        store.mail(o.owner.email, "电子保单 " + o.policyNum, text(o.product, "productname") + " "
                + text(o.product, "planname") + "，投保人 " + o.applicant + "，被保人 " + o.insurant
                + "，保障期限 " + o.startDate + "至" + o.endDate + "，保费 ￥" + money(o.prem) + "。");
        return null;
    }

    /** [partnerId, insureNum] from the order list or [userId, EncodeId] from the H5 page. */
    private static Object payOrder(Call c) {
        // Only checks that argument 0 is the session's own id; argument 1 is the number of the
        // order.
        c.me(0);
        return detail(unpaid(ownOrder(c, c.str(1))));
    }

    private static Object payInit(Call c) {
        Account a = c.me();
        unpaid(ownOrder(c, text(c.obj(0), "orderNum")));
        List<Object> ways = new ArrayList<>();
        ways.add(m("id", 1, "name", "支付宝"));
        // The balance option is listed only for settleType 0 accounts, the same accounts
        // checkBalance lets spend balance.
        if (a.settleType == 0) ways.add(m("id", 10, "name", "余额"));
        ways.add(m("id", 12, "name", "微信支付"));
        return m("gateWayList", ways);
    }

    private static String gatewayData(Payment p, String subject) {
        // TreeMap keeps keys in alphabetical order, so the same fields always give the same string
        // and the same sign.
        Map<String, String> f = new TreeMap<>();
        // WeChat (21) gets a JSON object of the app-pay fields, signed over all of them before
        // sign is put in; noncestr is fresh each call and timestamp is in seconds.
        if (p.gateway == 21) {
            f.put("appid", "YOUR_WECHAT_APP_ID");
            f.put("partnerid", "1900000000");
            f.put("prepayid", p.payNum);
            f.put("noncestr", store.token());
            f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            f.put("package", "Sign=WXPay");
            f.put("signmethod", "MD5");
            f.put("sign", sign(f));
            return GSON.toJson(f);
        }
        // Alipay gets each field as key="value"& in key order, then sign_type and the SignUtils
        // sign of those three fields, e.g. out_trade_no="P1"&subject="Plan
        // I1"&total_fee="70.00"&sign_type="MD5"&sign="...".
        f.put("out_trade_no", p.payNum);
        f.put("subject", subject);
        f.put("total_fee", money(p.amount));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) s.append(e.getKey()).append("=\"").append(e.getValue()).append("\"&");
        return s.append("sign_type=\"MD5\"&sign=\"").append(sign(f)).append('"').toString();
    }

    private static Payment payment(Account a, Order o, double golden, double amount, int gateway) {
        Payment p = new Payment();
        // payNum is the key /payment/tradeinfo looks the payment up by; done is not set here.
        p.payNum = store.payNum();
        p.owner = a;
        p.order = o;
        p.golden = golden;
        p.amount = amount;
        p.gateway = gateway;
        store.payments.put(p.payNum, p);
        return p;
    }

    /** Checks the balance share of an order payment: settle-type account, login password, funds. */
    private static void checkBalance(Account a, Order o, double golden, String password) {
        // golden is the balance share: from 0 up to the premium, with 0.001 of slack for double
        // rounding.
        if (golden < 0 || golden > o.prem + 0.001) throw fail("余额抵扣金额错误");
        // A zero share needs no password. Any positive share needs a settleType 0 account, the
        // login password and enough balance.
        if (golden > 0) {
            if (a.settleType != 0) throw fail("该账号不能使用余额支付");
            if (password == null || !password.equals(a.password)) throw fail("登录密码错误");
            if (golden > a.balance + 0.001) throw fail("余额不足");
        }
    }

    /** RqsInflationOrPayPrice {orderNum, golden, password, payGatewayId 1 Alipay | 21 WeChat | 19 balance}. */
    private static Object prePay(Call c) {
        Account a = c.me();
        JsonObject r = c.obj(0);
        // partnerId may be left out, but when present it must match the session.
        if (r.has("partnerId") && r.get("partnerId").getAsInt() != a.id) throw fail("无权访问该账号");
        Order o = unpaid(ownOrder(c, text(r, "orderNum")));
        double golden = Store.round(text(r, "golden").isEmpty() ? 0 : toDouble(text(r, "golden")));
        int gateway = r.has("payGatewayId") ? r.get("payGatewayId").getAsInt() : 0;
        checkBalance(a, o, golden, text(r, "password"));
        // Gateway 19 pays all from balance at once: the share must equal the premium, the order is
        // settled now and gatewayData is empty.
        if (gateway == 19) {
            if (Math.abs(golden - o.prem) > 0.001) throw fail("余额支付金额与保费不符");
            Payment p = payment(a, o, golden, 0, 19);
            store.settleOrder(o, golden);
            p.done = true;
            return m("payNum", p.payNum, "gatewayData", "");
        }
        if (gateway != 1 && gateway != 21) throw fail("不支持的支付方式");
        // Otherwise the gateway pays the rest, e.g. premium 100 with golden 30 makes a 70 payment
        // carrying golden 30; the order stays unpaid here.
        double rest = Store.round(o.prem - golden);
        // A share that already covers the whole premium has to use gateway 19.
        if (rest <= 0) throw fail("请使用余额支付");
        Payment p = payment(a, o, golden, rest, gateway);
        return m("payNum", p.payNum, "gatewayData", gatewayData(p, text(o.product, "productname") + " " + o.insureNum));
    }

    /** Recharge: RqsInflationOrPayPrice {price, payGatewayId 1 | 21}. */
    private static Object recharge(Call c) {
        Account a = c.me();
        JsonObject r = c.obj(0);
        String price = text(r, "price");
        double amount = toDouble(price);
        // Accepts amounts from just above 0 to 99999 that Store.round leaves unchanged; an amount
        // it would change is rejected.
        if (amount <= 0 || amount > 99999 || Store.round(amount) != amount) throw fail("充值金额范围在0.01-99999");
        int gateway = r.has("payGatewayId") ? r.get("payGatewayId").getAsInt() : 0;
        if (gateway != 1 && gateway != 21) throw fail("不支持的支付方式");
        // A recharge has no order and no balance share.
        Payment p = payment(a, null, 0, amount, gateway);
        return m("payNum", p.payNum, "gatewayData", gatewayData(p, "账户充值"));
    }

    // ---------------------------------------------------------------- balance, service fees, settlement

    /** [partnerId, isExpense, rows, page]: ACE_MyAccountDetail sends false for its income tab. */
    private static Object goldDetail(Call c) {
        Account a = c.me(0);
        // isExpense false selects income rows (in > 0) and true expense rows (out > 0); totals and
        // counts always cover both sides.
        boolean income = !c.bool(1);
        double in = 0, out = 0;
        int inCount = 0, outCount = 0;
        List<Object> rows = new ArrayList<>();
        // Rows come in reverse of stored order.
        for (Gold g : reversed(a.golds)) {
            if (g.in > 0) {
                in += g.in;
                inCount++;
            }
            if (g.out > 0) {
                out += g.out;
                outCount++;
            }
            if (income ? g.in > 0 : g.out > 0) {
                rows.add(m("tradememo", g.memo, "tradetime", g.time, "ingold", g.in, "outgold", g.out));
            }
        }
        return m("statistics", m("totalInGold", money(in), "inCount", inCount, "totalOutGold", money(out), "outCount", outCount),
                "pagination", page(rows, c.num(2, 10), c.num(3, 1), null));
    }

    private static double fees(Account a, int status) {
        double sum = 0;
        // Status 0 sums every fee.
        for (Fee f : a.fees) if (status == 0 || f.status == status) sum += f.income;
        return Store.round(sum);
    }

    private static Object serviceDetail(Call c) {
        Account a = c.me(0);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1.
        int year = cal.get(Calendar.YEAR), month = cal.get(Calendar.MONTH) + 1;
        double thisMonth = 0;
        for (Fee f : a.fees) if (f.year == year && f.month == month) thisMonth += f.income;
        List<Object> months = new ArrayList<>();
        // Starts five months back and steps forward six times, so the list ends with the current
        // month; in month 2 it runs 9 to 12 of last year, then 1 and 2.
        cal.add(Calendar.MONTH, -5);
        for (int i = 0; i < 6; i++, cal.add(Calendar.MONTH, 1)) {
            int y = cal.get(Calendar.YEAR), mo = cal.get(Calendar.MONTH) + 1;
            double sum = 0;
            for (Fee f : a.fees) if (f.year == y && f.month == mo) sum += f.income;
            months.add(m("item", y + "年" + mo + "月", "content", Store.round(sum)));
        }
        // settlement sums settling and settled fees, serviceCostBlance the unsettled ones and
        // historyIncome all of them.
        return m("cmonthservicescost", Store.round(thisMonth),
                "settlement", Store.round(fees(a, Store.FEE_SETTLING) + fees(a, Store.FEE_SETTLED)),
                "historyIncome", fees(a, 0), "serviceCostBlance", fees(a, Store.FEE_UNSETTLED), "incomDetailList", months);
    }

    private static String feeState(int status) {
        return status == Store.FEE_UNSETTLED ? "未结算" : status == Store.FEE_SETTLING ? "结算中" : "已结算";
    }

    /** [partnerId, status 0 all | 1 unsettled | 2 settling | 3 settled, page, rows]: one row per month and state. */
    private static Object serviceCharges(Call c) {
        Account a = c.me(0);
        int status = c.num(1);
        // The key is year, zero-padded month and status, e.g. month 3 at status 1 ends in "031".
        // Reverse order puts the newest month first, and within a month the higher status first;
        // fees with the same key add into one row.
        Map<String, Map<String, Object>> rows = new TreeMap<>(Collections.reverseOrder());
        for (Fee f : a.fees) {
            if (status != 0 && f.status != status) continue;
            String key = String.format("%04d%02d%d", f.year, f.month, f.status);
            Map<String, Object> row = rows.computeIfAbsent(key, k -> m("year", f.year, "month", f.month, "insure", 0.0,
                    "income", 0.0, "award", 0.0, "totalincome", 0.0, "settletype", feeState(f.status)));
            row.put("insure", Store.round((Double) row.get("insure") + f.premium));
            row.put("income", Store.round((Double) row.get("income") + f.income));
            // totalincome mirrors income, and award stays 0.
            row.put("totalincome", row.get("income"));
        }
        // Arguments are (partnerId, status, page, rows): page at index 2, rows at 3.
        return page(new ArrayList<>(rows.values()), c.num(3, 10), c.num(2, 1), null);
    }

    private static double tax(Account a, double amount) {
        // Units (type 1) pay no tax. Others pay 20% of the part above 800, e.g. 1000 gives 40 and
        // a payfee of 960; 800 or less gives none.
        return a.accountType == 1 || amount <= 800 ? 0 : Store.round((amount - 800) * 0.2);
    }

    private static Object settleInfo(Call c) {
        Account a = c.me(0);
        double apply = fees(a, Store.FEE_UNSETTLED);
        return m("applyfee", apply, "payfee", Store.round(apply - tax(a, apply)), "personalChannelType", a.accountType);
    }

    /** [partnerId, invoice number]: settles every unsettled service fee. */
    private static Object submitSettlement(Call c) {
        Account a = c.me(0);
        String invoice = c.has(1) ? c.str(1).trim() : "";
        double apply = fees(a, Store.FEE_UNSETTLED);
        if (apply <= 0) throw fail("暂无可结算的服务费");
        // A payee account must be set, and its accounttype must not be 2.
        if (!a.financial.has("accounttype") || a.financial.get("accounttype").getAsInt() == 2) throw fail("请先设置收款账户");
        // Units must give a 6 to 20 character invoice number; for others it is optional.
        if (a.accountType == 1 && (invoice.length() < 6 || invoice.length() > 20)) throw fail("请输入6-20位发票号");
        String first = null, last = null;
        // Every unsettled fee moves to settling, and first and last hold the year.month of the
        // first and last such fee in stored order. first cannot be null here: apply > 0 means at
        // least one unsettled fee.
        for (Fee f : a.fees) {
            if (f.status != Store.FEE_UNSETTLED) continue;
            f.status = Store.FEE_SETTLING;
            String ym = f.year + "." + f.month;
            if (first == null) first = ym;
            last = ym;
        }
        double tax = tax(a, apply);
        JsonObject bill = new JsonObject();
        // A single month shows alone, e.g. "y.3", and several as "y.1-y.3".
        bill.addProperty("range", first.equals(last) ? first : first + "-" + last);
        bill.addProperty("applyfee", apply);
        bill.addProperty("deducttax", tax);
        bill.addProperty("payfee", Store.round(apply - tax));
        bill.addProperty("createtime", System.currentTimeMillis());
        bill.addProperty("serverobject", a.displayName());
        bill.addProperty("settlementtype", "结算中");
        bill.addProperty("state", 0);
        a.bills.add(bill);
        store.message(a, "结算申请已提交", "<p>服务费 ￥" + money(apply) + " 的结算申请已提交，发票号 " + invoice + "。</p>");
        return null;
    }

    // ---------------------------------------------------------------- messages

    private static List<Object> sysMsgs(List<Message> list, Account reader) {
        List<Object> rows = new ArrayList<>();
        for (Message msg : list) {
            // Read marks are "type:id" strings, so messages of different types may share an id;
            // with no reader every row is unread.
            boolean read = reader != null && reader.read.contains(msg.type + ":" + msg.id);
            rows.add(m("id", msg.id, "type", msg.type, "title", msg.title, "content", msg.content,
                    "updatetime", msg.time, "isread", read));
        }
        return rows;
    }

    private static Object unreadCount(Call c) {
        Account a = c.me(0);
        int n = 0;
        for (Message msg : store.inbox(a)) if (!a.read.contains(msg.type + ":" + msg.id)) n++;
        return n;
    }

    /** [partnerId, message type, message id]; a reader who is not logged in keeps no marks. */
    private static Object markRead(Call c) {
        // Without a known session it answers "ok", records nothing and checks no arguments.
        if (c.account == null) return "ok";
        Account a = c.me(0);
        int type = c.num(1), id = c.num(2);
        for (Message msg : store.inbox(a)) {
            if (msg.id == id && msg.type == type) {
                a.read.add(type + ":" + id);
                return "ok";
            }
        }
        // A message that is not in this account's inbox fails.
        throw fail("消息不存在");
    }

    // ---------------------------------------------------------------- recommend and feedback

    private static int registered(Account a) {
        int n = 0;
        for (Recommendation r : a.recommendations) if (r.accountId != 0) n++;
        return n;
    }

    private static Object recommendStatistics(Call c) {
        Account a = c.me(0);
        JsonObject rules = store.data.getAsJsonObject("recommend");
        int total = a.recommendations.size(), valid = registered(a);
        double extra = 0;
        List<Object> tiers = new ArrayList<>();
        for (JsonElement e : rules.getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            // A tier counts once registered referrals reach its requirement.
            boolean done = valid >= t.get("require").getAsInt();
            if (done) extra += t.get("reward").getAsDouble();
            tiers.add(m("require", t.get("require").getAsInt(), "reward", t.get("reward").getAsDouble(),
                    "isComplete", done ? 1 : 0, "level", t.get("level").getAsInt()));
        }
        // The total is rewardPerUser for each registered referral plus every reached tier. With 5
        // a user, tiers 3→10 and 5→20 and 4 registered, that is 20 + 10 = 30.
        double base = valid * rules.get("rewardPerUser").getAsDouble();
        return m("totalRecommend", total, "validRecommend", valid, "invalidRecommend", total - valid,
                "totalReward", Store.round(base + extra), "extraReward", Store.round(extra), "extraRecord", tiers);
    }

    private static Object shareMsg(Call c) {
        Account a = c.me(0);
        JsonObject rules = store.data.getAsJsonObject("recommend");
        return m("title", text(rules, "shareTitle"), "message", a.displayName() + "邀请你：" + text(rules, "shareMessage"),
                "url", store.url("/h5/recommend/" + a.id), "icon", store.url("/h5/img/logo.png"));
    }

    private static Object rewardRecords(Call c) {
        Account a = c.me(0);
        JsonObject rules = store.data.getAsJsonObject("recommend");
        double per = rules.get("rewardPerUser").getAsDouble(), total = 0;
        List<Object> rows = new ArrayList<>();
        for (Recommendation r : a.recommendations) {
            if (r.accountId == 0) continue;
            Account who = store.accounts.get(r.accountId);
            rows.add(m("content", "推荐 " + r.name + " 注册成功", "recommendDateTime", who.registerTime, "reward", per));
            total += per;
        }
        int valid = registered(a);
        for (JsonElement e : rules.getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            if (valid < t.get("require").getAsInt()) continue;
            // Each reached tier adds a row with an empty date.
            rows.add(m("content", "累计推荐" + t.get("require").getAsInt() + "人奖励", "recommendDateTime", "",
                    "reward", t.get("reward").getAsDouble()));
            total += t.get("reward").getAsDouble();
        }
        return m("total", Store.round(total), "record", rows);
    }

    private static Object referrals(Call c) {
        Account a = c.me(0);
        List<Object> rows = new ArrayList<>();
        for (Account other : store.accounts.values()) {
            // Referrals are the accounts whose refereeId submitRegister set to this account.
            if (other.refereeId != a.id) continue;
            boolean insured = false;
            // isInsure is 1 once the referral has any order that is not unpaid.
            for (Order o : store.orders) insured |= o.owner == other && o.state != Store.UNPAID;
            rows.add(m("targetPartnerName", other.displayName(), "recommendDateTime", other.registerTime,
                    "isInsure", insured ? 1 : 0));
        }
        return m("record", rows);
    }

    /**
     * [partnerId, [contact {name, mobile}...]]: the contacts that could not be recommended come back in errorList,
     * and then none of the list is recommended (the app flags those, the user drops them and sends the rest again).
     */
    private static Object recommend(Call c) {
        Account a = c.me(0);
        JsonArray contacts = c.arg(1).isJsonArray() ? c.arg(1).getAsJsonArray() : single(c.arg(1));
        List<JsonElement> errors = new ArrayList<>();
        List<Recommendation> accepted = new ArrayList<>();
        String reason = "";
        for (JsonElement e : contacts) {
            JsonObject contact = e.getAsJsonObject();
            // Reads mobile, else phone; "+86 139-1234-5678" becomes "13912345678" before
            // validation. Only a leading +86 is stripped.
            String mobile = (contact.has("mobile") ? text(contact, "mobile") : text(contact, "phone"))
                    .replace(" ", "").replace("-", "").replaceFirst("^\\+86", "");
            String why = null;
            if (!MOBILE.matcher(mobile).matches()) why = "手机号格式不正确";
            else if (store.byMobile(mobile) != null) why = "该手机号已注册";
            else {
                for (Account other : store.accounts.values()) {
                    // A mobile any account has already recommended is rejected.
                    for (Recommendation r : other.recommendations) if (r.mobile.equals(mobile)) why = "该手机号已被推荐";
                }
            }
            if (why != null) {
                JsonObject error = contact.deepCopy();
                error.addProperty("isError", true);
                errors.add(error);
                // errorMessage ends up as the reason of the last rejected contact.
                reason = why;
                continue;
            }
            Recommendation r = new Recommendation();
            r.name = text(contact, "name");
            r.mobile = mobile;
            r.time = Store.now("yyyy-MM-dd HH:mm");
            accepted.add(r);
        }
        // All or nothing: a single rejected contact means none is stored and no invitation SMS is
        // logged.
        for (Recommendation r : errors.isEmpty() ? accepted : Collections.<Recommendation>emptyList()) {
            a.recommendations.add(r);
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", r.mobile);
            sms.addProperty("text", r.name + "，您的朋友邀请您注册成为合作伙伴：" + store.url("/h5/recommend/" + a.id));
            store.log("sms", sms.toString());
        }
        return m("isSuccess", errors.isEmpty(), "errorMessage", reason, "errorList", errors);
    }

    private static Object feedback(Call c) {
        JsonObject o = c.obj(0);
        String content = text(o, "content");
        // The trimmed content must be 1 to 140 characters. No login is needed, and without one the
        // entry has account 0.
        if (content.isEmpty()) throw fail("反馈内容不能为空");
        if (content.length() > 140) throw fail("反馈内容不能超过140字");
        JsonObject entry = new JsonObject();
        entry.addProperty("account", c.account == null ? 0 : c.account.id);
        entry.addProperty("content", content);
        entry.addProperty("contact", text(o, "contact"));
        entry.addProperty("time", Store.now("yyyy-MM-dd HH:mm:ss"));
        store.log("feedback", entry.toString());
        return null;
    }

    // ---------------------------------------------------------------- groups

    private static Map<String, Object> actGroup(Group g) {
        // existNumber is the current member count; totalNumber is the planned size, 0 meaning no
        // limit.
        return m("id", g.id, "name", g.name, "totalNumber", g.totalNumber, "existNumber", g.members.size(),
                "createDateStr", g.createDate, "qrCodeUrl", store.url("/h5/img/group-" + g.id + ".png"),
                "shareUrl", store.url("/h5/group/join/" + g.id));
    }

    private static List<Object> groups(Account a) {
        List<Object> list = new ArrayList<>();
        // Groups are listed in reverse of stored order.
        for (Group g : reversed(a.groups)) list.add(actGroup(g));
        return list;
    }

    private static Group group(Account a, int id) {
        // Only the account's own groups are searched, so another account's group id fails as
        // missing.
        for (Group g : a.groups) if (g.id == id) return g;
        throw fail("分组不存在");
    }

    /** The members of one group, or of all groups for id 0 or less, by spelling then name. */
    private static List<JsonObject> members(Account a, int groupId) {
        List<JsonObject> list = new ArrayList<>();
        // The list holds the stored member objects, so callers that change a member change it in
        // its group.
        for (Group g : a.groups) if (groupId <= 0 || g.id == groupId) list.addAll(g.members);
        // Sorted by spell, then name, case-insensitive.
        list.sort((x, y) -> (text(x, "spell") + text(x, "name")).compareToIgnoreCase(text(y, "spell") + text(y, "name")));
        return list;
    }

    private static String groupName(Call c, int index) {
        String name = c.str(index).trim();
        // Must be 1 to 20 characters after trimming and differ from every other group name of this
        // account.
        if (name.isEmpty() || name.length() > 20) throw fail("分组名称须为1-20个字");
        for (Group g : c.me().groups) if (g.name.equals(name)) throw fail("分组名称已存在");
        return name;
    }

    /** (name, planned member count, 0 = no limit) */
    private static Object addGroup(Call c) {
        Account a = c.me();
        Group g = new Group();
        g.name = groupName(c, 0);
        // A missing or negative count becomes 0, no limit.
        g.totalNumber = Math.max(0, c.num(1, 0));
        g.id = store.groupId();
        g.createDate = Store.now("yyyy-MM-dd");
        a.groups.add(g);
        return String.valueOf(g.id);
    }

    private static Object renameGroup(Call c) {
        Group g = group(c.me(), c.num(1));
        // Arguments are (name, groupId). Keeping the same name answers at once, since groupName()
        // would reject a name already in use, this group's own included.
        if (g.name.equals(c.str(0).trim())) return String.valueOf(g.id);
        g.name = groupName(c, 0);
        // Each member holds the group name itself, so the new name is written into every one.
        for (JsonObject member : g.members) member.addProperty("groupName", g.name);
        return String.valueOf(g.id);
    }

    private static Object deleteGroup(Call c) {
        Account a = c.me();
        // The group's members go with it.
        a.groups.remove(group(a, c.num(0)));
        return "ok";
    }

    private static Object searchMembers(Call c) {
        String key = c.str(0).trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject member : members(c.me(), 0)) {
            String hay = String.join("|", text(member, "name"), text(member, "spell"), text(member, "nickname"),
                    text(member, "telephone"), text(member, "identifyNumber"));
            // Case-insensitive substring over name, spell, nickname, telephone and ID number; an
            // empty key matches nothing, and all hits come in one page.
            if (!key.isEmpty() && hay.toLowerCase().contains(key.toLowerCase())) hits.add(member);
        }
        return page(hits, Integer.MAX_VALUE, 1, null);
    }

    /**
     * Only these fields are taken from the app's member data; id, listGroupId, groupName and the
     * creation dates are set on this side.
     */
    private static final String[] MEMBER_FIELDS = {"name", "nickname", "spell", "sex", "birthday", "identifyType",
            "identifyNumber", "telephone", "relationship"};

    private static JsonObject memberOf(Account a, int id) {
        for (Group g : a.groups) {
            for (JsonObject member : g.members) if (member.get("id").getAsInt() == id) return member;
        }
        throw fail("成员不存在");
    }

    private static JsonObject sameCard(Group g, String card, JsonObject except) {
        // An empty ID number never clashes, and except lets a member skip itself.
        if (card.isEmpty()) return null;
        for (JsonObject member : g.members) {
            if (member != except && card.equalsIgnoreCase(text(member, "identifyNumber"))) return member;
        }
        return null;
    }

    private static void checkRoom(Group g) {
        // A group is full once its member count reaches totalNumber.
        if (g.totalNumber > 0 && g.members.size() >= g.totalNumber) throw fail("分组人数已满");
    }

    private static void fill(JsonObject member, JsonObject info, Group g) {
        // Only keys that are present overwrite, so an update may send part of a member, but the
        // name must still be non-empty afterwards.
        for (String key : MEMBER_FIELDS) if (info.has(key)) member.add(key, info.get(key));
        if (text(member, "name").isEmpty()) throw fail("请填写姓名");
        member.addProperty("listGroupId", g.id);
        member.addProperty("groupName", g.name);
    }

    private static Object addMember(Call c) {
        Account a = c.me();
        JsonObject info = c.obj(0);
        // The group comes from listGroupId, and a missing id is looked up as 0.
        Group g = group(a, info.has("listGroupId") ? info.get("listGroupId").getAsInt() : 0);
        // The duplicate check runs before the room check.
        if (sameCard(g, text(info, "identifyNumber"), null) != null) throw fail("该证件号码已在分组中");
        checkRoom(g);
        JsonObject member = new JsonObject();
        member.addProperty("id", store.memberId());
        fill(member, info, g);
        member.addProperty("createDate", Store.now("yyyy-MM-dd HH:mm:ss"));
        member.addProperty("createDateStr", Store.now("yyyy-MM-dd"));
        g.members.add(member);
        return String.valueOf(member.get("id").getAsInt());
    }

    /** (isForce, member): a clash of ID number with another member fails with 51343 unless forced, which replaces it. */
    private static Object updateMember(Call c) {
        Account a = c.me();
        boolean force = c.bool(0);
        JsonObject info = c.obj(1);
        // Arguments are (isForce, member).
        JsonObject member = memberOf(a, info.has("id") ? info.get("id").getAsInt() : 0);
        Group from = group(a, member.get("listGroupId").getAsInt());
        Group to = group(a, info.has("listGroupId") ? info.get("listGroupId").getAsInt() : from.id);
        // The clash is looked for in the target group, skipping the member itself.
        JsonObject clash = sameCard(to, text(info, "identifyNumber"), member);
        if (clash != null && !force) throw new Fail(MEMBER_EXISTS, "分组中已有证件号码相同的成员" + text(clash, "name") + "，是否覆盖？");
        // When forced, the clashing member is removed before the update.
        if (clash != null) to.members.remove(clash);
        // A move to another group needs room there; fill() then sets listGroupId and groupName to
        // the target.
        if (to != from) {
            checkRoom(to);
            from.members.remove(member);
            to.members.add(member);
        }
        fill(member, info, to);
        return "ok";
    }

    private static Object deleteMember(Call c) {
        Account a = c.me();
        JsonObject member = memberOf(a, c.num(0));
        // Removed from the group its own listGroupId names.
        group(a, member.get("listGroupId").getAsInt()).members.remove(member);
        return "ok";
    }

    /** (memberId): the member and, by ID number, the same person in the other groups */
    private static Object deleteMemberEverywhere(Call c) {
        Account a = c.me();
        JsonObject member = memberOf(a, c.num(0));
        String card = text(member, "identifyNumber");
        for (Group g : a.groups) {
            // Removes the member and, in every group, everyone with the same ID number in any
            // case; a member with no ID number removes only itself.
            g.members.removeIf(m -> m == member || !card.isEmpty() && card.equalsIgnoreCase(text(m, "identifyNumber")));
        }
        return "ok";
    }

    /** (memberId, its group id, target group id) */
    private static Object moveMember(Call c) {
        Account a = c.me();
        JsonObject member = memberOf(a, c.num(0));
        Group from = group(a, c.num(1));
        Group to = group(a, c.num(2));
        if (!from.members.contains(member)) throw fail("成员不在该分组中");
        // Moving within one group does nothing, but membership of the from group is checked first.
        if (from == to) return "ok";
        // A target group that already holds the same ID number refuses the move.
        if (sameCard(to, text(member, "identifyNumber"), null) != null) throw fail("目标分组中已有该成员");
        checkRoom(to);
        from.members.remove(member);
        to.members.add(member);
        member.addProperty("listGroupId", to.id);
        member.addProperty("groupName", to.name);
        return "ok";
    }

    private static Object exportGroup(Call c) {
        Group g = group(c.me(), c.num(0));
        String email = c.str(1).trim();
        if (!EMAIL.matcher(email).matches()) throw fail("邮箱格式不正确");
        // One row per member in stored order. Sex "1" gives the first label and anything else the
        // second, type and relationship codes become their getSelectList labels, and values are
        // written as they are.
        StringBuilder csv = new StringBuilder("姓名,性别,出生日期,证件类型,证件号码,电话,关系\n");
        for (JsonObject member : g.members) {
            csv.append(text(member, "name")).append(',').append("1".equals(text(member, "sex")) ? "男" : "女").append(',')
                    .append(text(member, "birthday")).append(',').append(option("credentialsType", text(member, "identifyType")))
                    .append(',').append(text(member, "identifyNumber")).append(',').append(text(member, "telephone")).append(',')
                    .append(option("relationShip", text(member, "relationship"))).append('\n');
        }
        store.mail(email, "分组成员导出：" + g.name, csv.toString());
        return "ok";
    }

    /** The label getSelectList gives a code in one of its lists, or the code itself. */
    private static String option(String list, String code) {
        // The lists come from groupConfigs; the first item with a matching code gives the label.
        for (JsonElement e : store.data.getAsJsonObject("groupConfigs").getAsJsonArray(list)) {
            if (code.equals(text(e.getAsJsonObject(), "item"))) return text(e.getAsJsonObject(), "content");
        }
        return code;
    }

    // ---------------------------------------------------------------- H5 page posts

    /**
     * The forms the server's H5 pages post; each answers the JSON the page then hands to the app
     * through dradera.sendNative (or, for /h5/resetpwd, to itself).
     */
    static String h5Page(String path, Map<String, String> form) {
        try {
            // The session comes from the form; a missing or unknown one gives null, and the insure
            // and pay forms then fail with LOGIN.
            Account a = store.sessions.get(form.getOrDefault("session", ""));
            switch (path) {
                case "/h5/insure":
                    // The page hands the app toPay with the new order's encodeId, which payOrder
                    // then takes as its second argument.
                    return GSON.toJson(m("type", "toPay", "data", m("EncodeId", insure(a, form).encodeId,
                            "ControlName", "", "IsCommit", true, "Tip", "")));
                case "/h5/pay":
                    return GSON.toJson(m("type", "toPay_v2", "data", h5Pay(a, form)));
                case "/h5/resetpwd":
                    // The token is removed before the password is checked, so a rejected password
                    // still uses up the link.
                    String id = store.resetTokens.remove(form.getOrDefault("token", ""));
                    if (id == null) throw fail("链接已失效");
                    checkPassword(form.getOrDefault("password", ""));
                    // resetTokens hold the account id as a string.
                    Account owner = store.accounts.get(Integer.parseInt(id));
                    owner.password = form.get("password");
                    store.dropSessions(owner);
                    return GSON.toJson(m("type", "resetpwd", "data", true));
                default:
                    throw fail("未知的页面：" + path);
            }
        } catch (Fail f) {
            // Every Fail becomes {"type":"error","data":message}; other exceptions pass on, to
            // handle() as a 500 or to the test through h5().
            return GSON.toJson(m("type", "error", "data", f.getMessage()));
        }
    }

    /**
     * The insure form: session, planId, copies (per insured person, default 1), applicant,
     * applicantCard, insurant (names separated by commas), insurantCard, startDate (yyyy-MM-dd,
     * default tomorrow). Creates the unpaid order priced from the product data.
     */
    private static Order insure(Account a, Map<String, String> form) {
        if (a == null) throw new Fail(LOGIN, "请先登录");
        JsonObject product = store.product(toInt(form.getOrDefault("planId", "0")));
        if (product == null) throw fail("产品不存在");
        int copies = toInt(form.getOrDefault("copies", "1"));
        int quota = product.get("buyQuota").getAsInt();
        // A quota of 0 or less means no limit; fewer than 1 copy fails with the same quota
        // message.
        if (copies < 1 || quota > 0 && copies > quota) throw fail("每人限购" + quota + "份");
        String applicant = form.getOrDefault("applicant", "").trim();
        String insurant = form.getOrDefault("insurant", "").trim();
        if (applicant.isEmpty() || insurant.isEmpty()) throw fail("请填写投保人和被保人");
        List<String> names = new ArrayList<>();
        // Names split on ASCII or full-width commas, with blanks dropped: "Li, Wang，Zhao" gives 3
        // persons, stored as "Li,Wang,Zhao".
        for (String n : insurant.split("[,，]")) if (!n.trim().isEmpty()) names.add(n.trim());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String start = form.getOrDefault("startDate",
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()));
        // yyyy-MM-dd strings compare like dates, so the start must be after today; a Store.parse
        // result below 0 counts as unparsable and fails too.
        if (Store.parse("yyyy-MM-dd", start) < 0 || start.compareTo(Store.now("yyyy-MM-dd")) <= 0) {
            throw fail("起保日期须晚于今天");
        }
        Order o = store.newOrder(a, product, copies, names.size(), applicant, String.join(",", names), start);
        o.applicantCard = form.getOrDefault("applicantCard", "");
        o.insurantCard = form.getOrDefault("insurantCard", "");
        return o;
    }

    /** session, insureNum, payway 19 (balance, with the login password) | 1 | 21; answers {payway, insureNum, payInfo}. */
    private static Map<String, Object> h5Pay(Account a, Map<String, String> form) {
        if (a == null) throw new Fail(LOGIN, "请先登录");
        Order o = store.order(form.getOrDefault("insureNum", ""));
        if (o == null || o.owner != a) throw fail("订单不存在");
        unpaid(o);
        String way = form.getOrDefault("payway", "");
        if ("19".equals(way)) {
            // The balance path takes the whole premium from balance, needs the login password and
            // settles the order at once.
            checkBalance(a, o, o.prem, form.get("password"));
            payment(a, o, o.prem, 0, 19).done = true;
            store.settleOrder(o, o.prem);
            return m("payway", way, "insureNum", o.insureNum, "payInfo", "");
        }
        if (!"1".equals(way) && !"21".equals(way)) throw fail("不支持的支付方式");
        // A gateway payment covers the whole premium, and the order stays unpaid here.
        Payment p = payment(a, o, 0, o.prem, Integer.parseInt(way));
        return m("payway", way, "insureNum", o.insureNum,
                "payInfo", gatewayData(p, text(o.product, "productname") + " " + o.insureNum));
    }
}
