// Part of the stand-in for the app's own HTTP API server (see ApiStubServer): one area's endpoints.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The H5 pages of the web tabs (seed "h5_pages": path -> title and the bridge calls the page makes).
 * Each page calls its bridge APIs through window._dsbridge when it loads and shows each answer.
 */
final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register() {
        ApiStubServer.PAGES.put("/h5/task.html", WebEndpoints::page);
        ApiStubServer.PAGES.put("/h5/my.html", WebEndpoints::page);
        ApiStubServer.PAGES.put("/h5/photo.html", WebEndpoints::page);
        ApiStubServer.PAGES.put("/h5/create.html", WebEndpoints::page);
    }

    private static Object page(ApiStubServer.StubRequest request) throws ApiStubServer.ApiError {
        JsonObject spec = ApiStubServer.seed.getAsJsonObject("h5_pages").getAsJsonObject(request.path);
        if (spec == null) {
            throw new ApiStubServer.ApiError(404, "no such page: " + request.path);
        }
        StringBuilder calls = new StringBuilder();
        for (JsonElement call : spec.getAsJsonArray("calls")) {
            JsonObject c = call.getAsJsonObject();
            calls.append("call(").append(c.get("method")).append(", ")
                    .append(c.has("data") ? c.get("data").toString() : "null").append(");\n");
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
