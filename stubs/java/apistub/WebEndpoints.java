// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): one area's endpoints.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The H5 pages of the web tabs (seed "h5_pages": path -> title and the bridge calls the page makes).
 * Each page calls its bridge APIs through window._dsbridge when it loads and shows each answer.
 * The offline packages of the seed's h5_offline modules are zips of these pages (geth5pkg).
 */
final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register() {
        ApiStubServer.PAGES.put("/h5/task.html", WebEndpoints::page);
        ApiStubServer.PAGES.put("/h5/my.html", WebEndpoints::page);
        ApiStubServer.PAGES.put("/h5/photo.html", WebEndpoints::page);
        ApiStubServer.PAGES.put("/h5/create.html", WebEndpoints::page);
        ApiStubServer.ENDPOINTS.put("/api/v1/app/offline/geth5pkg", WebEndpoints::packages);
        ApiStubServer.RAW.put("/offline/h5pkg/", WebEndpoints::packageFile);
    }

    /**
     * The packages asked for (list: id and the version held): each module of the seed's list, a hit
     * when its version is above the one held, with its zip's URL and md5.
     */
    private static Object packages(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        JsonElement list = request.param("list").isEmpty() ? null : new JsonParser().parse(request.param("list"));
        if (list == null || !list.isJsonArray()) {
            throw new ApiStubServer.ApiError(-1, "no list");
        }
        JsonArray answer = new JsonArray();
        for (JsonElement asked : list.getAsJsonArray()) {
            for (JsonElement module : ApiStubServer.seed.getAsJsonArray("h5_offline")) {
                JsonObject item = module.getAsJsonObject().deepCopy();
                if (item.get("id").equals(asked.getAsJsonObject().get("id"))) {
                    item.addProperty("hit", item.get("version").getAsLong() > asked.getAsJsonObject().get("version").getAsLong());
                    item.addProperty("complete_bag_url", "{base}/offline/h5pkg/" + item.get("id") + ".zip");
                    item.addProperty("complete_md5", MakingEndpoints.md5(packageZip(item)));
                    answer.add(item);
                }
            }
        }
        return answer;
    }

    /** GET /offline/h5pkg/<id>.zip: the module's package. */
    private static void packageFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/offline/h5pkg/".length());
        for (JsonElement module : ApiStubServer.seed.getAsJsonArray("h5_offline")) {
            if (name.equals(module.getAsJsonObject().get("id") + ".zip")) {
                MakingEndpoints.send(exchange, 200, packageZip(module.getAsJsonObject()), "application/zip");
                return;
            }
        }
        MakingEndpoints.send(exchange, 404, "no such package".getBytes(StandardCharsets.UTF_8), "text/plain");
    }

    /** A module's zip: the pages under its path as this server serves them, named by their path below it. */
    private static byte[] packageZip(JsonObject module) {
        String folder = module.get("path").getAsString() + "/";
        JsonObject files = new JsonObject();
        for (Map.Entry<String, ApiStubServer.Endpoint> page : ApiStubServer.PAGES.entrySet()) {
            try {
                if (page.getKey().startsWith(folder)) {
                    files.addProperty(page.getKey().substring(folder.length()), String.valueOf(page.getValue()
                            .answer(new ApiStubServer.StubRequest("GET", page.getKey()))).replace("{base}", ApiStubServer.baseUrl()));
                }
            } catch (ApiStubServer.ApiError e) {
                // A page the server refuses is in no package.
            }
        }
        return MakingEndpoints.zip(files);
    }

    private static Object page(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        JsonObject spec = ApiStubServer.seed.getAsJsonObject("h5_pages").getAsJsonObject(request.path);
        if (spec == null) {
            throw new ApiStubServer.ApiError(404, "no such page: " + request.path);
        }
        StringBuilder calls = new StringBuilder();
        for (JsonElement call : spec.getAsJsonArray("calls")) {
            JsonObject callObject = call.getAsJsonObject();
            calls.append("call(").append(callObject.get("method")).append(", ")
                    .append(callObject.has("data") ? callObject.get("data").toString() : "null").append(");\n");
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            query.append("<li>").append(escape(param.getKey())).append(" = ").append(escape(param.getValue())).append("</li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(spec.get("title").getAsString())
                + "</title></head><body><h1>" + escape(spec.get("title").getAsString()) + "</h1>"
                + "<ul>" + query + "</ul><pre id=\"answers\"></pre><script>\n"
                + "var seq = 0;\n"
                + "function call(method, data) {\n"
                + "  var cb = 'dscb' + (seq++);\n"
                + "  window[cb] = function (answer) {\n"
                + "    document.getElementById('answers').textContent += method + ': ' + JSON.stringify(answer) + '\\n';\n"
                + "  };\n"
                + "  return window._dsbridge.call(method, JSON.stringify({data: data, _dscbstub: cb}));\n"
                + "}\n"
                + "window.pageState = function (state) { document.title = state; };\n"
                + calls + "</script></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
