/*
 * An in-memory stand-in for the platform's HTTP server, used by tests and by the start command;
 * it is not the real service.
 */
package com.syvidex.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {

    private static final String SDK_HOSTS = "^(https://(apis|web)\\.gamesdk\\.example|http://127\\.0\\.0\\.1:\\d+)";
    private static final String[] URL_CLASSES = {"com.syvidex.sdk.core.INewUrl", "com.syvidex.msdk.api.IMUrl"};
    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public static class Account {
        public String name, password, uid, token;
        public volatile String isicrad = "-1";
        public volatile int canDuration = 1;
    }

    /** A refusal: answered as state 0 with the given message. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg);
        }
    }

    /** An accepted request's answer. */
    private record Ok(String msg, JSONObject data) {
        Ok(JSONObject data) {
            this("ok", data);
        }
    }

    public final Map<String, String> init = new ConcurrentHashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** The last request's parameters, by path. */
    public final Map<String, Map<String, String>> params = new ConcurrentHashMap<>();
    public int payLimit = 50;

    private final String appKey;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Accounts live only in this instance's memory, so each new server starts uids again at 10001
     * and knows no account until addAccount or a register request adds one.
     */
    private int nextUid = 10001;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    public PlatformServer(String appKey) {
        this.appKey = appKey;
    }

    public PlatformServer start() {
        try {
            // Port 0 lets the system pick a free loopback port, so base() and pointSdk work only
            // after start has run.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind the stand-in server", e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** Points the SDK's URL settings at this server. */
    public void pointSdk() {
        for (String className : URL_CLASSES) {
            try {
                for (Field f : Class.forName(className).getFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || f.getType() != String.class) continue;
                    String value = (String) f.get(null);
                    // an earlier server of the same run may have pointed it already
                    if (value != null) f.set(null, value.replaceFirst(SDK_HOSTS, base()));
                }
            } catch (ClassNotFoundException e) {
                // that SDK part is not on the class path: nothing to point
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public Account addAccount(String name, String password) {
        Account a = register(name, password);
        if (a == null) throw new IllegalArgumentException("account exists: " + name);
        return a;
    }

    /** Creates and stores an account with a fresh token, or returns null when the name is taken. */
    private synchronized Account register(String name, String password) {
        if (accounts.containsKey(name)) return null;
        Account a = new Account();
        a.name = name;
        a.password = password;
        a.uid = String.valueOf(nextUid++);
        a.token = newId();
        accounts.put(name, a);
        return a;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>() {
                @Override
                public String get(Object key) {
                    return getOrDefault(key, "");
                }
            };
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(body, StandardCharsets.UTF_8), p);
            params.put(path, p);
            int status = 200;
            JSONObject answer;
            try {
                Ok ok = route(path, p);
                if (ok == null) {
                    status = 404;
                    answer = answer(0, "not found", new JSONObject());
                } else {
                    answer = answer(1, ok.msg(), ok.data());
                }
            } catch (Refused r) {
                answer = answer(0, r.getMessage(), new JSONObject());
            } catch (Exception e) {
                answer = answer(0, String.valueOf(e), new JSONObject());
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    /** Answers an accepted request, throws Refused for a refused one, returns null for an unknown path. */
    private Ok route(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/sdk/init": {
                sign(p, p.get("gid") + p.get("pid") + p.get("time") + appKey);
                JSONObject d = new JSONObject().put("duid", newId()).put("realname", "0").put("cancelable", "1")
                        .put("pext2", base() + "/game/index.html").put("oapi", base() + "/pay/notify")
                        .put("ctokenapi", base() + "/sdk/ctoken");
                for (Map.Entry<String, String> e : init.entrySet()) {
                    d.put(e.getKey(), e.getValue());
                }
                return new Ok(d);
            }
            case "/user/reg": {
                userSign(p, p.get("upwd"));
                String name = p.get("uname"), pwd = p.get("upwd");
                if (name.isEmpty() || pwd.isEmpty()) throw new Refused("账号或密码不能为空");
                Account a = register(name, pwd);
                if (a == null) throw new Refused("账号已存在");
                return new Ok("注册成功", user(a));
            }
            case "/login/index": {
                userSign(p, p.get("upwd"));
                String name = p.get("uname"), pwd = p.get("upwd");
                if (name.isEmpty() || pwd.isEmpty()) throw new Refused("账号或密码不能为空");
                Account a = accounts.get(name);
                if (a == null) throw new Refused("账号不存在");
                if (!a.password.equals(pwd)) throw new Refused("密码错误");
                a.token = newId();
                return new Ok("登录成功", user(a));
            }
            case "/mobile/regs":
            case "/reset/rms": {
                userSign(p, "");
                String phone = p.get("uname");
                if (!phone.matches("\\d{11}")) throw new Refused("手机号格式错误");
                boolean known = accounts.containsKey(phone);
                if (path.equals("/mobile/regs") && known) throw new Refused("账号已存在");
                if (path.equals("/reset/rms") && !known) throw new Refused("账号不存在");
                // The six-digit code is only kept in sentCodes, where a test can read it; nothing
                // goes to the phone, though the answer says the code was sent.
                sentCodes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
                return new Ok("验证码已发送", new JSONObject());
            }
            case "/mobile/reg": {
                userSign(p, p.get("scode"));
                String phone = useCode(p);
                // A phone registration gets a random eight-character password, which only this
                // answer gives back.
                Account a = register(phone, randomText(8));
                if (a == null) throw new Refused("账号已存在");
                return new Ok("注册成功", user(a).put("upwd", a.password));
            }
            case "/reset/rm": {
                userSign(p, p.get("scode"));
                String phone = useCode(p);
                Account a = accounts.get(phone);
                if (a == null) throw new Refused("账号不存在");
                a.password = randomText(8);
                return new Ok("重置成功", new JSONObject().put("uname", a.name).put("upwd", a.password));
            }
            case "/authenticationapi/getuseragelevel": {
                Account a = accounts.get(p.get("user"));
                if (a == null || !a.token.equals(p.get("token"))) throw new Refused("登录已失效");
                return new Ok(new JSONObject().put("isicrad", a.isicrad));
            }
            case "/sdk/uploadtoken":
            case "/sdk/uploadtoken2": {
                sign(p, p.get("gid") + p.get("pid") + p.get("time") + p.get("token") + p.get("uid") + appKey);
                if (path.equals("/sdk/uploadtoken2")) return new Ok(new JSONObject());
                byUid(p.get("uid"));
                return new Ok(new JSONObject().put("token", newId()));
            }
            case "/sdk/antiaddiction": {
                String money = p.get("money");
                sign(p, p.get("gid") + p.get("pid") + p.get("uid") + money + p.get("refer") + appKey);
                Account a = byUid(p.get("uid"));
                boolean canPay = !("0".equals(a.isicrad) && !money.isEmpty() && Float.parseFloat(money) > payLimit);
                return new Ok(new JSONObject().put("can_duration", a.canDuration)
                        .put("can_duration_msg", a.canDuration != 1 ? "您今日游戏时间已用完" : "")
                        .put("can_pay", canPay ? 1 : 0)
                        .put("can_pay_msg", canPay ? "" : "未成年人单笔充值不能超过" + payLimit + "元"));
            }
            default:
                return null;
        }
    }

    private void userSign(Map<String, String> p, String x) throws Refused {
        sign(p, p.get("pid") + p.get("gid") + p.get("refer") + p.get("duid") + p.get("version")
                + p.get("sdkver") + p.get("time") + appKey + p.get("uname") + x);
    }

    private void sign(Map<String, String> p, String signed) throws Refused {
        if (!md5(signed).equals(p.get("sign"))) throw new Refused("签名错误");
    }

    private String useCode(Map<String, String> p) throws Refused {
        String phone = p.get("uname"), code = p.get("scode");
        if (!sentCodes.remove(phone, code)) throw new Refused("验证码错误");
        return phone;
    }

    private Account byUid(String uid) throws Refused {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) return a;
        }
        throw new Refused("用户不存在");
    }

    private static JSONObject user(Account a) throws Exception {
        return new JSONObject().put("uid", a.uid).put("uname", a.name).put("token", a.token).put("isicrad", a.isicrad);
    }

    private static JSONObject answer(int state, String msg, JSONObject data) {
        try {
            return new JSONObject().put("state", state).put("msg", msg).put("data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the url-encoded pairs of text to p. */
    private static void parse(String text, Map<String, String> p) {
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String randomText(int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return sb.toString();
    }

    private static String md5(String x) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(x.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
