// Stand-in for the loan server the app calls (utils/Urls.java), which is not to be had: a small HTTP
// server on 127.0.0.1 that keeps its state in memory, seeded from data.json beside this file, and
// computes every answer from that state and the request. The SMS gateway is its outbox: each code it
// "sends" is printed and kept (lastCode). Start it alone with: java loanserver.LoanServer [port]
package loanserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoanServer {
    static final String ROOT = "/loanAppServer/";
    /** Loans in these states are the customer's current loan; the others are history. */
    static final List<String> CURRENT = Arrays.asList("申请处理中", "审核中", "合同处理中", "放款中", "已还款", "还款中", "逾期", "结清待审核");
    /** Fields of a customer that the login answer leaves out. */
    static final List<String> PRIVATE = Arrays.asList("password", "status", "memo");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> customers = new ArrayList<>();
    private final List<Map<String, Object>> persons;
    private final List<Map<String, Object>> loans = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, Object>> pendingIdChecks = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public LoanServer(int port) throws IOException {
        try (InputStream in = LoanServer.class.getResourceAsStream("data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        for (Map<String, Object> seed : list(data, "customers")) {
            Map<String, Object> customer = newCustomer(str(seed, "mobileNo"), str(seed, "password"));
            customer.putAll(seed);
            customer.putAll(store(str(seed, "storeName")));
        }
        persons = list(data, "persons");
        for (Map<String, Object> person : persons) {
            for (Map<String, Object> loan : list(person, "loans")) {
                loan.put("idCard", person.get("idCard"));
                addLoan(loan);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        LoanServer server = new LoanServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("loan server stand-in at " + server.root());
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code the outbox sent to that number, or null. */
    public synchronized String lastCode(String mobileNo) {
        return codes.get(mobileNo);
    }

    public synchronized Map<String, Object> customer(String mobileNo) {
        return find(customers, "mobileNo", mobileNo);
    }

    public synchronized List<Map<String, Object>> loansOf(String idCard) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> loan : loans) {
            if (idCard.equalsIgnoreCase(str(loan, "idCard"))) {
                found.add(loan);
            }
        }
        return found;
    }

    public synchronized List<Map<String, Object>> feedback() {
        return feedback;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(ROOT.length());
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.startsWith("loan/")) {
                Map<String, Object> answer;
                if ("POST".equals(exchange.getRequestMethod())) {
                    Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    answer = call(path.substring(5), params(new String(parts.get("jsonStr"), StandardCharsets.UTF_8)), parts);
                } else {
                    String query = exchange.getRequestURI().getRawQuery();
                    Map<String, Object> p = params(query == null ? "" : query.replaceFirst("^jsonStr=", ""));
                    // a password is taken from a POST body only, never from an address
                    answer = p.containsKey("password") ? fail("请求方式错误") : call(path.substring(5), p, null);
                }
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("pages/views/")) {
                send(exchange, 200, "text/html;charset=UTF-8", page(path.substring(12)).getBytes(StandardCharsets.UTF_8));
            } else if (uploads.containsKey(path)) {
                send(exchange, 200, "image/png", uploads.get(path));
            } else {
                InputStream file = LoanServer.class.getResourceAsStream(path.replace("..", ""));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", readAll(file));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** jsonStr = Base64(URL-encoded JSON), read raw: a form decoder would turn its + into spaces. */
    private Map<String, Object> params(String jsonStr) throws IOException {
        if (jsonStr.isEmpty()) {
            return new HashMap<>();
        }
        String json = URLDecoder.decode(new String(Base64.getDecoder().decode(jsonStr), StandardCharsets.UTF_8), "UTF-8");
        return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    private Map<String, Object> call(String name, Map<String, Object> p, Map<String, byte[]> parts) {
        Map<String, Object> customer = find(customers, "mobileNo", str(p, "mobileNo"));
        Map<String, Object> byId = find(customers, "loanAppCustomerId", str(p, "loanAppCustomerId"));
        switch (name) {
            case "getIdentifyingCode": {
                String source = str(p, "source");
                if (customer != null && ("1".equals(source) || "4".equals(source))) {
                    return fail("该手机号已注册");
                }
                if (customer == null && "2".equals(source)) {
                    return fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(str(p, "mobileNo"), code);
                System.out.println("[outbox] " + str(p, "mobileNo") + " <- " + code + " (source " + source + ")");
                return ok();
            }
            case "checkMobileNoRegister": {
                Map<String, Object> answer = ok();
                answer.put("exist", customer == null ? "0" : "1");
                answer.put("memo", customer == null ? "该手机号未注册" : "该手机号已注册");
                return answer;
            }
            case "checkIdentifyingCodeForRegister":
                return codeMatches(p, "mobileNo") ? ok() : fail("验证码错误");
            case "register":
                if (customer != null) {
                    return fail("该手机号已注册");
                }
                newCustomer(str(p, "mobileNo"), str(p, "password"));
                return ok();
            case "login": {
                if (customer == null || !str(customer, "password").equals(str(p, "password"))) {
                    return fail("手机号或密码错误");
                }
                Map<String, Object> loanCustomer = new LinkedHashMap<>(customer);
                loanCustomer.keySet().removeAll(PRIVATE);
                Map<String, Object> answer = ok();
                answer.put("loanCustomer", loanCustomer);
                return answer;
            }
            case "getCustomerStatus": {
                if (customer == null) {
                    return fail("用户不存在");
                }
                Map<String, Object> answer = ok();
                answer.put("status", customer.get("status"));
                answer.put("memo", customer.get("memo"));
                return answer;
            }
            case "resetPassword":
                if (customer == null) {
                    return fail("该手机号未注册");
                }
                if (!codeMatches(p, "mobileNo")) {
                    return fail("验证码错误");
                }
                codes.remove(str(p, "mobileNo"));
                customer.put("password", str(p, "password"));
                return ok();
            case "modifyPassword":
                if (customer == null || !str(customer, "password").equals(str(p, "password"))) {
                    return fail("原密码错误");
                }
                customer.put("password", str(p, "newPassword"));
                return ok();
            case "modifyMobileNo":
                if (byId == null || !str(byId, "password").equals(str(p, "password"))) {
                    return fail("登录密码错误");
                }
                if (find(customers, "mobileNo", str(p, "newMobileNo")) != null) {
                    return fail("该手机号已注册");
                }
                if (!codeMatches(p, "newMobileNo")) {
                    return fail("验证码错误");
                }
                codes.remove(str(p, "newMobileNo"));
                byId.put("mobileNo", str(p, "newMobileNo"));
                return ok();
            case "checkIdCard": {
                String idCard = str(p, "idCard").toUpperCase();
                if (byId == null) {
                    return fail("用户不存在");
                }
                Map<String, Object> other = find(customers, "idCard", idCard);
                if (other != null && other != byId) {
                    return fail("该身份证已被其他账户认证");
                }
                Map<String, Object> person = find(persons, "idCard", idCard);
                Map<String, Object> answer = ok();
                if (person == null) {
                    // no record of this person: the name and ID check alone verifies
                    verify(byId, str(p, "customerName"), idCard, "2");
                    answer.put("identifiedSource", "2");
                } else if (!str(person, "customerName").equals(str(p, "customerName"))) {
                    return fail("姓名与身份证号不一致");
                } else {
                    pendingIdChecks.put(str(byId, "loanAppCustomerId"), person);
                    answer.put("identifiedSource", "1");
                    answer.put("mobileNoIdentified", person.get("mobileNo"));
                }
                return answer;
            }
            case "checkMobileNoIdentified": {
                Map<String, Object> person = byId == null ? null : pendingIdChecks.get(str(byId, "loanAppCustomerId"));
                if (person == null || !str(person, "mobileNo").equals(str(p, "mobileNoIdentified")) || !codeMatches(p, "mobileNoIdentified")) {
                    return fail("验证码错误");
                }
                pendingIdChecks.remove(str(byId, "loanAppCustomerId"));
                verify(byId, str(person, "customerName"), str(person, "idCard"), "1");
                byId.put("mobileNoIdentified", person.get("mobileNo"));
                return ok();
            }
            case "modifyHeadImage": {
                if (byId == null || parts == null || parts.get("headImage") == null) {
                    return fail("上传失败");
                }
                String url = "upload/" + str(byId, "loanAppCustomerId") + "-" + uploads.size() + ".png";
                uploads.put(url, parts.get("headImage"));
                byId.put("headImageUrl", url);
                Map<String, Object> answer = ok();
                answer.put("headImageUrl", url);
                return answer;
            }
            case "queryCarouselImageList": {
                List<Map<String, Object>> images = new ArrayList<>();
                for (Object url : (List<?>) data.get("carouselImageList")) {
                    images.add(map("carouselImageUrl", url));
                }
                Map<String, Object> answer = ok();
                answer.put("carouselImageList", images.subList(0, Math.min(3, images.size())));
                return answer;
            }
            case "getRecommendedProduct": {
                Map<String, Object> answer = ok();
                answer.put("loanAppProduct", productFields(find(list(data, "products"), "recommended", Boolean.TRUE)));
                return answer;
            }
            case "queryLoanAppProductList": {
                List<Map<String, Object>> listed = new ArrayList<>();
                for (Map<String, Object> product : list(data, "products")) {
                    if (!Boolean.FALSE.equals(product.get("listed"))) {
                        listed.add(productFields(product));
                    }
                }
                Map<String, Object> answer = ok();
                answer.put("loanAppProductList", listed);
                return answer;
            }
            case "getApplyLoanInfo": {
                Map<String, Object> product = find(list(data, "products"), "productCode", str(p, "productCode"));
                if (product == null) {
                    return fail("产品不存在");
                }
                Map<String, Object> answer = ok();
                for (String key : Arrays.asList("industryList", "loanUseList", "loanMonthList")) {
                    answer.put(key, product.get(key));
                }
                return answer;
            }
            case "queryAddressList": {
                List<Object> names = new ArrayList<>();
                Map<String, Object> province = find(list(data, "provinces"), "name", str(p, "province"));
                Map<String, Object> city = province == null ? null : find(list(province, "cities"), "name", str(p, "city"));
                if (!str(p, "country").isEmpty()) {
                    collect(list(data, "provinces"), "name", names);
                } else if (province != null && str(p, "city").isEmpty()) {
                    collect(list(province, "cities"), "name", names);
                } else if (city != null) {
                    collect(list(city, "stores"), "storeName", names);
                }
                Map<String, Object> answer = ok();
                answer.put("addressList", names);
                if (names.isEmpty()) {
                    answer.put("memo", "该地区暂无门店");
                }
                return answer;
            }
            case "checkLoanCondition":
                return currentLoan(str(p, "idCard")) == null ? ok() : fail("您有一笔借款正在处理中，暂不能申请新的借款");
            case "applyLoan": {
                Map<String, Object> store = store(str(p, "storeName"));
                if (byId == null || store.isEmpty()) {
                    return fail("申请信息有误");
                }
                if (currentLoan(str(p, "certNum")) != null) {
                    return fail("您有一笔借款正在处理中，暂不能申请新的借款");
                }
                Map<String, Object> loan = new LinkedHashMap<>(p);
                loan.put("idCard", str(p, "certNum").toUpperCase());
                loan.put("loanUse", p.get("loanUseName"));
                loan.put("loanStatus", "申请处理中");
                addLoan(loan);
                byId.putAll(store);
                Map<String, Object> answer = ok();
                answer.put("storeName", store.get("storeName"));
                answer.put("customerManagerName", store.get("customerManagerName"));
                return answer;
            }
            case "getCurrentLoanInfo": {
                Map<String, Object> loan = currentLoan(str(p, "idCard"));
                if (loan == null) {
                    return fail("暂无当前借款");
                }
                Map<String, Object> answer = ok();
                answer.put("loanInfo", loanInfo(loan));
                answer.put("repaymentRecordList", records(loan));
                return answer;
            }
            case "queryHistoryLoanInfoList": {
                List<Map<String, Object>> history = new ArrayList<>();
                double total = 0;
                for (Map<String, Object> loan : loansOf(str(p, "idCard"))) {
                    if (!CURRENT.contains(str(loan, "loanStatus"))) {
                        history.add(loanInfo(loan));
                        total += Double.parseDouble(str(loan, "contractAmount"));
                    }
                }
                Map<String, Object> answer = ok();
                answer.put("totalAmount", total);
                answer.put("loanCount", history.size());
                answer.put("loanInfoList", history);
                return answer;
            }
            case "getHistoryLoanInfo": {
                Map<String, Object> loan = find(loans, "loanInfoId", str(p, "infoId"));
                if (loan == null) {
                    return fail("借款不存在");
                }
                Map<String, Object> answer = ok();
                answer.put("loanInfo", loanInfo(loan));
                return answer;
            }
            case "queryCurrentMonthBillList": {
                Calendar now = Calendar.getInstance();
                List<Map<String, Object>> bills = new ArrayList<>();
                double due = 0;
                for (Map<String, Object> loan : loansOf(str(p, "idCard"))) {
                    int term = termThisMonth(loan);
                    if (term > 0 && CURRENT.contains(str(loan, "loanStatus"))) {
                        double month = Double.parseDouble(str(loan, "monthRepaymentAmount"));
                        Map<String, Object> bill = map("productName", loan.get("productName"));
                        bill.put("contractAmount", loan.get("contractAmount"));
                        bill.put("repaymentDate", date(dueDate(loan, term)) + " 00:00:00");
                        bill.put("monthRepaymentAmount", month);
                        bill.put("repaymentAmount", month);
                        bill.put("overdueRepaymentAmount", 0);
                        bills.add(bill);
                        due += month;
                    }
                }
                Map<String, Object> answer = ok();
                answer.put("currentMonth", String.valueOf(now.get(Calendar.MONTH) + 1));
                answer.put("repaymentAmount", due);
                answer.put("billCount", bills.size());
                answer.put("billList", bills);
                return answer;
            }
            case "feedback":
                if (byId == null || str(p, "content").isEmpty()) {
                    return fail("反馈内容不能为空");
                }
                feedback.add(p);
                return ok();
            case "getNewVersion": {
                Map<String, Object> version = new LinkedHashMap<>(map(data, "loanAppVersion"));
                version.put("downloadAddress", root() + version.get("downloadAddress"));
                Map<String, Object> answer = ok();
                answer.put("loanAppVersion", version);
                return answer;
            }
            default:
                return fail("未知接口 " + name);
        }
    }

    private Map<String, Object> newCustomer(String mobileNo, String password) {
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("loanAppCustomerId", String.valueOf(1000 + customers.size()));
        for (String key : Arrays.asList("customerName", "idCard", "mobileNoIdentified", "headImageUrl", "customerManagerName",
                "customerManagerTelephone", "customerManagerEmail", "storeName", "storeAddress", "memo")) {
            customer.put(key, "");
        }
        customer.put("identifiedFlag", "0");
        customer.put("mobileNo", mobileNo);
        customer.put("password", password);
        customer.put("status", "1");
        customers.add(customer);
        return customer;
    }

    private static void verify(Map<String, Object> customer, String name, String idCard, String flag) {
        customer.put("customerName", name);
        customer.put("idCard", idCard);
        customer.put("identifiedFlag", flag);
    }

    /** The store with that name and its manager, in the customer's fields; empty when there is none. */
    private Map<String, Object> store(String storeName) {
        for (Map<String, Object> province : list(data, "provinces")) {
            for (Map<String, Object> city : list(province, "cities")) {
                Map<String, Object> store = find(list(city, "stores"), "storeName", storeName);
                if (store != null) {
                    return store;
                }
            }
        }
        return new HashMap<>();
    }

    private boolean codeMatches(Map<String, Object> p, String numberKey) {
        String sent = codes.get(str(p, numberKey));
        return sent != null && sent.equals(str(p, "identifyingCode"));
    }

    private void addLoan(Map<String, Object> loan) {
        int id = loans.size() + 1;
        loan.put("loanInfoId", String.valueOf(id));
        loan.put("loanCode", "JK" + new SimpleDateFormat("yyyyMM").format(new Date()) + String.format("%04d", id));
        if (!str(loan, "contractAmount").isEmpty()) {
            loan.put("contractCode", "HT" + String.format("%06d", id));
        }
        loans.add(loan);
    }

    private Map<String, Object> currentLoan(String idCard) {
        for (Map<String, Object> loan : loansOf(idCard)) {
            if (CURRENT.contains(str(loan, "loanStatus"))) {
                return loan;
            }
        }
        return null;
    }

    private int terms(Map<String, Object> loan) {
        return str(loan, "monthRepaymentAmount").isEmpty() ? 0 : Integer.parseInt(str(loan, "allowMonth"));
    }

    /** The number of the installment due this month, or 0 when none is. */
    private int termThisMonth(Map<String, Object> loan) {
        if (terms(loan) == 0) {
            return 0;
        }
        int term = ((Number) loan.get("firstRepaymentMonthsAgo")).intValue() + 1;
        return term <= terms(loan) ? term : 0;
    }

    private Calendar dueDate(Map<String, Object> loan, int term) {
        Calendar due = Calendar.getInstance();
        due.set(Calendar.DAY_OF_MONTH, 1);
        due.add(Calendar.MONTH, term - 1 - ((Number) loan.get("firstRepaymentMonthsAgo")).intValue());
        due.set(Calendar.DAY_OF_MONTH, Integer.parseInt(str(loan, "repaymentDate")));
        return due;
    }

    /** The loan's fields with its repayment figures worked out from today's date. */
    private Map<String, Object> loanInfo(Map<String, Object> loan) {
        Map<String, Object> info = new LinkedHashMap<>(loan);
        int terms = terms(loan);
        if (terms > 0) {
            int thisMonth = termThisMonth(loan);
            int paid = thisMonth > 0 ? thisMonth - 1 : terms;
            double month = Double.parseDouble(str(loan, "monthRepaymentAmount"));
            info.put("firstRepaymentDate", date(dueDate(loan, 1)));
            info.put("dueDate", date(dueDate(loan, terms)));
            info.put("repaymentCount", String.valueOf(paid));
            info.put("repaymentAmount", String.valueOf(paid * month));
            info.put("currentRepaymentAmount", thisMonth > 0 ? str(loan, "monthRepaymentAmount") : "0");
            info.put("currentRepaymentDate", thisMonth > 0 ? date(dueDate(loan, thisMonth)) : "");
            info.put("overdueCount", "0");
            info.put("overdueStartDate", "");
            info.put("repaymentDateInfo", loan.get("repaymentDate"));
        } else {
            info.put("firstRepaymentDate", "");
            info.put("dueDate", "");
        }
        info.remove("firstRepaymentMonthsAgo");
        return info;
    }

    /** One record per installment up to this month's; those before it are paid on their day. */
    private List<Map<String, Object>> records(Map<String, Object> loan) {
        List<Map<String, Object>> records = new ArrayList<>();
        int thisMonth = termThisMonth(loan);
        int last = thisMonth > 0 ? thisMonth : terms(loan);
        double month = Double.parseDouble(str(loan, "monthRepaymentAmount"));
        for (int term = 1; term <= last; term++) {
            boolean paid = term != thisMonth;
            String day = date(dueDate(loan, term));
            Map<String, Object> record = map("loanTerm", String.valueOf(term));
            record.put("repaymentDate", day);
            record.put("repaymentAmount", month);
            record.put("isOverdue", "否");
            record.put("realRepaymentAmount", paid ? month : 0);
            record.put("realRepaymentDate", paid ? day : "");
            records.add(record);
        }
        return records;
    }

    private Map<String, Object> productFields(Map<String, Object> product) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String key : Arrays.asList("productCode", "productName", "productImageUrl", "quota", "term", "introduction", "suitable")) {
            fields.put(key, product.get(key));
        }
        return fields;
    }

    /** The plain pages the app shows in its WebViews. */
    private String page(String name) {
        String title;
        String text;
        Map<String, Object> product = find(list(data, "products"), "productCode", name.replace(".html", ""));
        if (product != null) {
            title = str(product, "productName");
            text = "额度：" + str(product, "quota") + "<br>期限：" + str(product, "term") + "<br>" + str(product, "introduction")
                    + "<br>适合人群：" + str(product, "suitable");
        } else if (name.equals("brandIntroduction.html")) {
            title = "品牌介绍";
            text = "我们为有创业、学习深造、资金周转、日常消费等资金需求的客户提供借款咨询服务。";
        } else if (name.equals("protocol.html")) {
            title = "用户协议";
            text = "注册即表示您同意按本协议使用借款咨询服务，并保证所提交的信息真实有效。";
        } else if (name.equals("show/show.html")) {
            title = "下载APP";
            text = "<a href=\"" + root() + str(map(data, "loanAppVersion"), "downloadAddress") + "\">下载安装包</a>";
        } else {
            title = "页面不存在";
            text = name;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2><p>" + text + "</p></body></html>";
    }

    /** The parts of a multipart/form-data or form-urlencoded body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                parts.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
            }
            return parts;
        }
        byte[] boundary = ("--" + contentType.replaceFirst(".*boundary=", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String header = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = header.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            parts.put(name, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String date(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static Map<String, Object> ok() {
        return map("result", true);
    }

    private static Map<String, Object> fail(String memo) {
        Map<String, Object> answer = map("result", false);
        answer.put("memo", memo);
        return answer;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> from, String key) {
        return (Map<String, Object>) from.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> from, String key) {
        return (List<Map<String, Object>>) from.get(key);
    }

    private static String str(Map<String, Object> from, String key) {
        Object value = from.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Map<String, Object> find(List<Map<String, Object>> in, String key, Object value) {
        for (Map<String, Object> item : in) {
            if (value != null && !"".equals(value) && value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    private static void collect(List<Map<String, Object>> from, String key, List<Object> into) {
        for (Map<String, Object> item : from) {
            into.add(item.get(key));
        }
    }
}
