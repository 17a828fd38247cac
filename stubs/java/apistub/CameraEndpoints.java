package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera and media area's endpoints: the media engine's usage report (/v1/report), which
 * keeps each reported event.
 */
public final class CameraEndpoints {
    /** The usage events received since the server started, in order. */
    public static final List<JsonObject> USAGE_REPORTS = Collections.synchronizedList(new ArrayList<JsonObject>());

    private CameraEndpoints() {
    }

    static void register() {
        ApiStubServer.ENDPOINTS.put("/v1/report", CameraEndpoints::usageReport);
        ApiStubServer.RESETS.add(USAGE_REPORTS::clear);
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
