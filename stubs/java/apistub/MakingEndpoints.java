// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): one area's endpoints.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The making area's endpoints: the make tab's top bar, template categories and lists, template
 * packages (zips the server builds from the seed's files), music and MV track lists, STS tokens
 * for uploads, an OSS-like object store (PUT and GET under /{bucket}/), and works submitted
 * (/ugc/submitVideoV2, /ugc/submitImgs) per user; /ugc/getVideoList (SitcomEndpoints) lists them.
 */
public final class MakingEndpoints {

    /** Objects uploaded (bucket/key -> bytes), and the STS tokens handed out (token -> user token). */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    static final Map<String, String> STS_TOKENS = new ConcurrentHashMap<>();
    /** Works submitted, per user token, newest last. */
    private static final Map<String, List<JsonObject>> WORKS = new ConcurrentHashMap<>();
    private static int nextWorkId;

    private MakingEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/app/getMakeTaps", MakingEndpoints::makeTaps);
        ApiStubServer.ENDPOINTS.put("/camera/getTemplateCategoryList", MakingEndpoints::templateCategories);
        ApiStubServer.ENDPOINTS.put("/camera/getTemplateListV2", MakingEndpoints::templateList);
        ApiStubServer.ENDPOINTS.put("/music/list", request -> musicList(request, "music"));
        ApiStubServer.ENDPOINTS.put("/mv/list", request -> musicList(request, "mv"));
        ApiStubServer.ENDPOINTS.put("/oss/getStsSign", MakingEndpoints::stsSign);
        ApiStubServer.ENDPOINTS.put("/ugc/submitVideoV2", MakingEndpoints::submitVideo);
        ApiStubServer.ENDPOINTS.put("/ugc/submitImgs", MakingEndpoints::submitImages);
        ApiStubServer.RAW.put(TEMPLATES, packages(TEMPLATES, () -> making().getAsJsonArray("templates")));
        ApiStubServer.RAW.put("/making/music/", MakingEndpoints::musicFile);
        ApiStubServer.RAW.put("/sample-bucket/", MakingEndpoints::objectStore);
        ApiStubServer.RAW.put("/seg", MakingEndpoints::segment);
        ApiStubServer.ENDPOINTS.put("/sticker/categoryList", MakingEndpoints::stickerCategories);
        ApiStubServer.ENDPOINTS.put("/sticker/stickerList", MakingEndpoints::stickerList);
        ApiStubServer.RAW.put("/making/stickers/", MakingEndpoints::stickerFile);
        ApiStubServer.RESETS.add(() -> {
            OBJECTS.clear();
            STS_TOKENS.clear();
            WORKS.clear();
            nextWorkId = 1000;
        });
    }

    /** The folder of the making templates' packages on this server. */
    private static final String TEMPLATES = "/making/templates/";

    private static JsonObject making() {
        return ApiStubServer.seed.getAsJsonObject("making");
    }

    // ---- make tab and templates ----

    private static Object makeTaps(ApiStubServer.StubRequest request) {
        JsonObject data = new JsonObject();
        data.add("tap_list", making().getAsJsonArray("top_bar").deepCopy());
        return data;
    }

    private static Object templateCategories(ApiStubServer.StubRequest request) {
        JsonObject data = new JsonObject();
        data.add("category", making().getAsJsonArray("template_categories").deepCopy());
        return data;
    }

    /** The templates of a category (id), the first one listed as top_key; lutMd5 is its zip's md5. */
    private static Object templateList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String category = request.param("id");
        if (category.isEmpty()) {
            throw new ApiStubServer.ApiError(-1, "缺少分类");
        }
        JsonArray slides = new JsonArray();
        for (JsonElement element : making().getAsJsonArray("templates")) {
            JsonObject template = element.getAsJsonObject();
            if (!category.equals(template.get("category").getAsString())) {
                continue;
            }
            JsonObject slide = template.deepCopy();
            slide.remove("files");
            slide.remove("category");
            addPackage(slide, template, TEMPLATES);
            slides.add(slide);
        }
        JsonObject data = new JsonObject();
        data.addProperty("top_key", slides.size() > 0 ? slides.get(0).getAsJsonObject().get("key").getAsString() : "");
        data.add("slide", slides);
        return data;
    }

    /**
     * Gives a slide its template's package: the zip's URL in the folder (source) and its md5 (lutMd5),
     * the folder the app keeps it in.
     */
    static void addPackage(JsonObject slide, JsonObject template, String folder) {
        slide.addProperty("source", "{base}" + folder + template.get("key").getAsString() + ".zip");
        slide.addProperty("lutMd5", md5(zip(template.getAsJsonObject("files"))));
    }

    /** GET <folder><key>.zip: the files of the template of that key in the list, zipped. */
    static HttpHandler packages(String folder, Supplier<JsonArray> templates) {
        return exchange -> {
            String name = exchange.getRequestURI().getPath().substring(folder.length());
            for (JsonElement element : templates.get()) {
                JsonObject template = element.getAsJsonObject();
                if (name.equals(template.get("key").getAsString() + ".zip")) {
                    send(exchange, 200, zip(template.getAsJsonObject("files")), "application/zip");
                    return;
                }
            }
            send(exchange, 404, "no such template".getBytes(StandardCharsets.UTF_8), "text/plain");
        };
    }

    /** The zip of a template's files (name -> text, or JSON written out); entries in name order. */
    static byte[] zip(JsonObject files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            List<String> names = new ArrayList<>(files.keySet());
            Collections.sort(names);
            for (String name : names) {
                JsonElement content = files.get(name);
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write((content.isJsonPrimitive() ? content.getAsString() : content.toString()).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---- music ----

    /**
     * The categories of a kind (music or mv) and, for a category_id, its tracks by page (10 a
     * page, page 1 first); category "0" is the recommended list: every track of the kind. Each
     * track's url and template source point at this server.
     */
    private static Object musicList(ApiStubServer.StubRequest request, String kind) {
        JsonObject music = making().getAsJsonObject("music");
        JsonObject data = new JsonObject();
        data.add("category_list", music.getAsJsonArray(kind + "_categories").deepCopy());
        JsonArray list = new JsonArray();
        String category = request.param("category_id");
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        int index = 0;
        for (JsonElement element : music.getAsJsonArray("tracks")) {
            JsonObject track = element.getAsJsonObject();
            if (!track.get("kind").getAsString().equals(kind)
                    || (!category.isEmpty() && !category.equals("0") && !category.equals(track.get("category_id").getAsString()))) {
                continue;
            }
            if (index >= (page - 1) * 10 && index < page * 10) {
                JsonObject item = track.deepCopy();
                item.remove("kind");
                item.addProperty("url", "{base}/making/music/" + track.get("key").getAsString() + ".mp3");
                if (track.has("template")) {
                    item.remove("template");
                    item.addProperty("template_source", "{base}/making/templates/" + track.get("template").getAsString() + ".zip");
                }
                list.add(item);
            }
            index++;
        }
        data.add("list", list);
        return data;
    }

    /** GET /making/music/<key>.mp3: the track's bytes (a short silent MPEG frame run, by duration). */
    private static void musicFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/making/music/".length());
        for (JsonElement element : making().getAsJsonObject("music").getAsJsonArray("tracks")) {
            JsonObject track = element.getAsJsonObject();
            if (name.equals(track.get("key").getAsString() + ".mp3")) {
                // One silent 128 kbit/s, 44.1 kHz MPEG-1 layer III frame lasts 26 ms (417 bytes).
                int frames = (int) (track.get("duration").getAsLong() / 26);
                byte[] body = new byte[frames * 417];
                for (int i = 0; i < frames; i++) {
                    body[i * 417] = (byte) 0xFF;
                    body[i * 417 + 1] = (byte) 0xFB;
                    body[i * 417 + 2] = (byte) 0x90;
                    body[i * 417 + 3] = (byte) 0x64;
                }
                send(exchange, 200, body, "audio/mpeg");
                return;
            }
        }
        send(exchange, 404, "no such track".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    // ---- stickers ----

    private static Object stickerCategories(ApiStubServer.StubRequest request) {
        JsonObject data = new JsonObject();
        data.add("categorys", making().getAsJsonObject("stickers").getAsJsonArray("categories").deepCopy());
        return data;
    }

    /** The stickers of a category (category_key); each one's picture and cover are served here. */
    private static Object stickerList(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        String category = request.param("category_key");
        if (category.isEmpty()) {
            throw new ApiStubServer.ApiError(-1, "缺少分类");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : making().getAsJsonObject("stickers").getAsJsonArray("items")) {
            JsonObject sticker = element.getAsJsonObject();
            if (category.equals(sticker.get("category").getAsString())) {
                JsonObject item = new JsonObject();
                item.addProperty("id", sticker.get("id").getAsString());
                item.addProperty("cover", "{base}/making/stickers/" + sticker.get("id").getAsString() + ".png");
                item.addProperty("url", "{base}/making/stickers/" + sticker.get("id").getAsString() + ".png");
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("category_key", category);
        data.add("sticker_list", list);
        return data;
    }

    /** GET /making/stickers/<id>.png: a square PNG of the sticker's size and colour. */
    private static void stickerFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/making/stickers/".length());
        for (JsonElement element : making().getAsJsonObject("stickers").getAsJsonArray("items")) {
            JsonObject sticker = element.getAsJsonObject();
            if (name.equals(sticker.get("id").getAsString() + ".png")) {
                int size = sticker.get("size").getAsInt();
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                int colour = (int) Long.parseLong(sticker.get("color").getAsString().substring(1), 16);
                for (int y = 0; y < size; y++) {
                    for (int x = 0; x < size; x++) {
                        image.setRGB(x, y, colour);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                send(exchange, 200, png.toByteArray(), "image/png");
                return;
            }
        }
        send(exchange, 404, "no such sticker".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    // ---- uploads ----

    /**
     * An STS token for the signed-in user: the bucket and the server as its end point. It keeps
     * its scheme: the OSS client takes an end point without one as HTTPS (and refuses HTTPS to an
     * IP), which this server doesn't speak. The object URLs that the app builds on it ("http://" +
     * bucket + "." + end point + "/" + key) reach no host, so the works submitted with them are
     * answered with the objects' URLs on this server.
     */
    private static Object stsSign(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        String securityToken = UUID.randomUUID().toString();
        STS_TOKENS.put(securityToken, request.param("token"));
        JsonObject credentials = new JsonObject();
        credentials.addProperty("AccessKeyId", "STS." + request.param("token"));
        credentials.addProperty("AccessKeySecret", UUID.randomUUID().toString());
        credentials.addProperty("SecurityToken", securityToken);
        credentials.addProperty("Expiration", java.time.Instant.now().plusSeconds(3600).toString());
        JsonObject data = new JsonObject();
        data.add("Credentials", credentials);
        data.addProperty("RequestId", UUID.randomUUID().toString());
        data.addProperty("bucket", "sample-bucket");
        data.addProperty("end_point", ApiStubServer.baseUrl());
        return data;
    }

    /**
     * PUT /<bucket>/<key> stores the body when the request carries an STS token handed out here
     * or by AlbumEndpoints (else 403, as OSS refuses); GET answers a stored object.
     */
    static void objectStore(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] body = ApiStubServer.readAll(exchange.getRequestBody());
            String securityToken = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            if (securityToken == null || !STS_TOKENS.containsKey(securityToken)) {
                send(exchange, 403, ossError("InvalidAccessKeyId", "The security token you provided is invalid."), "application/xml");
                return;
            }
            OBJECTS.put(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            send(exchange, 200, new byte[0], "application/xml");
        } else if (OBJECTS.containsKey(key)) {
            send(exchange, 200, OBJECTS.get(key), "application/octet-stream");
        } else {
            send(exchange, 404, ossError("NoSuchKey", "The specified key does not exist."), "application/xml");
        }
    }

    private static byte[] ossError(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    // ---- portrait cut-out ----

    /**
     * POST /seg {"data": base64 image}: answers (not in the API envelope) a mask PNG that is opaque
     * where a pixel differs from the top-left (background) colour; is_portrait when any does.
     */
    private static void segment(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        java.awt.image.BufferedImage image = null;
        try {
            String data = new com.google.gson.JsonParser().parse(new String(ApiStubServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data").getAsString();
            image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(data)));
        } catch (RuntimeException e) {
            image = null;
        }
        if (image == null) {
            answer.addProperty("error_code", 1);
            answer.addProperty("msg", "图片无法识别");
        } else {
            int background = image.getRGB(0, 0);
            boolean portrait = false;
            java.awt.image.BufferedImage mask = new java.awt.image.BufferedImage(image.getWidth(), image.getHeight(), java.awt.image.BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    boolean person = image.getRGB(x, y) != background;
                    portrait |= person;
                    mask.setRGB(x, y, person ? 0xFFFFFFFF : 0);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(mask, "png", png);
            answer.addProperty("error_code", 0);
            answer.addProperty("is_portrait", portrait);
            answer.addProperty("mask_data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
            answer.addProperty("msg", "");
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    // ---- works ----

    /**
     * Takes a finished work of the signed-in user: its video and cover must be uploaded objects
     * (their URLs end in the object key). Answers the work as video_info, with the objects' URLs
     * on this server.
     */
    private static Object submitVideo(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        String video = objectKey(request.param("video_url"));
        String cover = objectKey(request.param("video_cover_url"));
        if (video == null || cover == null) {
            throw new ApiStubServer.ApiError(-1, "作品文件未上传");
        }
        JsonObject work = new JsonObject();
        work.addProperty("type", request.param("type"));
        work.addProperty("template_key", request.param("template_key"));
        work.addProperty("desc", request.param("desc"));
        work.addProperty("video_url", "{base}/" + video);
        work.addProperty("video_cover_url", "{base}/" + cover);
        work.addProperty("video_time", request.param("video_time"));
        JsonObject data = new JsonObject();
        data.add("video_info", keep(request, work).deepCopy());
        return data;
    }

    /**
     * Takes the signed-in user's photos as a work: imgs is a JSON list of the URLs of uploaded
     * objects. Answers the work: id, desc and the photos' URLs on this server (images_arr).
     */
    private static Object submitImages(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.user(request);
        JsonArray images = new JsonArray();
        try {
            for (JsonElement url : new com.google.gson.JsonParser().parse(request.param("imgs")).getAsJsonArray()) {
                String key = objectKey(url.getAsString());
                if (key == null) {
                    throw new ApiStubServer.ApiError(-1, "图片未上传");
                }
                images.add("{base}/" + key);
            }
        } catch (RuntimeException e) {
            throw new ApiStubServer.ApiError(-1, "imgs must be a list of URLs");
        }
        if (images.size() == 0) {
            throw new ApiStubServer.ApiError(-1, "没有图片");
        }
        JsonObject work = new JsonObject();
        work.addProperty("desc", request.param("desc"));
        work.addProperty("video_cover_url", images.get(0).getAsString());
        work.add("images_arr", images);
        return keep(request, work).deepCopy();
    }

    /** Gives a work of the request's user the next id and keeps it as the user's newest. */
    private static JsonObject keep(ApiStubServer.StubRequest request, JsonObject work) {
        synchronized (WORKS) {
            work.addProperty("id", String.valueOf(++nextWorkId));
        }
        WORKS.computeIfAbsent(request.param("token"), t -> Collections.synchronizedList(new ArrayList<>())).add(work);
        return work;
    }

    /** The key of an uploaded object that the URL ends in, or null. */
    private static String objectKey(String url) {
        for (String key : OBJECTS.keySet()) {
            String objectKey = key.substring(key.indexOf('/') + 1);
            if (!url.isEmpty() && url.endsWith("/" + objectKey)) {
                return key;
            }
        }
        return null;
    }

    /** The works the user (token) submitted, newest first; SitcomEndpoints lists them with the seed's. */
    static List<JsonObject> submitted(String token) {
        List<JsonObject> works = new ArrayList<>(WORKS.getOrDefault(token, Collections.<JsonObject>emptyList()));
        Collections.reverse(works);
        return works;
    }

    // ---- helpers ----

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
