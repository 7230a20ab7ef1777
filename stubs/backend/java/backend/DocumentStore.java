/*
 * Indexes the seeded documents by docid in seed order and renders each time state once, at
 * construction, into numbered paragraphs with HTML, plain text, footnotes and a comparison key.
 * The request handlers then work from those cached renderings. getDoc picks a state through
 * select, then chooses a window of paragraph ids from a section reference, a keyword hit or
 * firstid/lastid/pieces. It returns that window's HTML with a footnote block, plus highlighted,
 * modified and amending paragraph ids. The search methods filter documents, score keywords with
 * wildcard patterns, sort the results and return one page of list items through page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in (see BackendStandIn): the seed documents, rendered into the
 * paragraph HTML the app parses, with the document commands GetDoc, GetDocSubtitlesTree,
 * GetTextResults, GetDocResults and the document part of getFastResults.
 * <p>
 * A document has time states; each state is a list of paragraphs whose ids run 1..n in document
 * order. A paragraph is a chapter heading ({@code h}/{@code sub}), the start of a section
 * ({@code sec}, rendered with the bold "N. &amp;#167;" heading) or a continuation of the section
 * above. Paragraph text may hold {@code [[docid|section|label]]} cross-references and
 * {@code {{text}}} footnotes.
 */
class DocumentStore {

    static class Doc {
        String docid;
        int dbnum;
        int year;
        int num;
        String publisher;
        String azcim;
        String title;
        List<State> timestates;
        transient int index;
    }

    static class State {
        String code;
        String from;
        String to;
        List<Ref> amendedBy;
        List<Para> paragraphs;
        transient List<Rendered> rendered;
    }

    static class Para {
        String h;
        String sub;
        String sec;
        String text;
    }

    static class Ref {
        String docid;
        String sec;
    }

    /** One paragraph as served: id, the section it belongs to, its HTML line and plain text. */
    static class Rendered {
        int id;
        String sec;
        boolean sectionStart;
        boolean heading;
        String headingText;
        String key;
        String html;
        String plain;
        List<String[]> footnotes = new ArrayList<>();
    }

    private static final Pattern FOOTNOTE = Pattern.compile("\\{\\{(.*?)\\}\\}");
    private static final Pattern LINK = Pattern.compile("\\[\\[([^|\\]]+)\\|([^|\\]]*)\\|([^\\]]+)\\]\\]");
    private static final Pattern LAWREF = Pattern.compile("^\\s*(\\d+)\\s*(?:§)?\\s*(?:\\((\\d+)\\))?");

    final Map<String, Doc> docs = new LinkedHashMap<>();
    private final Map<String, String> publisherNames;

    DocumentStore(List<Doc> seedDocs, Map<String, String> publisherNames) {
        this.publisherNames = publisherNames;
        int i = 1;
        for (Doc d : seedDocs) {
            d.index = i++;
            docs.put(d.docid, d);
        }
        for (Doc d : docs.values()) {
            for (int t = 0; t < d.timestates.size(); t++) {
                render(d, t);
            }
        }
    }

    // ---------------------------------------------------------------- rendering

    private void render(Doc d, int stateIndex) {
        State s = d.timestates.get(stateIndex);
        s.rendered = new ArrayList<>();
        String sec = null;
        int footnoteNo = 0;
        Map<String, Integer> ordinals = new HashMap<>();
        for (Para p : s.paragraphs) {
            Rendered r = new Rendered();
            r.id = s.rendered.size() + 1;
            if (p.h != null) {
                sec = null;
                r.heading = true;
                r.headingText = p.sub == null ? p.h : p.h + " " + p.sub;
                r.key = "h" + p.h;
                r.plain = r.headingText;
                r.html = "<div id=\"pr" + r.id + "id\" class=\"fejezet\"><span class=\"fejezetszam\">" + esc(p.h)
                        + "</span>" + (p.sub == null ? "" : "<br/>" + esc(p.sub)) + "</div>";
            } else {
                if (p.sec != null) {
                    sec = p.sec;
                    r.sectionStart = true;
                }
                r.sec = sec;
                String k = sec == null ? "p" : "s" + sec;
                r.key = k + "#" + ordinals.merge(k, 1, Integer::sum);

                StringBuffer body = new StringBuffer();
                Matcher fm = FOOTNOTE.matcher(esc(p.text));
                while (fm.find()) {
                    footnoteNo++;
                    String id = String.format("lbjD%02dT%dN%03d", d.index, stateIndex + 1, footnoteNo);
                    r.footnotes.add(new String[]{id, links(fm.group(1))});
                    fm.appendReplacement(body, Matcher.quoteReplacement(
                            "<a href=\"#" + id + "\" class=\"lbjlink\"><sup>&nbsp;*&nbsp;</sup></a>"));
                }
                fm.appendTail(body);
                String text = links(body.toString());
                r.plain = LINK.matcher(FOOTNOTE.matcher(p.text).replaceAll("")).replaceAll("$3");
                r.html = "<div id=\"pr" + r.id + "id\" class=\"bekezdes\">"
                        + (r.sectionStart ? "<span style=\"font-weight:bold;\">" + sec + ". &#167;</span> " : "")
                        + text + "</div>";
                if (r.sectionStart) {
                    r.plain = sec + ". § " + r.plain;
                }
            }
            s.rendered.add(r);
        }
    }

    /** Turns [[docid|section|label]] into the cross-reference anchor BaseDocumentManager rewrites. */
    private String links(String html) {
        Matcher m = LINK.matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Doc target = docs.get(m.group(1));
            String dbnum = target == null ? "" : String.valueOf(target.dbnum);
            m.appendReplacement(out, Matcher.quoteReplacement(
                    "<a class=\"lido\" href=\"#\" data-href=\"LinkUgrik('" + m.group(1) + "','" + m.group(2) + "','"
                            + dbnum + "')\">" + m.group(3) + "</a>"));
        }
        m.appendTail(out);
        return out.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- time states

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The state in force on the given yyyyMMdd date, or the first state before all of them. */
    private static State inForceOn(Doc d, String date) {
        State found = d.timestates.get(0);
        for (State s : d.timestates) {
            if (s.from.compareTo(date) <= 0) found = s;
        }
        return found;
    }

    static State current(Doc d) {
        return inForceOn(d, today());
    }

    /**
     * Picks the time state a request names: empty or 21001231 for the current one, 99991231 for the
     * last, 10000101 or fffffff4 (gazette) for the first, an exact code, or else any yyyyMMdd date.
     */
    static State select(Doc d, String code) {
        if (code == null || code.isEmpty() || code.equals("21001231")) return current(d);
        if (code.equals("99991231")) return d.timestates.get(d.timestates.size() - 1);
        if (code.equals("10000101") || code.equalsIgnoreCase("fffffff4")) return d.timestates.get(0);
        for (State s : d.timestates) {
            if (s.code.equals(code)) return s;
        }
        if (code.matches("\\d{8}")) return inForceOn(d, code);
        return current(d);
    }

    static String info(State s) {
        String today = today();
        if (s.from.compareTo(today) > 0) return "notYetOperative";
        if (s.to != null && s.to.compareTo(today) < 0) return "repealed";
        return "operative";
    }

    private static String dotted(String yyyymmdd) {
        return yyyymmdd.substring(0, 4) + "." + yyyymmdd.substring(4, 6) + "." + yyyymmdd.substring(6, 8);
    }

    static String label(State s) {
        return dotted(s.from) + " –" + (s.to == null ? "" : " " + dotted(s.to));
    }

    // ---------------------------------------------------------------- keyword matching

    /** Words of a query; ? and * act as one-character and any-characters wildcards. */
    static List<Pattern> words(String keyword) {
        List<Pattern> words = new ArrayList<>();
        if (keyword == null) return words;
        for (String w : keyword.trim().split("\\s+")) {
            if (w.replace("*", "").replace("?", "").isEmpty()) continue;
            StringBuilder re = new StringBuilder();
            StringBuilder lit = new StringBuilder();
            for (char c : w.toCharArray()) {
                if (c == '*' || c == '?') {
                    if (lit.length() > 0) re.append(Pattern.quote(lit.toString()));
                    lit.setLength(0);
                    re.append(c == '*' ? "\\S*" : "\\S");
                } else {
                    lit.append(c);
                }
            }
            if (lit.length() > 0) re.append(Pattern.quote(lit.toString()));
            words.add(Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE));
        }
        return words;
    }

    private static int count(Pattern p, String text) {
        int n = 0;
        Matcher m = p.matcher(text);
        while (m.find()) n++;
        return n;
    }

    /** Occurrences of all words in the text, or 0 unless every word occurs. */
    private static int score(List<Pattern> words, String text) {
        int total = 0;
        for (Pattern p : words) {
            int n = count(p, text);
            if (n == 0) return 0;
            total += n;
        }
        return total;
    }

    private static String fullText(State s) {
        StringBuilder b = new StringBuilder();
        for (Rendered r : s.rendered) b.append(r.plain).append('\n');
        return b.toString();
    }

    // ---------------------------------------------------------------- paragraph lookup

    /** The paragraph id a section reference such as "3", "3. §" or "3. § (2)" points to, or null. */
    static Integer find(State s, String ref) {
        Matcher m = LAWREF.matcher(ref.replace(".", ""));
        if (!m.find()) return null;
        String sec = m.group(1);
        Integer start = null;
        for (Rendered r : s.rendered) {
            if (r.sectionStart && sec.equals(r.sec)) {
                start = r.id;
                break;
            }
        }
        if (start == null || m.group(2) == null) return start;
        String sub = "(" + m.group(2) + ")";
        for (Rendered r : s.rendered) {
            if (sec.equals(r.sec) && r.plain.replaceFirst("^\\d+\\. § ", "").startsWith(sub)) return r.id;
        }
        return start;
    }

    static String sectionOf(String ref) {
        Matcher m = LAWREF.matcher(ref.replace(".", ""));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- GetDoc

    /** Answers GetDoc; the caller has checked the token. */
    JsonObject getDoc(Map<String, String> f) {
        Doc d = docs.get(f.get("docid"));
        if (d == null) return BackendStandIn.error("DOE", "A dokumentum nem található.");
        State s = select(d, f.get("timestate"));
        List<Rendered> ps = s.rendered;
        int n = ps.size();
        Integer firstid = BackendStandIn.intParam(f, "firstid");
        Integer lastid = BackendStandIn.intParam(f, "lastid");
        Integer pieces = BackendStandIn.intParam(f, "pieces");
        String keyword = f.get("keyword");
        List<Pattern> words = words(keyword);

        JsonArray highlight = new JsonArray();
        Integer firstHit = null;
        for (Rendered r : ps) {
            for (Pattern p : words) {
                if (p.matcher(r.plain).find()) {
                    highlight.add(r.id);
                    if (firstHit == null) firstHit = r.id;
                    break;
                }
            }
        }

        Integer found = null;
        String ref = nonEmpty(f.get("paragraph")) ? f.get("paragraph") : nonEmpty(f.get("lawref")) ? f.get("lawref") : null;
        if (ref != null) {
            found = find(s, ref);
            if (found == null) return BackendStandIn.error("PA1", "A keresett bekezdés nem található a dokumentumban.");
        } else if (!words.isEmpty() && (firstid == null || firstid == 0) && (lastid == null || lastid == 0)) {
            found = firstHit;
        }

        int from;
        int to;
        int anchor;
        if (found != null) {
            anchor = found - 1;
            from = found;
            to = pieces == null || pieces == 0 ? n : Math.min(n, found + Math.abs(pieces) - 1);
        } else if (pieces != null && pieces < 0) {
            anchor = firstid != null ? firstid : lastid != null ? lastid : n + 1;
            from = Math.max(1, anchor + pieces);
            to = Math.min(n, anchor - 1);
        } else {
            anchor = lastid != null ? lastid : firstid != null ? firstid : 0;
            from = Math.max(1, anchor + 1);
            to = pieces == null || pieces == 0 ? n : Math.min(n, anchor + pieces);
        }

        StringBuilder html = new StringBuilder();
        StringBuilder footer = new StringBuilder();
        JsonArray descriptions = new JsonArray();
        boolean all = Integer.valueOf(1).equals(BackendStandIn.intParam(f, "getAllParagraph"));
        for (Rendered r : ps) {
            boolean inWindow = r.id >= from && r.id <= to;
            if (inWindow) {
                html.append(r.html).append('\n');
                for (String[] fn : r.footnotes) {
                    footer.append("<div id=\"").append(fn[0]).append("\" class=\"lbj\">").append(fn[1]).append("</div>\n");
                }
            }
            if (r.sectionStart && (all || inWindow)) {
                JsonObject pd = new JsonObject();
                pd.addProperty("para_id", r.id);
                pd.addProperty("para_desc", r.sec + ". §");
                descriptions.add(pd);
            }
        }
        if (from <= to) {
            // Something must come before the first paragraph: the app's offline split
            // (DownloadedDocumentDAO) drops the part in front of the first paragraph tag.
            html.insert(0, "<!-- " + d.docid + " " + s.code + " -->\n");
            html.append("<footer>\n").append(footer).append("</footer>");
        } else {
            from = anchor;
            to = anchor;
        }

        JsonObject timestates = new JsonObject();
        for (State t : d.timestates) timestates.addProperty(t.code, label(t));

        JsonObject item = new JsonObject();
        item.addProperty("firstid", from);
        item.addProperty("lastid", to);
        item.addProperty("html", html.toString());
        item.addProperty("title", d.azcim);
        item.addProperty("subtitle", d.title);
        item.addProperty("info", info(s));
        item.addProperty("selectedTimeState", s.code);
        item.add("timestates", timestates);
        item.add("paradescriptions", descriptions);

        JsonObject out = BackendStandIn.ok();
        if (found != null) out.addProperty("paragraph_found", found);
        out.add("highlight_ladder", highlight);
        out.add("modifyingparagraphs_ladder", modifying(d, s));
        out.add("modifiedparagraphs_ladder", modified(d, s));
        out.add("result", item);
        return out;
    }

    /** Paragraphs of this state whose text differs from, or is missing in, the state before. */
    private static JsonArray modified(Doc d, State s) {
        JsonArray out = new JsonArray();
        int i = d.timestates.indexOf(s);
        if (i == 0) return out;
        Map<String, String> before = new HashMap<>();
        for (Rendered r : d.timestates.get(i - 1).rendered) before.put(r.key, r.html.replaceFirst("id=\"pr\\d+id\"", ""));
        for (Rendered r : s.rendered) {
            String html = r.html.replaceFirst("id=\"pr\\d+id\"", "");
            if (!html.replaceAll("lbjD\\d+T\\d+N\\d+", "").equals(
                    before.getOrDefault(r.key, "").replaceAll("lbjD\\d+T\\d+N\\d+", ""))) {
                out.add(r.id);
            }
        }
        return out;
    }

    /** Paragraphs of this state in the sections that other documents' time states name as their amendment. */
    private JsonArray modifying(Doc d, State s) {
        JsonArray out = new JsonArray();
        List<String> secs = new ArrayList<>();
        for (Doc other : docs.values()) {
            for (State t : other.timestates) {
                if (t.amendedBy == null) continue;
                for (Ref ref : t.amendedBy) {
                    if (ref.docid.equals(d.docid) && !secs.contains(ref.sec)) secs.add(ref.sec);
                }
            }
        }
        for (Rendered r : s.rendered) {
            if (r.sec != null && secs.contains(r.sec)) out.add(r.id);
        }
        return out;
    }

    // ---------------------------------------------------------------- GetDocSubtitlesTree

    JsonObject subtitlesTree(Map<String, String> f) {
        Doc d = docs.get(f.get("docid"));
        if (d == null) return BackendStandIn.error("DOE", "A dokumentum nem található.");
        State s = select(d, f.get("targetdate"));
        JsonArray top = new JsonArray();
        int[] ids = {0};
        top.add(node(ids, d.azcim + " " + d.title, s.rendered.isEmpty() ? 1 : s.rendered.get(0).id));
        JsonArray siblings = top;
        for (Rendered r : s.rendered) {
            if (r.heading) {
                JsonObject h = node(ids, r.headingText, r.id);
                top.add(h);
                siblings = h.getAsJsonArray("children");
            } else if (r.sectionStart) {
                siblings.add(node(ids, r.sec + ". §", r.id));
            }
        }
        for (int i = 1; i < top.size(); i++) {
            JsonObject o = top.get(i).getAsJsonObject();
            o.addProperty("leaf", o.getAsJsonArray("children").size() == 0);
        }
        JsonObject out = BackendStandIn.ok();
        out.add("children", top);
        return out;
    }

    private static JsonObject node(int[] ids, String text, int paraId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(ids[0]++));
        o.addProperty("text", text);
        o.addProperty("paraId", String.valueOf(paraId));
        o.addProperty("leaf", true);
        o.add("children", new JsonArray());
        return o;
    }

    // ---------------------------------------------------------------- searches

    private JsonObject listItem(Doc d, State s) {
        JsonObject o = new JsonObject();
        o.addProperty("docid", d.docid);
        o.addProperty("dbnum", d.dbnum);
        o.addProperty("azcim", d.azcim);
        o.addProperty("jszcim", d.title);
        o.addProperty("fokib", publisherNames.get(d.publisher));
        o.addProperty("hatki", dotted(s.from) + ".");
        o.addProperty("info", info(s));
        return o;
    }

    private static JsonObject page(List<JsonObject> hits, Integer from, Integer pieces) {
        int start = Math.max(1, from == null ? 1 : from);
        int size = pieces == null || pieces <= 0 ? 50 : pieces;
        JsonArray items = new JsonArray();
        for (int i = start - 1; i < hits.size() && i < start - 1 + size; i++) items.add(hits.get(i));
        JsonObject result = new JsonObject();
        result.addProperty("hit-count", hits.size());
        result.add("items", items);
        JsonObject out = BackendStandIn.ok();
        out.add("result", result);
        return out;
    }

    /**
     * GetTextResults: the keyword (or the one in searchParams) in the titles (onlytitle=1) or in the
     * text of the current state, or of future (futureSearch=1) or past (pastSearch=1) states; one
     * hit per document; by relevance (hits) or by year.
     */
    JsonObject textSearch(Map<String, String> f) {
        Map<String, String> q = new HashMap<>(f);
        if (nonEmpty(f.get("searchParams"))) q.putAll(BackendStandIn.parseQuery(f.get("searchParams")));
        List<Pattern> words = words(q.get("keyword"));
        boolean onlyTitle = "1".equals(q.get("onlytitle"));
        boolean future = "1".equals(q.get("futureSearch"));
        boolean past = "1".equals(q.get("pastSearch"));
        boolean relevance = "1".equals(q.get("relevance"));
        String publisher = q.get("publisher");
        Integer year = BackendStandIn.intParam(q, "Year");
        Integer dbnum = BackendStandIn.intParam(q, "dbnum");
        if (words.isEmpty() && !nonEmpty(publisher) && year == null) return page(new ArrayList<>(), 1, 1);

        List<Object[]> hits = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (nonEmpty(publisher) && !publisher.equals(d.publisher)) continue;
            if (year != null && year != d.year) continue;
            if (dbnum != null && dbnum != d.dbnum) continue;
            State cur = current(d);
            State hit = null;
            int score = 0;
            if (words.isEmpty()) {
                hit = cur;
            } else if (onlyTitle) {
                score = score(words, d.azcim + " " + d.title);
                if (score > 0) hit = cur;
            } else {
                List<State> candidates = new ArrayList<>();
                candidates.add(cur);
                int i = d.timestates.indexOf(cur);
                if (future) candidates.addAll(d.timestates.subList(i + 1, d.timestates.size()));
                if (past) {
                    for (int j = i - 1; j >= 0; j--) candidates.add(d.timestates.get(j));
                }
                for (State s : candidates) {
                    score = score(words, d.azcim + " " + d.title + "\n" + fullText(s));
                    if (score > 0) {
                        hit = s;
                        break;
                    }
                }
            }
            if (hit != null) hits.add(new Object[]{d, hit, score});
        }
        hits.sort((a, b) -> {
            Doc da = (Doc) a[0];
            Doc db = (Doc) b[0];
            if (relevance && !a[2].equals(b[2])) return (Integer) b[2] - (Integer) a[2];
            return da.year != db.year ? db.year - da.year : db.num - da.num;
        });
        List<JsonObject> items = new ArrayList<>();
        for (Object[] h : hits) {
            JsonObject o = listItem((Doc) h[0], (State) h[1]);
            o.addProperty("timestate", ((State) h[1]).code);
            items.add(o);
        }
        return page(items, BackendStandIn.intParam(f, "from"), BackendStandIn.intParam(f, "pieces"));
    }

    /**
     * GetDocResults: year, number (arabic or roman), publisher (negy+kiterj) and a section that
     * exists in the current, future or past states as the flags allow; empty fields do not filter.
     */
    JsonObject docSearch(Map<String, String> f) {
        Integer year = BackendStandIn.intParam(f, "year");
        Integer num = number(f.get("num"));
        String publisher = f.get("publisher");
        String par = nonEmpty(f.get("par")) ? sectionOf(f.get("par")) : null;
        boolean future = "1".equals(f.get("futureSearch"));
        boolean past = "1".equals(f.get("pastSearch"));
        List<Doc> hits = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (year != null && year != d.year) continue;
            if (nonEmpty(f.get("num")) && (num == null || num != d.num)) continue;
            if (nonEmpty(publisher) && !publisher.equals(d.publisher)) continue;
            if (nonEmpty(f.get("par"))) {
                State cur = current(d);
                int i = d.timestates.indexOf(cur);
                boolean has = false;
                for (int j = 0; j < d.timestates.size(); j++) {
                    if (j == i || (j > i && future) || (j < i && past)) {
                        if (par != null && find(d.timestates.get(j), par) != null) has = true;
                    }
                }
                if (!has) continue;
            }
            hits.add(d);
        }
        hits.sort((a, b) -> a.year != b.year ? b.year - a.year : b.num - a.num);
        List<JsonObject> items = new ArrayList<>();
        for (Doc d : hits) {
            State cur = current(d);
            JsonObject o = listItem(d, cur);
            o.addProperty("validity", label(cur));
            items.add(o);
        }
        return page(items, BackendStandIn.intParam(f, "from"), BackendStandIn.intParam(f, "pieces"));
    }

    private static Integer number(String s) {
        if (s == null) return null;
        s = s.trim().replace(".", "").toUpperCase(Locale.ROOT);
        if (s.matches("\\d+")) return Integer.valueOf(s);
        if (!s.matches("[IVXLCDM]+")) return null;
        String romans = "IVXLCDM";
        int[] values = {1, 5, 10, 50, 100, 500, 1000};
        int total = 0;
        for (int i = 0; i < s.length(); i++) {
            int v = values[romans.indexOf(s.charAt(i))];
            int next = i + 1 < s.length() ? values[romans.indexOf(s.charAt(i + 1))] : 0;
            total += v < next ? -v : v;
        }
        return total;
    }

    /** Documents for the type-ahead: title (setDoc), abbreviation (setAbbreviation) or year (setYear). */
    List<JsonObject> fastDocs(String keyword, boolean byTitle, boolean byYear, List<String> abbreviated) {
        List<JsonObject> out = new ArrayList<>();
        List<Pattern> words = words(keyword);
        for (Doc d : docs.values()) {
            boolean hit = byTitle && !words.isEmpty() && score(words, d.azcim + " " + d.title) > 0;
            hit |= abbreviated.contains(d.docid);
            hit |= byYear && keyword.trim().equals(String.valueOf(d.year));
            if (!hit) continue;
            JsonObject o = new JsonObject();
            o.addProperty("type", "doc");
            o.addProperty("text", esc(d.azcim) + "<br/><br/>" + esc(d.title));
            o.addProperty("docId", d.docid);
            out.add(o);
        }
        return out;
    }

    /** Validity and "short - full" title of a document, as GetFav lists it. */
    String[] favouriteInfo(String docid) {
        Doc d = docs.get(docid);
        return new String[]{d.azcim + " - " + d.title, info(current(d))};
    }

    static boolean nonEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
