/*
 * Part of the stand-in for the app's backend (see Backend): the accounts, sessions, codes, orders,
 * balances, groups and messages that the stand-in keeps in memory, seeded from data.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * What the stand-in backend knows: the catalogue read from data.json and everything the app has
 * stored since start (accounts, sessions, SMS codes, orders, payments, groups, messages, records).
 */
final class Store {

    static final int UNPAID = 0, PENDING = 10, ISSUED = 20, EXPIRED = 30, SURRENDERING = 40, SURRENDERED = 50;
    static final int FEE_UNSETTLED = 1, FEE_SETTLING = 2, FEE_SETTLED = 3;

    static final class Account {
        int id;
        String mobile = "", email = "", password;
        int accountType;
        String companyName = "", companyCode = "", contactName = "", cardNumber = "", province = "", city = "";
        String registerTime, loginTime = "", lastLoginTime = "";
        int settleType, refereeId, parentId, state = 1;
        boolean authMobile;
        double balance;
        JsonObject financial = new JsonObject();
        JsonObject otherInfo = new JsonObject();
        final List<Gold> golds = new ArrayList<>();
        final LinkedHashSet<Integer> collects = new LinkedHashSet<>();
        final List<Fee> fees = new ArrayList<>();
        final List<JsonObject> bills = new ArrayList<>();
        final List<Group> groups = new ArrayList<>();
        final List<Recommendation> recommendations = new ArrayList<>();
        final Set<String> read = new HashSet<>();

        String displayName() {
            if (!contactName.isEmpty()) return contactName;
            if (!companyName.isEmpty()) return companyName;
            return mobile.isEmpty() ? email : mobile;
        }
    }

    static final class Registration {
        String guid, mobile, email, password;
    }

    static final class Code {
        String mobile, code;
        int type;
        long expires;
        boolean verified;
    }

    static final class Gold {
        String memo;
        long time;
        double in, out;
    }

    static final class Fee {
        String orderNum;
        int year, month, status = FEE_UNSETTLED;
        double premium, income;
    }

    static final class Group {
        int id, totalNumber;
        String name, createDate;
        final List<JsonObject> members = new ArrayList<>();
    }

    static final class Recommendation {
        String name, mobile, time;
        int accountId;
    }

    static final class Order {
        String orderNum, insureNum, encodeId, policyNum = "";
        Account owner;
        JsonObject product;
        int copies, persons, state = UNPAID;
        double price, prem;
        String applicant, insurant, startDate, endDate, created;
        String applicantCard = "", insurantCard = "";
    }

    /** A payment started through a gateway (Alipay 1, WeChat 21): an order share or a recharge. */
    static final class Payment {
        String payNum;
        Account owner;
        Order order;
        double golden, amount;
        int gateway;
        boolean done;
    }

    static final class Message {
        int id, type, owner;
        String title, content;
        long time;
    }

    final String root;
    final JsonObject data;
    final List<JsonObject> products = new ArrayList<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, Registration> registrations = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<Message> notices = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, List<String>> logs = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 10001, nextSeq = 1, nextGroupId = 1, nextMemberId = 1, nextMessageId = 1000;

    Store(String root, String dataFile) throws IOException {
        this.root = root;
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("products")) products.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            Message m = new Message();
            m.id = n.get("id").getAsInt();
            m.type = 1;
            m.title = n.get("title").getAsString();
            m.content = n.get("content").getAsString();
            m.time = parse("yyyy-MM-dd HH:mm", n.get("updatetime").getAsString());
            notices.add(m);
        }
        notices.sort((x, y) -> Long.compare(y.time, x.time));
        for (JsonElement e : data.getAsJsonArray("accounts")) seedAccount(e.getAsJsonObject());
        for (JsonElement e : array(data.get("orders"))) seedOrder(e.getAsJsonObject());
    }

    private void seedAccount(JsonObject o) {
        Account a = new Account();
        a.id = o.get("id").getAsInt();
        a.mobile = o.get("mobile").getAsString();
        a.email = o.get("email").getAsString();
        a.password = o.get("password").getAsString();
        a.accountType = o.get("accountType").getAsInt();
        a.contactName = o.get("contactName").getAsString();
        a.cardNumber = o.get("cardNumber").getAsString();
        a.province = o.get("province").getAsString();
        a.city = o.get("city").getAsString();
        a.registerTime = o.get("registerTime").getAsString();
        a.settleType = o.get("settleType").getAsInt();
        a.authMobile = !a.mobile.isEmpty();
        a.financial = o.getAsJsonObject("financial").deepCopy();
        accounts.put(a.id, a);
        nextAccountId = Math.max(nextAccountId, a.id + 1);
        for (JsonElement e : array(o.get("golds"))) {
            JsonObject g = e.getAsJsonObject();
            String memo = g.get("memo").getAsString();
            if (g.has("in")) credit(a, g.get("in").getAsDouble(), memo);
            else debit(a, g.get("out").getAsDouble(), memo);
            a.golds.get(a.golds.size() - 1).time = parse("yyyy-MM-dd HH:mm", g.get("time").getAsString());
        }
        for (JsonElement e : array(o.get("fees"))) {
            JsonObject x = e.getAsJsonObject();
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -x.get("monthsAgo").getAsInt());
            Fee f = new Fee();
            f.orderNum = x.get("orderNum").getAsString();
            f.year = month.get(Calendar.YEAR);
            f.month = month.get(Calendar.MONTH) + 1;
            f.premium = x.get("premium").getAsDouble();
            f.income = x.get("income").getAsDouble();
            a.fees.add(f);
        }
        double balance = o.get("balance").getAsDouble();
        if (balance > 0) credit(a, balance, "开户余额");
    }

    /** An order placed before the start, in the state it has reached since (paid ones carry their policy number). */
    private void seedOrder(JsonObject o) {
        String insurant = o.get("insurant").getAsString();
        Order order = newOrder(accounts.get(o.get("owner").getAsInt()), product(o.get("planId").getAsInt()),
                o.get("copies").getAsInt(), insurant.split(",").length, o.get("applicant").getAsString(), insurant,
                o.get("startDate").getAsString());
        order.insurantCard = o.get("insurantCard").getAsString();
        order.created = o.get("created").getAsString();
        order.state = o.get("state").getAsInt();
        if (order.state != UNPAID && order.state != PENDING) order.policyNum = "P" + order.insureNum.substring(1);
    }

    // ---- records for the tests ----

    void log(String kind, String entry) {
        logs.computeIfAbsent(kind, k -> new ArrayList<>()).add(entry);
    }

    void mail(String to, String subject, String body) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("body", body);
        log("mail", m.toString());
    }

    // ---- accounts ----

    Account byLogin(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.mobile) || name.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (mobile.equals(a.mobile)) return a;
        return null;
    }

    Account byEmail(String email) {
        for (Account a : accounts.values()) if (email.equalsIgnoreCase(a.email)) return a;
        return null;
    }

    Account newAccount() {
        Account a = new Account();
        a.id = nextAccountId++;
        a.registerTime = now("yyyy-MM-dd HH:mm");
        a.financial.addProperty("accounttype", 2);
        accounts.put(a.id, a);
        return a;
    }

    String newSession(Account a) {
        String s = token();
        sessions.put(s, a);
        return s;
    }

    void dropSessions(Account a) {
        sessions.values().removeIf(x -> x == a);
    }

    // ---- money ----

    void credit(Account a, double amount, String memo) {
        a.balance = round(a.balance + amount);
        Gold g = new Gold();
        g.memo = memo;
        g.time = System.currentTimeMillis();
        g.in = round(amount);
        a.golds.add(g);
    }

    void debit(Account a, double amount, String memo) {
        a.balance = round(a.balance - amount);
        Gold g = new Gold();
        g.memo = memo;
        g.time = System.currentTimeMillis();
        g.out = round(amount);
        a.golds.add(g);
    }

    /** Marks the order paid (balance part already checked), issues the policy and books the service fee. */
    void settleOrder(Order o, double golden) {
        if (golden > 0) debit(o.owner, golden, "支付投保单 " + o.insureNum);
        o.state = ISSUED;
        o.policyNum = "P" + o.insureNum.substring(1);
        JsonObject p = o.product;
        Fee f = new Fee();
        f.orderNum = o.orderNum;
        Date d = new Date();
        f.year = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.CHINA).format(d));
        f.month = Integer.parseInt(new SimpleDateFormat("M", Locale.CHINA).format(d));
        f.premium = o.prem;
        f.income = round(o.prem * p.get("serviceRate").getAsDouble());
        o.owner.fees.add(f);
        message(o.owner, "保单已出单", "<p>投保单 " + o.insureNum + "（" + p.get("productname").getAsString()
                + "）已支付成功，保单号 " + o.policyNum + "。</p>");
    }

    // ---- orders ----

    Order newOrder(Account owner, JsonObject product, int copies, int persons, String applicant, String insurant, String startDate) {
        Order o = new Order();
        String seq = now("yyyyMMddHHmmss") + String.format("%04d", nextSeq++);
        o.orderNum = "D" + seq;
        o.insureNum = "T" + seq;
        o.encodeId = token();
        o.owner = owner;
        o.product = product;
        o.copies = copies;
        o.persons = persons;
        o.price = product.get("defaultprice").getAsDouble();
        o.prem = round(o.price * copies * persons);
        o.applicant = applicant;
        o.insurant = insurant;
        o.startDate = startDate;
        long end = parse("yyyy-MM-dd", startDate) + (product.get("termDays").getAsLong() - 1) * 86_400_000L;
        o.endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
        o.created = now("yyyy-MM-dd HH:mm");
        orders.add(0, o);
        return o;
    }

    int state(Order o) {
        if (o.state == ISSUED && o.endDate.compareTo(now("yyyy-MM-dd")) < 0) return EXPIRED;
        return o.state;
    }

    static String stateDesc(int state) {
        switch (state) {
            case UNPAID: return "待支付";
            case PENDING: return "待出单";
            case ISSUED: return "已出单";
            case EXPIRED: return "已过期";
            case SURRENDERING: return "退保中";
            default: return "已退保";
        }
    }

    Order order(String number) {
        for (Order o : orders) {
            if (number.equals(o.insureNum) || number.equals(o.orderNum) || number.equals(o.encodeId)) return o;
        }
        return null;
    }

    String payNum() {
        return "PAY" + now("yyyyMMddHHmmss") + String.format("%04d", nextSeq++);
    }

    // ---- catalogue ----

    JsonObject product(int planId) {
        for (JsonObject p : products) if (p.get("planid").getAsInt() == planId) return p;
        return null;
    }

    String url(String path) {
        return path.startsWith("/") ? root + path : path;
    }

    // ---- groups and messages ----

    int groupId() {
        return nextGroupId++;
    }

    int memberId() {
        return nextMemberId++;
    }

    void message(Account to, String title, String content) {
        Message m = new Message();
        m.id = nextMessageId++;
        m.type = 2;
        m.owner = to.id;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    /** Notices and the account's own messages, newest first. */
    List<Message> inbox(Account a) {
        List<Message> all = new ArrayList<>();
        for (Message m : messages) if (m.owner == a.id) all.add(m);
        all.addAll(notices);
        all.sort((x, y) -> Long.compare(y.time, x.time));
        return all;
    }

    // ---- small helpers ----

    String code() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    static long parse(String pattern, String text) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            f.setLenient(false);
            return f.parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
