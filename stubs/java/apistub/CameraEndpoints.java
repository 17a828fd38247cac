// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): one area's endpoints.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The camera and media area's endpoints: the album templates and colour filters the create page
 * preloads (from the seed's camera_templates and camera_filters, whose packages and LUTs are served
 * here), the camera's task query, and the media engine's usage report (/v1/report), which keeps each
 * reported event.
 */
public final class CameraEndpoints {
    /** The usage events received since the server started, in order. */
    public static final List<JsonObject> USAGE_REPORTS = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** The folder of the album templates' packages on this server. */
    private static final String TEMPLATES = "/camera/templates/";

    private CameraEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/v1/report", CameraEndpoints::usageReport);
        ApiStubServer.ENDPOINTS.put("/camera/getTemplateList", CameraEndpoints::templateList);
        ApiStubServer.RAW.put(TEMPLATES, MakingEndpoints.packages(TEMPLATES, () -> ApiStubServer.seed.getAsJsonArray("camera_templates")));
        ApiStubServer.ENDPOINTS.put("/camera/getFilterList", CameraEndpoints::filterList);
        ApiStubServer.RAW.put("/camera/filters/", CameraEndpoints::lutFile);
        ApiStubServer.ENDPOINTS.put("/task/getTaskInfoByName", CameraEndpoints::taskInfo);
        ApiStubServer.RESETS.add(USAGE_REPORTS::clear);
    }

    /**
     * The templates in the seed's order, those of a type when the request names one; each one's
     * package (source, lutMd5) is the zip of its own files: the album's music and photo slots.
     */
    private static Object templateList(ApiStubServer.StubRequest request) {
        JsonArray slides = new JsonArray();
        for (JsonElement slide : ApiStubServer.seed.getAsJsonArray("camera_templates")) {
            String type = request.param("type");
            if (type.isEmpty() || type.equals(slide.getAsJsonObject().get("type").getAsString())) {
                JsonObject item = slide.getAsJsonObject().deepCopy();
                item.remove("files");
                MakingEndpoints.addPackage(item, slide.getAsJsonObject(), TEMPLATES);
                slides.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("slide", slides);
        return answer;
    }

    /** The colour filters, each with its LUT file's URL on this server and that file's MD5. */
    private static Object filterList(ApiStubServer.StubRequest request) {
        JsonArray filters = new JsonArray();
        for (JsonElement element : ApiStubServer.seed.getAsJsonArray("camera_filters")) {
            JsonObject filter = element.getAsJsonObject().deepCopy();
            filter.remove("tint");
            filter.addProperty("lut", "{base}/camera/filters/" + filter.get("lut").getAsString());
            filter.addProperty("lutMd5", MakingEndpoints.md5(lut(element.getAsJsonObject())));
            filters.add(filter);
        }
        JsonObject answer = new JsonObject();
        answer.add("filter", filters);
        return answer;
    }

    /** GET /camera/filters/<lut>: the filter's LUT. */
    private static void lutFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/camera/filters/".length());
        for (JsonElement filter : ApiStubServer.seed.getAsJsonArray("camera_filters")) {
            if (name.equals(filter.getAsJsonObject().get("lut").getAsString())) {
                MakingEndpoints.send(exchange, 200, lut(filter.getAsJsonObject()), "image/png");
                return;
            }
        }
        MakingEndpoints.send(exchange, 404, "no such filter".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    /** The LUTs made, by tint: each is made once. */
    private static final Map<String, byte[]> LUTS = new ConcurrentHashMap<>();

    /**
     * A filter's 512 x 512 colour look-up table as PNG: 8 x 8 squares of 64 x 64 (red across, green
     * down, blue by square), with the filter's tint multiplied in, grey when the tint is "mono".
     */
    static byte[] lut(JsonObject filter) {
        return LUTS.computeIfAbsent(filter.get("tint").getAsString(), tint -> {
            int multiply = "mono".equals(tint) ? 0xFFFFFF : Integer.parseInt(tint.substring(1), 16);
            BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 512; y++) {
                for (int x = 0; x < 512; x++) {
                    int r = (x % 64) * 255 / 63 * (multiply >> 16 & 0xFF) / 255;
                    int g = (y % 64) * 255 / 63 * (multiply >> 8 & 0xFF) / 255;
                    int b = (y / 64 * 8 + x / 64) * 255 / 63 * (multiply & 0xFF) / 255;
                    int grey = (r * 30 + g * 59 + b * 11) / 100;
                    image.setRGB(x, y, "mono".equals(tint) ? grey * 0x010101 : r << 16 | g << 8 | b);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return png.toByteArray();
        });
    }

    /** Whether the signed-in user has done the named task (is_done 1 or 0) and what it rewards. */
    private static Object taskInfo(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        ApiStubServer.UserState user = ApiStubServer.user(request);
        String name = request.param("task_name");
        if (name.isEmpty()) {
            throw new ApiStubServer.ApiError(-1, "no task_name");
        }
        JsonObject answer = new JsonObject();
        synchronized (user) {
            answer.addProperty("is_done", user.tasksDone.contains(name) ? 1 : 0);
        }
        answer.addProperty("index", 0);
        JsonArray rewards = new JsonArray();
        JsonObject seedRewards = ApiStubServer.seed.getAsJsonObject("task_rewards");
        if (seedRewards.has(name)) {
            rewards.add(seedRewards.get(name));
        }
        answer.add("reward_value_array", rewards);
        return answer;
    }

    /** Keeps the events of a report; answers how many were taken. */
    private static Object usageReport(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        if (request.param("events").isEmpty()) {
            throw new ApiStubServer.ApiError(400, "no events");
        }
        JsonElement events = new JsonParser().parse(request.param("events"));
        if (!events.isJsonArray()) {
            throw new ApiStubServer.ApiError(400, "events must be a list");
        }
        JsonArray list = events.getAsJsonArray();
        for (JsonElement event : list) {
            if (event.isJsonObject()) {
                USAGE_REPORTS.add(event.getAsJsonObject());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("accepted", list.size());
        return answer;
    }
}
