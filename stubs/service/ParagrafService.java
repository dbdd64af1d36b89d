/*
 * Stand-in for the app's server, which can't be had: the SOAP 1.2 service the tasks call at
 * /ParagrafWs/Service1.asmx (ksoap2 envelopes in, JSON or word results out) and the FTP server the
 * uploads go to (Apache FtpServer on port 21). Members, posts, follows, grafs, the shop, donations
 * and payouts live in memory; the seed content (games, texts, donation campaigns, version) comes
 * from veri.json beside this file. Start: ParagrafService.start(port), or main with the port.
 */
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.Veri.Bagis;
import service.Veri.Bagisci;
import service.Veri.Begeni;
import service.Veri.Bildirim;
import service.Veri.Gonderi;
import service.Veri.Iliski;
import service.Veri.Mesaj;
import service.Veri.OdemeTalebi;
import service.Veri.Satici;
import service.Veri.Sikayet;
import service.Veri.Urun;
import service.Veri.Uye;
import service.Veri.Yorum;

/**
 * One instance keeps every record in plain lists and answers each SOAP call through soap, which
 * parses the parameters and then runs calistir inside a synchronized block. Because every read and
 * write of the lists and of p happens inside that block, the lists need no other locking. dosya
 * runs outside the lock, but it reads only files. Records of every kind take their ids from the
 * single counter behind yeniId, so an id is unique across members, posts, likes, comments,
 * relations and the rest.
 */
public class ParagrafService {

    /**
     * Registered before the broader "/ParagrafWs/" context. HttpServer sends a request to the
     * context with the longest matching path prefix, so calls to the asmx path reach soap and
     * every other path under /ParagrafWs/ reaches dosya.
     */
    public static final String YOL = "/ParagrafWs/Service1.asmx";
    public static final int FTP_PORT = 21;
    /** The loopback name the FTP server listens on and the login reply hands out (a setting, for runs side by side). */
    static final String FTP_HOST = System.getProperty("paragraf.ftp.host", "localhost");
    /**
     * ftpBaslat creates each of these folders under ftpKok/http/ParagrafWs at start, so an upload
     * has a folder to land in. A file stored there is served by dosya at
     * /ParagrafWs/<folder>/<name>, which is the same URL that dosyaUrl builds.
     */
    static final String[] KLASORLER = {"Gonderiler", "Urunler", "ProfilFotograflari", "Videolar", "VideoThumb"};
    /**
     * Used for post, comment, message and payout dates. Day, month, hour and minute are
     * zero-padded to two digits and there are no seconds. BILDIRIM_TARIHI is the unpadded form
     * with seconds and serves only notifications. GUN gives the date alone.
     */
    static final DateTimeFormatter TARIH = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    static final DateTimeFormatter BILDIRIM_TARIHI = DateTimeFormatter.ofPattern("d.M.yyyy H:mm:ss");
    static final DateTimeFormatter GUN = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /**
     * One generator serves three uses: the FTP password, the four-digit codes and the shuffles of
     * the game lists.
     */
    private final SecureRandom rastgele = new SecureRandom();
    private final String ftpKullanici = "paragraf";
    /**
     * A new random 64-bit value in hex on every run, so no client can hold it in advance. Clients
     * receive it in the "bilgiler" part of the login and registration reply. rastgele must stay
     * declared above this field: instance initializers run in text order, and if it came later it
     * would still be null here.
     */
    private final String ftpSifre = Long.toHexString(rastgele.nextLong());
    /**
     * Resolved against the process's working directory. It serves as the FTP user's home and as
     * the root that dosya reads uploaded files from.
     */
    private final File ftpKok = new File("target/ftp").getAbsoluteFile();
    private HttpServer http;
    private FtpServer ftp;

    /**
     * The parsed seed file. The game cases, the texts, the version, the maintenance flag and the
     * titles read from it on every call, so it is never copied into other fields.
     */
    private JSONObject tohum;
    private Uye sistem;
    /**
     * yeniId pre-increments this counter, so the first id handed out is 2 (the system member's)
     * and no record ever gets 0 or 1. Because no record has id 0, i() returning 0 for a missing
     * parameter matches nothing.
     */
    private int sira = 1;
    /**
     * Holds the parameters of the call in progress. soap replaces it inside the lock just before
     * calistir, so s() and i() give meaningful values only while a call runs.
     */
    private Map<String, String> p;
    /**
     * Every list is in creation order, since records are only appended. tersten copies a list in
     * reverse, which gives newest first. hepsi also copies, so a caller can remove from a list
     * while looping over the result.
     */
    private final List<Uye> uyeler = new ArrayList<>();
    private final List<Gonderi> gonderiler = new ArrayList<>();
    private final List<Begeni> begeniler = new ArrayList<>();
    private final List<Yorum> yorumlar = new ArrayList<>();
    private final List<Begeni> yorumBegenileri = new ArrayList<>();
    /**
     * The same Iliski type serves three lists. In takipler, gonderen follows alan. In graflar,
     * gonderen sent the request to alan. In engeller, gonderen blocked alan. The onayli flag is
     * used for follows and grafs, and blocks are always created with it set.
     */
    private final List<Iliski> takipler = new ArrayList<>();
    private final List<Iliski> graflar = new ArrayList<>();
    private final List<Iliski> engeller = new ArrayList<>();
    private final List<Bildirim> bildirimler = new ArrayList<>();
    private final List<Sikayet> sikayetler = new ArrayList<>();
    private final List<Satici> saticilar = new ArrayList<>();
    private final List<Urun> urunler = new ArrayList<>();
    private final List<Bagis> bagislar = new ArrayList<>();
    private final List<Bagisci> bagiscilar = new ArrayList<>();
    private final List<OdemeTalebi> odemeler = new ArrayList<>();

    /** Starts the SOAP endpoint on httpPort (0 = any free port) and the FTP server on port 21. */
    public static ParagrafService start(int httpPort) throws Exception {
        ParagrafService servis = new ParagrafService();
        // The seed must load first, because girisCevabi and the cases need tohum. FTP then starts
        // before HTTP, so the upload folders and the password exist before any client can log in.
        servis.tohumYukle();
        servis.ftpBaslat();
        try {
            servis.http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        } catch (IOException e) {
            servis.ftp.stop();
            throw e;
        }
        servis.http.createContext(YOL, servis::soap);
        servis.http.createContext("/ParagrafWs/", servis::dosya);
        servis.http.start();
        return servis;
    }

    public static void main(String[] args) throws Exception {
        // With no argument the port is 8080. An argument that is not an integer makes parseInt
        // throw before anything starts.
        ParagrafService servis = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SOAP: " + servis.adres() + YOL + "  FTP: " + FTP_HOST + ":" + FTP_PORT);
    }

    public int port() {
        // Gives the port actually bound, which is how a caller learns the port when start was
        // given 0.
        return http.getAddress().getPort();
    }

    public void stop() {
        // stop(0) closes the HTTP server without waiting for exchanges in progress.
        http.stop(0);
        ftp.stop();
    }

    private String adres() {
        // All file and picture URLs handed to clients start with this. It always names localhost
        // and the bound HTTP port.
        return "http://localhost:" + port();
    }

    private void ftpBaslat() throws Exception {
        // mkdirs also creates the missing parents and does nothing when the folder already exists,
        // so files from earlier runs stay and are served again.
        for (String klasor : KLASORLER)
            new File(ftpKok, "http/ParagrafWs/" + klasor).mkdirs();
        FtpServerFactory sunucu = new FtpServerFactory();
        ListenerFactory dinleyici = new ListenerFactory();
        dinleyici.setPort(FTP_PORT);
        dinleyici.setServerAddress(FTP_HOST);
        sunucu.addListener("default", dinleyici.createListener());
        PropertiesUserManagerFactory kullanicilar = new PropertiesUserManagerFactory();
        // With clear-text encryption the saved password is compared exactly as generated.
        // WritePermission is the only authority the single user gets, and the home directory is
        // ftpKok, so uploads go to paths under that root.
        kullanicilar.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager yonetici = kullanicilar.createUserManager();
        BaseUser kullanici = new BaseUser();
        kullanici.setName(ftpKullanici);
        kullanici.setPassword(ftpSifre);
        kullanici.setHomeDirectory(ftpKok.getPath());
        kullanici.setAuthorities(List.of(new WritePermission()));
        yonetici.save(kullanici);
        sunucu.setUserManager(yonetici);
        ftp = sunucu.createServer();
        ftp.start();
    }

    private void tohumYukle() throws Exception {
        // A setting names another seed file (e.g. with maintenance on or a newer version); else veri.json beside this file.
        String dosya = System.getProperty("paragraf.veri");
        // When no paragraf.veri setting is given, the seed is read from the classpath beside this
        // class. If veri.json is not there, in is null and readAllBytes throws
        // NullPointerException, which stops start.
        try (InputStream in = dosya == null ? ParagrafService.class.getResourceAsStream("veri.json") : new FileInputStream(dosya)) {
            tohum = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // The system member is created first and so always gets id 2. The welcome post gets id 3,
        // with type 3 and the seed's "hosgeldin" text as its body.
        sistem = new Uye(yeniId(), tohum.getString("sistemUyesi"));
        uyeler.add(sistem);
        // hesapSil refuses to remove the system member. akis shows this member's posts to every
        // viewer.
        gonderiler.add(new Gonderi(yeniId(), sistem.id, 3, "", "", tohum.getString("hosgeldin"), "", 0));
        JSONArray liste = tohum.getJSONArray("bagislar");
        for (int k = 0; k < liste.length(); k++) {
            JSONObject b = liste.getJSONObject(k);
            JSONArray g = b.getJSONArray("gorseller");
            StringBuilder gorseller = new StringBuilder();
            for (int n = 0; n < g.length(); n++)
                gorseller.append(n > 0 ? "@" : "").append(g.getString(n));
            bagislar.add(new Bagis(yeniId(), b.getString("baslik"), b.getString("gorsel"), b.getString("aciklama"),
                    b.getInt("toplam"), b.getInt("toplanan"), gorseller.toString()));
        }
    }

    // ---------------------------------------------------------------- HTTP and SOAP

    /**
     * Serves the files that arrived by FTP, e.g. /ParagrafWs/ProfilFotograflari/x.jpg, and the seed's
     * pictures (Resimler/ beside this file).
     */
    private void dosya(HttpExchange ex) throws IOException {
        String yol = ex.getRequestURI().getPath();
        File f = new File(ftpKok, "http" + yol);
        // Any path containing ".." gives 404 before the disk or the classpath is touched. A path
        // under /ParagrafWs/Resimler/ is cut to "Resimler/..." and looked up as a resource beside
        // this class. Every other path is looked for under ftpKok/http, and a directory or missing
        // file gives 404.
        InputStream in = yol.contains("..") ? null : yol.startsWith("/ParagrafWs/Resimler/")
                ? ParagrafService.class.getResourceAsStream(yol.substring("/ParagrafWs/".length()))
                : f.isFile() ? new FileInputStream(f) : null;
        if (in == null) {
            // A length of -1 tells HttpServer that the 404 has no body.
            ex.sendResponseHeaders(404, -1);
        } else {
            byte[] b;
            // try (in) closes the file or resource stream even if reading fails.
            try (in) {
                b = in.readAllBytes();
            }
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        }
        // Closing ends the exchange in both branches, and for 200 it also flushes the body.
        ex.close();
    }

    private void soap(HttpExchange ex) throws IOException {
        // Any exception inside the try turns the reply into a SOAP Fault instead of escaping the
        // handler, so the client always gets an envelope.
        int kod = 200;
        String cevap;
        try {
            // The method is the first element in Body; its child elements are the parameters.
            XMLStreamReader okuyucu = XMLInputFactory.newDefaultFactory().createXMLStreamReader(ex.getRequestBody());
            Map<String, String> parametreler = new HashMap<>();
            String ad = null, ns = "";
            boolean govde = false;
            // Depth counts open elements: Envelope is 1, Header or Body is 2, the method element
            // is 3 and its parameters are 4. Each depth-2 element resets govde, so a Header before
            // Body is passed over. Only the first element inside Body becomes the method.
            for (int derinlik = 0; okuyucu.hasNext(); ) {
                int olay = okuyucu.next();
                if (olay == XMLStreamConstants.START_ELEMENT) {
                    derinlik++;
                    if (derinlik == 2)
                        govde = okuyucu.getLocalName().equals("Body");
                    else if (govde && derinlik == 3 && ad == null) {
                        ad = okuyucu.getLocalName();
                        ns = okuyucu.getNamespaceURI() == null ? "" : okuyucu.getNamespaceURI();
                    } else if (derinlik == 4 && ad != null) {
                        String parametre = okuyucu.getLocalName();
                        // The nil attribute has to be read here, while the reader still stands on
                        // the start tag. Once getElementText runs, the reader has moved to the end
                        // tag.
                        boolean bos = nil(okuyucu);
                        // getElementText consumes everything through the parameter's end tag, so
                        // the loop never sees that END_ELEMENT. The depth is therefore lowered by
                        // hand. A parameter that has child elements makes getElementText throw,
                        // and the caller receives a 500 fault.
                        String deger = okuyucu.getElementText();
                        // A repeated parameter name keeps its last value. A nil parameter is
                        // stored as null: s() then reads it as "", but containsKey still reports
                        // it as present.
                        parametreler.put(parametre, bos ? null : deger);
                        derinlik--;
                    }
                } else if (olay == XMLStreamConstants.END_ELEMENT && --derinlik == 2 && ad != null) {
                    break;
                }
            }
            if (ad == null)
                throw new IllegalArgumentException("SOAP gövdesinde metot yok");
            String sonuc;
            // The lock makes each call's write to p and its work in calistir a single step.
            // Without it, two requests could see each other's parameters or change the lists at
            // the same time.
            synchronized (this) {
                p = parametreler;
                sonuc = calistir(ad);
            }
            // The result goes in as escaped text inside <adResult>, which sits inside <adResponse>
            // in the request's own namespace. An empty result therefore gives an empty Result
            // element, which the client's envelope reads as an empty object rather than as text.
            cevap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                    + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                    + "<" + ad + "Response xmlns=\"" + kacis(ns) + "\"><"
                    + ad + "Result>" + kacis(sonuc) + "</" + ad + "Result></" + ad + "Response></soap:Body></soap:Envelope>";
        } catch (Exception e) {
            // IllegalArgumentException becomes 400 with a Sender code. That covers a missing or
            // unknown method, and also NumberFormatException, which extends it, for example from a
            // bad dogumtarihi. Every other exception becomes 500 with a Receiver code, for example
            // DateTimeException for a month of 13, or JSONException from a seed field that is
            // missing.
            kod = e instanceof IllegalArgumentException ? 400 : 500;
            cevap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                    + "<soap:Fault><soap:Code><soap:Value>soap:" + (kod == 400 ? "Sender" : "Receiver") + "</soap:Value></soap:Code>"
                    + "<soap:Reason><soap:Text xml:lang=\"tr\">" + kacis(String.valueOf(e)) + "</soap:Text></soap:Reason></soap:Fault>"
                    + "</soap:Body></soap:Envelope>";
        }
        byte[] veri = cevap.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        ex.sendResponseHeaders(kod, veri.length);
        ex.getResponseBody().write(veri);
        ex.close();
    }

    private static boolean nil(XMLStreamReader okuyucu) {
        // Matches on the attribute's local name and value only, ignoring its prefix and namespace.
        // The client writes null parameters as i:nil="true".
        for (int k = 0; k < okuyucu.getAttributeCount(); k++)
            if ("nil".equals(okuyucu.getAttributeLocalName(k)) && "true".equals(okuyucu.getAttributeValue(k)))
                return true;
        return false;
    }

    private static String kacis(String s) {
        // "&" is replaced first. Otherwise the "&" of each "&lt;", "&gt;" and "&quot;" added later
        // would be escaped again. Apostrophes are left alone, which is valid in element text and
        // in the double-quoted xmlns attribute.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- parameters and helpers

    /** A string parameter; the apostrophe the client escaped as \' is stored plain. */
    private String s(String ad) {
        // A missing or nil parameter gives "", so callers never see null. Each backslash followed
        // by an apostrophe becomes a plain apostrophe: "Ali\'s" is stored as "Ali's".
        String deger = p.get(ad);
        return deger == null ? "" : deger.replace("\\'", "'");
    }

    private int i(String ad) {
        try {
            // Surrounding spaces are trimmed first, so " 12 " gives 12. Empty text, "12a" or a
            // number beyond int range gives 0, and since ids start at 2, a 0 id matches no record.
            return Integer.parseInt(s(ad).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int yeniId() {
        return ++sira;
    }

    private static JSONObject j(Object... anahtarDeger) throws JSONException {
        JSONObject o = new JSONObject();
        for (int k = 0; k < anahtarDeger.length; k += 2)
            o.put((String) anahtarDeger[k], anahtarDeger[k + 1] == null ? "" : anahtarDeger[k + 1]);
        return o;
    }

    /** A list nested in a field: JSON text, or "" when empty, as the tasks expect. */
    private static String ic(JSONArray a) {
        // Unlike yoksaBos, the result here is placed inside another JSON object as a string field,
        // so a non-empty list arrives as escaped JSON text within JSON.
        return a.length() == 0 ? "" : a.toString();
    }

    private static <T> List<T> hepsi(List<T> liste, Predicate<T> kosul) {
        // The result is a new list. gonderiSil and hesapSil depend on this, because they remove
        // records from the source list while looping over the result.
        List<T> sonuc = new ArrayList<>();
        for (T t : liste)
            if (kosul.test(t))
                sonuc.add(t);
        return sonuc;
    }

    private static <T> T bul(List<T> liste, Predicate<T> kosul) {
        for (T t : liste)
            if (kosul.test(t))
                return t;
        return null;
    }

    private static <T> List<T> tersten(List<T> liste) {
        List<T> sonuc = new ArrayList<>(liste);
        Collections.reverse(sonuc);
        return sonuc;
    }

    private Uye uye(int id) {
        return bul(uyeler, u -> u.id == id);
    }

    private Uye uyeAdla(String ad) {
        // The query is trimmed and both sides are compared without case. Stored names are not
        // trimmed here, but Kayit2 and KullaniciAdiDegistir trim them before storing.
        return bul(uyeler, u -> u.kullaniciAdi.equalsIgnoreCase(ad.trim()));
    }

    private String ad(int uyeId) {
        Uye u = uye(uyeId);
        return u == null ? "" : u.kullaniciAdi;
    }

    private String profil(int uyeId) {
        Uye u = uye(uyeId);
        return u == null ? "" : u.profil;
    }

    private Gonderi gonderi(int id) {
        return bul(gonderiler, g -> g.id == id);
    }

    private Iliski takip(int eden, int edilen) {
        // The lookup has a direction and ignores onayli, so it also finds a pending request.
        // takipEdiyor counts only an approved follow.
        return bul(takipler, t -> t.gonderen == eden && t.alan == edilen);
    }

    private boolean takipEdiyor(int eden, int edilen) {
        Iliski t = takip(eden, edilen);
        return t != null && t.onayli;
    }

    private Iliski graf(int a, int b) {
        // Returns the first graf for which arasinda(a, b) holds, pending or approved.
        return bul(graflar, g -> g.arasinda(a, b));
    }

    private Iliski engel(int engelleyen, int engellenen) {
        return bul(engeller, e -> e.gonderen == engelleyen && e.alan == engellenen);
    }

    private boolean engelli(int a, int b) {
        // Holds when either member has blocked the other.
        return engel(a, b) != null || engel(b, a) != null;
    }

    private boolean bakim() {
        // A seed without bakimCalismasi reads as 0, which counts as no maintenance.
        return tohum.optInt("bakimCalismasi") == 1;
    }

    private static boolean cezali(Uye u) {
        // A penalty holds only while its end date is after today, so on the end date itself the
        // member is free again. A member who was never penalized has a null cezaBitis.
        return u.cezaBitis != null && u.cezaBitis.isAfter(LocalDate.now());
    }

    private String kod() {
        // Four digits with zero padding: 42 becomes "0042". The code goes back to the caller in
        // the reply and is neither stored nor checked anywhere in this class.
        return String.format(Locale.ROOT, "%04d", rastgele.nextInt(10000));
    }

    private String dosyaUrl(String klasor, String dosyaAdi) {
        return adres() + "/ParagrafWs/" + klasor + "/" + dosyaAdi;
    }

    private String resimUrl(String dosyaAdi) {
        return dosyaUrl("Resimler", dosyaAdi);
    }

    private void bildir(int alici, int aktor, String baslik, String icerik, int kayitId, int kayitTipi) {
        // No notification is created for an action on one's own record, or for a recipient who no
        // longer exists. In every call, kayitTipi 0 goes with a post id and kayitTipi 1 with a
        // member id. gonderiSil depends on this rule to drop a deleted post's notifications.
        if (alici != aktor && uye(alici) != null)
            bildirimler.add(new Bildirim(yeniId(), alici, aktor, baslik, icerik, kayitId, kayitTipi));
    }

    private boolean gorebilir(int bakan, Gonderi g) {
        Uye sahip = uye(g.uyeId);
        // The owner always sees their post. Anyone else needs the owner to exist and no block in
        // either direction, and then one of three things: a public account (gizlilik 0), an
        // approved follow, or being tagged in the post.
        return g.uyeId == bakan || (sahip != null && !engelli(bakan, g.uyeId)
                && (sahip.gizlilik == 0 || takipEdiyor(bakan, g.uyeId) || g.etiketler.contains(bakan)));
    }

    private int begeniId(List<Begeni> liste, int uyeId, int hedefId) {
        Begeni b = bul(liste, x -> x.uyeId == uyeId && x.hedefId == hedefId);
        // Returns 0 when the member has no like on the target, which works because no record has
        // id 0. The client uses the id both as a flag and for a later unlike.
        return b == null ? 0 : b.id;
    }

    private int say(List<?> liste) {
        return liste.size();
    }

    // ---------------------------------------------------------------- dispatch

    private String calistir(String metot) throws Exception {
        // Each case reads its own parameters through s() and i() and returns either a single reply
        // word or JSON text. An unknown name throws IllegalArgumentException, which soap answers
        // with 400.
        switch (metot) {
            // members, login and registration
            case "ParagrafDogrulama": {
                // The checks run in a fixed order: maintenance, a current penalty, a stored number
                // that does not match "+90" followed by ten digits, and only then a fresh code. An
                // unknown user name passes all of them and also gets a code.
                if (bakim())
                    return "bakimCalismasiVar";
                Uye u = uyeAdla(s("kullaniciAdi"));
                if (u != null && cezali(u))
                    return "Yasakli";
                if (u != null && !u.numara.matches("\\+90\\d{10}"))
                    return "SMS";
                return kod();
            }
            // No password is checked. A known name only records the device fields, and an unknown
            // name still gets the settings and the system feed through girisCevabi(null).
            case "Giris": {
                if (bakim())
                    return "bakimCalismasiVar";
                Uye u = uyeAdla(s("kullaniciAdi"));
                if (u != null) {
                    if (cezali(u))
                        return "Ceza_" + u.cezaBitis.format(GUN) + " 00:00:00";
                    cihazBilgisi(u);
                }
                return girisCevabi(u);
            }
            case "KayitKontrol": {
                if (bakim())
                    return "bakimCalismasiVar";
                // s("numara") is read again for each member inside the lambda. That is harmless,
                // because p stays the same for the whole call.
                if (bul(uyeler, u -> u.numara.equals(s("numara")) && cezali(u)) != null)
                    return "Yasakli";
                if (uyeVar())
                    return "UyeVar";
                if (!s("numara").matches("\\+90\\d{10}"))
                    return "SMS";
                return kod();
            }
            case "Kayit2": {
                if (bakim())
                    return "bakimCalismasiVar";
                if (uyeVar())
                    return "UyeVar";
                // The device check applies only when a cihazId is sent, because an empty id would
                // otherwise match every member registered without one.
                if (!s("cihazId").isEmpty() && bul(uyeler, u -> u.cihazId.equals(s("cihazId"))) != null)
                    return "Cihaz";
                Uye u = new Uye(yeniId(), s("kullaniciAdi").trim());
                u.ePosta = s("ePosta").trim();
                u.numara = s("numara").trim();
                cihazBilgisi(u);
                uyeler.add(u);
                return girisCevabi(u);
            }
            case "KullaniciAdiTalebi":
                // Only reports whether any member has that e-mail address, ignoring case. Members
                // with no e-mail are skipped, so an empty query never matches.
                return bul(uyeler, u -> !u.ePosta.isEmpty() && u.ePosta.equalsIgnoreCase(s("ePosta").trim())) != null ? "Basarili" : "Basarisiz";
            case "KullaniciAdiDegistir": {
                Uye u = uye(i("uyeId"));
                Uye sahibi = uyeAdla(s("kullaniciAdi"));
                // The change is refused for an unknown member, an empty name, or a name held by
                // someone else. A member may re-save their own name, for example to change its
                // case.
                if (u == null || s("kullaniciAdi").trim().isEmpty() || (sahibi != null && sahibi != u))
                    return "Basarisiz";
                u.kullaniciAdi = s("kullaniciAdi").trim();
                return "Basarili";
            }
            case "HesapSil":
                return hesapSil(i("uyeId"));
            case "KisiselBilgilerim": {
                Uye u = uye(i("uyeId"));
                if (u == null)
                    return "Basarisiz";
                return new JSONArray().put(j("cinsiyet", u.cinsiyet, "ad", u.ad, "cocuk", u.cocuk, "dogumyeri", u.dogumYeri,
                        "medenidurum", u.medeniDurum, "soyad", u.soyad, "tuttugutakim", u.tuttuguTakim, "yasadigiyer", u.yasadigiYer,
                        "dogumtarihi", u.dogumTarihi.format(GUN) + " 00:00:00")).toString();
            }
            case "KisiselBilgiKaydet": {
                Uye u = uye(i("uyeId"));
                if (u == null)
                    return "Basarisiz";
                u.ad = s("ad").trim();
                u.soyad = s("soyad").trim();
                u.cinsiyet = i("cinsiyet");
                u.dogumYeri = i("dogumyeri");
                u.medeniDurum = i("medenidurum");
                u.yasadigiYer = i("yasadigiyer");
                u.cocuk = i("cocuk");
                u.tuttuguTakim = i("tuttugutakim");
                // Expects three dash-separated numbers with the year first. Any other shape leaves
                // the stored date unchanged. A part that is not a number throws
                // NumberFormatException, which becomes 400, and an impossible date throws
                // DateTimeException, which becomes 500.
                String[] tarih = s("dogumtarihi").trim().split("-");
                if (tarih.length == 3)
                    u.dogumTarihi = LocalDate.of(Integer.parseInt(tarih[0]), Integer.parseInt(tarih[1]), Integer.parseInt(tarih[2]));
                return "Basarili";
            }
            case "ProfilGuncelleme": {
                Uye u = uye(i("uyeId"));
                if (u == null || s("dosyaAdi").isEmpty())
                    return "Basarisiz";
                // Only the file name arrives, because the picture itself is uploaded by FTP. The
                // reply is the full URL that dosya will serve it from.
                u.profil = dosyaUrl("ProfilFotograflari", s("dosyaAdi"));
                return u.profil;
            }
            case "AkisGizliligi": {
                Uye u = uye(i("uyeId"));
                if (u == null)
                    return "Basarisiz";
                // Flips gizlilik between 0 and 1. Switching to public also approves every pending
                // request to this member, since takipIslemi creates requests only while an account
                // is private.
                u.gizlilik = 1 - u.gizlilik;
                // A public account has no pending requests: they become follows.
                if (u.gizlilik == 0)
                    for (Iliski t : takipler)
                        if (t.alan == u.id)
                            t.onayli = true;
                return "Basarili";
            }
            case "BildirimSesiGuncelle":
            case "BildirimDurumuGuncelle": {
                Uye u = uye(i("uyeId"));
                if (u == null)
                    return "Basarisiz";
                if (metot.equals("BildirimSesiGuncelle"))
                    u.bildirimSesi = i("bildirimSesi");
                else
                    u.bildirimDurumu = i("bildirimDurumu");
                return "Basarili";
            }
            case "Bildirimlerim": {
                JSONArray a = new JSONArray();
                // Newest first. Each row is built before its notification is marked as seen, so
                // the first listing shows bildirimGoruldu 0 and the next one shows 1. Listing also
                // lowers the unread count that girisCevabi reports.
                for (Bildirim b : tersten(hepsi(bildirimler, b -> b.uyeId == i("uyeId")))) {
                    a.put(j("bildirimId", b.id, "bildirimBaslik", b.baslik, "bildirimIcerik", b.icerik,
                            "bildirimTarih", b.tarih.format(BILDIRIM_TARIHI), "bildirimKayitId", b.kayitId, "bildirimKayitTipi", b.kayitTipi,
                            "bildirimGoruldu", b.goruldu ? 1 : 0, "bildirimUyeAdi", ad(b.aktorId), "bildirimProfil", profil(b.aktorId)));
                    b.goruldu = true;
                }
                return a.toString();
            }

            // posts, likes and comments
            case "Akis":
                return akis(i("uyeId")).toString();
            case "GonderiDetay": {
                Gonderi g = gonderi(i("gonderiId"));
                JSONArray a = new JSONArray();
                // A missing post and a hidden post both give the same empty array.
                if (g != null && gorebilir(i("uyeId"), g))
                    a.put(akisSatiri(g, i("uyeId")));
                return a.toString();
            }
            case "GonderiGonder": {
                Uye u = uye(i("uyeId"));
                if (u == null)
                    return "Basarisiz";
                Gonderi g = new Gonderi(yeniId(), u.id, i("gonderiTipi"), s("gorsel"), s("video"), s("metin"), s("aciklama"), i("gonderiYorumAyari"));
                // Tags are the uyeIds of the chosen grafs: "3_7_" from the photo and text posts, a list's text from videos.
                Matcher m = Pattern.compile("\\d+").matcher(p.containsKey("graflarIds") ? s("graflarIds") : s("grafIds"));
                while (m.find()) {
                    int etiket = Integer.parseInt(m.group());
                    if (uye(etiket) != null && !g.etiketler.contains(etiket)) {
                        g.etiketler.add(etiket);
                        bildir(etiket, u.id, "Etiket", u.kullaniciAdi + " seni bir gönderide etiketledi.", g.id, 0);
                    }
                }
                gonderiler.add(g);
                return "Basarili";
            }
            case "GonderiSil": {
                Gonderi g = gonderi(i("gonderiId"));
                // Only the owner may delete. gonderiSil then also removes the post's likes,
                // comments and notifications.
                if (g == null || g.uyeId != i("uyeId"))
                    return "Basarisiz";
                gonderiSil(g);
                return "Basarili";
            }
            case "EtiketSil": {
                Gonderi g = gonderi(i("gonderiId"));
                // Integer.valueOf makes this remove(Object), which removes the caller's own id
                // from the tags. Calling remove(int) would instead treat the id as a list index.
                if (g == null || !g.etiketler.remove(Integer.valueOf(i("uyeId"))))
                    return "Basarisiz";
                return "Basarili";
            }
            case "YorumaKapat": {
                Gonderi g = gonderi(i("gonderiId"));
                if (g == null)
                    return "Basarisiz";
                g.yorumAyari = i("ayar");
                return "Basarili";
            }
            case "Profilim":
                return profilim(i("uyeId"));
            case "DisaridanProfil":
                return disaridanProfil(i("uyeId"), i("benimUyeId"));
            case "Etiketlenenler": {
                int bakan = i("benimUyeId");
                JSONArray a = new JSONArray();
                List<Gonderi> liste = hepsi(tersten(gonderiler), g -> g.etiketler.contains(i("uyeId")) && gorebilir(bakan, g));
                for (Gonderi g : liste)
                    a.put(j("gonderiId", g.id, "gonderiUrl", g.url, "kullaniciAdi", ad(g.uyeId), "profil", profil(g.uyeId),
                            "yorumSayisi", say(hepsi(yorumlar, y -> y.gonderiId == g.id)), "begeniSayisi", say(hepsi(begeniler, b -> b.hedefId == g.id)),
                            "aciklama", g.aciklama, "gonderiYorumAyari", g.yorumAyari, "gonderiTip", g.tip, "gonderiVideo", g.video,
                            "gonderiMetin", g.metin, "gonderiTarih", g.tarih.format(TARIH)));
                // The rows are wrapped the way Profilim wraps them, so the client can read both
                // replies with the same code.
                return new JSONArray().put(j("gonderilerim", ic(a), "begeniler", begenilerim(bakan, liste))).toString();
            }
            case "Begen": {
                Gonderi g = gonderi(i("gonderiId"));
                int uyeId = i("uyeId");
                if (g == null || uye(uyeId) == null)
                    return "Basarisiz";
                Begeni b = bul(begeniler, x -> x.uyeId == uyeId && x.hedefId == g.id);
                // begeniDurumu 1 adds a like and replies with its id. A second like replies
                // "BegeniVar". Any other value removes the like if there is one and always replies
                // "0", since remove(null) changes nothing.
                if (i("begeniDurumu") == 1) {
                    if (b != null)
                        return "BegeniVar";
                    b = new Begeni(yeniId(), uyeId, g.id);
                    begeniler.add(b);
                    bildir(g.uyeId, uyeId, "Beğeni", ad(uyeId) + " gönderini beğendi.", g.id, 0);
                    return String.valueOf(b.id);
                }
                begeniler.remove(b);
                return "0";
            }
            case "Begenenler":
                return begenenler(begeniler, i("gonderiId"));
            case "Yorumlar": {
                int bakan = i("uyeId");
                JSONArray a = new JSONArray();
                // Comments come oldest first, unlike posts. ybId is the caller's like on each
                // comment (0 for none) and ybSayisi counts all likes on it.
                for (Yorum y : hepsi(yorumlar, y -> y.gonderiId == i("gonderiId")))
                    a.put(j("yorumUyeAdi", ad(y.uyeId), "yorumUyeGorsel", profil(y.uyeId), "yorumIcerik", y.icerik,
                            "yorumTarihi", y.tarih.format(TARIH), "yorumId", y.id, "yorumUyeId", y.uyeId,
                            "ybId", begeniId(yorumBegenileri, bakan, y.id), "ybSayisi", say(hepsi(yorumBegenileri, b -> b.hedefId == y.id))));
                return a.toString();
            }
            case "YorumYap": {
                Gonderi g = gonderi(i("gonderiId"));
                int uyeId = i("uyeId");
                // A non-zero yorumAyari closes a post to comments from everyone except its owner.
                // Empty or blank text is refused.
                if (g == null || uye(uyeId) == null || s("icerik").trim().isEmpty() || (g.yorumAyari != 0 && g.uyeId != uyeId))
                    return "Basarisiz";
                yorumlar.add(new Yorum(yeniId(), uyeId, g.id, s("icerik")));
                bildir(g.uyeId, uyeId, "Yorum", ad(uyeId) + " gönderine yorum yaptı: " + s("icerik"), g.id, 0);
                return "Basarili";
            }
            case "YorumSilKullanici": {
                Yorum y = bul(yorumlar, x -> x.id == i("yorumId"));
                Gonderi g = y == null ? null : gonderi(y.gonderiId);
                // A comment can be deleted by its writer or by the owner of its post. Its likes
                // are removed with it.
                if (y == null || (y.uyeId != i("uyeId") && (g == null || g.uyeId != i("uyeId"))))
                    return "Basarisiz";
                yorumlar.remove(y);
                yorumBegenileri.removeIf(b -> b.hedefId == y.id);
                return "Basarili";
            }
            case "YorumBegeniIslemi": {
                Yorum y = bul(yorumlar, x -> x.id == i("yorumId"));
                int uyeId = i("uyeId");
                if (y == null || uye(uyeId) == null)
                    return "Basarisiz";
                int mevcut = begeniId(yorumBegenileri, uyeId, y.id);
                // Any non-zero ybId means unlike and removes the caller's like, replying
                // "Basarili_0". Otherwise a like is added only when none exists, so repeating a
                // like returns the same id: a like created with id 57 replies "Basarili_57" both
                // times.
                if (i("ybId") != 0) {
                    yorumBegenileri.removeIf(b -> b.uyeId == uyeId && b.hedefId == y.id);
                    return "Basarili_0";
                }
                if (mevcut == 0) {
                    mevcut = yeniId();
                    yorumBegenileri.add(new Begeni(mevcut, uyeId, y.id));
                }
                return "Basarili_" + mevcut;
            }
            case "YorumBegeniListesi":
                return begenenler(yorumBegenileri, i("yorumId"));

            // follows, search and blocks
            case "TakipIslemi":
                return takipIslemi(i("gonderenUyeId"), i("alanUyeId"), i("islem"));
            case "TakipOnayRetIslemi": {
                // Only a pending request can be answered, and only by its receiver. islem 1
                // approves it and notifies the requester, and any other value deletes the request.
                Iliski t = bul(takipler, x -> x.id == i("takipId") && x.alan == i("alanUyeId") && !x.onayli);
                if (t == null)
                    return "Basarisiz";
                if (i("islem") == 1) {
                    t.onayli = true;
                    bildir(t.gonderen, t.alan, "Takip", ad(t.alan) + " takip isteğini onayladı.", t.alan, 1);
                } else {
                    takipler.remove(t);
                }
                return "Basarili";
            }
            case "Takipcilerim":
            case "TakipcilerimdeAra":
                // Each plain list and its search variant share a case. uyeListesi filters by
                // "aranacak", which plain calls do not send, so they match every row.
                return uyeListesi("takipcilerim", hepsi(takipler, t -> t.alan == i("uyeId") && t.onayli), false);
            case "TakipEttiklerim":
            case "TakipEttiklerimdeAra":
                return uyeListesi("takipEttiklerim", hepsi(takipler, t -> t.gonderen == i("uyeId") && t.onayli), true);
            case "BekleyenTakiplerim":
                // Pending requests to the member use the same row shape and the same
                // "takipcilerim" key as the followers list.
                return uyeListesi("takipcilerim", hepsi(takipler, t -> t.alan == i("uyeId") && !t.onayli), false);
            case "Ara":
            case "Arama": {
                int bakan = i("uyeId");
                String aranan = s("aranacak").trim().toLowerCase();
                JSONArray a = new JSONArray();
                // Newest members first. The caller and anyone blocked in either direction are left
                // out. An empty query matches every name, because every string contains "".
                // takipId is the caller's follow, which may still be pending.
                for (Uye u : tersten(uyeler)) {
                    if (u.id == bakan || engelli(bakan, u.id) || !u.kullaniciAdi.toLowerCase().contains(aranan))
                        continue;
                    Iliski t = takip(bakan, u.id);
                    a.put(j("uyeId", u.id, "uyeKullaniciAdi", u.kullaniciAdi, "uyeProfil", u.profil, "takipId", t == null ? 0 : t.id));
                }
                return a.toString();
            }
            case "EngelIslemi": {
                int ben = i("benimUyeId"), o = i("uyeId");
                // Any non-zero engelId means unblock, whatever its value, and lifts only the
                // caller's own block.
                if (i("engelId") != 0) {
                    engeller.removeIf(e -> e.gonderen == ben && e.alan == o);
                    return "0";
                }
                if (ben == o || uye(ben) == null || uye(o) == null)
                    return "Basarisiz";
                Iliski e = engel(ben, o);
                // A new block also removes the follows and grafs between the two, taking the
                // graf's messages with it. Blocking again returns the existing block's id.
                if (e == null) {
                    e = new Iliski(yeniId(), ben, o, true);
                    engeller.add(e);
                    takipler.removeIf(t -> t.arasinda(ben, o));
                    graflar.removeIf(g -> g.arasinda(ben, o));
                }
                return String.valueOf(e.id);
            }
            case "SikayetEkle":
                if (uye(i("benimUyeId")) == null || uye(i("uyeId")) == null)
                    return "Basarisiz";
                sikayetler.add(new Sikayet(yeniId(), i("benimUyeId"), i("uyeId"), s("sikayet")));
                return "Basarili";

            // grafs and their chats
            case "GrafIstegiGonder": {
                int ben = i("benimUyeId"), o = i("uyeId");
                // Failures here reply "0", not "Basarisiz". A relation that exists in either
                // direction is returned as it is, so asking someone who already asked you gives
                // their request's id and sends no new notification.
                if (ben == o || uye(ben) == null || uye(o) == null || engelli(ben, o))
                    return "0";
                Iliski g = graf(ben, o);
                if (g == null) {
                    g = new Iliski(yeniId(), ben, o, false);
                    graflar.add(g);
                    bildir(o, ben, "Graflık İsteği", ad(ben) + " sana graflık isteği gönderdi.", ben, 1);
                }
                return String.valueOf(g.id);
            }
            case "GrafOnayla": {
                // Approves only a pending graf whose receiver matches the member id given in the
                // call, then notifies the sender.
                Iliski g = bul(graflar, x -> x.id == i("grafId") && x.alan == i("brnimUyeId") && !x.onayli);
                if (g == null)
                    return "Basarisiz";
                g.onayli = true;
                bildir(g.gonderen, g.alan, "Graflık", ad(g.alan) + " graflık isteğini onayladı.", g.alan, 1);
                return "Basarili";
            }
            case "GrafSil":
                // Either party may remove a graf, pending or approved, and its messages go with
                // it.
                return graflar.removeIf(g -> g.id == i("grafId") && g.icinde(i("benimUyeId"))) ? "Basarili" : "Basarisiz";
            case "Graflarim":
                return grafListesi(hepsi(graflar, g -> g.icinde(i("uyeId")) && g.onayli));
            case "BekleyenGraflarim":
                return grafListesi(hepsi(graflar, g -> g.alan == i("uyeId") && !g.onayli));
            case "GrafMesajEkle": {
                // Writing needs an approved graf that includes the writer. Empty messages are
                // refused.
                Iliski g = bul(graflar, x -> x.id == i("grafId") && x.onayli && x.icinde(i("uyeId")));
                if (g == null || s("mesaj").isEmpty())
                    return "Basarisiz";
                g.mesajlar.add(new Mesaj(i("uyeId"), s("mesaj")));
                return "Basarili";
            }
            case "GrafMesajlar": {
                // Reading needs only membership in the graf, not approval. Messages come oldest
                // first, and mesajSolSag is 1 for the reader's own messages.
                Iliski g = bul(graflar, x -> x.id == i("grafId") && x.icinde(i("uyeId")));
                JSONArray a = new JSONArray();
                if (g != null)
                    for (Mesaj m : g.mesajlar)
                        a.put(j("mesajMetin", m.metin, "mesajSolSag", m.uyeId == i("uyeId") ? 1 : 0, "mesajTarihi", m.tarih.format(TARIH)));
                return a.toString();
            }
            case "Sohbetlerim": {
                int ben = i("uyeId");
                List<Iliski> liste = hepsi(graflar, g -> g.icinde(ben) && g.onayli);
                // Chats are sorted by the time of their last message, newest first. A graf with no
                // messages takes LocalDateTime.MIN and so comes after all others.
                liste.sort(Comparator.comparing((Iliski g) -> g.mesajlar.isEmpty() ? LocalDateTime.MIN : g.mesajlar.get(g.mesajlar.size() - 1).tarih).reversed());
                JSONArray a = new JSONArray();
                for (Iliski g : liste)
                    a.put(j("grafId", g.id, "uyeId", g.karsi(ben), "uyeKullaniciAdi", ad(g.karsi(ben)), "uyeProfil", profil(g.karsi(ben)),
                            "sonMesaj", g.mesajlar.isEmpty() ? "" : g.mesajlar.get(g.mesajlar.size() - 1).metin));
                return a.toString();
            }

            // games and texts from the seed
            case "Sozlesme":
                return tohum.getString("sozlesme");
            case "QuizCek": {
                Uye u = uye(i("uyeId"));
                // The seed's questions make one quiz, id 1: a member who finished it has none left.
                JSONArray liste = tohum.getJSONArray("quiz"), a = new JSONArray();
                for (int k = 0; k < liste.length(); k++) {
                    JSONObject q = liste.getJSONObject(k);
                    JSONArray y = q.getJSONArray("yanitlar");
                    // All the seed's questions form quiz 1, sent together unless the member has
                    // finished quiz 1. An unknown member gets them too. Each question needs at
                    // least four answers, otherwise getString throws and the call fails with 500.
                    if (u == null || !u.yapilanQuizler.contains(1))
                        a.put(j("quizId", 1, "quizSoru", q.getString("soru"), "quizYanit1", y.getString(0), "quizYanit2", y.getString(1),
                                "quizYanit3", y.getString(2), "quizYanit4", y.getString(3), "quizDogruYanit", q.getInt("dogru"), "quizTip", q.getInt("tip")));
                }
                // An empty array means nothing is left to play, and it is replied as the word
                // "QuizYok".
                return a.length() == 0 ? "QuizYok" : a.toString();
            }
            case "QuizBasladi":
                return uye(i("uyeId")) == null ? "Basarisiz" : "Basarili";
            case "QuizYapildi": {
                Uye u = uye(i("uyeId"));
                if (u == null)
                    return "Basarisiz";
                // Any quizId is recorded, but only 1 changes what QuizCek returns.
                u.yapilanQuizler.add(i("quizId"));
                return "Basarili";
            }
            case "AdamAsmacaCek": {
                JSONArray liste = tohum.getJSONArray("adamAsmaca");
                List<JSONObject> a = new ArrayList<>();
                for (int k = 0; k < liste.length(); k++)
                    a.add(j("aasId", k + 1, "aasTahmin", liste.getString(k)));
                return karisik(a);
            }
            case "TahminCek": {
                JSONArray liste = tohum.getJSONArray("tahmin");
                List<JSONObject> a = new ArrayList<>();
                for (int k = 0; k < liste.length(); k++) {
                    JSONObject t = liste.getJSONObject(k);
                    // The seed's "cevap" field is sent under the "tahminSoru" key, and the picture
                    // name becomes a Resimler URL.
                    a.add(j("tahminId", k + 1, "tahminGorsel", resimUrl(t.getString("gorsel")), "tahminSoru", t.getString("cevap"), "tahminIpucu", t.getString("ipucu")));
                }
                return karisik(a);
            }
            case "HizliCozCek": {
                // The game asks one question after another until its time runs out, so the seed's
                // questions come round again.
                JSONArray liste = tohum.getJSONArray("hizliCoz");
                List<JSONObject> a = new ArrayList<>();
                // Always 50 rows, taken from the seed in turn: with 3 questions the ids run 1, 2,
                // 3, 1, 2, 3 and so on, then the rows are shuffled. An empty hizliCoz array makes
                // k % 0 throw ArithmeticException, which becomes 500.
                for (int k = 0; k < 50; k++) {
                    JSONObject q = liste.getJSONObject(k % liste.length());
                    a.add(j("hcId", k % liste.length() + 1, "hcSoru", q.getString("soru"), "hcYanit", q.getString("yanit")));
                }
                return karisik(a);
            }

            // shop
            case "SaticiHesabi": {
                int uyeId = i("saticiUyeId");
                if (uye(uyeId) == null || s("bilgi").trim().isEmpty())
                    return "Basarisiz";
                // Makes one seller record per member. A repeated call replaces the stored "bilgi"
                // text.
                Satici sat = bul(saticilar, x -> x.uyeId == uyeId);
                if (sat == null)
                    saticilar.add(new Satici(uyeId, s("bilgi")));
                else
                    sat.bilgi = s("bilgi");
                return "Basarili";
            }
            case "SaticiBilgileri": {
                Satici sat = bul(saticilar, x -> x.uyeId == i("saticiUyeId"));
                if (sat == null)
                    return "saticiYok";
                // Replies "saticiYok" when the member has no seller record. Otherwise the reply is
                // one row with the stored contact fields.
                return new JSONArray().put(j("saticiCep", sat.cep, "saticiEposta", sat.eposta)).toString();
            }
            case "SaticiAyari": {
                Satici sat = bul(saticilar, x -> x.uyeId == i("saticiUyeId"));
                if (sat == null)
                    return "Basarisiz";
                sat.cep = i("tel");
                sat.eposta = i("ePosta");
                return "Basarili";
            }
            case "Urunler": {
                int uyeId = i("uyeId");
                Satici sat = bul(saticilar, x -> x.uyeId == uyeId);
                // uyeId 0, which is also what a missing id gives, means the public shop: only
                // products with durum 1 from approved sellers. A non-zero id lists that seller's
                // own products in any state, but only after the seller record exists and is
                // approved.
                if (uyeId != 0 && sat == null)
                    return "saticiYok";
                if (uyeId != 0 && !sat.onayli)
                    return "hesapInceleme";
                JSONArray a = new JSONArray();
                for (Urun u : tersten(urunler)) {
                    Satici sahip = bul(saticilar, x -> x.uyeId == u.saticiUyeId);
                    Uye uye = uye(u.saticiUyeId);
                    if (uyeId == 0 ? (sahip == null || !sahip.onayli || u.durum != 1) : u.saticiUyeId != uyeId)
                        continue;
                    a.put(j("urunId", u.id, "urunSaticiAdi", ad(u.saticiUyeId), "urunAdi", u.ad, "urunGorsel", u.gorsel, "urunAciklama", u.aciklama,
                            "urunFiyat", u.fiyat, "saticiCep", sahip.cep, "saticiEposta", sahip.eposta,
                            "uyeTel", uye == null ? "" : uye.numara, "uyeEposta", uye == null ? "" : uye.ePosta, "urunDurum", u.durum));
                }
                return yoksaBos(a);
            }
            case "UrunEkle":
            case "UrunDuzenle": {
                int uyeId = i("saticiUyeId");
                Satici sat = bul(saticilar, x -> x.uyeId == uyeId && x.onayli);
                // UrunEkle makes a new product, and UrunDuzenle finds one only among the caller's
                // own products. Both need an approved seller. A refused UrunEkle still used up an
                // id, but its product is never stored.
                Urun u = metot.equals("UrunEkle") ? new Urun(yeniId(), uyeId) : bul(urunler, x -> x.id == i("urunId") && x.saticiUyeId == uyeId);
                if (sat == null || u == null || s("ad").trim().isEmpty())
                    return "Basarisiz";
                u.ad = s("ad");
                u.gorsel = s("gorsel");
                u.aciklama = s("aciklama");
                u.fiyat = s("fiyat");
                // The contains check lets UrunDuzenle change a stored product in place without
                // adding it a second time.
                if (!urunler.contains(u))
                    urunler.add(u);
                return "Basarili";
            }

            // donations
            case "Bagis": {
                List<Bagis> liste = new ArrayList<>(bagislar);
                // List.sort is stable and false sorts before true, so open campaigns come first
                // and finished ones last, each group keeping seed order.
                liste.sort(Comparator.comparing(b -> b.toplanan >= b.toplam));
                JSONArray a = new JSONArray();
                for (Bagis b : liste)
                    a.put(j("bagisId", b.id, "baslik", b.baslik, "gorsel", resimUrl(b.gorsel), "aciklama", b.aciklama,
                            "toplanan", String.valueOf(b.toplanan), "toplam", String.valueOf(b.toplam)));
                return a.toString();
            }
            case "BagisDetay": {
                Bagis b = bul(bagislar, x -> x.id == i("bagisId"));
                JSONArray a = new JSONArray();
                if (b != null) {
                    StringBuilder gorseller = new StringBuilder();
                    // Turns the seed's "@"-joined names back into URLs joined by "@". An empty
                    // list of pictures splits to one empty name, so one URL ending in a slash is
                    // sent.
                    for (String g : b.gorseller.split("@"))
                        gorseller.append(gorseller.length() > 0 ? "@" : "").append(resimUrl(g));
                    a.put(j("aciklama", b.aciklama, "toplanan", String.valueOf(b.toplanan), "gorsel", gorseller.toString()));
                }
                return a.toString();
            }
            case "BagisYapanlar": {
                JSONArray a = new JSONArray();
                // Newest donations first. A donor whose account was deleted still appears, with an
                // empty name and profile, because ad() and profil() give "" for unknown ids.
                for (Bagisci b : tersten(hepsi(bagiscilar, x -> x.bagisId == i("bagisId"))))
                    a.put(j("byKullaniciAdi", ad(b.uyeId), "byProfil", profil(b.uyeId), "byMiktar", b.miktar + " ₺"));
                return yoksaBos(a);
            }
            case "YaptigimizBagislar": {
                JSONArray a = new JSONArray();
                // Lists only campaigns whose collected amount has reached the goal.
                for (Bagis b : hepsi(bagislar, x -> x.toplanan >= x.toplam))
                    a.put(j("bagisId", b.id, "bagisGorsel", resimUrl(b.gorsel), "bagisBaslik", b.baslik, "bagisMiktar", b.toplanan + " ₺"));
                return yoksaBos(a);
            }

            // payouts
            case "OdemeKontrol":
                return odemeKontrol();
            case "AliciKontrol": {
                Uye u = uye(i("uyeId"));
                // The name sent must match the member's own name, ignoring case, and the member
                // must not be under a penalty. A first name or last name that is still empty gives
                // "KisiselBilgiEksik".
                if (u == null || !u.kullaniciAdi.equalsIgnoreCase(s("kullaniciAdi").trim()) || cezali(u))
                    return "Basarisiz";
                return u.ad.isEmpty() || u.soyad.isEmpty() ? "KisiselBilgiEksik" : "Basarili";
            }
            case "OdemeTalebi": {
                // Runs the same checks as OdemeKontrol against this call's parameters, then
                // requires a trimmed full name of at least six characters and an account number
                // that is not empty.
                String kontrol = odemeKontrol();
                if (!kontrol.equals("Basarili"))
                    return kontrol;
                if (s("adSoyad").trim().length() < 6 || s("hesapNo").trim().isEmpty())
                    return "Basarisiz";
                odemeler.add(new OdemeTalebi(yeniId(), i("uyeId"), i("yontem"), s("adSoyad").trim(), s("hesapNo").trim(), i("miktar")));
                return "Basarili";
            }
            case "OdemeTaleplerim":
                return odemeListesi(hepsi(odemeler, o -> o.uyeId == i("uyeId")));
            case "Dekontlarim":
                // Dekontlarim lists only paid requests (durum 1), while OdemeTaleplerim lists all
                // of them.
                return odemeListesi(hepsi(odemeler, o -> o.uyeId == i("uyeId") && o.durum == 1));

            // the operator's side (no app caller): review, payment, donations and penalties
            case "SaticiOnayla": {
                // These cases are reached through the same endpoint and parameters as the others,
                // with no separate access check. They flip the states that the app's own calls
                // wait for.
                Satici sat = bul(saticilar, x -> x.uyeId == i("saticiUyeId"));
                if (sat == null)
                    return "Basarisiz";
                sat.onayli = true;
                return "Basarili";
            }
            case "OdemeOnayla": {
                // Only a request still waiting (durum 0) can be paid. The payment time is stored
                // and odemeListesi shows it from then on.
                OdemeTalebi o = bul(odemeler, x -> x.id == i("talepId") && x.durum == 0);
                if (o == null)
                    return "Basarisiz";
                o.durum = 1;
                o.odemeTarihi = LocalDateTime.now();
                return "Basarili";
            }
            case "BagisYap": {
                Bagis b = bul(bagislar, x -> x.id == i("bagisId"));
                // Only positive amounts are accepted, and the collected total may go past the
                // goal. Once it reaches the goal, the campaign moves to the end of Bagis and
                // appears in YaptigimizBagislar.
                if (b == null || uye(i("uyeId")) == null || i("miktar") <= 0)
                    return "Basarisiz";
                bagiscilar.add(new Bagisci(b.id, i("uyeId"), i("miktar")));
                b.toplanan += i("miktar");
                return "Basarili";
            }
            case "CezaVer": {
                Uye u = uye(i("uyeId"));
                if (u == null)
                    return "Basarisiz";
                // The penalty ends gun days from today. With gun 3 it holds for three days, since
                // cezali needs the end date to be after today. A gun of 0 or less ends the penalty
                // at once.
                u.cezaBitis = LocalDate.now().plusDays(i("gun"));
                return "Basarili";
            }
            default:
                throw new IllegalArgumentException("Bilinmeyen metot: " + metot);
        }
    }

    // ---------------------------------------------------------------- replies built from the state

    private void cihazBilgisi(Uye u) {
        // Every field is overwritten, so a device field missing from the call becomes "".
        u.tokenId = s("tokenId");
        u.cihazId = s("cihazId");
        u.marka = s("marka");
        u.model = s("model");
        u.osSurumu = s("osSurumu");
    }

    private boolean uyeVar() {
        // The name is always compared, even when empty, while e-mail and number count only when
        // sent. Example: a taken name in a different case still gives "UyeVar".
        String ad = s("kullaniciAdi").trim(), eposta = s("ePosta").trim(), numara = s("numara").trim();
        return bul(uyeler, u -> u.kullaniciAdi.equalsIgnoreCase(ad) || (!eposta.isEmpty() && u.ePosta.equalsIgnoreCase(eposta))
                || (!numara.isEmpty() && u.numara.equals(numara))) != null;
    }

    /** The Giris/Kayit2 reply; u is null for an unknown member, who still gets the feed and the settings. */
    private String girisCevabi(Uye u) throws JSONException {
        // Each part is nested as JSON text, and "uyeBilgileri" is "" for an unknown member. The
        // unread count counts notifications that Bildirimlerim has not yet listed. "bilgiler"
        // carries the FTP host, user and password that the client needs for uploads.
        JSONArray bilgi = new JSONArray();
        if (u != null)
            bilgi.put(j("uyeId", u.id, "uyeProfil", u.profil,
                    "uyeBildirimSayisi", String.valueOf(say(hepsi(bildirimler, b -> b.uyeId == u.id && !b.goruldu))),
                    "bildirimSesi", u.bildirimSesi, "bildirimDurumu", u.bildirimDurumu));
        JSONArray bilgiler = new JSONArray().put(j("versiyon", tohum.getInt("versiyon"), "bakimCalismasi", tohum.getInt("bakimCalismasi"),
                "hakkimizda", tohum.getString("hakkimizda"), "sozlesme", tohum.getString("sozlesme"), "kurallar", tohum.getString("kurallar"),
                "host", FTP_HOST, "user", ftpKullanici, "pass", ftpSifre));
        return new JSONArray().put(j("uyeBilgileri", ic(bilgi), "akis", ic(akis(u == null ? 0 : u.id)), "bilgiler", bilgiler.toString())).toString();
    }

    /** The feed: own posts, those of accepted follows and the official account's, newest first. */
    private JSONArray akis(int bakan) throws JSONException {
        JSONArray a = new JSONArray();
        // A post appears if it is the viewer's own, the system member's, or from a member the
        // viewer follows with approval. With viewer 0 only the system posts qualify, which is why
        // an unknown member still gets a feed.
        for (Gonderi g : tersten(gonderiler))
            if (g.uyeId == bakan || g.uyeId == sistem.id || takipEdiyor(bakan, g.uyeId))
                a.put(akisSatiri(g, bakan));
        return a;
    }

    private JSONObject akisSatiri(Gonderi g, int bakan) throws JSONException {
        // begendimMi is the viewer's like id, or 0 for none. uyeUnvan takes the seed's
        // sistemUnvani for the system member's posts and uyeUnvani for everyone else's.
        return j("gonderiId", g.id, "uyeKullaniciAdi", ad(g.uyeId), "uyeProfil", profil(g.uyeId), "gonderiUrl", g.url, "gonderiTip", g.tip,
                "begeniSayisi", say(hepsi(begeniler, b -> b.hedefId == g.id)), "yorumSayisi", say(hepsi(yorumlar, y -> y.gonderiId == g.id)),
                "begendimMi", begeniId(begeniler, bakan, g.id), "uyeId", g.uyeId, "aciklama", g.aciklama, "gonderiVideo", g.video,
                "gonderiMetin", g.metin, "gonderiYorumAyari", g.yorumAyari, "gonderiTarih", g.tarih.format(TARIH),
                "uyeUnvan", tohum.getString(g.uyeId == sistem.id ? "sistemUnvani" : "uyeUnvani"));
    }

    /** The viewer's likes on the listed posts, as the nested "begeniler" text. */
    private String begenilerim(int bakan, List<Gonderi> liste) throws JSONException {
        JSONArray a = new JSONArray();
        for (Gonderi g : liste) {
            // Only liked posts give a row, so a viewer with no likes on the list gets "".
            int id = begeniId(begeniler, bakan, g.id);
            if (id != 0)
                a.put(j("begeniGonderiId", g.id, "begeniId", id));
        }
        return ic(a);
    }

    private String profilim(int uyeId) throws JSONException {
        Uye u = uye(uyeId);
        JSONArray a = new JSONArray();
        // A member with no posts gets "gonderilerim" as "" and so receives none of the counters
        // that the rows repeat.
        List<Gonderi> liste = hepsi(tersten(gonderiler), g -> g.uyeId == uyeId);
        for (Gonderi g : liste)
            // The client reads the profile counters from the post rows, so every row repeats them.
            a.put(j("gonderiId", g.id, "gonderiUrl", g.url, "aciklama", g.aciklama, "gonderiTip", g.tip,
                    "yorumSayisi", say(hepsi(yorumlar, y -> y.gonderiId == g.id)), "begeniSayisi", say(hepsi(begeniler, b -> b.hedefId == g.id)),
                    "takipEttiklerimSayisi", String.valueOf(say(hepsi(takipler, t -> t.gonderen == uyeId && t.onayli))),
                    "takipcilerimSayisi", String.valueOf(say(hepsi(takipler, t -> t.alan == uyeId && t.onayli))),
                    "graflarimSayisi", String.valueOf(say(hepsi(graflar, x -> x.icinde(uyeId) && x.onayli))),
                    "bekleyenGraflarimSayisi", String.valueOf(say(hepsi(graflar, x -> x.alan == uyeId && !x.onayli))),
                    "bekleyenTakiplerimSayisi", String.valueOf(say(hepsi(takipler, t -> t.alan == uyeId && !t.onayli))),
                    "gizlilikAyari", u == null ? 0 : u.gizlilik, "gonderiYorumAyari", g.yorumAyari, "gonderiVideo", g.video,
                    "gonderiMetin", g.metin, "gonderiTarih", g.tarih.format(TARIH)));
        return new JSONArray().put(j("gonderilerim", ic(a), "begeniler", begenilerim(uyeId, liste))).toString();
    }

    private String disaridanProfil(int hedef, int bakan) throws JSONException {
        // "Engel" is returned only when the target blocked the viewer. When the viewer blocked the
        // target, the profile is still built, with its "engel" id set, and gorebilir hides the
        // posts because it checks both directions.
        if (engel(hedef, bakan) != null)
            return "Engel";
        JSONArray a = new JSONArray();
        List<Gonderi> liste = hepsi(tersten(gonderiler), g -> g.uyeId == hedef && gorebilir(bakan, g));
        for (Gonderi g : liste)
            a.put(j("gonderiId", g.id, "gonderiUrl", g.url, "yorumSayisi", say(hepsi(yorumlar, y -> y.gonderiId == g.id)),
                    "begeniSayisi", say(hepsi(begeniler, b -> b.hedefId == g.id)), "aciklama", g.aciklama, "gonderiYorumAyari", g.yorumAyari,
                    "gonderiTip", g.tip, "gonderiVideo", g.video, "gonderiMetin", g.metin, "gonderiTarih", g.tarih.format(TARIH)));
        // grafGenelDurum: 1 the viewer's request waits, 2 grafs, 3 the member asked the viewer, 4 none.
        Iliski g = graf(bakan, hedef);
        // Looking at one's own profile gives 0. Example: the viewer sent a request that is still
        // pending, so g.gonderen == bakan and the state is 1.
        int grafDurum = hedef == bakan ? 0 : g == null ? 4 : g.onayli ? 2 : g.gonderen == bakan ? 1 : 3;
        JSONArray sayilar = new JSONArray().put(j("takip", String.valueOf(say(hepsi(takipler, t -> t.gonderen == hedef && t.onayli))),
                "takipci", String.valueOf(say(hepsi(takipler, t -> t.alan == hedef && t.onayli))),
                "graf", String.valueOf(say(hepsi(graflar, x -> x.icinde(hedef) && x.onayli))),
                "grafGenelDurum", grafDurum, "grafId", g == null ? 0 : g.id));
        // takip: the viewer's follow id, -9 while the request waits, 0 when not following.
        Iliski t = takip(bakan, hedef);
        Iliski e = engel(bakan, hedef);
        // "takip" is the approved follow's id, -9 while a request is pending, or 0. "engel" is the
        // viewer's own block on the target, or 0.
        return new JSONArray().put(j("gonderiler", ic(a), "begeniler", begenilerim(bakan, liste), "sayilar", sayilar.toString(),
                "takip", String.valueOf(t == null ? 0 : t.onayli ? t.id : -9), "engel", String.valueOf(e == null ? 0 : e.id))).toString();
    }

    private String begenenler(List<Begeni> liste, int hedefId) throws JSONException {
        JSONArray a = new JSONArray();
        // Serves both post likes and comment likes, since the caller passes the list and the
        // target id.
        for (Begeni b : hepsi(liste, x -> x.hedefId == hedefId))
            a.put(j("begeniUyeAdi", ad(b.uyeId), "begeniUyeProfil", profil(b.uyeId), "begeniUyeId", b.uyeId));
        return a.toString();
    }

    /**
     * islem 10 follows (a request when the member's account is private, answered -9), 11 stops
     * following, 12 removes a follower; the reply is the follow id or "0".
     */
    private String takipIslemi(int ben, int o, int islem) throws JSONException {
        // 11 removes the caller's follow of o, and 12 removes o's follow of the caller. Pending
        // requests are removed too, and the reply is "0" even when nothing was there.
        if (islem == 11 || islem == 12) {
            takipler.removeIf(t -> islem == 11 ? t.gonderen == ben && t.alan == o : t.gonderen == o && t.alan == ben);
            return "0";
        }
        Uye hedef = uye(o);
        // Any other islem value, following oneself, an unknown member or a block in either
        // direction is refused.
        if (islem != 10 || ben == o || uye(ben) == null || hedef == null || engelli(ben, o))
            return "Basarisiz";
        Iliski t = takip(ben, o);
        if (t == null) {
            // The follow is approved at once for a public account and left pending for a private
            // one, and the notification text differs to match. Calling again returns the existing
            // id, or -9, without notifying anyone again.
            t = new Iliski(yeniId(), ben, o, hedef.gizlilik == 0);
            takipler.add(t);
            if (t.onayli)
                bildir(o, ben, "Takip", ad(ben) + " seni takip etmeye başladı.", ben, 1);
            else
                bildir(o, ben, "Takip İsteği", ad(ben) + " seni takip etmek istiyor.", ben, 1);
        }
        return String.valueOf(t.onayli ? t.id : -9);
    }

    /** Follow rows of the other member, filtered by "aranacak" when the search methods send it. */
    private String uyeListesi(String alan, List<Iliski> liste, boolean takipEdilen) throws JSONException {
        String aranan = s("aranacak").trim().toLowerCase();
        JSONArray a = new JSONArray();
        for (Iliski t : liste) {
            // The row shows the other member: alan for the people the member follows, gonderen for
            // followers and requests. An empty "aranacak" keeps every row.
            int o = takipEdilen ? t.alan : t.gonderen;
            if (ad(o).toLowerCase().contains(aranan))
                a.put(j("uyeId", o, "uyeKullaniciAdi", ad(o), "uyeProfil", profil(o), "takipId", t.id));
        }
        return new JSONArray().put(j(alan, ic(a))).toString();
    }

    private String grafListesi(List<Iliski> liste) throws JSONException {
        // The member id comes from the "uyeId" parameter itself, and each row is filled from
        // g.karsi(ben).
        int ben = i("uyeId");
        JSONArray a = new JSONArray();
        for (Iliski g : liste)
            a.put(j("uyeId", g.karsi(ben), "uyeKullaniciAdi", ad(g.karsi(ben)), "uyeProfil", profil(g.karsi(ben)), "grafId", g.id));
        return new JSONArray().put(j("graflarim", ic(a))).toString();
    }

    /**
     * An empty list as an empty result: the shop and donation list tasks read that (a reply that is no
     * text) as "none yet" and show their message, while an empty array would show an empty list.
     */
    private static String yoksaBos(JSONArray a) {
        // Used only by Urunler, BagisYapanlar and YaptigimizBagislar. The other list calls reply
        // "[]" when empty.
        return a.length() == 0 ? "" : a.toString();
    }

    private String karisik(List<JSONObject> liste) {
        // Shuffles the caller's list in place with the shared SecureRandom, so the order changes
        // on each call while the ids stay.
        Collections.shuffle(liste, rastgele);
        return new JSONArray(liste).toString();
    }

    /** A payout needs at least 10 lira and no other request still waiting. */
    private String odemeKontrol() {
        // The checks run in order. An unknown member fails first, then an amount under 10 (a
        // missing or non-numeric miktar reads as 0, so it gives "AltLimit"), then any request of
        // this member still at durum 0.
        if (uye(i("uyeId")) == null)
            return "Basarisiz";
        if (i("miktar") < 10)
            return "AltLimit";
        if (bul(odemeler, o -> o.uyeId == i("uyeId") && o.durum == 0) != null)
            return "BekleyenTalepVar";
        return "Basarili";
    }

    private String odemeListesi(List<OdemeTalebi> liste) throws JSONException {
        JSONArray a = new JSONArray();
        for (OdemeTalebi o : tersten(liste))
            a.put(j("talepId", o.id, "yontem", o.yontem, "adSoyad", o.adSoyad, "hesapNo", o.hesapNo, "miktar", o.miktar,
                    "tarih", (o.durum == 1 ? o.odemeTarihi : o.tarih).format(TARIH), "durum", o.durum));
        return a.toString();
    }

    private void gonderiSil(Gonderi g) {
        gonderiler.remove(g);
        begeniler.removeIf(b -> b.hedefId == g.id);
        // The loop runs over a copy from hepsi, so removing from yorumlar inside it does not break
        // the iteration.
        for (Yorum y : hepsi(yorumlar, y -> y.gonderiId == g.id)) {
            yorumlar.remove(y);
            yorumBegenileri.removeIf(b -> b.hedefId == y.id);
        }
        // Only kayitTipi 0 notifications carry post ids, so this removes the notifications about
        // the deleted post and leaves member notifications that share the same number alone.
        bildirimler.removeIf(b -> b.kayitTipi == 0 && b.kayitId == g.id);
    }

    private String hesapSil(int uyeId) {
        Uye u = uye(uyeId);
        // The system member cannot be deleted, because akis and akisSatiri use it on every call.
        if (u == null || u == sistem)
            return "Basarisiz";
        // Deleting the member's posts first also clears other members' comments and likes on them.
        // Then the member's comments on other posts, their likes, relations in every list,
        // notifications sent or received, and their tags in others' posts are removed.
        for (Gonderi g : hepsi(gonderiler, g -> g.uyeId == uyeId))
            gonderiSil(g);
        for (Yorum y : hepsi(yorumlar, y -> y.uyeId == uyeId)) {
            yorumlar.remove(y);
            yorumBegenileri.removeIf(b -> b.hedefId == y.id);
        }
        begeniler.removeIf(b -> b.uyeId == uyeId);
        yorumBegenileri.removeIf(b -> b.uyeId == uyeId);
        takipler.removeIf(t -> t.icinde(uyeId));
        graflar.removeIf(g -> g.icinde(uyeId));
        engeller.removeIf(e -> e.icinde(uyeId));
        bildirimler.removeIf(b -> b.uyeId == uyeId || b.aktorId == uyeId);
        for (Gonderi g : gonderiler)
            g.etiketler.remove(Integer.valueOf(uyeId));
        // The seller record and products go with the member. Donations, payout requests and
        // complaints stay, and they show an empty name wherever ad() is used.
        saticilar.removeIf(x -> x.uyeId == uyeId);
        urunler.removeIf(x -> x.saticiUyeId == uyeId);
        uyeler.remove(u);
        return "Basarili";
    }
}
