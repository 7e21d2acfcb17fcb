// Stand-in for the app's backend server, which can't be had: HTTP(S) servers, routing and request parsing.
package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    /** rtState: success. */
    public static final int OK = 0;
    /** rtState: business failure; the app toasts rtMsrg. */
    public static final int FAILED = 1;
    /** rtState: the session has ended / not logged in; the app's Tools.judgeRtState sends the user back to login. */
    public static final int SESSION_ENDED = 2;

    /** The answer envelope {"rtState":..,"rtMsrg":..,"rtData":..}. */
    record Reply(int rtState, String rtMsrg, Object rtData) {
        static Reply ok(String msg, Object data) {
            return new Reply(OK, msg, data);
        }

        /** The caller has no live session: the app returns to login. */
        static Reply sessionEnded(Object rtData) {
            return new Reply(SESSION_ENDED, "登录已失效，请重新登录", rtData);
        }

        /** A failure of an object-typed endpoint (rtData {}). */
        static Reply fail(String msg) {
            return new Reply(FAILED, msg, Map.of());
        }
    }

    /** An answer whose parser reads members beside the envelope: a total and one page of rows. */
    record ListReply(int rtState, String rtMsrg, Object rtData, int totalRecord, Object listData) {
    }

    /** A file part of a multipart request. */
    public record Upload(String name, String filename, byte[] bytes) {
    }

    @FunctionalInterface
    interface Handler {
        Object handle(HttpExchange ex, Map<String, String> params); // a Reply, a ListReply, or a TradeApi.Page
    }

    /** Where the uploaded files are served: http://www.paygate.example/files/... */
    static final String FILES = "/files/";
    private static final String APPUSER = "/core/funcs/moma/appuser/act/appuseract/";
    private static final String BAIO = "/core/funcs/baio/";
    private static final String MCCMANAGE = "/core/funcs/crma/mccmanage/act/mccmanageact/";
    private static final String REALNAME = "/core/funcs/moma/realnameinfo/";
    private static final String NOCD = "/core/funcs/nocd/";
    private static final String NEWMERCHANT = "/core/funcs/moma/newmerchant/act/newmerchantact/";
    private static final String NEWMERCHANTINFO = "/core/funcs/crma/newmerchantinfo/";
    private static final Pattern PATH_SID = Pattern.compile(";(?:jsessionid|JSESSIONID)=([^;]+)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile StandInServer instance;
    /** path -> "http" or "https", as it was last asked for */
    private static final Map<String, String> SCHEMES = new ConcurrentHashMap<>();

    private final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final MineApi mineApi;

    /** Starts the servers once per JVM (http on 127.0.0.1:80, https on 127.0.0.1:443); later calls return the same instance. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("stand-in server failed to start", e);
            }
        }
        return instance;
    }

    /** The scheme, "http" or "https", that the path was last asked for over, or null. */
    public static String schemeOf(String path) {
        return SCHEMES.get(path);
    }

    public static State state() {
        StandInServer s = instance;
        if (s == null) throw new IllegalStateException("stand-in server not started");
        return s.state;
    }

    private StandInServer() throws IOException, GeneralSecurityException {
        Api api = new Api(state);
        routes.put("/logincheck", api::login);
        routes.put("/logout", api::logout);
        routes.put(APPUSER + "getverifycode.act", api::getVerifyCode);
        routes.put(APPUSER + "registeruser.act", api::registerUser);
        routes.put(APPUSER + "sendauthcode.act", api::sendAuthCode);
        routes.put(APPUSER + "getbackpassword.act", api::getBackPassword);
        RefApi ref = new RefApi(RefApi.DATA);
        routes.put(BAIO + "province/act/provinceact/getprovincelist.act", ref::provinces);
        routes.put(BAIO + "city/act/cityact/getcitylist.act", ref::cities);
        routes.put(BAIO + "district/act/districtact/getdistrictlist.act", ref::districts);
        routes.put(BAIO + "bank/act/bankact/getbanklist.act", ref::banks);
        routes.put(BAIO + "bankinfo/act/bankinfoact/getbankinfolistbypage.act", ref::branches);
        routes.put(MCCMANAGE + "getmccmanagelist.act", ref::mccsOfCategory);
        routes.put(MCCMANAGE + "getmccdescribe.act", ref::searchMcc);
        mineApi = new MineApi(state);
        routes.put("/core/funcs/msge/message/getMessageList.act", mineApi::getMessageList);
        routes.put("/core/funcs/msge/message/readFlagMessage.act", mineApi::readFlagMessage);
        routes.put("/core/funcs/msge/message/deleteFlagMessage.act", mineApi::deleteFlagMessage);
        routes.put(APPUSER + "upateAvatar.act", mineApi::upateAvatar);
        routes.put(APPUSER + "upateNickName.act", mineApi::upateNickName);
        routes.put(APPUSER + "updatepassword.act", mineApi::updatePassword);
        routes.put(APPUSER + "getappuserbasicinfo.act", mineApi::getAppUserBasicInfo);
        routes.put("/core/funcs/moma/feedback/act/feedbackact/insertfeedback.act", mineApi::insertFeedback);
        routes.put("/stub/postmessage", mineApi::postMessage);
        routes.put("/stub/publishversion", mineApi::publishVersion);
        RealNameApi realName = new RealNameApi(state, ref);
        routes.put(REALNAME + "act/realnameinfoact/checkRealNameStatus.act", realName::status);
        routes.put(REALNAME + "act/realnameinfoact/getrealnameinfo.act", realName::info);
        routes.put(REALNAME + "act/realnameinfoact/saveRealNameInfo.act", realName::save);
        routes.put(REALNAME + "act/realnameinfoact/uploadrealnameinfophoto.act", realName::uploadPhoto);
        routes.put(REALNAME + "getbankcardinfolist.act", realName::cards);
        routes.put(REALNAME + "addbankcardinfo.act", realName::addCard);
        routes.put(REALNAME + "unbindbankcardinfo.act", realName::unbindCard);
        routes.put("/stub/realname/audit", realName::audit);
        MerchantApi merchant = new MerchantApi(state, ref);
        routes.put(NEWMERCHANT + "checkregnewmerchant.act", merchant::unfinished);
        routes.put(NEWMERCHANTINFO + "getmposmerchantinfo.act", merchant::info);
        routes.put(NEWMERCHANTINFO + "regmposnewmerchant.act", merchant::register);
        routes.put(NEWMERCHANTINFO + "uploanewmerchantphoto.act", merchant::uploadPhoto);
        routes.put(NEWMERCHANT + "deletemerchant.act", merchant::delete);
        routes.put("/stub/merchant/audit", merchant::audit);
        TradeApi tradeApi = new TradeApi(state);
        routes.put(APPUSER + "getmerchantlist.act", tradeApi::getMerchantList);
        routes.put("/core/funcs/tran/luciadata/act/luciadataact/getluciadatalistbypage.act", tradeApi::getLuciaDataList);
        routes.put("/core/funcs/tran/luciacharge/act/luciachargeact/querytodaytranscation.act", tradeApi::queryTodayTransaction);
        routes.put("/core/funcs/crma/drawapp/act/drawapplicationact/insertdrawapplication.act", tradeApi::insertDrawApplication);
        routes.put("/core/funcs/tran/drawapp/insertdrawapplication.act", tradeApi::insertDrawTran);
        routes.put("/core/funcs/tran/drawapp/uploadpurchaseorder.act", tradeApi::uploadPurchaseOrder);
        routes.put("/core/funcs/salp/redactivity/act/redactivityact/getredactivity.act", tradeApi::getRedActivity);
        routes.put("/core/funcs/fima/balancesheet/act/balancesheetact/getbalancelistbypage.act", tradeApi::getBalanceList);
        routes.put("/core/funcs/fima/integralsheet/act/integralsheetact/getintegrallistbypage.act", tradeApi::getIntegralList);
        routes.put("/stub/merchant", tradeApi::addMerchant);
        routes.put("/stub/trade", tradeApi::addTrade);
        routes.put("/stub/credit", tradeApi::credit);
        MyMerchantApi myMerchant = new MyMerchantApi(state);
        routes.put(APPUSER + "getallmerchantlist.act", myMerchant::getAllMerchantList);
        routes.put(APPUSER + "getmerchantlistbyphone.act", myMerchant::getMerchantListByPhone);
        routes.put("/core/funcs/crma/merchantinfo/act/merchantinfoact/addmerchant.act", myMerchant::addMerchant);
        routes.put("/core/funcs/crma/merchantinfo/act/merchantinfoact/delmerchant.act", myMerchant::delMerchant);
        routes.put("/core/funcs/crma/change/act/changeMerchant/getlastchangemerchant.act", myMerchant::lastChangeMerchant);
        routes.put("/core/funcs/crma/change/act/changeRate/getlastchangerate.act", myMerchant::lastChangeRate);
        routes.put("/core/funcs/crma/change/act/changeQuota/getlastchangequota.act", myMerchant::lastChangeQuota);
        routes.put("/core/funcs/crma/change/act/changeMerchant/savechangemerchant.act", myMerchant::saveChangeMerchant);
        routes.put("/core/funcs/crma/change/act/changeRate/savechangerate.act", myMerchant::saveChangeRate);
        routes.put("/core/funcs/crma/change/act/changeQuota/savechangequota.act", myMerchant::saveChangeQuota);
        routes.put("/core/funcs/tran/lakalaorder/addlakalatradeorder.act", myMerchant::addLakalaTradeOrder);
        routes.put("/core/funcs/fima/applycash/act/applycashact/insertapplycash.act", myMerchant::insertApplyCash);
        RegistApi regist = new RegistApi(state, ref);
        routes.put(NEWMERCHANT + "getmerchantinfo.act", regist::info);
        routes.put(NEWMERCHANT + "regnewmerchant.act", regist::register);
        routes.put(NEWMERCHANT + "regnewmerchant1.act", regist::registerFirst);
        routes.put(NEWMERCHANT + "regnewmerchant3.act", regist::registerPhotos);
        routes.put(NEWMERCHANT + "getchineseauthcode.act", regist::authCode);
        routes.put("/core/funcs/crma/agentpolicy/act/agentpolicyact/getagentpolicylist.act", regist::agentPolicies);
        routes.put("/core/funcs/crma/category/act/tradecategoryact/gettradecategorylist.act", regist::tradeCategories);
        routes.put(BAIO + "sysparam/act/systemparamact/getsystemaram.act", regist::systemParam);
        RejectApi reject = new RejectApi(state, merchant); // a rejected registration: the registration calls again, on it
        routes.put("/core/funcs/crma/auditback/act/merchantauditbackact/getmerchantauditback.act", reject::reasons);
        routes.put(NEWMERCHANTINFO + "getmposmerchantinfo.act", reject.info(regist::info, merchant::info));
        routes.put(NEWMERCHANTINFO + "regmposnewmerchant.act", reject.resubmit(merchant::register));
        routes.put(NEWMERCHANTINFO + "uploanewmerchantphoto.act", reject.resubmit(merchant::uploadPhoto));
        routes.put(NEWMERCHANT + "regnewmerchant.act", reject.resubmit(regist::register));
        routes.put("/stub/merchant/audit", reject::audit);
        LoanApi loan = new LoanApi(state);
        routes.put("/core/funcs/vabs/pingan/act/pinganact/getpinganloanstatus.act", loan::status);
        routes.put("/core/funcs/vabs/pingan/act/pinganact/insertpinganloan.act", loan::apply);
        routes.put("/core/funcs/vabs/pingan/act/pinganact/getpinganloanlist.act", loan::list);
        routes.put("/core/funcs/vabs/pingan/act/pinganact/cancelpinganloan.act", loan::cancel);
        routes.put("/core/funcs/vabs/kakaloan/addKakaLoan.act", loan::kakaLoan);
        routes.put("/funcs/vabs/pingangame/getpingangameurl.act", loan::gameUrl);
        routes.put("/stub/loan/audit", loan::audit);
        HomeApi home = new HomeApi(HomeApi.DATA);
        routes.put("/core/funcs/msge/rollcontent/act/rollcontentact/getrollpicture.act", home::rollPicture);
        routes.put("/core/funcs/msge/rollcontent/act/rollcontentact/getrollword.act", home::rollWord);
        routes.put(APPUSER + "updateIsPopup.act", home::updateIsPopup);
        NoCardApi noCard = new NoCardApi(state, ref);
        routes.put(NOCD + "merchantinfo/checkMerchantPayCompany.act", noCard::checkOpen);
        routes.put(NOCD + "merchantinfo/registMerchant.act", noCard::regist);
        routes.put(NOCD + "merchantinfo/checkCertFee.act", noCard::checkCertFee);
        routes.put(NOCD + "tradeorder/receiveAction.act", noCard::receive);
        routes.put("/appweb/nocard/pay", noCard::payPage);
        routes.put("/core/funcs/fima/profit/getMerchantProfitByPage.act", noCard::profits);
        routes.put(APPUSER + "getExpandAppUserByPage.act", noCard::referrals);
        routes.put(APPUSER + "checkAppUserIsAgent.act", noCard::checkAgent);
        routes.put(APPUSER + "bindAgentToAppUser.act", noCard::bindAgent);
        routes.put(APPUSER + "unbindAgentToAppUser.act", noCard::unbindAgent);
        routes.put("/stub/invite/register", noCard::registerInvited);

        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), pool);
        String keystore = System.getProperty("standin.keystore");
        if (keystore == null) {
            System.out.println("[standin] no -Dstandin.keystore: serving http only");
            return;
        }
        char[] password = System.getProperty("standin.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        serve(https, pool);
    }

    private void serve(HttpServer server, ExecutorService pool) {
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            System.out.println("[standin] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + ex.getProtocol());
            String path = normalise(rawPath(ex));
            SCHEMES.put(path, ex instanceof HttpsExchange ? "https" : "http");
            if (path.startsWith(FILES)) {
                serveFile(ex, path);
                return;
            }
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                servePicture(ex, path);
                return;
            }
            if (path.equals(MineApi.VERSION_PATH)) {
                mineApi.versionFile(ex);
                return;
            }
            if (path.equals("/macserial.jsp")) {
                RegistApi.macSerialPage(ex);
                return;
            }
            Map<String, String> params = params(ex);
            Handler handler = routes.get(path);
            Object reply;
            synchronized (state) { // one request at a time: check-then-act on the state stays consistent
                reply = handler == null ? Reply.fail("接口不存在: " + path) : handler.handle(ex, params);
            }
            byte[] body = GSON.toJson(reply).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(handler == null ? 404 : 200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace(); // the JDK server would drop it silently
            throw e;
        } finally {
            ex.close();
        }
    }

    /** The raw request path; java.net.URI reads "//core/x" as authority "core" + path "/x", so that is undone. */
    private static String rawPath(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        boolean slashSlash = uri.getScheme() == null && uri.getRawAuthority() != null;
        return slashSlash ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
    }

    /** Cut at the first ';' and collapse repeated '/' (the raw path has no query). */
    private static String normalise(String rawPath) {
        int semi = rawPath.indexOf(';');
        return (semi < 0 ? rawPath : rawPath.substring(0, semi)).replaceAll("/{2,}", "/");
    }

    /** A file the server keeps (an upload), by its path; 404 if unknown. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] body = state.file(path);
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * A picture of the site (banners, icons, share images): the art can't be had, so each is a plain placeholder,
     * one solid colour that its path picks, so that different pictures look different.
     */
    private static void servePicture(HttpExchange ex, String path) throws IOException {
        BufferedImage image = new BufferedImage(360, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ImageIO.write(image, "png", body);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, body.size());
        try (OutputStream out = ex.getResponseBody()) {
            body.writeTo(out);
        }
    }

    /** Query-string parameters, overridden by those of a form-urlencoded body; a multipart body's text parts too. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        UPLOADS.set(List.of());
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
        } else if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            List<Upload> files = new ArrayList<>();
            parseMultipart(ex.getRequestBody().readAllBytes(), type, params, files);
            UPLOADS.set(files);
        }
        return params;
    }

    /**
     * The file parts of the request being handled on this thread, which parses and answers it (the JDK server's exchange
     * attributes belong to the context, so all requests would share them).
     */
    private static final ThreadLocal<List<Upload>> UPLOADS = ThreadLocal.withInitial(List::of);

    /** The file parts of a multipart request, in their order (a name may repeat); none for any other request. */
    static List<Upload> files(HttpExchange ex) {
        return UPLOADS.get();
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern DISPOSITION_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body: parts with a filename are files, the others text parameters. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, List<Upload> files) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return;
        String text = new String(body, ISO_8859_1); // one char per byte, so offsets are byte offsets
        String delimiter = "--" + b.group(1);
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = text.substring(headersStart, headersEnd);
            byte[] value = Arrays.copyOfRange(body, headersEnd + 4, next);
            Matcher name = DISPOSITION_NAME.matcher(headers), file = DISPOSITION_FILE.matcher(headers);
            if (name.find()) {
                if (file.find()) files.add(new Upload(name.group(1), file.group(1), value));
                else params.put(name.group(1), new String(value, UTF_8));
            }
            start = next + 2;
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null) return;
        for (String pair : form.split("&")) { // empty pieces, e.g. Volley's trailing '&', are skipped
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    /** The session id from the JSESSIONID cookie, else a ";jsessionid=" path suffix, else a bare ";<sid>" of a live session; null if none. */
    static String sidOf(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                if (c.startsWith("JSESSIONID=") && c.length() > "JSESSIONID=".length()) {
                    return c.substring("JSESSIONID=".length());
                }
            }
        }
        Matcher m = PATH_SID.matcher(rawPath(ex));
        if (m.find()) return m.group(1);
        String raw = rawPath(ex), token = raw.substring(raw.indexOf(';') + 1); // a bare ";<sid>" (the quick registration)
        return raw.contains(";") && state().hasSession(token) ? token : null;
    }

    /** The logged-in user of the request, or null. */
    static State.User userOf(HttpExchange ex) {
        return state().userOfSession(sidOf(ex));
    }
}
