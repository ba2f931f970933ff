/*
 * Stand-in for the store's database behind its web service: the data of store.txt in memory, and
 * the answer of each web service address (../shared/api.md) worked out from it. It keeps what the
 * app changes while it runs. Used only by StoreService, on its one server thread.
 */
package stubs.web;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    private static final Map<String, String[]> COLUMNS = Map.of(
            "member", new String[] {"LoyaltyId", "MobilePhone", "password", "Title", "FirstName", "LastName", "Gender",
                    "BirthDate", "AnniversaryDate", "Email", "FaxNumber", "Address1", "City", "StateKey", "CountryKey", "marry"},
            "purchase", new String[] {"TransactionID", "kind", "TransactionKey", "LoyaltyID", "days", "SubTotal", "Discount",
                    "Amount", "AwardedPoints", "RedeemedPoints", "TYPERefund"},
            "item", new String[] {"TransactionID", "Product", "Quantity", "Price", "Disc", "Total"},
            "payment", new String[] {"TransactionID", "PaymentType", "PaymentAmount", "ChangeDue"},
            "voucher", new String[] {"LoyaltyId", "Description", "Amount", "Balance", "days", "SerialKey"});

    private final Map<String, List<Map<String, String>>> rows = new HashMap<>();
    /** token -> {member's loyalty id, purchase id, mobile the codes go to}; unknown parts null. */
    private final Map<String, String[]> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private Map<String, String> in;

    Store() throws Exception {
        for (String type : COLUMNS.keySet()) rows.put(type, new ArrayList<>());
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Store.class.getResourceAsStream("store.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] v = line.split("\\|", -1);
                String[] names = COLUMNS.get(v[0]);
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < names.length; i++) row.put(names[i], v[i + 1]);
                rows.get(v[0]).add(row);
            }
        }
    }

    private String in(String field) {
        return in.getOrDefault(field, "");
    }

    private List<Map<String, String>> find(String type, String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows.get(type)) if (row.get(column).equals(value)) found.add(row);
        return found;
    }

    private Map<String, String> one(String type, String column, String value) {
        List<Map<String, String>> found = find(type, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> pick(Map<String, String> row, String... columns) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String c : columns) out.put(c, row.get(c));
        return out;
    }

    private static String date(Map<String, String> row) {
        return LocalDate.now().minusDays(Integer.parseInt(row.get("days"))).toString();
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        return out;
    }

    private static Map<String, Object> reply(String success, Object... more) {
        Map<String, Object> out = row("success", success);
        out.putAll(row(more));
        return out;
    }

    private String session(String loyaltyId, String transactionId, String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[] {loyaltyId, transactionId, mobile});
        return token;
    }

    private void send(String mobile, String email) {
        String code;
        do {
            code = String.format("%05d", random.nextInt(100000)); // a new code is never the last one
        } while (code.equals(codes.get(mobile)));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        if (email != null) System.out.println("E-mail to " + email + ": " + code);
    }

    private boolean codeRight(String[] s) {
        return s != null && s[2] != null && in("code").equals(codes.get(s[2]));
    }

    /** The answer to a POST on path with the given form fields, or null for an unknown path. */
    Map<String, Object> answer(String path, Map<String, String> form) {
        in = form;
        String[] s = sessions.get(in("token"));
        Map<String, String> m;
        Map<String, String> p;
        List<Object> out = new ArrayList<>();
        switch (path) {
            case "/loyaltyLogin.php":
                m = null;
                for (Map<String, String> row : find("member", "MobilePhone", in("mobile")))
                    if (!row.get("password").isEmpty() && row.get("password").equals(in("password"))) m = row;
                if (m == null) return reply("0");
                int awarded = 0, redeemed = 0;
                String last = "";
                int lastDays = Integer.MAX_VALUE;
                for (Map<String, String> row : find("purchase", "LoyaltyID", m.get("LoyaltyId"))) {
                    awarded += Integer.parseInt(row.get("AwardedPoints"));
                    redeemed += Integer.parseInt(row.get("RedeemedPoints"));
                    if (Integer.parseInt(row.get("days")) < lastDays) {
                        lastDays = Integer.parseInt(row.get("days"));
                        last = row.get("TransactionID");
                    }
                }
                out.add(row("token", session(m.get("LoyaltyId"), null, m.get("MobilePhone")),
                        "Name", m.get("FirstName") + " " + m.get("LastName"), "LoyaltyId", m.get("LoyaltyId"),
                        "MobileNumber", m.get("MobilePhone"), "FaxNumber", m.get("FaxNumber"), "Address2", m.get("Address1"),
                        "Address3", m.get("City"), "TransactionId", last, "AwardedPoints", awarded,
                        "RedeemedPoints", redeemed, "AvailablePoints", awarded - redeemed));
                return reply("1", "login", out);
            case "/loyaltyTransaction.php":
            case "/loyaltyTransactionOnline.php":
                p = one("purchase", "TransactionID", in("tId"));
                if (p == null || !p.get("LoyaltyID").isEmpty()
                        || !p.get("kind").equals(path.contains("Online") ? "online" : "shop")) return reply("0");
                out.add(row("token", session(null, p.get("TransactionID"), null),
                        "TransactionId", p.get("TransactionID"), "Total", Double.valueOf(p.get("Amount"))));
                return reply("1", "login", out);
            case "/scanTransaction.php":
                p = one("purchase", "TransactionKey", in("tKey"));
                if (p == null) return reply("0", "login", out);
                out.add(row("TransactionId", p.get("TransactionID")));
                return reply("1", "login", out);
            case "/MobileVerificationOnScreen2.php":
                if (s == null || s[1] == null || !s[1].equals(in("trxID"))) return reply("0");
                s[2] = in("mobile");
                send(s[2], null);
                return reply("1");
            case "/CustomerRegistration.php":
                p = one("purchase", "TransactionID", in("TransactionId"));
                if (s == null || s[1] == null || !s[1].equals(in("TransactionId")) || !p.get("LoyaltyID").isEmpty()) return reply("2");
                if (!in("mobileno").equals(s[2]) || !codeRight(s)) return reply("0");
                long id = 0;
                for (Map<String, String> row : rows.get("member")) id = Math.max(id, Long.parseLong(row.get("LoyaltyId")));
                m = new HashMap<>();
                m.put("LoyaltyId", String.valueOf(id + 1));
                rows.get("member").add(m);
                update(m, "mobileno", "password", "title", "firstName", "lastName", "genderr", "dob", "company",
                        "email", "cnic", "address", "city", "state", "country", "marry");
                p.put("LoyaltyID", m.get("LoyaltyId"));
                System.out.println("New member " + m.get("LoyaltyId") + " for " + p.get("TransactionID"));
                return reply("1");
            case "/history.php":
                Matcher days = Pattern.compile("^\\s*(\\d+)").matcher(in("days"));
                int n = days.find() ? Integer.parseInt(days.group(1)) : 0;
                List<Map<String, String>> mine = find("purchase", "LoyaltyID", in("LoyaltyId"));
                mine.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("days"))));
                for (Map<String, String> row : mine) {
                    if (Integer.parseInt(row.get("days")) > n) continue;
                    Map<String, Object> h = pick(row, "TransactionID", "Amount", "TrxBusinessDate", "LoyaltyID");
                    h.put("TrxBusinessDate", date(row));
                    out.add(h);
                }
                return reply(out.isEmpty() ? "0" : "1", "login", out);
            case "/historycard.php":
                p = one("purchase", "TransactionID", in("TransactionID"));
                if (p == null) return reply("0", "login", out);
                Map<String, Object> card = pick(p, "TransactionID", "Amount", "TrxBusinessDate", "LoyaltyID", "TransactionKey",
                        "AwardedPoints", "RedeemedPoints", "TYPESale", "TYPERefund", "Discount", "SubTotal");
                card.put("TrxBusinessDate", date(p));
                card.put("TYPESale", p.get("TYPERefund").equals("1") ? "0" : "1");
                out.add(card);
                return reply("1", "login", out);
            case "/historyPaymentDetails.php":
                p = one("purchase", "TransactionID", in("TransactionID"));
                for (Map<String, String> row : find("payment", "TransactionID", in("TransactionID"))) {
                    Map<String, Object> pay = pick(row, "TransactionID", "LoyaltyID", "TransactionKey", "PaymentType",
                            "PaymentAmount", "ChangeDue");
                    pay.put("LoyaltyID", p.get("LoyaltyID"));
                    pay.put("TransactionKey", p.get("TransactionKey"));
                    out.add(pay);
                }
                return reply(out.isEmpty() ? "0" : "1", "login", out);
            case "/ItemDetails.php":
                for (Map<String, String> row : find("item", "TransactionID", in("TransactionID")))
                    out.add(pick(row, "Product", "Quantity", "Price", "Disc", "Total"));
                return reply(out.isEmpty() ? "0" : "1", "login", out);
            case "/VoucherScreen.php":
                if (s == null || !in("LoyaltyId").equals(s[0])) return reply("2", "login", out);
                for (Map<String, String> row : find("voucher", "LoyaltyId", in("LoyaltyId"))) {
                    if (!in("description").equals("Voucher Implementation") && !in("description").equals(row.get("Description"))) continue;
                    Map<String, Object> v = pick(row, "Description", "Amount", "Balance", "Validity", "SerialKey");
                    v.put("Validity", date(row));
                    out.add(v);
                }
                return out.isEmpty() ? reply("0") : reply("1", "login", out);
            case "/loyaltyapp/LoyaltyCustomerInfo.php":
                m = one("member", "LoyaltyId", in("loyaltyID"));
                if (m == null) return reply("0", "customerInfo", out);
                Map<String, Object> info = pick(m, "Title", "FirstName", "LastName", "Gender", "BirthDate", "AnniversaryDate",
                        "MobilePhone", "PhoneNumber", "Email", "Address1", "City", "StateKey", "CountryKey", "ElectronicId",
                        "FaxNumber", "LoyaltyId", "ImagePath", "marry");
                info.replaceAll((k, v) -> v == null ? "" : v);
                out.add(info);
                return reply("1", "customerInfo", out);
            case "/LoyaltyCustomerUpdate.php":
                m = s == null ? null : one("member", "LoyaltyId", s[0]);
                if (m == null) return reply("0");
                update(m, "mobileno", null, "titled", "firstName", "lastName", "genderd", "dob", "company",
                        "email", "cnic", "address", "city", "state", null, "marryd");
                return reply("1");
            case "/loyaltyIdRequest2.php":
                m = !in("LoyaltyId").isEmpty() ? one("member", "LoyaltyId", in("LoyaltyId")) : one("member", "MobilePhone", in("mobile"));
                if (m == null) return reply(in("LoyaltyId").isEmpty() ? "2" : "0", "login", out);
                String token = session(m.get("LoyaltyId"), null, m.get("MobilePhone"));
                send(m.get("MobilePhone"), m.get("Email"));
                out.add(row("LoyaltyId", m.get("LoyaltyId"), "MobilePhone", m.get("MobilePhone"), "token", token,
                        "Email", m.get("Email")));
                return reply("1", "login", out);
            case "/OtpAlreadyMemberCheck.php":
                return reply(codeRight(s) ? "1" : "0");
            case "/resend1.php":
                if (s == null || s[2] == null) return reply("2");
                send(s[2], null);
                return reply("1");
            case "/loyaltyPasswordSetFromLid.php":
                if (s == null || !in("LoyaltyId").equals(s[0]) || !codeRight(s)) return reply("0");
                one("member", "LoyaltyId", s[0]).put("password", in("passworduser"));
                return reply("1");
            default:
                return null;
        }
    }

    /** Copies the form fields, named in the order of the member columns from MobilePhone on, into m. */
    private void update(Map<String, String> m, String... fields) {
        String[] columns = COLUMNS.get("member");
        for (int i = 0; i < fields.length; i++) if (fields[i] != null) m.put(columns[i + 1], in(fields[i]));
    }
}
