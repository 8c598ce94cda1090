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
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class BankServer {
    public static class Account { public String number, formattedNumber, type, productType, currency; public double balance; }
    public static class Payee { public String id, name, bankName, accountNumber, currency; }
    public static class Scheduled { public String id, fromAccount, payeeId, currency, amount, date, frequency; }
    public static class TimeDeposit { public String number, currency, amount, rate, term, startDate, maturityDate; }
    public static class Customer {
        public String userId, password, memorableAnswer, secondPassword, mobile, name;
        public List<Account> accounts = new ArrayList<>();
        public List<Payee> payees = new ArrayList<>();
        public List<Scheduled> scheduledTransfers = new ArrayList<>();
        public List<TimeDeposit> timeDeposits = new ArrayList<>();
    }
    public static class Data { public List<Customer> customers = new ArrayList<>(); }

    static final String CONTENT = "/1/PA_esf-ca-app-content/content/mobile_app/appcontent/";
    public final Data data;
    /** dspSession cookie value -> customer's user id. */
    public final Map<String, String> sessions = new HashMap<>();
    private HttpServer server;

    public BankServer() throws IOException {
        data = new Gson().fromJson(Files.readString(Path.of("stubs/bank/data.json")), Data.class);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/")) send(ex, 200, "ok");
            else if (path.startsWith(CONTENT)) {
                Path f = Path.of("stubs/bank/appcontent", path.substring(CONTENT.length()));
                if (Files.isRegularFile(f)) send(ex, 200, Files.readString(f));
                else send(ex, 404, "not found");
            } else send(ex, 404, "not found");
        });
        server.start();
    }

    public void stop() { server.stop(0); }

    public static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(b); }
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

    /** The customer of a request, by its dspSession header or cookie; null when there is none. */
    public synchronized Customer customerOf(HttpExchange ex) {
        String s = ex.getRequestHeaders().getFirst("dspSession");
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if ((s == null || s.isEmpty()) && cookies != null)
            for (String c : cookies.split(";")) if (c.trim().startsWith("dspSession=")) s = c.trim().substring(11);
        String userId = s == null ? null : sessions.get(s);
        return userId == null ? null : customer(userId);
    }

    public static void main(String[] args) throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(Path.of("src/main/assets/config.properties"))) { p.load(r); }
        new BankServer().start(URI.create(p.getProperty("idvHost")).getPort());
    }
}
