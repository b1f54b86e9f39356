/*
 * Stands in for the company's TalveRix server (login and attendance APIs) on 127.0.0.1. Answers every
 * NetworkService endpoint the app's jobs call, from stubs/server/company.json (customers, users, employees,
 * devices with their SafeEntry check-in/out flag, jobs with their attendance workflow) plus what the app has
 * sent since it started (registrations with photos and templates, deletions, clock-ins, sync transactions,
 * .dat files). Encrypted bodies ({"str": ...}) are read with the AES key and IV of Util.encrypt, the app's
 * request encoding. It never grants the TMS licence: appID 1 and 3 are left out of CustomerAppList whatever
 * the data file lists (a user's UserAppRightList, the role, comes from the data file as it is).
 */
package stubs.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.luxand.FSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubs.device.FaceFinder;

/**
 * Runs an in-process HTTP server on a loopback port that answers the app's requests from a bundled
 * JSON data file plus in-memory state built from earlier requests. start() builds the single
 * instance once and publishes its URL through a system property. For each request, handle() gets
 * JSON from request(), which decrypts single-field {"str"} bodies, and answer() picks the endpoint
 * by path; both run under the instance lock. A null answer becomes 404, an Integer becomes that
 * status, and a RuntimeException becomes 400. Registrations and deletions append per-customer
 * transactions, which the sync endpoints return to a device until that device's id is added to the
 * transaction's doneBy set.
 */
public final class CompanyServer {
    public static final String PROPERTY = "talverix.server.url";
    /** Key and IV of Util.encrypt (the protocol's request encoding). */
    private static final String KEY = "YOUR_AES_KEY_PLACEHOLDER_32CHARS", IV = "2WC5GWLFFYTYIM74";
    private static final int SLOTS = 3;

    private static String url;
    private static CompanyServer instance;

    private final JsonObject data;
    /** Per customer id: registrations by card number. */
    private final Map<String, Map<String, Registration>> registrations = new HashMap<>();
    private final Map<String, List<Transaction>> transactions = new HashMap<>();
    private final Map<String, List<Transaction>> deletedTemplates = new HashMap<>();
    private final Map<String, List<JsonObject>> clockIns = new HashMap<>();
    private final Map<String, List<JsonObject>> exceptions = new HashMap<>();
    private final Map<String, JsonObject> enrolledDevices = new HashMap<>();
    private final Map<String, byte[]> datFiles = new LinkedHashMap<>();
    private int nextFaceId = 1000;

    static final class Registration {
        String card, empCode, name, superEmpCode, createdBy, createdOn, deviceIDN, datFileName, faceId;
        /** The device's tracker (old API) holds this face under faceId in datFileName. */
        boolean tracked;
        final List<String> images = new ArrayList<>(), templates = new ArrayList<>();
    }

    static final class Transaction {
        String type, card, empCode, name, datFileName, faceId, superEmpCode, createdOn;
        final Set<String> doneBy = new HashSet<>();
    }

    private CompanyServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server once on a free loopback port, points the app at it and returns its URL. */
    public static synchronized String start() {
        if (url == null) {
            try (InputStream in = CompanyServer.class.getResourceAsStream("/stubs/server/company.json")) {
                instance = new CompanyServer(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", instance::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "company-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread inherits daemon status from the thread that starts it.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(PROPERTY, url);
        return url;
    }

    /** The data file, for tests that read credentials, employees and devices from it. */
    public static JsonObject data() {
        start();
        return instance.data;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        int code = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = answer(ex.getRequestMethod(), path, request(ex));
            }
            if (answer == null) {
                code = 404;
                answer = "No such endpoint: " + ex.getRequestMethod() + " " + path;
            } else if (answer instanceof Integer) {
                code = (Integer) answer;
                answer = code == 401 ? "Unauthorized" : "Bad request";
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = "Bad request: " + e;
        }
        byte[] out = (answer instanceof String ? (String) answer : new Gson().toJson((JsonElement) answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The request as JSON: the query's parameters for a GET, else the body, decrypted when it is a VKModel. */
    private static JsonElement request(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            JsonObject q = new JsonObject();
            String query = ex.getRequestURI().getRawQuery();
            for (String kv : query == null ? new String[0] : query.split("&")) {
                String[] p = kv.split("=", 2);
                q.addProperty(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
            return q;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        JsonElement json = new JsonParser().parse(body.toString("UTF-8"));
        if (json.isJsonObject() && json.getAsJsonObject().size() == 1 && json.getAsJsonObject().has("str")) {
            return new JsonParser().parse(decrypt(json.getAsJsonObject().get("str").getAsString()));
        }
        return json;
    }

    static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("undecryptable request", e);
        }
    }

    private Object answer(String method, String path, JsonElement in) {
        JsonObject r = in.isJsonObject() ? in.getAsJsonObject() : null;
        boolean get = "GET".equals(method), delete = "DELETE".equals(method);
        switch (path) {
            case "Login":
                return login(r);
            case "Device":
                return device(r);
            case "SearchEmployee":
            case "SearchEmployeeV1":
                return search(r, get ? s(r, "EmpCodeC") : "");
            case "RegisterPhoto":
            case "RegisterPhotoV1":
                return register(r);
            case "DeleteRegisterPhoto":
            case "DeleteRegisterPhotoV1":
                return delete ? deleteRegistration(r) : null;
            case "DeleteRegistration":
                return deleteRegistration(r);
            case "InsertClockIn":
                return clockIn(r);
            case "InsertClockInWithPhoto":
                return clockException(r);
            case "GetSyncTransaction":
                return syncTransactions(r);
            case "UpdateSyncTransaction":
                return updateSyncTransactions(r);
            case "DownloadPhotoV1":
                return downloadPhotos(r);
            case "CheckIfSupervisor":
                return supervisor(r);
            case "VerifyFaceV1":
                return verifyFace(r);
            case "UploadFaceTemplate":
                return uploadDat(r);
            case "DownloadFaceTemplate":
                return downloadDat(r);
            case "GetDeleteTemplates":
                return deletedTemplates(r);
            case "UpdateDeleteTemplateSync":
                return updateDeletedTemplates(in.getAsJsonArray());
            case "GetRegistrationDetails":
                return registrationDetails(r);
            default:
                return null;
        }
    }

    // ---- endpoints ----

    private Object login(JsonObject r) {
        JsonObject user = null;
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject();
            if (s(o, "email").equalsIgnoreCase(s(r, "UserEmail")) && s(o, "password").equals(s(r, "UserPassword"))) {
                user = o;
            }
        }
        if (user == null) {
            return 401;
        }
        JsonObject customer = customer(s(user, "customer"));
        JsonObject employee = employee(customer, "code", s(user, "empCode"));
        JsonArray apps = new JsonArray();
        for (JsonElement a : customer.getAsJsonArray("apps")) {
            int appId = a.getAsJsonObject().get("id").getAsInt();
            if (appId != 1 && appId != 3) {
                apps.add(obj("AppID", appId, "AppName", s(a.getAsJsonObject(), "name"), "CustomerAppIsActive", true,
                        "CustomerID", customer.get("id").getAsInt(), "LicenseType", "Licensed"));
            }
        }
        JsonArray rights = new JsonArray();
        for (JsonElement a : user.getAsJsonArray("rights")) {
            JsonObject o = a.getAsJsonObject();
            rights.add(obj("AppID", o.get("app").getAsInt(), "AppRightCode", s(o, "code"), "AppRightID", rights.size() + 1,
                    "UserAppRightID", rights.size() + 1, "UserID", user.get("userId").getAsInt(), "IsSuperUserAccess", false, "IsSystem", false));
        }
        JsonObject version = obj("ANDROID", obj("Version", s(data, "androidVersion"), "CreatedDate", "2026-01-01T00:00:00"));
        return obj("bIFNewApi", customer.get("newApi").getAsBoolean(),
                "IDNumber", employee == null ? "" : s(employee, "card"),
                "Talverix_Version", version, "MobOS", version, "strMessage", "Success",
                "UserAuthorization", obj("CompanyId", user.get("companyId").getAsInt(), "UserCompany", s(user, "company"),
                        "Customer", obj("CustomerId", customer.get("id").getAsInt(), "CustomerCode", s(customer, "code"),
                                "CustomerGUID", s(customer, "guid"), "CustomerName", s(customer, "name"),
                                "Country", s(customer, "country"), "IsActive", true,
                                "IsAntiSpoofing", customer.get("antispoofing").getAsBoolean()),
                        "CustomerAppList", apps, "UserAppRightList", rights, "Email", s(user, "email"), "EmpCode", s(user, "empCode"),
                        "UserId", user.get("userId").getAsInt(), "UserName", employee == null ? "" : s(employee, "name")));
    }

    private Object device(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        String id = s(r, "UniqueID");
        if (customer == null) {
            return obj("Active", "False", "UniqueID", id, "Message", "Customer not found");
        }
        String cid = s(customer, "id");
        JsonObject device = null;
        for (JsonElement d : data.getAsJsonArray("devices")) {
            if (s(d.getAsJsonObject(), "customer").equals(cid) && s(d.getAsJsonObject(), "uniqueId").equals(id)) {
                device = d.getAsJsonObject();
            }
        }
        if (device == null) {
            device = enrolledDevices.get(cid + "/" + id);
        }
        if (device == null && customer.get("enrolDevices").getAsBoolean()) {
            device = obj("name", "Device " + id, "active", "True", "displayJobs", "True", "remarks", "False", "notifyMeters", 0, "workFlow", "1");
            enrolledDevices.put(cid + "/" + id, device);
        }
        if (device == null) {
            return obj("Active", "False", "CustomerID", cid, "UniqueID", id, "Message", "This device is not registered for " + s(customer, "name"));
        }
        JsonArray jobs = new JsonArray();
        for (JsonElement j : data.getAsJsonArray("jobs")) {
            JsonObject o = j.getAsJsonObject();
            if (s(o, "customer").equals(cid)) {
                jobs.add(obj("JobCodeC", s(o, "code"), "JobNameC", s(o, "name"), "latn", s(o, "lat"), "lngn", s(o, "lng"),
                        "AttendanceWorkFlow", s(o, "workFlow")));
            }
        }
        JsonArray dats = new JsonArray();
        for (String key : datFiles.keySet()) {
            if (key.startsWith(cid + "/")) {
                String name = key.substring(cid.length() + 1);
                int count = 0;
                for (Registration reg : registrations(cid).values()) {
                    count += name.equals(reg.datFileName) ? 1 : 0;
                }
                dats.add(obj("DatFileName", name, "DatFileEmpCount", String.valueOf(count)));
            }
        }
        boolean active = "True".equalsIgnoreCase(s(device, "active"));
        return obj("Active", s(device, "active"), "AttendanceWorkFlow", s(device, "workFlow"),
                "IsSafeEntryAutoCheckInOut", device.has("safeEntry") && device.get("safeEntry").getAsBoolean(),
                "CreatedDate", "2026-01-01T00:00:00", "CustomerID", cid, "DatFileList", dats, "DeviceName", s(device, "name"),
                "DisplayJobs", s(device, "displayJobs"), "IsRemarksRequired", s(device, "remarks"), "JobList", jobs,
                "Message", active ? "Device is active" : "This device is deactivated. Please contact your administrator.",
                "NotifyMetersC", device.get("notifyMeters").getAsInt(), "UniqueID", id);
    }

    private Object search(JsonObject r, String supervisor) {
        JsonObject customer = customer(s(r, "CustomerID"));
        JsonArray out = new JsonArray();
        if (customer == null) {
            return out;
        }
        String key = s(r, "Searchval").toLowerCase(Locale.ROOT);
        for (JsonObject e : employees(customer)) {
            boolean hit = s(e, "code").toLowerCase(Locale.ROOT).contains(key) || s(e, "name").toLowerCase(Locale.ROOT).contains(key)
                    || s(e, "card").toLowerCase(Locale.ROOT).contains(key);
            if (hit && (supervisor.isEmpty() || supervisor.equals(s(e, "supervisor")))) {
                Registration reg = registrations(s(customer, "id")).get(s(e, "card"));
                out.add(obj("EmpCodeC", s(e, "code"), "EmployeeName", s(e, "name"), "CardNoC", s(e, "card"),
                        "CustomerCode", s(customer, "code"), "PersistedFaceID", reg == null ? "" : reg.faceId));
            }
        }
        return out;
    }

    private Object register(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        JsonObject employee = customer == null ? null : s(r, "FaceUniqueID").isEmpty()
                ? employee(customer, "code", s(r, "UserEmpCode")) : employee(customer, "card", s(r, "FaceUniqueID"));
        if (employee == null) {
            return result(false, "Employee not found");
        }
        List<String> images = new ArrayList<>();
        if (r.has("FaceImages") && r.get("FaceImages").isJsonArray()) {
            for (JsonElement i : r.getAsJsonArray("FaceImages")) {
                images.add(i.getAsString());
            }
        }
        if (images.isEmpty() && !s(r, "FileAttachBase64").isEmpty()) {
            images.add(s(r, "FileAttachBase64"));
        }
        List<String> templates = new ArrayList<>();
        for (String image : images) {
            byte[] template = template(Base64.getMimeDecoder().decode(image));
            if (template == null) {
                return result(false, "No faces found in the photo");
            }
            templates.add(Base64.getEncoder().encodeToString(template));
        }
        if (templates.isEmpty()) {
            return result(false, "No faces found in the photo");
        }
        String cid = s(customer, "id");
        Registration reg = registrations(cid).get(s(employee, "card"));
        boolean adding = r.has("isRegister") && !r.get("isRegister").isJsonNull() && r.get("isRegister").getAsBoolean();
        if (reg != null && !adding) {
            return result(false, "Face already registerd for " + s(employee, "name"));
        }
        if (reg != null && reg.images.size() + images.size() > SLOTS) {
            return result(false, "All " + SLOTS + " faces of " + s(employee, "name") + " are registerd already!");
        }
        if (reg == null) {
            reg = new Registration();
            reg.card = s(employee, "card");
            reg.empCode = s(employee, "code");
            reg.name = s(employee, "name");
            reg.tracked = !s(r, "FacePersistentID").isEmpty();
            reg.faceId = reg.tracked ? s(r, "FacePersistentID") : String.valueOf(nextFaceId++);
            reg.superEmpCode = s(r, "SuperEmpCode");
            reg.createdBy = s(r, "CreatedBy").isEmpty() ? reg.superEmpCode : s(r, "CreatedBy");
            reg.createdOn = now();
            reg.deviceIDN = s(r, "DeviceIDN");
            reg.datFileName = s(r, "DatFileName");
            registrations(cid).put(reg.card, reg);
        }
        reg.images.addAll(images);
        reg.templates.addAll(templates);
        transactions(cid, reg, reg.images.size() == images.size() ? "Add" : "Update", transactions);
        JsonObject response = result(true, "Face registered successfully for " + reg.name);
        JsonObject item = new JsonObject();
        for (int i = 0; i < SLOTS; i++) {
            item.addProperty("Template" + (i + 1), i < reg.templates.size() ? reg.templates.get(i) : "");
            item.addProperty("FaceImage" + (i + 1), i < reg.images.size() ? reg.images.get(i) : "");
        }
        JsonArray items = new JsonArray();
        items.add(item);
        response.add("FaceTemplate", items);
        return response;
    }

    private Object deleteRegistration(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        if (customer == null) {
            return result(false, "Customer not found");
        }
        String cid = s(customer, "id");
        Registration reg = registrations(cid).get(s(r, "FaceUniqueID"));
        for (Registration each : registrations(cid).values()) {
            reg = reg == null && each.empCode.equals(s(r, "UserEmpCode")) ? each : reg;
        }
        if (reg == null) {
            return result(false, "No registration found");
        }
        String imageNo = s(r, "ImageNo");
        if (imageNo.equals("2") || imageNo.equals("3")) {
            int slot = Integer.parseInt(imageNo) - 1;
            if (slot >= reg.images.size()) {
                return result(false, "Face " + imageNo + " of " + reg.name + " is not registered");
            }
            reg.images.remove(slot);
            reg.templates.remove(slot);
            transactions(cid, reg, "Update", transactions);
            return result(true, "Face " + imageNo + " of " + reg.name + " deleted");
        }
        registrations(cid).remove(reg.card);
        transactions(cid, reg, "Delete", transactions);
        if (reg.tracked) {
            transactions(cid, reg, "Delete", deletedTemplates);
        }
        return result(true, "Registration of " + reg.name + " deleted");
    }

    private Object clockIn(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        if (customer == null) {
            return result(false, "Customer not found");
        }
        int saved = 0, known = 0;
        List<JsonObject> store = list(clockIns, s(customer, "id"));
        List<String> unknown = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("ClockInData")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject employee = employee(customer, "card", s(c, "CardNoC"));
            if (employee == null) {
                unknown.add(s(c, "CardNoC"));
                continue;
            }
            if (!s(c, "NRICNo").isEmpty() && !s(c, "NRICNo").equalsIgnoreCase(s(employee, "nric"))) {
                unknown.add("NRIC " + s(c, "NRICNo")); // a SafeEntry check-in takes only the card holder's NRIC
                continue;
            }
            known++;
            if (!contains(store, c)) {
                c.addProperty("DeviceIDN", s(r, "DeviceIDN"));
                store.add(c);
                saved++;
            }
        }
        return result(known > 0 || unknown.isEmpty(), saved + " clock-ins saved, " + (known - saved) + " already saved"
                + (unknown.isEmpty() ? "" : ", unknown cards " + unknown));
    }

    private Object clockException(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        if (customer == null || employee(customer, "card", s(r, "CardNoC")) == null) {
            return result(false, customer == null ? "Customer not found" : "Unknown card " + s(r, "CardNoC"));
        }
        List<JsonObject> store = list(exceptions, s(customer, "id"));
        if (!contains(store, r)) {
            store.add(r);
        }
        return result(true, "Exception clock-in saved");
    }

    private Object syncTransactions(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        JsonArray cards = new JsonArray();
        if (customer != null) {
            String cid = s(customer, "id"), device = s(r, "UniqueID");
            boolean all = r.has("SendAll") && r.get("SendAll").getAsBoolean();
            if (all) {
                for (Registration reg : registrations(cid).values()) {
                    cards.add(card(reg.name, reg.card, reg.empCode, "Add"));
                }
            }
            for (Transaction t : list(transactions, cid)) {
                if (!all && !t.doneBy.contains(device)) {
                    cards.add(card(t.name, t.card, t.empCode, t.type));
                } else if (all) {
                    t.doneBy.add(device);
                }
            }
        }
        return obj("CardSync", cards, "CustomerID", s(r, "CustomerID"), "UniqueID", s(r, "UniqueID"),
                "SendAll", r.get("SendAll"), "EmpCodeC", s(r, "EmpCodeC"));
    }

    private Object updateSyncTransactions(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        int updated = 0;
        if (customer != null && r.has("CardSync")) {
            for (JsonElement e : r.getAsJsonArray("CardSync")) {
                for (Transaction t : list(transactions, s(customer, "id"))) {
                    if (t.card.equals(s(e.getAsJsonObject(), "CardNoC")) && t.type.equals(s(e.getAsJsonObject(), "Type"))
                            && t.doneBy.add(s(r, "UniqueID"))) {
                        updated++;
                    }
                }
            }
        }
        return obj("blnResult", customer != null, "Status", customer == null ? "Customer not found" : updated + " transactions updated");
    }

    private Object downloadPhotos(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        Registration reg = customer == null ? null : registrations(s(customer, "id")).get(s(r, "FaceUniqueID"));
        JsonArray templates = new JsonArray(), images = new JsonArray();
        if (reg != null) {
            reg.templates.forEach(templates::add);
            reg.images.forEach(images::add);
        }
        return obj("FaceTemplates", templates, "FaceImages", images);
    }

    private Object supervisor(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        boolean supervisor = false;
        for (JsonObject e : customer == null ? new ArrayList<JsonObject>() : employees(customer)) {
            supervisor |= s(e, "supervisor").equals(s(r, "EmpCode")) && !s(r, "EmpCode").isEmpty();
        }
        return obj("IsSupervisor", supervisor, "CustomerID", customer == null ? 0 : customer.get("id").getAsInt(),
                "EmpCode", supervisor ? s(r, "EmpCode") : "");
    }

    private Object verifyFace(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        JsonObject employee = customer == null || s(r, "NRICNo").isEmpty() ? null : employee(customer, "nric", s(r, "NRICNo"));
        if (employee == null) {
            return obj("Message", "No employee with NRIC " + s(r, "NRICNo"));
        }
        return obj("EmpCode", s(employee, "code"), "EmployeeName", s(employee, "name"), "IDNumber", s(employee, "card"),
                "Message", "Verified");
    }

    private Object uploadDat(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        if (customer == null || s(r, "FileName").isEmpty()) {
            return 400;
        }
        byte[] bytes = Base64.getMimeDecoder().decode(s(r, "FileAttachBase64"));
        datFiles.put(s(customer, "id") + "/" + s(r, "FileName"), bytes);
        return s(r, "FileName") + " uploaded (" + bytes.length + " bytes)";
    }

    private Object downloadDat(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        byte[] bytes = customer == null ? null : datFiles.get(s(customer, "id") + "/" + s(r, "FileName"));
        return obj("FileBytes", bytes == null ? null : Base64.getEncoder().encodeToString(bytes), "FileName", s(r, "FileName"),
                "CustomerCode", customer == null ? "" : s(customer, "code"), "StatusMsg", bytes == null ? "File not found" : "Success");
    }

    private Object deletedTemplates(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        JsonArray out = new JsonArray();
        for (Transaction t : customer == null ? new ArrayList<Transaction>() : list(deletedTemplates, s(customer, "id"))) {
            if (!t.doneBy.contains(s(r, "DeviceIDN"))) {
                out.add(obj("CardNumber", t.card, "CreatedBy", t.superEmpCode, "CreatedOn", t.createdOn, "CustomerID", s(customer, "id"),
                        "DatFileName", t.datFileName, "DeviceIDN", s(r, "DeviceIDN"), "FacePersistentID", t.faceId,
                        "FileAttachBase64", "", "ImageName", "", "SuperEmpCode", t.superEmpCode, "UserEmpCode", t.empCode,
                        "UserEmpName", t.name));
            }
        }
        return out;
    }

    private Object updateDeletedTemplates(JsonArray in) {
        int updated = 0;
        for (JsonElement e : in) {
            JsonObject d = e.getAsJsonObject();
            JsonObject customer = customer(s(d, "CustomerID"));
            for (Transaction t : customer == null ? new ArrayList<Transaction>() : list(deletedTemplates, s(customer, "id"))) {
                if (t.faceId.equals(s(d, "FacePersistentID")) && t.datFileName.equals(s(d, "DatFileName")) && t.doneBy.add(s(d, "DeviceIDN"))) {
                    updated++;
                }
            }
        }
        return result(true, updated + " deleted templates synced");
    }

    private Object registrationDetails(JsonObject r) {
        JsonObject customer = customer(s(r, "CustomerID"));
        JsonArray out = new JsonArray();
        for (Registration reg : customer == null ? new ArrayList<Registration>() : registrations(s(customer, "id")).values()) {
            out.add(obj("UserEmpCode", reg.empCode, "UserEmpName", reg.name, "CardNumber", reg.card, "CreatedBy", reg.createdBy,
                    "CreatedOn", reg.createdOn, "CustomerID", s(customer, "id"), "DatFileName", reg.datFileName,
                    "DeviceIDN", reg.deviceIDN, "FacePersistentID", reg.faceId, "FileAttachBase64", reg.images.get(0),
                    "ImageName", reg.card + ".jpg", "SuperEmpCode", reg.superEmpCode));
        }
        return out;
    }

    // ---- helpers ----

    /**
     * The face template of the photo, computed as the device computes it: FaceSDK's own template of the region
     * FaceFinder boxes (the server holds its own FaceSDK licence; the app's FSDK.Initialize is not touched).
     * Null when the photo shows no face.
     */
    static byte[] template(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return null;
        }
        FSDK.HImage image = new FSDK.HImage();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        Rect face = FaceFinder.find(argb, w, h);
        if (face == null) {
            return null;
        }
        try {
            for (Object[] f : new Object[][]{{"argb", argb}, {"width", w}, {"height", h}}) {
                Field field = FSDK.HImage.class.getDeclaredField((String) f[0]);
                field.setAccessible(true);
                field.set(image, f[1]);
            }
            Method template = FSDK.class.getDeclaredMethod("template", FSDK.HImage.class, Rect.class);
            template.setAccessible(true);
            return (byte[]) template.invoke(null, image, face);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("FaceSDK stand-in has no template(HImage, Rect)", e);
        }
    }

    private JsonObject customer(String id) {
        for (JsonElement c : data.getAsJsonArray("customers")) {
            if (s(c.getAsJsonObject(), "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> employees(JsonObject customer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("employees")) {
            if (s(e.getAsJsonObject(), "customer").equals(s(customer, "id"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject employee(JsonObject customer, String field, String value) {
        for (JsonObject e : customer == null ? new ArrayList<JsonObject>() : employees(customer)) {
            if (!value.isEmpty() && s(e, field).equalsIgnoreCase(value)) {
                return e;
            }
        }
        return null;
    }

    private Map<String, Registration> registrations(String cid) {
        return registrations.computeIfAbsent(cid, k -> new LinkedHashMap<>());
    }

    private static <T> List<T> list(Map<String, List<T>> map, String cid) {
        return map.computeIfAbsent(cid, k -> new ArrayList<>());
    }

    private static void transactions(String cid, Registration reg, String type, Map<String, List<Transaction>> into) {
        Transaction t = new Transaction();
        t.type = type;
        t.card = reg.card;
        t.empCode = reg.empCode;
        t.name = reg.name;
        t.datFileName = reg.datFileName;
        t.faceId = reg.faceId;
        t.superEmpCode = reg.superEmpCode;
        t.createdOn = now();
        list(into, cid).add(t);
    }

    private static boolean contains(List<JsonObject> store, JsonObject c) {
        for (JsonObject o : store) {
            if (s(o, "CardNoC").equals(s(c, "CardNoC")) && s(o, "ClockTimeD").equals(s(c, "ClockTimeD"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject card(String name, String card, String empCode, String type) {
        return obj("EmpName", name, "CardNoC", card, "EmpCode", empCode, "Type", type, "IsProcessed", 0);
    }

    /** A RegisterResponse: JSON "Status" and "EnglishMsg" both carry the text. */
    private static JsonObject result(boolean ok, String message) {
        return obj("isSuccess", ok, "blnResult", ok, "isSafeEntryFailure", false, "Status", ok ? "Success" : message, "EnglishMsg", message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }
}
