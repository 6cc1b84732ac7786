package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had here: an HTTPS server on 127.0.0.1:443 for
 * api.hearing-care.example (the JVM that runs the app resolves that name here through
 * -Djdk.net.hosts.file and trusts the certificate made by make-cert.sh through
 * -Djavax.net.ssl.trustStore). It keeps its state in memory, computes its answers from the seed
 * (seed.json) and the time it started, and logs each request it gets.
 */
public final class BackendServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String HOST = "https://api.hearing-care.example";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static HttpsServer server;
    private static JsonNode seed;
    private static Instant startedAt;
    /** invitation code -> customer */
    private static final Map<String, Customer> customers = new LinkedHashMap<>();
    /** bearer token -> customer */
    private static final Map<String, Customer> tokens = new HashMap<>();
    /** availability id -> the customer that booked it */
    private static final Map<Long, Customer> bookedSlots = new HashMap<>();
    /** each test result stored: its JSON body, with the path it was posted to */
    private static final List<JsonNode> storedResults = new ArrayList<>();

    private static final class Customer {
        final String name;
        final List<ObjectNode> appointments = new ArrayList<>();

        Customer(String name) {
            this.name = name;
        }
    }

    private BackendServer() {
    }

    /** Starts the server (from the seed, the first time; later with the state it had); does nothing when it runs already. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            if (seed == null) {
                seed = JSON.readTree(new File(System.getProperty("backend.seed", "stubs/backend/seed.json")));
                reset();
            }
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/server.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", BackendServer::handle);
            server.start();
            log("listening on https://127.0.0.1:443 as api.hearing-care.example");
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Stops the server: every request of the app then fails as with the backend down. */
    public static void stop() {
        HttpsServer running;
        // Stopped outside the lock: stop waits for a request in progress, which takes the lock.
        synchronized (BackendServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
            log("stopped");
        }
    }

    /** Forgets tokens, bookings and results, and places the seed's appointments around now. */
    public static synchronized void reset() {
        startedAt = Instant.now().truncatedTo(ChronoUnit.MINUTES);
        customers.clear();
        tokens.clear();
        bookedSlots.clear();
        storedResults.clear();
        JsonNode hca = seed.get("hca");
        for (JsonNode c : seed.get("customers")) {
            Customer customer = new Customer(c.get("name").asText());
            for (JsonNode a : c.get("appointments")) {
                Instant start = startedAt.plus(a.get("startInMinutes").asLong(), ChronoUnit.MINUTES);
                ObjectNode appointment = appointment(a.get("id").asText(), a.get("typeId").asText(),
                        a.get("status").asText(), start, a.get("minutes").asLong(), hca, customer.name);
                appointment.put("isPassed", a.path("isPassed").asBoolean(false));
                if (a.has("result")) {
                    appointment.put("result", a.get("result").asText());
                }
                customer.appointments.add(appointment);
            }
            customers.put(c.get("code").asText(), customer);
        }
    }

    /** The test results stored so far, each as JSON: {"appointmentId", "testResult", "path"}. */
    public static synchronized List<String> storedResults() {
        List<String> results = new ArrayList<>();
        storedResults.forEach(result -> results.add(result.toString()));
        return results;
    }

    private static ObjectNode appointment(String id, String typeId, String status, Instant start,
                                          long minutes, JsonNode hca, String customerName) {
        OffsetDateTime startDate = start.atOffset(ZoneOffset.UTC);
        OffsetDateTime endDate = startDate.plusMinutes(minutes);
        ObjectNode a = JSON.createObjectNode();
        a.put("id", id).put("typeId", typeId).put("status", status).put("isPassed", false);
        ObjectNode dateTime = a.putObject("dateTime");
        dateTime.put("startDate", startDate.toString()).put("endDate", endDate.toString())
                .put("startTime", startDate.toLocalTime().format(TIME)).put("endTime", endDate.toLocalTime().format(TIME));
        a.set("hca", hca.deepCopy());
        a.putObject("room").put("id", "room-" + id).put("link", "https://meet.hearing-care.example/room/room-" + id);
        a.putObject("customer").put("name", customerName);
        return a;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status;
        byte[] answer;
        String type = "application/json";
        try {
            synchronized (BackendServer.class) {
                if (path.startsWith("/images/")) {
                    File image = new File(new File(System.getProperty("backend.seed", "stubs/backend/seed.json")).getParentFile(),
                            "images/" + new File(path).getName());
                    status = image.isFile() ? 200 : 404;
                    answer = image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0];
                    type = "image/png";
                } else {
                    Object[] result = route(exchange, path, body);
                    status = (Integer) result[0];
                    answer = JSON.writeValueAsBytes(result[1]);
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = JSON.writeValueAsBytes(JSON.createObjectNode().put("success", false).put("error", String.valueOf(e.getMessage())));
        }
        log(exchange.getRequestMethod() + " " + path + " " + new String(body, StandardCharsets.UTF_8) + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Object[] route(HttpExchange exchange, String path, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        Map<String, String> form = "POST".equals(method) ? form(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        switch (method + " " + path) {
            case "POST /authentication/customer":
                return authenticate(form.getOrDefault("presignedUrl", ""));
            case "GET /contents/getSupportNumber":
                return ok(seed.get("supportNumber"));
            case "GET /contents/getSupportSection":
                return ok(supportSections());
            default:
                break;
        }
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Customer customer = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (customer == null) {
            return refuse(401, "unknown bearer token");
        }
        switch (method + " " + path) {
            case "GET /appointment/getAppointments":
                return ok(JSON.valueToTree(customer.appointments));
            case "POST /agenda/getHcaAgenda":
                ObjectNode result = JSON.createObjectNode();
                result.set("hca", seed.get("hca"));
                result.set("agenda", agenda(ZoneId.of(form.getOrDefault("timezone", "UTC"))));
                return ok(result);
            case "POST /appointment/bookAppointment":
                return book(customer, Long.parseLong(form.getOrDefault("availabilityId", "-1")));
            case "POST /tests/addAmbientNoise":
            case "POST /tests/addDin":
            case "POST /tests/addAnl":
                ObjectNode stored = (ObjectNode) JSON.readTree(body);
                stored.put("path", path);
                storedResults.add(stored);
                log("stored " + stored);
                return new Object[]{200, JSON.createObjectNode().put("success", true)};
            default:
                return refuse(404, "no such endpoint");
        }
    }

    private static Object[] authenticate(String presignedUrl) {
        String prefix = "com.amplitest://auth=";
        Customer customer = presignedUrl.startsWith(prefix) ? customers.get(presignedUrl.substring(prefix.length())) : null;
        if (customer == null) {
            return new Object[]{200, JSON.createObjectNode().put("success", false)};
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, customer);
        return ok(JSON.createObjectNode().put("token", token));
    }

    private static ArrayNode supportSections() {
        ArrayNode sections = seed.get("supportSections").deepCopy();
        for (JsonNode section : sections) {
            for (JsonNode content : section.get("contents")) {
                if (content.has("image")) {
                    ((ObjectNode) content).put("signedURL", HOST + "/images/" + ((ObjectNode) content).remove("image").asText());
                }
            }
        }
        return sections;
    }

    /** The working days ahead, from today, in UTC. */
    private static List<LocalDate> workingDays() {
        List<LocalDate> days = new ArrayList<>();
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        while (days.size() < seed.get("workingHours").get("days").asInt()) {
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days.add(day);
            }
            day = day.plusDays(1);
        }
        return days;
    }

    /** Every slot still free: working hours in UTC, from now on, not booked. */
    private static List<Instant> freeSlots() {
        JsonNode hours = seed.get("workingHours");
        LocalTime open = LocalTime.parse(hours.get("start").asText());
        LocalTime close = LocalTime.parse(hours.get("end").asText());
        int minutes = hours.get("slotMinutes").asInt();
        List<Instant> slots = new ArrayList<>();
        for (LocalDate day : workingDays()) {
            for (LocalTime t = open; t.plusMinutes(minutes).compareTo(close) <= 0 && t.compareTo(open) >= 0; t = t.plusMinutes(minutes)) {
                Instant start = day.atTime(t).toInstant(ZoneOffset.UTC);
                if (start.isAfter(Instant.now()) && !bookedSlots.containsKey(start.getEpochSecond() / 60)) {
                    slots.add(start);
                }
            }
        }
        return slots;
    }

    private static ArrayNode agenda(ZoneId zone) {
        int minutes = seed.get("workingHours").get("slotMinutes").asInt();
        Map<LocalDate, ArrayNode> days = new LinkedHashMap<>();
        for (Instant start : freeSlots()) {
            ZonedDateTime local = start.atZone(zone);
            ObjectNode slot = days.computeIfAbsent(local.toLocalDate(), d -> JSON.createArrayNode()).addObject();
            slot.put("availabilityId", start.getEpochSecond() / 60)
                    .put("startDate", local.toOffsetDateTime().toString())
                    .put("startTime", local.toLocalTime().format(TIME))
                    .put("endTime", local.toLocalTime().plusMinutes(minutes).format(TIME));
        }
        ArrayNode agenda = JSON.createArrayNode();
        days.forEach((day, slots) -> {
            ObjectNode entry = agenda.addObject();
            entry.put("date", day.atStartOfDay(zone).toOffsetDateTime().toString());
            entry.set("slots", slots);
        });
        return agenda;
    }

    private static Object[] book(Customer customer, long availabilityId) {
        String id = "apt-" + availabilityId;
        if (bookedSlots.get(availabilityId) == customer) {
            // the same booking sent again: answer it again
            for (ObjectNode a : customer.appointments) {
                if (id.equals(a.get("id").asText())) {
                    return ok(JSON.createArrayNode().add(a));
                }
            }
        }
        Instant start = Instant.ofEpochSecond(availabilityId * 60);
        if (!freeSlots().contains(start)) {
            return refuse(409, "slot " + availabilityId + " is unknown or taken");
        }
        bookedSlots.put(availabilityId, customer);
        ObjectNode a = appointment(id, "SPPRT", "PENDING", start, seed.get("workingHours").get("slotMinutes").asLong(),
                seed.get("hca"), customer.name);
        customer.appointments.add(a);
        return ok(JSON.createArrayNode().add(a));
    }

    private static Object[] ok(JsonNode result) {
        ObjectNode answer = JSON.createObjectNode().put("success", true);
        answer.set("result", result);
        return new Object[]{200, answer};
    }

    private static Object[] refuse(int status, String why) {
        return new Object[]{status, JSON.createObjectNode().put("success", false).put("error", why)};
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
