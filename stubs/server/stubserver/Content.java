/*
 * Part of the server stand-in (see StubServer): turns content.json into the tables that the real
 * server's setup.php returns, and builds the files it serves (placeholder PDFs and story audio).
 * A text in content.json is either one English string or an array [English, Amharic, Swahili]
 * (by language_no). Menu titles/descs use their menu key as title_no/desc_no; content titles and
 * descs are numbered from 201 in file order. A training's "file" becomes <file>_<lang code>.pdf.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Content {
    static final String[] SECTIONS = {"menu", "unit", "module", "step", "language", "title", "title_lang",
            "desc", "desc_lang", "training", "game", "text_desc", "question", "file"};
    private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonArray organizations;
    final List<String> languageNos = new ArrayList<>();
    /** Served files by path under /selfhelp/, e.g. "resources/bylaws_en.pdf". */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, String> langCodes = new HashMap<>();
    private final String date;
    private final LocalDateTime base;
    private int seq, nextTitle = 200, nextDesc = 200;
    private final Map<String, Integer> categories = new HashMap<>();

    Content(InputStream in) {
        JsonObject c = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String s : SECTIONS) tables.put(s, new ArrayList<>());
        date = c.get("date").getAsString();
        base = LocalDateTime.parse(date, FMT);
        organizations = c.getAsJsonArray("organizations");
        for (JsonElement e : c.getAsJsonArray("languages")) {
            JsonArray l = e.getAsJsonArray();
            String no = l.get(0).getAsString();
            languageNos.add(no);
            langCodes.put(no, l.get(2).getAsString());
            // language 1 first: the app takes the earliest date_added as its first display language
            add("language", "language_no", no, "title", l.get(1).getAsString(), "date_added", next(), "date_updated", "0");
        }
        Map<String, String[]> menu = new java.util.TreeMap<>((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("titles").entrySet()) {
            title(Integer.parseInt(e.getKey()), e.getValue());
            menu.computeIfAbsent(e.getKey(), k -> new String[]{"0", "0"})[0] = e.getKey();
        }
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("descs").entrySet()) {
            desc(Integer.parseInt(e.getKey()), e.getValue());
            menu.computeIfAbsent(e.getKey(), k -> new String[]{"0", "0"})[1] = e.getKey();
        }
        for (Map.Entry<String, String[]> m : menu.entrySet())
            add("menu", "menu_no", m.getKey(), "title_no", m.getValue()[0], "desc_no", m.getValue()[1], "date_added", date, "date_updated", "0");

        int unitNo = 0, moduleNo = 0, stepNo = 0;
        for (JsonElement u : c.getAsJsonArray("units")) {
            JsonObject unit = u.getAsJsonObject();
            add("unit", "unit_no", "" + ++unitNo, "title_no", contentTitle(unit.get("title")), "rank", "" + unitNo, "date_added", next(), "date_updated", "0");
            for (JsonElement m : unit.getAsJsonArray("modules")) {
                JsonObject module = m.getAsJsonObject();
                add("module", "module_no", "" + ++moduleNo, "unit_no", "" + unitNo, "title_no", contentTitle(module.get("title")),
                        "facilitation_no", module.has("facilitation") ? newDesc(module.get("facilitation")) : "0",
                        "form", str(module, "form"), "date_added", next(), "date_updated", "0");
                for (JsonElement s : module.getAsJsonArray("steps")) {
                    JsonObject step = s.getAsJsonObject();
                    add("step", "step_no", "" + ++stepNo, "module_no", "" + moduleNo, "title_no", contentTitle(step.get("title")),
                            "desc_no", newDesc(step.get("text")), "extra", str(step, "extra"),
                            "sup", step.has("sup") ? newDesc(step.get("sup")) : "0", "story", str(step, "story"),
                            "question", str(step, "question"), "case_study", str(step, "case_study"), "form", str(step, "form"),
                            "game", str(step, "game"), "audio", str(step, "audio"), "date_added", next(), "date_updated", "0");
                }
            }
        }
        int n = 0;
        for (JsonElement e : c.getAsJsonArray("text_desc")) {
            JsonObject t = e.getAsJsonObject();
            String category = t.get("category").toString();
            if (!categories.containsKey(category)) categories.put(category, Integer.parseInt(contentTitle(t.get("category"))));
            add("text_desc", "text_desc_no", "" + ++n, "title_no", contentTitle(t.get("title")), "desc_no", newDesc(t.get("text")),
                    "type", t.get("type").getAsString(), "category", "" + categories.get(category), "date_added", next(), "date_updated", "0");
            if (t.get("type").getAsString().equals("1")) files.put("stories/" + n + ".3gp", amr());
        }
        n = 0;
        for (JsonElement e : c.getAsJsonArray("trainings")) {
            JsonObject t = e.getAsJsonObject();
            String titleNo = contentTitle(t.get("title")), name = text(t.get("title"), "1");
            add("training", "training_no", "" + ++n, "title_no", titleNo, "type", "0", "date_added", next(), "date_updated", "0");
            String template = t.has("template") ? t.get("template").getAsString() : "";
            for (String lang : languageNos) {
                String file = t.get("file").getAsString() + "_" + langCodes.get(lang) + ".pdf";
                add("file", "file_no", "" + (n * 10 + Integer.parseInt(lang)), "training_no", "" + n, "language_no", lang,
                        "file", file, "template", template);
                files.put("resources/" + file, pdf(name + " - example (" + langCodes.get(lang) + ")"));
            }
            if (!template.isEmpty()) files.put("resources/templates/" + template, pdf(name + " - blank template"));
        }
        n = 0;
        for (JsonElement e : c.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            add("game", "game_no", "" + ++n, "title_no", contentTitle(g.get("title")), "desc_no", newDesc(g.get("text")),
                    "date_added", next(), "date_updated", "0");
        }
        n = 0;
        for (JsonElement e : c.getAsJsonArray("questions"))
            add("question", "question_no", "" + ++n, "desc_no", newDesc(e), "date_added", next(), "date_updated", "0");
    }

    /** The setup.php sections for the given languages: {"count": "N", "0": {...}, ...} each. */
    JsonObject sections(Set<String> langs) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) out.add(t.getKey(), section(t.getValue(), langs));
        return out;
    }

    JsonObject languages() {
        return section(tables.get("language"), null);
    }

    private static JsonObject section(List<JsonObject> rows, Set<String> langs) {
        JsonObject s = new JsonObject();
        int n = 0;
        for (JsonObject r : rows)
            if (langs == null || !r.has("language_no") || langs.contains(r.get("language_no").getAsString())) s.add("" + n++, r);
        s.addProperty("count", "" + n);
        return s;
    }

    /** A content title: its own title_no, plus a menu row of the same number (ActSupplementary looks titles up through menu). */
    private String contentTitle(JsonElement text) {
        int no = ++nextTitle;
        title(no, text);
        add("menu", "menu_no", "" + no, "title_no", "" + no, "desc_no", "0", "date_added", date, "date_updated", "0");
        return "" + no;
    }

    private String newDesc(JsonElement text) {
        int no = ++nextDesc;
        desc(no, text);
        return "" + no;
    }

    /** title_lang rows only where a translation exists: the app falls back to language 1 itself. */
    private void title(int no, JsonElement text) {
        add("title", "title_no", "" + no, "date_added", date, "date_updated", "0");
        for (String lang : languageNos) {
            String t = text(text, lang);
            if (t != null) add("title_lang", "title_lang_no", "" + (no * 10 + Integer.parseInt(lang)), "title_no", "" + no,
                    "language_no", lang, "title", t, "date_added", date, "date_updated", "0");
        }
    }

    /** desc_lang rows for every language (the app has no fallback for descs), English where untranslated. */
    private void desc(int no, JsonElement text) {
        add("desc", "desc_no", "" + no, "date_added", date, "date_updated", "0");
        for (String lang : languageNos) {
            String t = text(text, lang);
            add("desc_lang", "desc_lang_no", "" + (no * 10 + Integer.parseInt(lang)), "desc_no", "" + no, "language_no", lang,
                    "desc", t != null ? t : text(text, "1"), "date_added", date, "date_updated", "0");
        }
    }

    private static String text(JsonElement e, String lang) {
        int i = Integer.parseInt(lang) - 1;
        if (e.isJsonPrimitive()) return i == 0 ? e.getAsString() : null;
        JsonArray a = e.getAsJsonArray();
        return i < a.size() && !a.get(i).getAsString().isEmpty() ? a.get(i).getAsString() : null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "0";
    }

    /** Increasing dates, so rows sorted by date_added keep file order. */
    private String next() {
        return base.plusSeconds(seq++).format(FMT);
    }

    private void add(String table, String... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1]);
        tables.get(table).add(r);
    }

    /** A minimal one-page PDF showing one line of text. */
    static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 760 Td (" + text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\")
                .replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** One second of AMR-NB audio (50 quiet 4.75 kbit/s frames), the codec of the app's .3gp stories. */
    private static byte[] amr() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; i < 50; i++) {
            out.write(0x04);
            out.writeBytes(new byte[12]);
        }
        return out.toByteArray();
    }
}
