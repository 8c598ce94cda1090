// Stand-in for the bank's servers, which can't be had here: one JDK HTTP server for both hosts (idvHost and
// tpHost), holding the bank's state in memory, seeded from stubs/bank/data.json, and serving the content files
// under stubs/bank/appcontent/. Run from the repository root.
package bank;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class BankServer {
    public static class Account {
        public String number, formattedNumber, type, productType, currency; public double balance;
        public List<Txn> transactions = new ArrayList<>();
        public List<Fund> funds = new ArrayList<>();
    }
    /** A transaction: a credit, or else a debit, of amount on date (yyyy-MM-dd). */
    public static class Txn { public String date, kind; public double amount; public boolean credit; public List<String> description = new ArrayList<>(); }
    /** A fund holding: units (availableUnits of them free to sell) at nav on navDate, bought for cost. */
    public static class Fund { public String name, code, currency, navDate; public double units, availableUnits, nav, cost; }
    public static class Payee { public String id, name, bankName, accountNumber, currency; }
    /** A transfer of amount due on date (yyyy-MM-dd) from an own account: to the payee's account, or with payee null to an own account. */
    public static class Scheduled { public String id, fromAccount, toAccount, payee, currency, amount, date; }
    public static class TimeDeposit { public String number, currency, amount, rate, term, startDate, maturityDate; }
    public static class Customer {
        /** camLevel "30": logs on with password and 3 memorable-answer characters; "40": with password and an SMS code. */
        public String userId, password, memorableAnswer, secondPassword, mobile, name, camLevel;
        /** "Y": the FATCA check blocks this customer from opening time deposits. */
        public String fatca;
        public List<Account> accounts = new ArrayList<>();
        public List<Payee> payees = new ArrayList<>();
        public List<Scheduled> scheduledTransfers = new ArrayList<>();
        public List<TimeDeposit> timeDeposits = new ArrayList<>();
    }
    public static class Data { public List<Customer> customers = new ArrayList<>(); }

    static final String CONTENT = "/1/PA_esf-ca-app-content/content/mobile_app/appcontent/";
    static final String BANK = "/bank/v1/";
    public final Data data;
    /** dspSession cookie value -> customer's user id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** User id -> the SMS code last sent to that user (there is no phone: tests read it here). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The logon under way (one client): the user id the username step accepted, and the memorable-answer positions asked. */
    private String pendingUser, pendingRcc;
    private final Map<String, String> lastLogon = new HashMap<>();
    private final Random random = new Random();
    private HttpServer server;

    public BankServer() {
        try {
            data = new Gson().fromJson(Files.readString(Path.of("stubs/bank/data.json")), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex);
            if (path.equals("/")) send(ex, 200, "ok");
            else if (path.equals("/1/2/") && "idv.Authentication".equals(q.get("idv_cmd"))) verify(ex, q);
            else if (path.equals("/1/3/") && "idv.Logoff".equals(q.get("idv_cmd"))) logoff(ex);
            else if (path.equals("/sms/v1/sms") && ex.getRequestMethod().equals("POST")) sms(ex);
            else if (path.equals(BANK + "logon")) logon(ex);
            else if (path.equals(SECOND_PASSWORD)) secondPassword(ex, q);
            else if (path.equals(ENQUIRY)) enquiryPage(ex);
            else if (path.equals(ENQUIRY + "submit") && ex.getRequestMethod().equals("POST")) enquirySubmit(ex, q);
            else if (path.equals("/contact-us/v1/cuor-form-validation") && ex.getRequestMethod().equals("POST")) reservation(ex);
            else if (path.equals(BANK + "account-summary")) accountSummary(ex);
            else if (path.equals(BANK + "account-detail")) accountDetail(ex, q);
            else if (path.equals(BANK + "account-history")) accountHistory(ex, q);
            else if (path.equals(BANK + "fatca-data")) fatcaData(ex);
            else if (path.equals(BANK + "tmd-rates-refer")) ratesRefer(ex, q);
            else if (path.equals(BANK + "interest-rate")) interestRate(ex, q);
            else if (path.equals(BANK + "term-deposit") && ex.getRequestMethod().equals("POST")) termDeposit(ex);
            else if (path.equals(BANK + "td-mat")) tdMat(ex, q);
            else if (path.equals(BANK + "early-withdrawal") && ex.getRequestMethod().equals("POST")) earlyWithdrawal(ex);
            else if (path.equals(BANK + "early-withdrawal")) earlyWithdrawalFigures(ex, q);
            else if (path.equals(BANK + "payees")) payees(ex, q);
            else if (path.equals(BANK + "payee-detail")) payeeDetail(ex, q);
            else if (path.equals(BANK + "payee-delete") && ex.getRequestMethod().equals("DELETE")) payeeDelete(ex, q);
            else if (path.equals("/1/PA_P2G_PortalWeb/SmartSearchServletMobile")) subBranches(ex, q);
            else if (path.startsWith(BANK + "transfer-") && ex.getRequestMethod().equals("POST")) transfer(ex, path.substring(BANK.length() + 9));
            else if (path.equals(BANK + "scheduled-transfer-history")) scheduledTransfers(ex);
            else if (path.equals(BANK + "scheduled-transfer-delete") && ex.getRequestMethod().equals("DELETE")) scheduledDelete(ex);
            else if (path.startsWith(CONTENT)) {
                Path f = Path.of("stubs/bank/appcontent", path.substring(CONTENT.length()));
                if (Files.isRegularFile(f)) send(ex, 200, Files.readString(f));
                else send(ex, 404, "not found");
            } else send(ex, 404, "not found");
        });
        server.start();
    }

    public void stop() { server.stop(0); }

    /** Payees come a page of PAYEE_PAGE at a time; the cursor is the id of the last payee sent (unknown: from the start). */
    static final int PAYEE_PAGE = 1;

    static Map<String, Object> payeeEntity(Payee p) {
        return Map.of("templateId", p.id, "paymentCategory", p.bankName.isEmpty() ? "I" : "O", "privatePayeeFlag", "Y",
                "payeeName", p.name, "payeeAccountNumber", p.accountNumber, "bankName", p.bankName, "currency", p.currency);
    }

    /** The signed-in customer's payees after the cursor, moreFlag "Y" while some remain. */
    synchronized void payees(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        int from = 0;
        for (int i = 0; i < c.payees.size(); i++) if (c.payees.get(i).id.equals(q.get("cursor"))) from = i + 1;
        int to = Math.min(from + PAYEE_PAGE, c.payees.size());
        List<Object> page = new ArrayList<>();
        for (Payee p : c.payees.subList(from, to)) page.add(payeeEntity(p));
        String cursor = to == 0 ? "" : c.payees.get(to - 1).id;
        json(ex, Map.of("code", "000", "result", Map.of("payeeList", page, "cursor", cursor, "moreFlag", to < c.payees.size() ? "Y" : "N")));
    }

    Payee payeeOf(Customer c, Map<String, String> q) {
        for (Payee p : c.payees) if (p.id.equals(q.get("payeeNumberId"))) return p;
        return null;
    }

    /** One of the signed-in customer's payees by payeeNumberId; code "404" if none. */
    synchronized void payeeDetail(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Payee p = payeeOf(c, q);
        if (p == null) { json(ex, Map.of("code", "404", "msg", "ERROR_NO_PAYEE")); return; }
        json(ex, Map.of("code", "000", "result", Map.of("payeeDetail", Map.of("payeeName", p.name,
                "payeeAccountNumber", p.accountNumber, "bankName", p.bankName, "bnfryLocalBankCode", p.bankName.isEmpty() ? "" : bankCode(p.bankName)))));
    }

    /** A bank's local code: that of its first seeded branch (data.json's "branches", each named after its bank), blank if none. */
    static String bankCode(String bank) throws IOException {
        for (Object o : branches()) if (String.valueOf(((Map<?, ?>) o).get("name")).startsWith(bank + " ")) return (String) ((Map<?, ?>) o).get("code");
        return "";
    }

    /** Removes the signed-in customer's payee payeeNumberId; code "404" if none. */
    synchronized void payeeDelete(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Payee p = payeeOf(c, q);
        if (p == null) { json(ex, Map.of("code", "404", "msg", "ERROR_NO_PAYEE")); return; }
        c.payees.remove(p);
        json(ex, Map.of("code", "000"));
    }

    /** An account as "number name": the customer's own by its product type, else the payee's. */
    static String accountText(Customer c, String number, String payee) {
        for (Account a : c.accounts) if (a.number.equals(number)) return number + " " + a.productType;
        return number + " " + payee;
    }

    /** The signed-in customer's scheduled transfers: paymentMethod "T" between own accounts, "P" to a payee. */
    synchronized void scheduledTransfers(HttpExchange ex) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        List<Object> list = new ArrayList<>();
        for (Scheduled s : c.scheduledTransfers)
            list.add(Map.of("transferNumber", s.id, "paymentMethod", s.payee == null ? "T" : "P", "paymentName", Objects.toString(s.payee, ""),
                    "debitAccount", accountText(c, s.fromAccount, ""), "creditAccount", accountText(c, s.toAccount, s.payee),
                    "transferCurrency", s.currency, "transferAmount", s.amount, "transferDate", s.date));
        json(ex, Map.of("code", "000", "result", list));
    }

    /** Removes the signed-in customer's scheduled transfer numbered transferNumber in the body; code "404" if none. */
    synchronized void scheduledDelete(HttpExchange ex) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Map<?, ?> b = body(ex);
        if (!c.scheduledTransfers.removeIf(s -> s.id.equals(b.get("transferNumber")))) json(ex, Map.of("code", "404", "msg", "ERROR_NO_SCHEDULE"));
        else json(ex, Map.of("code", "000"));
    }

    static final String SECOND_PASSWORD = "/1/2/site-pages/internetbanking/PIB-Lite/piblite-resetcam30-mobile";

    /** The customer's second-password status, or, with requestName=UserPwdInput, sets a 6-digit one entered twice. */
    synchronized void secondPassword(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Map<String, Object> body = new HashMap<>();
        if ("UserPwdInput".equals(q.get("requestName"))) {
            String pw = q.getOrDefault("newPassword", "");
            boolean ok = pw.matches("\\d{6}") && pw.equals(q.get("reEnterPassword"));
            if (ok) c.secondPassword = pw;
            body.put("ack", ok ? "ok" : "");
        } else body.put("isResetPwd", String.valueOf(!c.secondPassword.isEmpty()));
        json(ex, Map.of("header", Map.of("statusCode", "0000"), "body", body));
    }

    static final String ENQUIRY = "/1/2/contact-us-chi/email-us/";
    /** Tokens of the enquiry pages handed out (their enquiryToken cookies), and the enquiries and reservations taken. */
    final Set<String> enquiryTokens = new HashSet<>();
    public final List<Map<String, String>> enquiries = new ArrayList<>(), reservations = new ArrayList<>();

    /** The enquiry web page: a search form, then the enquiry form, whose token comes as the enquiryToken cookie. */
    synchronized void enquiryPage(HttpExchange ex) throws IOException {
        String token = UUID.randomUUID().toString();
        enquiryTokens.add(token);
        ex.getResponseHeaders().add("Set-Cookie", "enquiryToken=" + token + "; Path=/");
        send(ex, 200, "<html><body><form action=\"/1/2/search/\"><input name=\"q\"></form>"
                + "<form method=\"post\" action=\"" + ENQUIRY + "submit/\"><input name=\"name\"></form></body></html>");
    }

    /**
     * Takes an enquiry posted with a page's token: 403 without one; 400 naming the first of name, gender, phone, email,
     * city, subject and message that is missing or malformed; else the page that thanks with "(Ref: GE00001)", numbered
     * in order.
     */
    synchronized void enquirySubmit(HttpExchange ex, Map<String, String> q) throws IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("enquiryToken=([^;]+)")
                .matcher(Objects.toString(ex.getRequestHeaders().getFirst("Cookie"), ""));
        if (!m.find() || !enquiryTokens.remove(m.group(1))) { send(ex, 403, "expired"); return; }
        for (String f : List.of("name", "gender", "phone", "email", "city", "subject", "message"))
            if (q.getOrDefault(f, "").isBlank() || f.equals("email") && !q.get(f).matches("[\\w.-]+@[\\w.-]+\\.\\w+")) {
                send(ex, 400, "invalid " + f); return;
            }
        String ref = String.format("GE%05d", enquiries.size() + 1);
        enquiries.add(new HashMap<>(q));
        send(ex, 200, "<html><body><p class=\"thm16_sucess_msg\">(Ref: " + ref + ") Thank you, we have received your enquiry.</p></body></html>");
    }

    public static class ReservationConfig { public String campaignId; public List<String> cities; }

    /**
     * Checks a reservation {"params":{name, campaignId, title, phone, city, agree}} against the reservation config:
     * code "0" with a reference "AO00001" numbered in order, or code "E400" with msg naming the first bad field.
     */
    synchronized void reservation(HttpExchange ex) throws IOException {
        Map<?, ?> p = (Map<?, ?>) body(ex).get("params");
        ReservationConfig cfg = new Gson().fromJson(Files.readString(Path.of("stubs/bank/appcontent/online-reservation-config.json")), ReservationConfig.class);
        Map<String, String> r = new HashMap<>();
        for (String f : List.of("name", "campaignId", "title", "phone", "city", "agree")) r.put(f, p == null ? "" : Objects.toString(p.get(f), ""));
        String bad = r.get("name").isBlank() ? "name" : !cfg.campaignId.equals(r.get("campaignId")) ? "campaignId"
                : r.get("title").isBlank() ? "title" : !r.get("phone").matches("\\d{11,15}") ? "phone"
                : !cfg.cities.contains(r.get("city")) ? "city" : !"Y".equals(r.get("agree")) ? "agree" : null;
        if (bad != null) { json(ex, Map.of("code", "E400", "msg", "Invalid " + bad)); return; }
        reservations.add(r);
        json(ex, Map.of("code", "0", "reference", String.format("AO%05d", reservations.size())));
    }

    public static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }

    static void json(HttpExchange ex, Object o) throws IOException { send(ex, 200, new Gson().toJson(o)); }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        }
        return q;
    }

    /** The identity server's answer: {"header":{"statusCode","errorMsg":[{"code","desc"}]},"body"}. */
    static Map<String, Object> idv(String status, String error, Map<String, String> body) {
        List<Object> errors = error == null ? List.of() : List.of(Map.of("code", status, "desc", error));
        return Map.of("header", Map.of("statusCode", status, "errorMsg", errors), "body", body);
    }

    /**
     * Username step (initialAccess=true, userid): "0000" with body camLevel and rcc (for "30", 3 ascending 1-based
     * memorable-answer positions as "1,3,5", the same for a customer at every logon; else ""), or "E002" for an unknown user. Password step: memorableAnswer is
     * the password, with RCCfield1..3 (the asked characters, any case) for "30" or idv_OtpCredential (the SMS code) for
     * "40": "0000" with body lastLogonDate and a new dspSession cookie, "E001" when wrong, "E003" without a username step.
     */
    synchronized void verify(HttpExchange ex, Map<String, String> q) throws IOException {
        if ("true".equals(q.get("initialAccess"))) {
            Customer c = customer(q.get("userid"));
            if (c == null) { json(ex, idv("E002", "Unknown user", Map.of())); return; }
            TreeSet<Integer> rcc = new TreeSet<>();
            Random positions = new Random(c.userId.hashCode());
            while ("30".equals(c.camLevel) && rcc.size() < 3) rcc.add(1 + positions.nextInt(c.memorableAnswer.length()));
            pendingUser = c.userId;
            pendingRcc = String.join(",", rcc.stream().map(String::valueOf).toList());
            json(ex, idv("0000", null, Map.of("camLevel", c.camLevel, "rcc", pendingRcc)));
            return;
        }
        Customer c = pendingUser == null ? null : customer(pendingUser);
        if (c == null) { json(ex, idv("E003", "No logon under way", Map.of())); return; }
        String want = "", code = smsCodes.get(c.userId);
        for (String p : pendingRcc.split(",")) if (!p.isEmpty()) want += c.memorableAnswer.charAt(Integer.parseInt(p) - 1);
        boolean second = "30".equals(c.camLevel)
                ? want.equalsIgnoreCase(q.get("RCCfield1") + q.get("RCCfield2") + q.get("RCCfield3"))
                : code != null && code.equals(q.get("idv_OtpCredential"));
        if (!second || !c.password.equals(q.get("memorableAnswer"))) { json(ex, idv("E001", "Wrong password", Map.of())); return; }
        pendingUser = null;
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String last = lastLogon.getOrDefault(c.userId, now);
        lastLogon.put(c.userId, now);
        newSession(ex, c.userId);
        json(ex, idv("0000", null, Map.of("lastLogonDate", last)));
    }

    /** Ends the request's session, if it names one, and the logon under way; answers plain text. */
    synchronized void logoff(HttpExchange ex) throws IOException {
        String s = sessionId(ex);
        if (s != null) sessions.remove(s);
        pendingUser = null;
        send(ex, 200, "logged off");
    }

    /** Body SMSBody {"userId"}: sends a new 6-digit code to a known user: {"code":"000","msg"}, else {"code":"E002","msg"}. */
    void sms(HttpExchange ex) throws IOException {
        Map<?, ?> b = body(ex);
        Customer c = b == null || b.get("userId") == null ? null : customer(b.get("userId").toString());
        if (c == null) { json(ex, Map.of("code", "E002", "msg", "Unknown user")); return; }
        smsCodes.put(c.userId, String.format("%06d", random.nextInt(1_000_000)));
        json(ex, Map.of("code", "000", "msg", "Sent"));
    }

    /** The session's customer: {"code":"000","msg","result":{accountInfo [{accountType, lcyBalance (cents)}], clientId,
     * mobileNumber, consumerFirstName/MiddleName/LastName (Base64)}}; 401 without a session. */
    void logon(HttpExchange ex) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        List<Object> info = new ArrayList<>();
        for (Account a : c.accounts) info.add(Map.of("accountType", a.type, "lcyBalance", String.valueOf(Math.round(a.balance * 100))));
        String[] n = c.name.split(" ");
        Base64.Encoder e = Base64.getEncoder();
        String middle = String.join(" ", Arrays.copyOfRange(n, 1, Math.max(1, n.length - 1)));
        json(ex, Map.of("code", "000", "msg", "", "result", Map.of("accountInfo", info, "clientId", c.userId,
                "mobileNumber", c.mobile, "consumerFirstName", e.encodeToString(n[0].getBytes(StandardCharsets.UTF_8)),
                "consumerMiddleName", e.encodeToString(middle.getBytes(StandardCharsets.UTF_8)),
                "consumerLastName", e.encodeToString((n.length > 1 ? n[n.length - 1] : "").getBytes(StandardCharsets.UTF_8)))));
    }

    public Customer customer(String userId) {
        for (Customer c : data.customers) if (c.userId.equals(userId)) return c;
        return null;
    }

    /** Starts a session for the customer: sets the dspSession cookie on the reply and returns its value. */
    public synchronized String newSession(HttpExchange ex, String userId) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, userId);
        ex.getResponseHeaders().add("Set-Cookie", "dspSession=" + id + "; Path=/");
        return id;
    }

    /** The dspSession of a request, by its header or cookie; null when there is none. */
    static String sessionId(HttpExchange ex) {
        String s = ex.getRequestHeaders().getFirst("dspSession");
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if ((s == null || s.isEmpty()) && cookies != null)
            for (String c : cookies.split(";")) if (c.trim().startsWith("dspSession=")) s = c.trim().substring(11);
        return s;
    }

    /** The customer of a request, by its dspSession; null when there is none. */
    public synchronized Customer customerOf(HttpExchange ex) {
        String s = sessionId(ex);
        String userId = s == null ? null : sessions.get(s);
        return userId == null ? null : customer(userId);
    }

    /** Values in CNY of one unit of each currency. */
    static final Map<String, Double> CNY_RATES = Map.of("CNY", 1.0, "USD", 7.1, "HKD", 0.91, "EUR", 7.7);
    /** Funds and transactions come this many to a page. */
    static final int PAGE = 3;

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The account's cash balance plus the value of its funds. */
    static double balanceOf(Account a) {
        double b = a.balance;
        for (Fund f : a.funds) b += f.units * f.nav;
        return b;
    }

    static int cursor(Map<String, String> q) {
        String s = q.get("cursor");
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    /** The customer's accounts: {"code":"000","result":{savingAccountList (SDA, DDA), timeDepositList (CDA), loanList
     * (ILA), investmentList (the others)}}, balances and their CNY value as plain decimals; 401 without a session. */
    void accountSummary(HttpExchange ex) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Map<String, Object> lists = map("savingAccountList", new ArrayList<>(), "timeDepositList", new ArrayList<>(),
                "loanList", new ArrayList<>(), "investmentList", new ArrayList<>());
        for (Account a : c.accounts) {
            String list = switch (a.type) {
                case "SDA", "DDA" -> "savingAccountList";
                case "CDA" -> "timeDepositList";
                case "ILA" -> "loanList";
                default -> "investmentList";
            };
            double b = balanceOf(a);
            ((List<Object>) lists.get(list)).add(map("accountType", a.type, "accountNumber", a.number, "accountNumberFormat",
                    a.formattedNumber, "accountCurrency", a.currency, "accountProductType", a.productType,
                    "accountProductTypeFormat", a.productType, "accountBalance", money(b),
                    "accountBalanceCNYFormat", money(b * CNY_RATES.get(a.currency))));
        }
        json(ex, map("code", "000", "msg", "", "result", lists));
    }

    /** The customer's account of accountType and accountNumber, or null. */
    static Account accountOf(Customer c, Map<String, String> q) {
        for (Account a : c.accounts) if (a.number.equals(q.get("accountNumber")) && a.type.equals(q.get("accountType"))) return a;
        return null;
    }

    /** An account's detail under its type: {"result":{TYPE:{accountNumberFormat, currency, balance, availableBalance,
     * depositTerm, interestRate, maturityDate (time deposits), mutList (a page of funds from cursor), cursor, moreFlag}}};
     * {"code":"A001"} when the customer has no such account; 401 without a session. */
    void accountDetail(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Account a = accountOf(c, q);
        if (a == null) { json(ex, map("code", "A001", "msg", "No such account")); return; }
        Map<String, Object> d = map("accountNumberFormat", a.formattedNumber, "currency", a.currency,
                "balance", money(balanceOf(a)), "availableBalance", money(a.balance));
        for (TimeDeposit t : c.timeDeposits)
            if (t.number.equals(a.number)) d.putAll(map("depositTerm", t.term, "interestRate", t.rate + "%", "maturityDate", t.maturityDate));
        int from = cursor(q), to = Math.min(a.funds.size(), from + PAGE);
        List<Object> funds = new ArrayList<>();
        for (Fund f : a.funds.subList(from, to)) {
            String value = money(f.units * f.nav);
            funds.add(map("fundName", f.name, "fundCode", f.code, "productName", f.name, "productCode", f.code,
                    "currency", f.currency, "navCurrency", f.currency, "investmentCurrency", f.currency,
                    "netAssetValue", value, "referenceMarketValue", value, "currentHoldings", money(f.units),
                    "availableHoldings", money(f.availableUnits), "nav", String.format(Locale.US, "%.4f", f.nav),
                    "navDate", f.navDate, "floatingPLRatio", String.format(Locale.US, "%.2f%%", (f.units * f.nav - f.cost) / f.cost * 100)));
        }
        d.putAll(map("mutList", funds, "cursor", String.valueOf(to), "moreFlag", to < a.funds.size() ? "Y" : "N"));
        json(ex, map("code", "000", "msg", "", "result", map(a.type, d)));
    }

    /** An account's transactions dated fromDateField to toDateField (yyyy-MM-dd, both included), newest first, a page
     * from cursor: {"result":{historyList [{debitCredit ("1" credit), transactionkind, transactionDate, transactionAmount,
     * descriptionList}], cursor, moreFlag}}; {"code":"A001"} when the customer has no such account; 401 without a session. */
    void accountHistory(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Account a = accountOf(c, q);
        if (a == null) { json(ex, map("code", "A001", "msg", "No such account")); return; }
        String from = q.getOrDefault("fromDateField", ""), to = q.getOrDefault("toDateField", "");
        List<Txn> in = new ArrayList<>();
        for (Txn t : a.transactions) if (t.date.compareTo(from) >= 0 && t.date.compareTo(to) <= 0) in.add(t);
        in.sort((x, y) -> y.date.compareTo(x.date));
        int start = cursor(q), end = Math.min(in.size(), start + PAGE);
        List<Object> list = new ArrayList<>();
        for (Txn t : in.subList(start, end))
            list.add(map("debitCredit", t.credit ? "1" : "0", "transactionkind", t.kind, "transactionDate", t.date,
                    "transactionAmount", money(t.amount), "descriptionList", t.description));
        json(ex, map("code", "000", "msg", "", "result", map("historyList", list, "cursor", String.valueOf(end),
                "moreFlag", end < in.size() ? "Y" : "N")));
    }

    /** The customer's FATCA result: {"result":{"blocked":"Y"|"N"}}; 401 without a session. */
    void fatcaData(HttpExchange ex) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        json(ex, map("code", "000", "msg", "", "result", map("blocked", "Y".equals(c.fatca) ? "Y" : "N")));
    }

    static final Map<String, Double> TERM_RATES = Map.of("7D", 0.8, "1M", 1.1, "3M", 1.3, "6M", 1.55, "12M", 1.75,
            "24M", 2.25, "36M", 2.75, "60M", 2.75);

    /** The yearly rate (%) of a term ("12M", "7D"): the term's rate, 0.1 more from 50000 up. */
    static double termRate(String term, double amount) {
        return TERM_RATES.getOrDefault(term, DEMAND_RATE) + (amount >= 50000 ? 0.1 : 0);
    }

    /** The maturity of a term ("12M", "7D") started on start. */
    static java.time.LocalDate maturity(java.time.LocalDate start, String term) {
        int n = Integer.parseInt(term.substring(0, term.length() - 1));
        return term.endsWith("D") ? start.plusDays(n) : start.plusMonths(n);
    }

    /** Simple interest of amount at rate (%) from start to end, on 365 days a year. */
    static double interest(double amount, double rate, java.time.LocalDate start, java.time.LocalDate end) {
        return amount * rate / 100 * java.time.temporal.ChronoUnit.DAYS.between(start, end) / 365;
    }

    /** The amount s if it is a positive number, else 0. */
    static double positive(String s) {
        try { double d = Double.parseDouble(String.valueOf(s)); return Double.isFinite(d) && d > 0 ? d : 0; } catch (NumberFormatException e) { return 0; }
    }

    /** Each term's depositDate, maturityDate, interest and intRate for depositAmount from depositDate (yyyy-MM-dd):
     * {"result":{"Term7D":{...},...}}; code "D001" when depositAmount isn't a positive number; 401 without a session. */
    void ratesRefer(HttpExchange ex, Map<String, String> q) throws IOException {
        if (customerOf(ex) == null) { send(ex, 401, "no session"); return; }
        double amount = positive(q.get("depositAmount"));
        if (amount <= 0) { json(ex, map("code", "D001", "msg", "")); return; }
        java.time.LocalDate start = java.time.LocalDate.parse(q.get("depositDate"));
        Map<String, Object> terms = new LinkedHashMap<>();
        for (String t : List.of("7D", "1M", "3M", "6M", "12M", "24M", "36M", "60M")) {
            double rate = termRate(t, amount);
            java.time.LocalDate end = maturity(start, t);
            terms.put("Term" + t, map("depositDate", start.toString(), "maturityDate", end.toString(),
                    "interest", money(interest(amount, rate, start, end)), "intRate", String.format(Locale.US, "%.2f", rate)));
        }
        json(ex, map("code", "000", "msg", "", "result", terms));
    }

    /** The rate of termValue termPeriod for amount: {"result":{"interstRate", "effectiveDate" (today)}}; code "D001"
     * when amount isn't a positive number. */
    void interestRate(HttpExchange ex, Map<String, String> q) throws IOException {
        if (customerOf(ex) == null) { send(ex, 401, "no session"); return; }
        double amount = positive(q.get("amount"));
        if (amount <= 0) { json(ex, map("code", "D001", "msg", "")); return; }
        double rate = termRate(q.get("termValue") + q.get("termPeriod"), amount);
        json(ex, map("code", "000", "msg", "", "result", map("interstRate", String.format(Locale.US, "%.2f", rate),
                "effectiveDate", java.time.LocalDate.now().toString())));
    }

    /** Opens a deposit of amount for termValue termPeriod from the customer's fundAccountNumber, which it debits: a
     * new CDA account and time deposit; 400 with errorInfo INSUFFICIENT_BALANCE above the balance (or no such
     * account or amount); 401 without a session. */
    synchronized void termDeposit(HttpExchange ex) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Map<?, ?> b = body(ex);
        Account from = null;
        for (Account a : c.accounts) if (a.number.equals(b.get("fundAccountNumber")) && !a.type.equals("CDA")) from = a;
        double amount;
        try { amount = Double.parseDouble(String.valueOf(b.get("amount"))); } catch (NumberFormatException e) { amount = -1; }
        if (from == null || amount <= 0 || amount > from.balance) {
            send(ex, 400, new Gson().toJson(map("code", "E400", "msg", "", "errorInfo",
                    List.of(map("code", "E400", "detail", map("cause", "INSUFFICIENT_BALANCE"))))));
            return;
        }
        String term = b.get("termValue") + "" + b.get("termPeriod");
        double rate = termRate(term, amount);
        java.time.LocalDate start = java.time.LocalDate.now(), end = maturity(start, term);
        from.balance -= amount;
        Account d = new Account();
        int n = c.accounts.size() + 1;
        String base = from.number.substring(0, from.number.length() - 3);
        do d.number = base + String.format("%03d", n++); while (accountOf(c, Map.of("accountNumber", d.number, "accountType", "CDA")) != null);
        d.formattedNumber = d.number.substring(6, 9) + "-" + d.number.substring(0, 6) + "-" + d.number.substring(9);
        d.type = "CDA"; d.productType = "TMD"; d.currency = from.currency; d.balance = amount;
        c.accounts.add(d);
        TimeDeposit t = new TimeDeposit();
        t.number = d.number; t.currency = d.currency; t.amount = money(amount); t.rate = String.format(Locale.US, "%.2f", rate);
        t.term = term; t.startDate = start.toString(); t.maturityDate = end.toString();
        c.timeDeposits.add(t);
        json(ex, map("code", "000", "msg", "", "result", map("accountNumber", d.number, "depositAmount", t.amount,
                "currency", d.currency, "interestRate", t.rate, "maturityDate", t.maturityDate, "qiAccount", from.number)));
    }

    /** The other-bank transfers made, their request bodies as they go on to the payee's bank by clearCode. */
    public final List<Map<?, ?>> cleared = new ArrayList<>();

    /** A transfer of kind selfname (between own accounts of one currency), thirdparty (to another customer's
     * account, under its holder's name) or otherbank (with the bank and its clear code), from a demand account within
     * its balance. confirm "Y" previews it; "N" asks for the SMS code this stand-in sent (but for selfname), then
     * debits the payer and credits the payee's account here, or with a scheduleDate (today or later) stores a scheduled
     * transfer, one for each of loopTimes every loopPeriod months. */
    synchronized void transfer(HttpExchange ex, String kind) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Map<?, ?> b = body(ex);
        boolean self = kind.equals("selfname"), other = kind.equals("otherbank");
        Account from = null, to = null;
        Customer holder = self ? c : null;
        for (Account a : c.accounts) if (a.number.equals(b.get("payerAccountNumber")) && isDemand(a)) from = a;
        for (Customer o : data.customers) for (Account a : o.accounts)
            if (!other && self == (o == c) && a.number.equals(b.get("payeeAccountNumber")) && isDemand(a)) { to = a; holder = o; }
        double amount;
        try { amount = Double.parseDouble(String.valueOf(b.get("amount"))); } catch (NumberFormatException e) { amount = -1; }
        String error = from == null ? "No such account"
                : other ? (isBlank(b.get("bankName")) || isBlank(b.get("clearCode")) || isBlank(b.get("payeeName")) ? "Choose the payee's bank" : null)
                : to == null || to == from ? "No such payee account" : !to.currency.equals(from.currency) ? "The two accounts differ in currency"
                : !self && !holder.name.equals(b.get("payeeName")) ? "The name does not match the account" : null;
        if (error == null && (amount <= 0 || amount > from.balance)) error = "The amount is above the account's balance";
        java.time.LocalDate day;
        try { day = isBlank(b.get("scheduleDate")) ? java.time.LocalDate.now() : java.time.LocalDate.parse(b.get("scheduleDate").toString()); }
        catch (java.time.format.DateTimeParseException e) { day = null; }
        int months = number(b.get("loopPeriod"), 0), times = number(b.get("loopTimes"), 1);
        if (error == null && (day == null || day.isBefore(java.time.LocalDate.now()) || months < 0 || times < 1)) error = "Choose a date from today on and a whole number of months and times";
        if (error != null) { json(ex, map("code", "T001", "msg", error)); return; }
        String date = day.toString();
        Map<String, Object> result = map("payerAccount", from.formattedNumber, "payeeName", holder == null ? b.get("payeeName") : holder.name,
                "payeeAccount", to == null ? b.get("payeeAccountNumber") : to.formattedNumber, "currency", from.currency, "amount", money(amount), "date", date);
        if (!"N".equals(b.get("confirm"))) { json(ex, map("code", "000", "msg", "", "result", result)); return; }
        if (!self && (b.get("smsCode") == null || !b.get("smsCode").equals(smsCodes.get(c.userId)))) { json(ex, map("code", "T002", "msg", "ERROR_SMS_CODE")); return; }
        smsCodes.remove(c.userId);
        if (isBlank(b.get("scheduleDate"))) {
            from.balance -= amount;
            if (to != null) to.balance += amount;
            if (other) cleared.add(b);
            result.put("reference", "T" + System.nanoTime());
        } else {
            result.put("reference", "S" + System.nanoTime());
            for (int i = 0; i < (months == 0 ? 1 : times); i++) {
                Scheduled t = new Scheduled();
                t.id = result.get("reference") + (i == 0 ? "" : "-" + i); t.fromAccount = from.number; t.toAccount = String.valueOf(b.get("payeeAccountNumber"));
                t.payee = self ? null : String.valueOf(b.get("payeeName")); t.currency = from.currency; t.amount = money(amount);
                t.date = day.plusMonths((long) i * months).toString();
                c.scheduledTransfers.add(t);
            }
        }
        json(ex, map("code", "000", "msg", "", "result", result));
    }

    static boolean isBlank(Object o) { return o == null || o.toString().isBlank(); }

    /** The request's JSON body. */
    static Map<?, ?> body(HttpExchange ex) throws IOException {
        return new Gson().fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
    }

    /** A demand account: savings or current. */
    static boolean isDemand(Account a) { return a.type.equals("SDA") || a.type.equals("DDA"); }

    /** The whole number o, blank if it is blank, or -1. */
    static int number(Object o, int blank) {
        try { return isBlank(o) ? blank : Integer.parseInt(o.toString()); } catch (NumberFormatException e) { return -1; }
    }

    /** The customer's time deposit of accountNumber, or null. */
    static TimeDeposit depositOf(Customer c, String accountNumber) {
        for (TimeDeposit t : c.timeDeposits) if (t.number.equals(accountNumber)) return t;
        return null;
    }

    /** A deposit's terms: {"result":{depositTerm, depositAmount, interestRate, startDate, maturityDate, interestAmount
     * and balanceAtMaturity}}; {"code":"A001"} when the customer has no such deposit; 401 without a session. */
    void tdMat(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        TimeDeposit t = depositOf(c, q.get("accountNumber"));
        if (t == null) { json(ex, map("code", "A001", "msg", "No such deposit")); return; }
        double amount = Double.parseDouble(t.amount), i = interest(amount, Double.parseDouble(t.rate),
                java.time.LocalDate.parse(t.startDate), java.time.LocalDate.parse(t.maturityDate));
        json(ex, map("code", "000", "msg", "", "result", map("depositTerm", t.term, "depositAmount", t.amount,
                "interestRate", t.rate, "startDate", t.startDate, "maturityDate", t.maturityDate,
                "interestAmount", money(i), "balanceAtMaturity", money(amount + i))));
    }

    /** The demand rate (%) a deposit withdrawn early earns. */
    static final double DEMAND_RATE = 0.35;

    /** Principal and interest at the demand rate from the start to today (not past maturity). */
    static double[] earlyFigures(TimeDeposit t) {
        java.time.LocalDate start = java.time.LocalDate.parse(t.startDate), end = java.time.LocalDate.parse(t.maturityDate),
                today = java.time.LocalDate.now();
        double amount = Double.parseDouble(t.amount);
        return new double[]{amount, interest(amount, DEMAND_RATE, start, today.isBefore(end) ? today : end)};
    }

    /** A deposit's early-withdrawal figures: {"result":{principal, interestRate, interestAmount, totalAmount}};
     * {"code":"A001"} when the customer has no such deposit; 401 without a session. */
    void earlyWithdrawalFigures(HttpExchange ex, Map<String, String> q) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        TimeDeposit t = depositOf(c, q.get("accountNumber"));
        if (t == null) { json(ex, map("code", "A001", "msg", "No such deposit")); return; }
        double[] f = earlyFigures(t);
        json(ex, map("code", "000", "msg", "", "result", map("principal", money(f[0]), "interestRate",
                String.format(Locale.US, "%.2f", DEMAND_RATE), "interestAmount", money(f[1]), "totalAmount", money(f[0] + f[1]))));
    }

    /** Withdraws the customer's deposit accountNumber: closes it and credits its principal and interest to
     * settlementAccountNumber, the customer's demand account in its currency: {"result":{totalAmount, currency}};
     * {"code":"A001"} without such deposit or account; 401 without a session. */
    synchronized void earlyWithdrawal(HttpExchange ex) throws IOException {
        Customer c = customerOf(ex);
        if (c == null) { send(ex, 401, "no session"); return; }
        Map<?, ?> b = body(ex);
        TimeDeposit t = depositOf(c, String.valueOf(b.get("accountNumber")));
        Account to = null, deposit = null;
        for (Account a : c.accounts) {
            if (a.number.equals(b.get("settlementAccountNumber")) && isDemand(a)) to = a;
            if (t != null && a.number.equals(t.number)) deposit = a;
        }
        if (t == null || to == null || !to.currency.equals(t.currency)) { json(ex, map("code", "A001", "msg", "No such account")); return; }
        double[] f = earlyFigures(t);
        to.balance += f[0] + f[1];
        c.timeDeposits.remove(t);
        c.accounts.remove(deposit);
        json(ex, map("code", "000", "msg", "", "result", map("totalAmount", money(f[0] + f[1]), "currency", t.currency)));
    }

    /** The seeded sub-branches (data.json's "branches") whose name holds keyWord, ignoring case:
     * {"branchBankList":[names],"branchBankCodeList":[their codes]}. */
    void subBranches(HttpExchange ex, Map<String, String> q) throws IOException {
        String key = q.getOrDefault("keyWord", "").toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>(), codes = new ArrayList<>();
        for (Object o : branches()) {
            Map<?, ?> b = (Map<?, ?>) o;
            if (String.valueOf(b.get("name")).toLowerCase(Locale.ROOT).contains(key)) { names.add((String) b.get("name")); codes.add((String) b.get("code")); }
        }
        json(ex, map("branchBankList", names, "branchBankCodeList", codes));
    }

    /** The seeded sub-branches: data.json's "branches", each {name, code}. */
    static List<?> branches() throws IOException {
        return (List<?>) new Gson().fromJson(Files.readString(Path.of("stubs/bank/data.json")), Map.class).get("branches");
    }

    public static void main(String[] args) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Path.of("src/main/assets/config.properties"))) { p.load(r); }
        new BankServer().start(URI.create(p.getProperty("idvHost")).getPort());
    }
}
