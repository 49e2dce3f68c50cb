// Stand-in for the app's backend: every call the app makes (ApiService, ApiInterface, Volley and Glide URLs on the
// .example hosts) and the state those calls keep, in memory for one run. Seed data: stubs/server/seed.json.
// Rules of the stand-in: shops are listed within settings.nearby_km of the caller (seeded shops near 28.6139,77.2090),
// nearest first; a cart holds one shop's products; a coupon that names a seller_id is valid in that shop only; manual
// product requests and banners with nothing to pay are approved by the stand-in's reviewer settings.review_seconds after
// they arrive. Nothing here can verify an offline payment (a transaction id the user typed or the app made up): offline
// subscription payments and banners with an amount to pay stay Pending for good. An online subscription is a plan only
// once api/seller/subscribed/payment confirms it; until then my-subscription does not list it. POST
// stub/appinfo?appVersion=N&isForced=B is stand-in control (no app call) for the forced-upgrade tests.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stub.Backend.Req;

import static stub.Backend.on;

public class Api {

    static JsonObject seed, settings, app;
    static List<JsonObject> users, shops, shopCategories, categories, subcategories, products, sellerProducts,
            plans, subCoupons, coupons, addresses, orders, deliveryBoys, banners, requests, subscriptions, invoices, favorites;
    static final Map<String, LinkedHashMap<String, Integer>> carts = new HashMap<>();
    static final Map<String, LinkedHashSet<String>> wishlists = new HashMap<>();
    static final Map<String, Set<String>> tokens = new HashMap<>();
    static int lastId = 1000;

    static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    static final String[] SHOP_FIELDS = {"shop_name", "address1", "address2", "localty", "city", "state", "pin_code",
            "contact_no", "whatsapp_no", "email", "latitude", "longitude", "delivery_method", "delivery_range", "delivery_frequency",
            "paytm_id", "googlepay_id", "phonepe_id", "amazonpay_id"};

    // ---------------------------------------------------------------- seed

    static void load(JsonObject s) {
        seed = s;
        settings = s.getAsJsonObject("settings");
        app = s.getAsJsonObject("app");
        users = list("users");
        shops = list("shops");
        shopCategories = list("shop_categories");
        categories = list("categories");
        subcategories = list("subcategories");
        products = list("products");
        sellerProducts = list("seller_products");
        plans = list("plans");
        subCoupons = list("subscription_coupons");
        coupons = list("coupons");
        addresses = list("addresses");
        orders = new ArrayList<>();
        deliveryBoys = list("delivery_boys");
        banners = list("banners");
        requests = new ArrayList<>();
        subscriptions = new ArrayList<>();
        invoices = new ArrayList<>();
        favorites = new ArrayList<>();
        for (JsonObject b : banners) {
            b.addProperty("created", System.currentTimeMillis());
        }
        for (JsonObject sp : sellerProducts) {
            sp.addProperty("mrp", num(s(sp, "mrp")));
            sp.addProperty("selling_price", num(s(sp, "selling_price")));
        }
        for (JsonObject u : users) {
            if (s(u, "refer_code").isEmpty()) {
                u.addProperty("refer_code", referCode(u));
            }
        }
        collectImages(s);
        routes();
    }

    static List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                l.add(o);
                for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                    if (en.getKey().endsWith("id") && en.getValue().isJsonPrimitive() && s(o, en.getKey()).matches("\\d{1,6}")) {
                        lastId = Math.max(lastId, Integer.parseInt(s(o, en.getKey())));
                    }
                }
            }
        }
        return l;
    }

    /** Every image path the seed names is served as a small placeholder. */
    static void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (en.getKey().matches(".*image\\d?") && en.getValue().isJsonPrimitive() && !en.getValue().getAsString().isEmpty()) {
                    Backend.images.put(en.getValue().getAsString(), Backend.placeholder(en.getValue().getAsString()));
                } else {
                    collectImages(en.getValue());
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectImages(x);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static String id() {
        return String.valueOf(++lastId);
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    /** The first non-empty request value among the given names. */
    static String p(Req r, String... names) {
        for (String n : names) {
            String v = r.q.get(n);
            if (v != null && !v.trim().isEmpty() && !v.trim().equals("null")) {
                return v.trim();
            }
        }
        return "";
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject with(JsonObject o, String key, Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) {
            a.add(i);
        }
        o.add(key, a);
        return o;
    }

    static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) {
            if (!value.isEmpty() && s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> pr) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (pr.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String plusDays(String date, long days) {
        return LocalDate.parse(date).plusDays(days).toString();
    }

    static boolean isDate(String d) {
        try {
            LocalDate.parse(d);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance in km (two decimals) from the caller's point to a place, or NaN when either lacks coordinates. */
    static double distance(Req r, JsonObject place) {
        double lat = num(p(r, "latitude")), lng = num(p(r, "longitude"));
        double plat = num(s(place, "latitude")), plng = num(s(place, "longitude"));
        if (Double.isNaN(lat) || Double.isNaN(lng) || Double.isNaN(plat) || Double.isNaN(plng)) {
            return Double.NaN;
        }
        return Math.round(haversine(lat, lng, plat, plng) * 100) / 100.0;
    }

    static JsonObject user(String id) {
        return find(users, "user_id", id);
    }

    static JsonObject shop(String sellerId) {
        return find(shops, "seller_id", sellerId);
    }

    static boolean open(JsonObject shop) {
        return !s(shop, "status").toLowerCase().startsWith("close");
    }

    static String referCode(JsonObject u) {
        String letters = s(u, "name").replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        return (letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length()))) + s(u, "user_id");
    }

    // ---------------------------------------------------------------- views

    static JsonObject category(String categoryId) {
        return find(categories, "category_id", categoryId);
    }

    static JsonObject product(String productId) {
        return find(products, "product_id", productId);
    }

    /** A ProductPOJO: the catalogue product, with the seller's price, status and shop when a seller product is given. */
    static JsonObject productView(JsonObject cat, JsonObject sp, String userId) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"product_id", "product_name", "brand_name", "qty", "unit", "uom", "description", "disclaimer",
                "origin_country", "product_type", "sub_category_id", "image1", "image2", "image3", "image4", "image5"}) {
            if (!s(cat, k).isEmpty()) {
                o.addProperty(k, s(cat, k));
            }
        }
        o.addProperty("image", s(cat, "image1"));
        o.addProperty("category_name", s(category(s(cat, "category_id")), "english_name"));
        o.addProperty("sub_category_name", s(find(subcategories, "sub_category_id", s(cat, "sub_category_id")), "sub_category_name"));
        o.addProperty("mrp", num(s(cat, "mrp")));
        o.addProperty("selling_price", num(s(cat, "mrp")));
        o.addProperty("status", "Available");
        if (sp != null) {
            o.addProperty("seller_id", s(sp, "seller_id"));
            o.addProperty("store_id", s(sp, "seller_id"));
            o.addProperty("seller_product_id", s(sp, "seller_product_id"));
            o.addProperty("shop_name", s(shop(s(sp, "seller_id")), "shop_name"));
            o.add("mrp", sp.get("mrp"));
            o.add("selling_price", sp.get("selling_price"));
            o.addProperty("status", s(sp, "status"));
            Integer q = userId == null ? null : carts.getOrDefault(userId, new LinkedHashMap<>()).get(s(sp, "seller_product_id"));
            o.addProperty("cart_quantity", q == null ? 0 : q);
        }
        return o;
    }

    static JsonObject sellerProductView(JsonObject sp, String userId) {
        return productView(product(s(sp, "product_id")), sp, userId);
    }

    static List<JsonObject> sellerProductViews(String sellerId, String userId, Predicate<JsonObject> pr) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sp : sellerProducts) {
            JsonObject cat = product(s(sp, "product_id"));
            if (cat != null && s(sp, "seller_id").equals(sellerId) && pr.test(cat)) {
                out.add(productView(cat, sp, userId));
            }
        }
        return out;
    }

    static boolean matches(JsonObject cat, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return !k.isEmpty() && (s(cat, "product_name").toLowerCase(Locale.ROOT).contains(k) || s(cat, "brand_name").toLowerCase(Locale.ROOT).contains(k));
    }

    static List<JsonObject> subcategoryViews(String categoryId, boolean withProducts) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : subcategories) {
            if (s(sc, "category_id").equals(categoryId)) {
                JsonObject o = sc.deepCopy();
                if (withProducts) {
                    List<JsonObject> ps = new ArrayList<>();
                    for (JsonObject cat : products) {
                        if (s(cat, "sub_category_id").equals(s(sc, "sub_category_id"))) {
                            ps.add(productView(cat, null, null));
                        }
                    }
                    with(o, "products", ps);
                }
                out.add(o);
            }
        }
        return out;
    }

    /** A BazarShopPOJO: the shop, its distance from the caller, and the caller's favourite id. */
    static JsonObject shopView(JsonObject shop, Req r, String userId) {
        JsonObject o = shop.deepCopy();
        double d = distance(r, shop);
        if (!Double.isNaN(d)) {
            o.addProperty("distance", d);
        }
        o.addProperty("shop_id", s(shop, "seller_id"));
        JsonObject fav = favorite(userId, s(shop, "seller_id"));
        if (fav != null) {
            o.addProperty("favorite_shop_id", s(fav, "favorite_shop_id"));
        }
        return o;
    }

    static JsonObject favorite(String userId, String sellerId) {
        for (JsonObject f : favorites) {
            if (s(f, "user_id").equals(userId) && s(f, "seller_id").equals(sellerId)) {
                return f;
            }
        }
        return null;
    }

    /** Open shops within the seed's nearby radius of the caller, nearest first. */
    static List<JsonObject> nearShops(Req r, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : shops) {
            double d = distance(r, sh);
            if (open(sh) && !Double.isNaN(d) && d <= settings.get("nearby_km").getAsDouble()) {
                out.add(shopView(sh, r, userId));
            }
        }
        out.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        return out;
    }

    static boolean bannerLive(JsonObject b) {
        return s(b, "approved_status").equals("Approved") && s(b, "status").equals("Active")
                && s(b, "start_date").compareTo(today()) <= 0 && s(b, "end_date").compareTo(today()) >= 0;
    }

    /** A TopBanner: banner_image, banner_name, seller_id, distance (a string). */
    static JsonObject topBanner(JsonObject b, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("banner_id", s(b, "banner_id"));
        o.addProperty("banner_image", s(b, "banner_image"));
        o.addProperty("banner_name", s(b, "banner_content"));
        o.addProperty("seller_id", s(b, "seller_id"));
        // What a tap on the banner opens: a product (catalogue id), a model, a brand or (else) a category; "" when not set.
        for (String k : new String[]{"product", "product_model", "product_brand", "product_category"}) {
            o.addProperty(k, s(b, k));
        }
        double d = distance(r, shop(s(b, "seller_id")));
        if (!Double.isNaN(d)) {
            o.addProperty("distance", fmt(d));
        }
        return o;
    }

    static JsonObject bannerView(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("created");
        o.remove("seller_id");
        return o;
    }

    static JsonObject subscriptionView(JsonObject sub) {
        JsonObject o = sub.deepCopy();
        o.remove("created");
        if (s(o, "status").equals("Active") && s(o, "end_date").compareTo(today()) < 0) {
            o.addProperty("status", "Expired");
        }
        return o;
    }

    // ---------------------------------------------------------------- review (the stand-in's reviewer)

    /** Product requests and banners with nothing to pay are approved review_seconds after they arrive. */
    static void review() {
        long due = System.currentTimeMillis() - settings.get("review_seconds").getAsLong() * 1000;
        for (JsonObject b : banners) {
            if (s(b, "approved_status").equals("Pending") && !(num(s(b, "pay_amount")) > 0) && b.get("created").getAsLong() <= due) {
                b.addProperty("approved_status", "Approved");
                b.addProperty("status", "Active");
                if (!isDate(s(b, "start_date")) || !isDate(s(b, "end_date"))) {
                    b.addProperty("start_date", today());
                    b.addProperty("end_date", plusDays(today(), settings.get("banner_default_days").getAsLong() - 1));
                }
            }
        }
        for (JsonObject q : requests) {
            if (s(q, "status").equals("Pending") && q.get("created").getAsLong() <= due) {
                q.addProperty("status", "Approved");
                JsonObject cat = new JsonObject();
                cat.addProperty("product_id", id());
                String categoryId = s(settings, "request_category_id");
                cat.addProperty("category_id", categoryId);
                JsonObject sub = find(filter(subcategories, sc -> s(sc, "category_id").equals(categoryId)), "category_id", categoryId);
                cat.addProperty("sub_category_id", s(sub, "sub_category_id"));
                cat.addProperty("product_name", s(q, "product_name"));
                cat.addProperty("brand_name", s(q, "brand_id"));
                cat.addProperty("qty", s(q, "quantity"));
                cat.addProperty("unit", s(q, "uom"));
                cat.addProperty("uom", s(q, "uom"));
                cat.addProperty("description", s(q, "description"));
                cat.addProperty("product_type", "Product");
                cat.addProperty("image1", s(q, "image"));
                cat.addProperty("mrp", s(q, "mrp"));
                products.add(cat);
                JsonObject sp = new JsonObject();
                sp.addProperty("seller_product_id", id());
                sp.addProperty("seller_id", s(q, "seller_id"));
                sp.addProperty("product_id", s(cat, "product_id"));
                sp.addProperty("mrp", num(s(q, "mrp")));
                sp.addProperty("selling_price", num(s(q, "selling_price")));
                sp.addProperty("status", "Available");
                sellerProducts.add(sp);
            }
        }
    }

    /** An online subscription whose payment was never confirmed is no plan. */
    static boolean listed(JsonObject sub) {
        return !(s(sub, "payment_mode").equals("Online") && s(sub, "transaction_status").equals("Pending"));
    }

    /** A paid subscription: active for its dates, with an invoice. */
    static void activate(JsonObject sub) {
        sub.addProperty("status", "Active");
        sub.addProperty("transaction_status", "Success");
        JsonObject shop = shop(s(sub, "seller_id"));
        JsonObject u = user(s(sub, "seller_id"));
        double total = num(s(sub, "total_pay")), taxPercent = settings.get("tax_percent").getAsDouble();
        double amount = Math.round(total / (1 + taxPercent / 100) * 100) / 100.0;
        JsonObject inv = new JsonObject();
        inv.addProperty("invoice_no", "INV" + id());
        inv.addProperty("name", s(u, "name").isEmpty() ? s(shop, "shop_name") : s(u, "name"));
        inv.addProperty("date", now());
        inv.addProperty("service_period", s(sub, "start_date") + " to " + s(sub, "end_date"));
        inv.addProperty("address", (s(shop, "address1") + " " + s(shop, "address2") + " " + s(shop, "city") + " " + s(shop, "state") + " " + s(shop, "pin_code")).trim());
        inv.addProperty("description", s(sub, "plan_name") + " subscription");
        inv.addProperty("amount", fmt(amount));
        inv.addProperty("tax", fmt(total - amount));
        inv.addProperty("tax_percent", fmt(taxPercent));
        inv.addProperty("total_amount", fmt(total));
        inv.addProperty("email", s(shop, "email").isEmpty() ? s(u, "email") : s(shop, "email"));
        inv.addProperty("mobile", s(u, "mobile"));
        inv.addProperty("billed_by_email", s(settings, "billed_by_email"));
        inv.addProperty("billed_by_address", s(settings, "billed_by_address"));
        inv.addProperty("billed_by_gstno", s(settings, "billed_by_gstno"));
        inv.addProperty("customer_gst", "");
        inv.addProperty("seller_id", s(sub, "seller_id"));
        invoices.add(inv);
    }

    // ---------------------------------------------------------------- orders

    static JsonObject orderByNo(String no) {
        return find(orders, "order_no", no);
    }

    /** Recomputes order_total and total_amount from the items that are not cancelled. */
    static void totals(JsonObject o) {
        double sum = 0;
        for (JsonElement e : o.getAsJsonArray("order_items")) {
            JsonObject it = e.getAsJsonObject();
            if (!s(it, "status").equals("Cancelled")) {
                sum += num(s(it, "total"));
            }
        }
        o.addProperty("order_total", fmt(sum));
        o.addProperty("total_amount", fmt(Math.max(0, sum - num(s(o, "discount")) + num(s(o, "delivery_fee")))));
    }

    /** A promo code's discount in rupees on an order total in a seller's shop, or an error message. */
    static Object discount(String code, String userId, String sellerId, double orderTotal) {
        JsonObject c = find(coupons, "code", code.toUpperCase(Locale.ROOT));
        double percent, max = Double.MAX_VALUE, min = 0;
        if (c != null) {
            if (!s(c, "valid_till").isEmpty() && s(c, "valid_till").compareTo(today()) < 0) {
                return "This promo code has expired";
            }
            if (!s(c, "seller_id").isEmpty() && !s(c, "seller_id").equals(sellerId)) {
                return "This promo code is not valid for this shop";
            }
            percent = num(s(c, "percent"));
            max = s(c, "max_discount").isEmpty() ? max : num(s(c, "max_discount"));
            min = s(c, "min_order").isEmpty() ? 0 : num(s(c, "min_order"));
        } else {
            JsonObject referrer = find(users, "refer_code", code.toUpperCase(Locale.ROOT));
            if (referrer == null) {
                return "Invalid promo code";
            }
            if (s(referrer, "user_id").equals(userId)) {
                return "You can not use your own referral code";
            }
            percent = settings.get("referral_percent").getAsDouble();
        }
        if (orderTotal < min) {
            return "This promo code needs an order of at least \u20B9" + fmt(min);
        }
        return (double) Math.round(Math.min(max, orderTotal * percent / 100));
    }

    // ---------------------------------------------------------------- routes

    static void routes() {
        // ---- app version, sign-in, profile, device token
        on("GET", "api/appinfo", r -> {
            JsonObject o = ok("App info");
            o.add("appVersion", app.get("appVersion"));
            o.add("isForced", app.get("isForced"));
            return o;
        });
        // Stand-in control (no app call): sets the version api/appinfo reports, for the forced-upgrade tests.
        on("POST", "stub/appinfo", r -> {
            if (!p(r, "appVersion").isEmpty()) {
                app.addProperty("appVersion", Integer.parseInt(p(r, "appVersion")));
            }
            if (!p(r, "isForced").isEmpty()) {
                app.addProperty("isForced", Boolean.parseBoolean(p(r, "isForced")));
            }
            JsonObject o = ok("App info set");
            o.add("appVersion", app.get("appVersion"));
            o.add("isForced", app.get("isForced"));
            return o;
        });
        on("POST", "api/userlogin", r -> {
            String mobile = p(r, "mobile");
            if (mobile.isEmpty()) {
                return err("Please enter your mobile number");
            }
            JsonObject u = find(users, "mobile", mobile);
            boolean created = u == null;
            if (created) {
                u = new JsonObject();
                u.addProperty("user_id", id());
                u.addProperty("name", p(r, "name"));
                u.addProperty("email", "");
                u.addProperty("mobile", mobile);
                u.addProperty("image", "");
                u.addProperty("status", "Active");
                u.addProperty("refer_code", referCode(u));
                users.add(u);
            } else if (s(u, "name").isEmpty() && !p(r, "name").isEmpty()) {
                u.addProperty("name", p(r, "name"));
            }
            JsonObject o = ok(created ? "Registered successfully" : "Login successfully");
            for (String k : new String[]{"user_id", "name", "email", "mobile", "refer_code"}) {
                o.addProperty(k, s(u, k));
            }
            o.addProperty("shop", s(shop(s(u, "user_id")), "shop_name"));
            return o;
        });
        on("POST", "api/my-profile", r -> {
            JsonObject u = user(p(r, "user-id"));
            if (u == null) {
                return err("User not found");
            }
            JsonObject prof = new JsonObject();
            for (String k : new String[]{"user_id", "name", "mobile", "email", "image", "payment_type", "payment_id", "status"}) {
                prof.addProperty(k, s(u, k));
            }
            return with(ok("Profile"), "profile", List.of(prof));
        });
        // HomeFragment sends the fields as multipart parts, with an image when one was picked.
        on("POST", "api/my-profile/update", r -> {
            JsonObject u = user(p(r, "user-id"));
            if (u == null) {
                return err("User not found");
            }
            String mobile = p(r, "mobile"), email = p(r, "email");
            JsonObject other = find(users, "mobile", mobile);
            if (other != null && other != u) {
                return err("This mobile number is already registered");
            }
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return err("Please enter a valid email");
            }
            for (String k : new String[]{"name", "email", "mobile"}) {
                if (r.q.containsKey(k)) {
                    u.addProperty(k, p(r, k));
                }
            }
            if (!r.files.isEmpty()) {
                String path = "uploads/profile_" + s(u, "user_id") + "_" + id() + ".jpg";
                Backend.images.put(path, r.files.values().iterator().next());
                u.addProperty("image", path);
            }
            JsonObject o = ok("Profile updated successfully");
            for (String k : new String[]{"user_id", "name", "email", "mobile", "image"}) {
                o.addProperty(k, s(u, k));
            }
            return o;
        });
        on("POST", "api/device-register", r -> {
            String device = p(r, "device_id");
            if (device.isEmpty()) {
                return err("device_id is required");
            }
            tokens.computeIfAbsent(p(r, "user_id"), k -> new LinkedHashSet<>()).add(device);
            return ok("Device registered successfully");
        });

        // ---- texts, help, contact
        on("GET", "api/privacy-policy", r -> textList("privacy_policy"));
        // PrivacyPolicy, which TermsOfUseActivity extends, reads the text under "privacy_policy".
        on("GET", "api/term-condition", r -> {
            JsonObject o = ok("Success");
            o.add("privacy_policy", seed.getAsJsonArray("term_condition"));
            return o;
        });
        on("GET", "api/user-faq", r -> textList("user_faq"));
        on("GET", "api/seller-faq", r -> textList("seller_faq"));
        on("GET", "api/user-contact", r -> textList("user_contact"));
        on("GET", "api/seller-contact", r -> textList("seller_contact"));
        on("GET", "api/social-media-link", r -> textList("social_media_links"));

        // ---- shops
        on("GET", "api/shop-category", r -> {
            JsonObject o = with(ok("Shop categories"), "shop_category", shopCategories);
            o.addProperty("message", "Shop categories");
            return o;
        });
        on("POST", "api/shop-registration", r -> {
            String userId = p(r, "user-id");
            if (user(userId) == null) {
                return err("Please login first");
            }
            if (shop(userId) != null) {
                return err("You have already registered a shop");
            }
            if (p(r, "shop_name").isEmpty()) {
                return err("Please enter the shop name");
            }
            JsonObject shop = new JsonObject();
            shop.addProperty("seller_id", userId);
            shop.addProperty("shop_id", userId);
            shop.addProperty("status", "Open");
            shop.addProperty("shop_image", s(settings, "default_shop_image"));
            String err = fillShop(shop, r);
            if (err != null) {
                return err(err);
            }
            shops.add(shop);
            JsonObject o = ok("Shop registered successfully");
            o.addProperty("user_id", userId);
            return o;
        });
        on("POST", "api/seller/update-shop", r -> {
            JsonObject shop = shop(p(r, "user-id"));
            if (shop == null) {
                return err("Shop not registered");
            }
            JsonObject copy = shop.deepCopy();
            String err = fillShop(copy, r);
            if (err != null) {
                return err(err);
            }
            shops.set(shops.indexOf(shop), copy);
            return ok("Shop updated successfully");
        });
        on("GET", "api/seller/business-profile", r -> {
            JsonObject shop = shop(p(r, "user-id"));
            return shop == null ? with(err("Shop not registered"), "business_profile", List.of())
                    : with(ok("Business profile"), "business_profile", List.of(shop));
        });
        on("GET", "api/bazar/shop-details", r -> {
            String sellerId = p(r, "seller-id");
            JsonObject shop = shop(sellerId);
            if (shop == null) {
                return err("Shop not found");
            }
            JsonObject data = with(new JsonObject(), "seller_details", List.of(shop));
            List<JsonObject> all = sellerProductViews(sellerId, null, c -> true);
            with(data, "products", filter(all, x -> x.get("selling_price").getAsDouble() < x.get("mrp").getAsDouble()));
            Set<String> cats = new LinkedHashSet<>();
            for (JsonObject sp : sellerProducts) {
                if (s(sp, "seller_id").equals(sellerId)) {
                    cats.add(s(product(s(sp, "product_id")), "category_id"));
                }
            }
            with(data, "category", filter(categories, c -> cats.contains(s(c, "category_id"))));
            List<JsonObject> bs = new ArrayList<>();
            for (JsonObject b : banners) {
                if (s(b, "seller_id").equals(sellerId) && bannerLive(b)) {
                    bs.add(topBanner(b, r));
                }
            }
            with(data, "banners", bs);
            JsonObject o = ok("Shop details");
            o.add("data", data);
            return o;
        });

        // ---- bazaar
        on("GET", "api/bazar/front", r -> {
            if (Double.isNaN(num(p(r, "latitude"))) || Double.isNaN(num(p(r, "longitude")))) {
                return err("Please choose your location");
            }
            String userId = p(r, "user_id");
            List<JsonObject> near = nearShops(r, userId);
            List<JsonObject> cats = new ArrayList<>();
            JsonObject all = new JsonObject();
            all.addProperty("id", "0");
            all.addProperty("name", "All");
            all.addProperty("image", "");
            cats.add(with(all, "bazarShopPOJOS", near));
            for (JsonObject sc : shopCategories) {
                JsonObject c = new JsonObject();
                c.addProperty("id", s(sc, "id"));
                c.addProperty("name", s(sc, "english_name"));
                c.addProperty("image", s(sc, "image"));
                cats.add(with(c, "bazarShopPOJOS", filter(near, x -> s(x, "category_id").equals(s(sc, "id")))));
            }
            List<JsonObject> tops = new ArrayList<>();
            for (JsonObject b : banners) {
                double d = distance(r, shop(s(b, "seller_id")));
                if (bannerLive(b) && s(b, "type").equals("Bazaar Page") && d <= settings.get("nearby_km").getAsDouble()) {
                    tops.add(topBanner(b, r));
                }
            }
            List<JsonObject> favs = filter(near, x -> favorite(userId, s(x, "seller_id")) != null);
            JsonObject o = ok(near.isEmpty() ? "No shops near you" : "Shops near you");
            with(o, "store", near);
            with(o, "category", cats);
            with(o, "top_banner", tops);
            return with(o, "favorite_shops", favs);
        });
        on("GET", "api/bazar/category/shop", r -> with(ok("Shops"), "store",
                filter(nearShops(r, ""), x -> s(x, "category_id").equals(p(r, "category-id")))));
        on("GET", "api/bazar/search", r -> {
            String k = p(r, "keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> near = nearShops(r, "");
            List<JsonObject> found = new ArrayList<>(), stores = new ArrayList<>();
            for (JsonObject sh : near) {
                List<JsonObject> ps = sellerProductViews(s(sh, "seller_id"), null, c -> matches(c, k));
                found.addAll(ps);
                if (!k.isEmpty() && (s(sh, "shop_name").toLowerCase(Locale.ROOT).contains(k) || s(sh, "category_name").toLowerCase(Locale.ROOT).contains(k) || !ps.isEmpty())) {
                    stores.add(sh);
                }
            }
            return with(with(ok("Search"), "product", found), "store", stores);
        });
        on("GET", "api/bazar/product/search", r -> with(ok("Search"), "searchproducts",
                sellerProductViews(p(r, "seller-id"), p(r, "user-id"), c -> matches(c, p(r, "keyword")))));
        on("GET", "api/bazar/product/categorywise", r -> {
            String cat = p(r, "category-id");
            List<JsonObject> ps = sellerProductViews(p(r, "seller-id"), p(r, "user-id"), c -> s(c, "category_id").equals(cat));
            return with(with(ok("Products"), "products", ps), "sub_category", subcategoryViews(cat, false));
        });
        on("GET", "api/bazar/favorite-shops", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : favorites) {
                if (s(f, "user_id").equals(p(r, "user-id")) && shop(s(f, "seller_id")) != null) {
                    out.add(shopView(shop(s(f, "seller_id")), r, p(r, "user-id")));
                }
            }
            return with(ok("Favourite shops"), "favorite_shops", out);
        });
        on("POST", "api/bazar/favorite-shops/add", r -> {
            String userId = p(r, "user-id"), sellerId = p(r, "shop-id");
            if (user(userId) == null) {
                return err("Please login first");
            }
            if (shop(sellerId) == null) {
                return err("Shop not found");
            }
            if (favorite(userId, sellerId) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("favorite_shop_id", id());
                f.addProperty("user_id", userId);
                f.addProperty("seller_id", sellerId);
                favorites.add(f);
            }
            return ok("Shop added to your favourites");
        });
        on("GET", "api/bazar/favorite-shops/delete", r -> {
            JsonObject f = favorite(p(r, "user-id"), p(r, "shop-id"));
            if (f == null) {
                return err("Shop is not in your favourites");
            }
            favorites.remove(f);
            return ok("Shop removed from your favourites");
        });

        // ---- wishlist
        on("POST", "api/bazar/wishlist/add", r -> {
            String userId = p(r, "user-id"), spId = p(r, "seller-product-id");
            if (user(userId) == null) {
                return err("Please login first");
            }
            if (find(sellerProducts, "seller_product_id", spId) == null) {
                return err("Product not found");
            }
            wishlists.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(spId);
            return ok("Product added to your wishlist");
        });
        on("GET", "api/bazar/wishlist/delete", r -> {
            if (!wishlists.getOrDefault(p(r, "user-id"), new LinkedHashSet<>()).remove(p(r, "seller-product-id"))) {
                return err("Product is not in your wishlist");
            }
            return ok("Product removed from your wishlist");
        });
        on("GET", "api/bazar/wishlist/sellerwise", r -> with(ok("Wishlist"), "wishlist", wishlist(p(r, "user-id"), p(r, "seller-id"))));

        // ---- cart (one shop at a time)
        on("GET", "api/bazar/cart-view", r -> {
            String userId = p(r, "user-id");
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : carts.getOrDefault(userId, new LinkedHashMap<>()).entrySet()) {
                JsonObject sp = find(sellerProducts, "seller_product_id", e.getKey());
                if (sp != null) {
                    out.add(sellerProductView(sp, userId));
                }
            }
            return with(ok("Cart"), "cart_product", out);
        });
        on("POST", "api/bazar/cart-add", r -> cartPut(p(r, "user-id"), p(r, "seller-product-id"), p(r, "product-quantity"), true));
        on("POST", "api/bazar/cart-update", r -> cartPut(p(r, "user-id"), p(r, "seller-product-id"), p(r, "product-quantity"), false));
        on("POST", "api/bazar/cart-delete", r -> {
            String spId = p(r, "seller-product-id");
            if (spId.isEmpty()) {
                return err("seller-product-id is required");
            }
            if (carts.getOrDefault(p(r, "user-id"), new LinkedHashMap<>()).remove(spId) == null) {
                return err("Product is not in your cart");
            }
            return ok("Product removed from your cart");
        });
        on("POST", "api/bazar/full-cart-delete", r -> {
            if (user(p(r, "user-id")) == null) {
                return err("Please login first");
            }
            carts.remove(p(r, "user-id"));
            return ok("Cart cleared successfully");
        });
        on("POST", "api/bazar/bulk-cart-add", r -> {
            String userId = p(r, "user-id");
            if (user(userId) == null || r.json == null || !r.json.has("product")) {
                return err(user(userId) == null ? "Please login first" : "product is required");
            }
            LinkedHashMap<String, Integer> before = new LinkedHashMap<>(carts.getOrDefault(userId, new LinkedHashMap<>()));
            for (JsonElement e : r.json.getAsJsonArray("product")) {
                JsonObject it = e.getAsJsonObject();
                JsonObject res = cartPut(userId, s(it, "seller_product_id"), s(it, "product_quantity"), true);
                if (res.get("error").getAsBoolean()) {
                    carts.put(userId, before);
                    return res;
                }
            }
            return ok("Products added to cart successfully");
        });

        // ---- checkout and orders (customer)
        on("POST", "api/bazar/coupon-check", r -> {
            if (p(r, "promo-code").isEmpty()) {
                return err("Please enter a promo code");
            }
            Object d = discount(p(r, "promo-code"), p(r, "user-id"), p(r, "shop-id"), num(p(r, "order_total")));
            if (d instanceof String) {
                return err((String) d);
            }
            JsonObject o = ok("Promo code applied");
            o.addProperty("amount", fmt((Double) d));
            return o;
        });
        on("POST", "api/bazar/order-place", Api::placeOrder);
        on("GET", "api/bazar/user-order", r -> with(ok("Orders"), "order", filter(orders, o -> s(o, "user_id").equals(p(r, "user-id")))));
        on("POST", "api/bazar/user-order-cancel", r -> {
            JsonObject o = orderByNo(p(r, "order-no"));
            if (o == null || !s(o, "user_id").equals(p(r, "user-id"))) {
                return err("Order not found");
            }
            if (!List.of("Pending", "Accepted", "Confirmed").contains(s(o, "order_status"))) {
                return err("This order can not be cancelled now");
            }
            o.addProperty("order_status", "Cancelled");
            return ok("Order cancelled successfully");
        });

        // ---- addresses (Retrofit 1 and 2)
        on("GET", "api/user/address", r -> {
            JsonObject o = ok("Address list");
            return with(o, "address", filter(addresses, a -> s(a, "user_id").equals(p(r, "user-id"))));
        });
        on("POST", "api/user/address/add", r -> saveAddress(r, null));
        on("POST", "api/user/address/update", r -> {
            JsonObject a = find(addresses, "address_id", p(r, "address-id"));
            if (a == null || !s(a, "user_id").equals(p(r, "user-id"))) {
                return err("Address not found");
            }
            return saveAddress(r, a);
        });
        on("GET", "api/user/address/delete", r -> {
            JsonObject a = find(addresses, "address_id", p(r, "address-id"));
            if (a == null || !s(a, "user_id").equals(p(r, "user-id"))) {
                JsonObject o = err("Address not found");
                o.addProperty("address", "Address not found");
                return o;
            }
            addresses.remove(a);
            JsonObject o = ok("Address deleted successfully");
            o.addProperty("address", "Address deleted successfully");
            return o;
        });

        // ---- catalogue and the seller's products
        on("GET", "api/seller/product", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject cat : products) {
                all.add(productView(cat, null, null));
            }
            JsonObject o = with(ok("Products"), "products", all);
            with(o, "sellerproduct", sellerProductViews(p(r, "user-id"), null, c -> true));
            return with(o, "category", categories);
        });
        on("GET", "api/seller/product-category", r -> with(ok("Categories"), "product_category", categories));
        on("GET", "api/seller/product-subcategory", r -> with(ok("Subcategories"), "product_subcategory", subcategoryViews(p(r, "category-id"), true)));
        on("GET", "api/seller/categorywise-product", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : products) {
                if (s(cat, "category_id").equals(p(r, "category-id"))) {
                    out.add(productView(cat, null, null));
                }
            }
            return with(ok("Products"), "products", out);
        });
        on("GET", "api/seller/manage-product", r -> with(ok("Products"), "products", sellerProductViews(p(r, "user-id"), null, c -> true)));
        on("GET", "api/seller/manage-product/bycategory", r -> {
            String cat = p(r, "category-id");
            return with(with(ok("Products"), "products", sellerProductViews(p(r, "user-id"), null, c -> s(c, "category_id").equals(cat))),
                    "sub_category", subcategoryViews(cat, false));
        });
        on("GET", "api/seller/manage-product/search", r -> with(ok("Search"), "searchproducts",
                sellerProductViews(p(r, "user-id"), null, c -> matches(c, p(r, "keyword")))));
        on("GET", "api/seller/search-product", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : products) {
                if (matches(cat, p(r, "keyword"))) {
                    out.add(productView(cat, null, null));
                }
            }
            return with(ok("Search"), "searchproducts", out);
        });
        on("POST", "api/product-add", r -> {
            String userId = p(r, "user-id");
            if (shop(userId) == null) {
                return err("Please register your shop first");
            }
            if (product(p(r, "product_id")) == null) {
                return err("Product not found");
            }
            for (JsonObject sp : sellerProducts) {
                if (s(sp, "seller_id").equals(userId) && s(sp, "product_id").equals(p(r, "product_id"))) {
                    return err("This product is already in your shop");
                }
            }
            JsonObject sp = new JsonObject();
            String e = prices(sp, r);
            if (e != null) {
                return err(e);
            }
            sp.addProperty("seller_product_id", id());
            sp.addProperty("seller_id", userId);
            sp.addProperty("product_id", p(r, "product_id"));
            sellerProducts.add(sp);
            return ok("Product added successfully");
        });
        on("POST", "api/seller/edit-product", r -> {
            JsonObject sp = find(sellerProducts, "seller_product_id", p(r, "seller_product_id"));
            if (sp == null || !s(sp, "seller_id").equals(p(r, "user-id"))) {
                return err("Product not found");
            }
            JsonObject copy = sp.deepCopy();
            String e = prices(copy, r);
            if (e != null) {
                return err(e);
            }
            sellerProducts.set(sellerProducts.indexOf(sp), copy);
            return ok("Product updated successfully");
        });
        on("POST", "api/seller/delete-product", r -> {
            JsonObject sp = find(sellerProducts, "seller_product_id", p(r, "seller_product_id"));
            if (sp == null || !s(sp, "seller_id").equals(p(r, "user-id"))) {
                return err("Product not found");
            }
            sellerProducts.remove(sp);
            for (LinkedHashMap<String, Integer> c : carts.values()) {
                c.remove(s(sp, "seller_product_id"));
            }
            for (LinkedHashSet<String> w : wishlists.values()) {
                w.remove(s(sp, "seller_product_id"));
            }
            return ok("Product deleted successfully");
        });
        on("POST", "api/product-request", r -> {
            String userId = p(r, "user-id");
            if (shop(userId) == null) {
                return err("Please register your shop first");
            }
            JsonObject q = new JsonObject();
            for (String k : new String[]{"product_name", "quantity", "uom", "mrp", "selling_price", "description", "brand_id"}) {
                q.addProperty(k, p(r, k));
            }
            if (s(q, "product_name").isEmpty()) {
                return err("Please enter the product name");
            }
            double mrp = num(s(q, "mrp")), sell = num(s(q, "selling_price"));
            if (!(mrp > 0) || !(sell > 0)) {
                return err("Please enter the MRP and the selling price");
            }
            if (sell > mrp) {
                return err("Selling price can not be more than MRP");
            }
            if (!r.files.isEmpty()) {
                String path = "uploads/product_" + id() + ".jpg";
                Backend.images.put(path, r.files.values().iterator().next());
                q.addProperty("image", path);
            }
            q.addProperty("status", "Pending");
            q.addProperty("seller_id", userId);
            q.addProperty("created", System.currentTimeMillis());
            requests.add(q);
            return ok("Product request submitted successfully");
        });
        on("POST", "api/seller/view-product-request", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : filter(requests, x -> s(x, "seller_id").equals(p(r, "user-id")))) {
                JsonObject o = q.deepCopy();
                o.remove("created");
                out.add(o);
            }
            return with(ok("Product requests"), "products", out);
        });

        // ---- orders (seller) and delivery persons
        on("GET", "api/seller/new-order", r -> sellerOrders(r, "order", "Pending"));
        on("GET", "api/seller/active-orders", r -> sellerOrders(r, "order", "Accepted", "Confirmed", "Ready for delivery", "Out for delivery"));
        on("GET", "api/seller/orders-history", r -> sellerOrders(r, "orders_history", "Delivered", "Cancelled"));
        on("POST", "api/seller/order/status-update", r -> {
            JsonObject o = find(orders, "order_id", p(r, "order-id"));
            if (o == null || !s(o, "seller_id").equals(p(r, "seller-id"))) {
                return err("Order not found");
            }
            String status = p(r, "status");
            if (!List.of("Accepted", "Confirmed", "Cancelled", "Ready for delivery", "Out for delivery", "Delivered").contains(status)) {
                return err("Please choose a valid status");
            }
            if (List.of("Delivered", "Cancelled").contains(s(o, "order_status"))) {
                return err("This order is already " + s(o, "order_status"));
            }
            List<String> cancel = List.of(p(r, "cancel_order_product_id").split(","));
            boolean anyLeft = false;
            for (JsonElement e : o.getAsJsonArray("order_items")) {
                JsonObject it = e.getAsJsonObject();
                if (cancel.contains(s(it, "order_product_id"))) {
                    it.addProperty("status", "Cancelled");
                }
                anyLeft |= !s(it, "status").equals("Cancelled");
            }
            totals(o);
            o.addProperty("order_status", anyLeft ? status : "Cancelled");
            if (s(o, "order_status").equals("Delivered")) {
                o.addProperty("payment_status", "Paid");
            }
            return ok("Order status updated successfully");
        });
        on("GET", "api/seller/delivery-boy", r -> with(ok("Delivery persons"), "delivery_boy",
                filter(deliveryBoys, d -> s(d, "seller_id").equals(p(r, "seller-id")))));
        on("POST", "api/seller/delivery-boy/add", r -> {
            String sellerId = p(r, "seller-id");
            if (shop(sellerId) == null) {
                return err("Shop not registered");
            }
            String name = p(r, "name"), mobile = p(r, "mobile");
            if (name.isEmpty() || mobile.isEmpty()) {
                return err(name.isEmpty() ? "Please enter the name" : "Please enter the mobile number");
            }
            JsonObject d = new JsonObject();
            d.addProperty("delivery_boy_no", id());
            d.addProperty("name", name);
            d.addProperty("mobile", mobile);
            d.addProperty("seller_id", sellerId);
            deliveryBoys.add(d);
            return ok("Delivery person added successfully");
        });
        on("POST", "api/seller/delivery-boy/remove", r -> {
            JsonObject d = find(deliveryBoys, "delivery_boy_no", p(r, "delivery_boy_no"));
            if (d == null || !s(d, "seller_id").equals(p(r, "seller-id"))) {
                return err("Delivery person not found");
            }
            deliveryBoys.remove(d);
            return ok("Successfully Removed Delivery Boy");
        });
        on("POST", "api/seller/delivery-boy/assign", r -> {
            JsonObject d = find(deliveryBoys, "delivery_boy_no", p(r, "delivery_boy_no"));
            JsonObject o = find(orders, "order_id", p(r, "order-id"));
            if (d == null || o == null || !s(d, "seller_id").equals(s(o, "seller_id"))) {
                return err(d == null ? "Delivery person not found" : "Order not found");
            }
            JsonObject boy = new JsonObject();
            boy.addProperty("user_id", s(d, "delivery_boy_no"));
            boy.addProperty("name", s(d, "name"));
            boy.addProperty("mobile", s(d, "mobile"));
            JsonArray a = new JsonArray();
            a.add(boy);
            o.add("delivery_boy", a);
            return ok("Delivery person assigned successfully");
        });

        // ---- banners
        on("GET", "api/seller/banner-pricing", r -> {
            JsonObject price = new JsonObject();
            price.addProperty("banner_price_perday", s(settings, "banner_price_perday"));
            return with(ok("Banner pricing"), "banner_price", List.of(price));
        });
        on("GET", "api/seller/view-banner", r -> {
            List<JsonObject> mine = filter(banners, b -> s(b, "seller_id").equals(p(r, "user-id")));
            List<JsonObject> active = new ArrayList<>(), pending = new ArrayList<>(), previous = new ArrayList<>();
            for (JsonObject b : mine) {
                if (s(b, "approved_status").equals("Pending")) {
                    pending.add(bannerView(b));
                } else if (s(b, "approved_status").equals("Approved") && s(b, "status").equals("Active") && s(b, "end_date").compareTo(today()) >= 0) {
                    active.add(bannerView(b));
                } else if (s(b, "approved_status").equals("Approved")) {
                    previous.add(bannerView(b));
                }
            }
            return with(with(with(ok("Banners"), "active_banners", active), "my_banners", pending), "approved_banners", previous);
        });
        on("POST", "api/seller/banner-status-update", r -> {
            JsonObject b = find(banners, "banner_id", p(r, "banner-id"));
            if (b == null || !s(b, "seller_id").equals(p(r, "seller-id"))) {
                return err("Banner not found");
            }
            String status = p(r, "status");
            if (!status.equals("Active") && !status.equals("Deactive")) {
                return err("Status must be Active or Deactive");
            }
            b.addProperty("status", status);
            return ok(status.equals("Deactive") ? "Banner deactivated successfully" : "Banner activated successfully");
        });
        on("POST", "api/seller/add-banner", r -> {
            String userId = p(r, "user-id");
            if (shop(userId) == null) {
                return err("Please register your shop first");
            }
            String type = p(r, "banner-type");
            if (!type.equals("Bazaar Page") && !type.equals("Store Page")) {
                return err("Please choose the page for the banner");
            }
            if (r.files.isEmpty() && p(r, "banner-content").isEmpty()) {
                return err("Please add a banner text or an image");
            }
            JsonObject b = new JsonObject();
            b.addProperty("banner_id", id());
            b.addProperty("seller_id", userId);
            b.addProperty("type", type);
            b.addProperty("banner_content", p(r, "banner-content"));
            if (!r.files.isEmpty()) {
                String path = "uploads/banner_" + s(b, "banner_id") + ".jpg";
                Backend.images.put(path, r.files.values().iterator().next());
                b.addProperty("banner_image", path);
            } else {
                b.addProperty("banner_image", s(settings, "default_banner_image"));
            }
            b.addProperty("transaction_id", p(r, "transaction-id"));
            b.addProperty("pay_amount", p(r, "amount").isEmpty() ? "0" : p(r, "amount"));
            b.addProperty("payment_mode", p(r, "payment-mode"));
            b.addProperty("payment_by", p(r, "payment_by"));
            b.addProperty("start_date", p(r, "start_date"));
            b.addProperty("end_date", p(r, "end_date"));
            b.addProperty("status", "Active");
            b.addProperty("approved_status", "Pending");
            b.addProperty("created", System.currentTimeMillis());
            banners.add(b);
            return ok("Banner request submitted successfully");
        });
        on("POST", "api/seller/banner-renew", r -> {
            JsonObject b = find(banners, "banner_id", p(r, "banner-id"));
            if (b == null || !s(b, "seller_id").equals(p(r, "user-id"))) {
                return err("Banner not found");
            }
            String start = p(r, "start_date"), end = p(r, "end_date");
            if (!isDate(start) || !isDate(end)) {
                return err("Please select the start and end date");
            }
            if (start.compareTo(today()) < 0 || end.compareTo(start) < 0) {
                return err("Please select a valid date range");
            }
            String type = p(r, "banner-type");
            if (!type.isEmpty()) {
                b.addProperty("type", type);
            }
            b.addProperty("start_date", start);
            b.addProperty("end_date", end);
            b.addProperty("transaction_id", p(r, "transaction-id"));
            b.addProperty("pay_amount", p(r, "amount").isEmpty() ? "0" : p(r, "amount"));
            b.addProperty("payment_mode", p(r, "payment-mode"));
            b.addProperty("payment_by", p(r, "payment-by"));
            b.addProperty("status", "Active");
            b.addProperty("approved_status", "Pending");
            b.addProperty("created", System.currentTimeMillis());
            return ok("Banner renewal request submitted successfully");
        });

        // ---- subscriptions, payments and invoices
        on("POST", "api/seller/subscription-plan", r -> with(ok("Plans"), "plans", plans));
        on("POST", "api/seller/subscribed", r -> subscribe(r, false));
        on("POST", "api/seller/subscribed-renew", r -> subscribe(r, true));
        on("POST", "api/seller/subscribed/payment", r -> {
            JsonObject sub = find(subscriptions, "rozorpay_order_id", p(r, "razorpay_order_id"));
            if (sub == null || !s(sub, "seller_id").equals(p(r, "user-id"))) {
                return err("Payment order not found");
            }
            if (p(r, "razorpay_payment_id").isEmpty() || p(r, "razorpay_signature").isEmpty()) {
                return err("Payment not verified");
            }
            if (!s(sub, "status").equals("Pending")) {
                return err("This subscription is already " + s(sub, "status"));
            }
            sub.addProperty("transaction_id", p(r, "razorpay_payment_id"));
            activate(sub);
            return ok("Payment successful");
        });
        on("POST", "api/seller/my-subscription", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sub : filter(subscriptions, x -> s(x, "seller_id").equals(p(r, "seller-id")) && listed(x))) {
                out.add(0, subscriptionView(sub));
            }
            return with(ok("My subscriptions"), "my_subscriptions", out);
        });
        on("GET", "api/seller/invoice", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject inv : filter(invoices, x -> s(x, "seller_id").equals(p(r, "seller-id")))) {
                JsonObject o = inv.deepCopy();
                o.remove("seller_id");
                out.add(0, o);
            }
            return with(ok("Invoices"), "invoice", out);
        });
        on("GET", "api/seller/subscription-cupon-check", r -> {
            String code = p(r, "cupon-code");
            JsonObject c = find(subCoupons, "code", code.toUpperCase(Locale.ROOT));
            String percent;
            if (c != null) {
                percent = s(c, "percent");
            } else {
                JsonObject referrer = find(users, "refer_code", code.toUpperCase(Locale.ROOT));
                if (code.isEmpty() || referrer == null) {
                    return err("Invalid coupon code");
                }
                if (s(referrer, "user_id").equals(p(r, "user-id"))) {
                    return err("You can not use your own referral code");
                }
                percent = s(settings, "referral_percent");
            }
            JsonObject o = ok("Coupon applied successfully");
            o.addProperty("amount", percent);
            return o;
        });
        on("POST", "api/seller/subscription-cancel", r -> {
            JsonObject sub = find(subscriptions, "subscribed_id", p(r, "subscribed-id"));
            if (sub == null || !s(sub, "seller_id").equals(p(r, "seller-id")) || !s(sub, "plan_id").equals(p(r, "plan-id"))) {
                return err("Subscription not found");
            }
            if (s(sub, "status").equals("Cancelled")) {
                return err("This subscription is already cancelled");
            }
            sub.addProperty("status", "Cancelled");
            return ok("Subscription cancelled successfully");
        });
    }

    // ---------------------------------------------------------------- route bodies

    static JsonObject textList(String key) {
        JsonObject o = ok("Success");
        o.add(key, seed.getAsJsonArray(key));
        return o;
    }

    static List<JsonObject> wishlist(String userId, String sellerId) {
        List<JsonObject> out = new ArrayList<>();
        for (String spId : wishlists.getOrDefault(userId, new LinkedHashSet<>())) {
            JsonObject sp = find(sellerProducts, "seller_product_id", spId);
            if (sp != null && (sellerId == null || s(sp, "seller_id").equals(sellerId))) {
                out.add(sellerProductView(sp, userId));
            }
        }
        return out;
    }

    /** Sets (or, for cart-add, adds to) a cart line; a quantity of 0 or less removes it. One shop per cart. */
    static JsonObject cartPut(String userId, String spId, String quantity, boolean add) {
        if (user(userId) == null) {
            return err("Please login first");
        }
        JsonObject sp = find(sellerProducts, "seller_product_id", spId);
        if (sp == null) {
            return err("Product not found");
        }
        int q = (int) num(quantity.isEmpty() ? "1" : quantity);
        LinkedHashMap<String, Integer> cart = carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        if (q <= 0 && !add) {
            cart.remove(spId);
            return ok("Product removed from your cart");
        }
        if (q <= 0 || Double.isNaN(num(quantity.isEmpty() ? "1" : quantity))) {
            return err("Please enter a valid quantity");
        }
        if (!s(sp, "status").equals("Available")) {
            return err("This product is not available now");
        }
        for (String other : cart.keySet()) {
            JsonObject o = find(sellerProducts, "seller_product_id", other);
            if (o != null && !s(o, "seller_id").equals(s(sp, "seller_id"))) {
                return err("You can add one shop item");
            }
        }
        cart.put(spId, add ? cart.getOrDefault(spId, 0) + q : q);
        return ok(add ? "Product added to your cart" : "Cart updated successfully");
    }

    static JsonObject sellerOrders(Req r, String key, String... statuses) {
        return with(ok("Orders"), key, filter(orders, o -> s(o, "seller_id").equals(p(r, "seller-id")) && List.of(statuses).contains(s(o, "order_status"))));
    }

    static JsonObject saveAddress(Req r, JsonObject existing) {
        String userId = p(r, "user-id");
        if (user(userId) == null) {
            return err("Please login first");
        }
        if (p(r, "name").isEmpty() || p(r, "mobile").isEmpty() || p(r, "address1").isEmpty() || p(r, "pincode").isEmpty()) {
            return err("Please fill the name, mobile, address and pincode");
        }
        JsonObject a = existing == null ? new JsonObject() : existing;
        if (existing == null) {
            a.addProperty("address_id", id());
            a.addProperty("user_id", userId);
            addresses.add(a);
        }
        for (String k : new String[]{"name", "mobile", "address1", "address2", "localty", "state", "city", "pincode", "latitude", "longitude"}) {
            a.addProperty(k, p(r, k));
        }
        JsonObject o = ok(existing == null ? "Address added successfully" : "Address updated successfully");
        o.add("address", a.deepCopy());
        return o;
    }

    /** mrp, selling_price and status from a product-add or edit-product call. */
    static String prices(JsonObject sp, Req r) {
        double mrp = num(p(r, "mrp")), sell = num(p(r, "selling_price"));
        if (!(mrp > 0) || !(sell > 0)) {
            return "Please enter the MRP and the selling price";
        }
        if (sell > mrp) {
            return "Selling price can not be more than MRP";
        }
        sp.addProperty("mrp", mrp);
        sp.addProperty("selling_price", sell);
        String status = p(r, "status");
        if (!status.isEmpty() || !sp.has("status")) {
            sp.addProperty("status", status.equals("Not Available") ? "Not Available" : "Available");
        }
        return null;
    }

    /** Shop fields from a ShopRegRequest body, under its names; returns an error message or null. */
    static String fillShop(JsonObject shop, Req r) {
        List<String> keys = new ArrayList<>(List.of(SHOP_FIELDS));
        for (String d : DAYS) {
            keys.add(d + "_status");
            keys.add(d + "_from_time");
            keys.add(d + "_to_time");
        }
        for (String k : keys) {
            String v = r.q.get(k);
            if (v != null) {
                // An empty payment id (paytm_id, googlepay_id, ...) takes the shop's one away.
                if (v.trim().isEmpty() && k.endsWith("_id")) {
                    shop.remove(k);
                } else {
                    shop.addProperty(k, v.trim());
                }
            }
        }
        String category = p(r, "category_name");
        if (!category.isEmpty()) {
            JsonObject sc = find(shopCategories, "id", category);
            if (sc == null) {
                sc = find(shopCategories, "english_name", category);
            }
            if (sc == null) {
                return "Please choose a valid shop category";
            }
            shop.addProperty("category_id", s(sc, "id"));
            shop.addProperty("category_name", s(sc, "english_name"));
        } else if (!shop.has("category_id")) {
            return "Please choose the shop category";
        }
        String type = p(r, "delivery_type");
        String charge = p(r, "deliverycharge");
        if (type.equalsIgnoreCase("Free") || (!charge.isEmpty() && !(num(charge) > 0))) {
            shop.addProperty("deliverycharge", "Free");
        } else if (num(charge) > 0) {
            shop.addProperty("deliverycharge", fmt(num(charge)));
        }
        if (!type.isEmpty()) {
            shop.addProperty("delivery_type", type);
        }
        String min = p(r, "min_free_delivey_amount");
        if (!Double.isNaN(num(min))) {
            shop.addProperty("min_free_delivey_amount", num(min));
        }
        if (s(shop, "shop_name").isEmpty()) {
            return "Please enter the shop name";
        }
        if (!s(shop, "email").isEmpty() && !s(shop, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Please enter a valid email";
        }
        for (String k : SHOP_FIELDS) {
            if (!shop.has(k) && !k.endsWith("pay_id") && !k.equals("paytm_id") && !k.equals("phonepe_id")) {
                shop.addProperty(k, "");
            }
        }
        for (String d : DAYS) {
            for (String[] kv : new String[][]{{"_status", "Open"}, {"_from_time", "07:00:00"}, {"_to_time", "21:00:00"}}) {
                if (s(shop, d + kv[0]).isEmpty()) {
                    shop.addProperty(d + kv[0], kv[1]);
                }
            }
        }
        return null;
    }

    static JsonObject subscribe(Req r, boolean renew) {
        String sellerId = p(r, "seller-id");
        if (shop(sellerId) == null) {
            return err("Please register your shop first");
        }
        JsonObject plan = find(plans, "plan_id", p(r, "plan-id"));
        if (plan == null) {
            return err("Please select a plan");
        }
        String mode = p(r, "payment_mode");
        if (!mode.equals("Online") && !mode.equals("Offline")) {
            return err("Please choose a payment mode");
        }
        if (mode.equals("Offline") && p(r, "transaction-id").isEmpty()) {
            return err("Please enter the transaction id");
        }
        double price = plan.get("price").getAsDouble(), discount = 0;
        String code = p(r, "refer-code");
        if (!code.isEmpty()) {
            JsonObject c = find(subCoupons, "code", code.toUpperCase(Locale.ROOT));
            JsonObject referrer = find(users, "refer_code", code.toUpperCase(Locale.ROOT));
            if (c == null && (referrer == null || s(referrer, "user_id").equals(sellerId))) {
                return err("Invalid coupon code");
            }
            discount = price * num(c != null ? s(c, "percent") : s(settings, "referral_percent")) / 100;
        }
        String start = today();
        if (renew) {
            for (JsonObject sub : subscriptions) {
                if (s(sub, "seller_id").equals(sellerId) && s(sub, "plan_id").equals(s(plan, "plan_id")) && listed(sub)
                        && List.of("Active", "Pending").contains(s(sub, "status")) && s(sub, "end_date").compareTo(start) >= 0) {
                    start = plusDays(s(sub, "end_date"), 1);
                }
            }
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("subscribed_id", id());
        sub.addProperty("seller_id", sellerId);
        for (String k : new String[]{"plan_id", "plan_name", "type", "description", "duration_days", "offer"}) {
            sub.addProperty(k, s(plan, k));
        }
        sub.add("price", plan.get("price"));
        sub.add("monthly_price", plan.get("monthly_price"));
        sub.addProperty("start_date", start);
        sub.addProperty("end_date", plusDays(start, (long) num(s(plan, "duration_days")) - 1));
        sub.addProperty("discount_amount", fmt(discount));
        sub.addProperty("total_pay", fmt(price - discount));
        sub.addProperty("refer_code", code);
        sub.addProperty("payment_mode", mode);
        sub.addProperty("payment_channel", p(r, "payment_channel"));
        sub.addProperty("transaction_id", p(r, "transaction-id"));
        sub.addProperty("transaction_status", "Pending");
        sub.addProperty("status", "Pending");
        sub.addProperty("created", System.currentTimeMillis());
        JsonObject o = ok(mode.equals("Online") ? "Please complete the payment" : "Your payment is under verification");
        if (mode.equals("Online")) {
            sub.addProperty("rozorpay_order_id", "order_" + id());
            o.addProperty("rozorpay_order_id", s(sub, "rozorpay_order_id"));
        }
        o.addProperty("amount", s(sub, "total_pay"));
        subscriptions.add(sub);
        return o;
    }

    static Object placeOrder(Req r) {
        String userId = p(r, "user-id");
        JsonObject u = user(userId);
        if (u == null) {
            return err("Please login first");
        }
        LinkedHashMap<String, Integer> cart = carts.getOrDefault(userId, new LinkedHashMap<>());
        List<JsonObject> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            JsonObject sp = find(sellerProducts, "seller_product_id", e.getKey());
            if (sp != null && s(sp, "status").equals("Available")) {
                lines.add(sp);
            }
        }
        if (lines.isEmpty()) {
            return err("Your cart is empty");
        }
        JsonObject shop = shop(s(lines.get(0), "seller_id"));
        String type = p(r, "delivery-type");
        if (!type.equals("Home Delivery") && !type.equals("Pickup from Store")) {
            return err("Please choose home delivery or pickup from store");
        }
        if (type.equals("Home Delivery") && !s(shop, "delivery_method").toLowerCase(Locale.ROOT).contains("home")) {
            return err("This shop does not deliver at home");
        }
        JsonObject address = null;
        if (type.equals("Home Delivery")) {
            address = find(addresses, "address_id", p(r, "address-id"));
            if (address == null || !s(address, "user_id").equals(userId)) {
                return err("Please select a delivery address");
            }
            double d = haversine(num(s(address, "latitude")), num(s(address, "longitude")), num(s(shop, "latitude")), num(s(shop, "longitude")));
            double range = num(s(shop, "delivery_range").replaceAll("[^0-9.]", ""));
            if (!Double.isNaN(d) && !Double.isNaN(range) && d > range) {
                return err("The address is beyond the maximum delivery range of " + s(shop, "delivery_range"));
            }
        }
        if (p(r, "payment-method").isEmpty()) {
            return err("Please choose a payment method");
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id());
        o.addProperty("order_no", "ORD" + s(o, "order_id"));
        o.addProperty("user_id", userId);
        o.addProperty("seller_id", s(shop, "seller_id"));
        o.addProperty("shop_name", s(shop, "shop_name"));
        o.addProperty("shop_address", (s(shop, "address1") + " " + s(shop, "address2") + " " + s(shop, "city") + " " + s(shop, "state") + " " + s(shop, "pin_code")).trim());
        o.addProperty("shop_contact_no", s(shop, "contact_no"));
        JsonArray items = new JsonArray();
        double sum = 0;
        for (JsonObject sp : lines) {
            JsonObject cat = product(s(sp, "product_id"));
            int q = cart.get(s(sp, "seller_product_id"));
            double sell = sp.get("selling_price").getAsDouble();
            JsonObject it = new JsonObject();
            it.addProperty("order_product_id", id());
            it.addProperty("seller_product_id", s(sp, "seller_product_id"));
            it.addProperty("product_name", s(cat, "product_name"));
            it.addProperty("brand_name", s(cat, "brand_name"));
            it.addProperty("quantity", String.valueOf(q));
            it.addProperty("product_mrp", fmt(sp.get("mrp").getAsDouble()));
            it.addProperty("product_selling_price", fmt(sell));
            it.addProperty("total", fmt(sell * q));
            it.addProperty("status", "Ordered");
            it.addProperty("qty_uom", (s(cat, "qty") + " " + s(cat, "uom")).trim());
            items.add(it);
            sum += sell * q;
        }
        double fee = 0;
        if (type.equals("Home Delivery") && num(s(shop, "deliverycharge")) > 0
                && !(shop.has("min_free_delivey_amount") && shop.get("min_free_delivey_amount").getAsDouble() < sum)) {
            fee = num(s(shop, "deliverycharge"));
        }
        double disc = 0;
        if (!p(r, "promo-code").isEmpty()) {
            Object d = discount(p(r, "promo-code"), userId, s(shop, "seller_id"), sum);
            if (d instanceof String) {
                return err((String) d);
            }
            disc = (Double) d;
        }
        o.add("order_items", items);
        o.addProperty("discount", fmt(disc));
        o.addProperty("coupon_applied", p(r, "promo-code"));
        o.addProperty("delivery_fee", fmt(fee));
        totals(o);
        o.addProperty("order_status", "Pending");
        o.addProperty("payment_method", p(r, "payment-method"));
        o.addProperty("payment_status", p(r, "transaction_status").equalsIgnoreCase("SUCCESS") ? "Paid" : "Pending");
        o.addProperty("transaction_id", p(r, "transaction_id"));
        o.addProperty("transaction_status", p(r, "transaction_status"));
        o.addProperty("delivery_type", type);
        o.addProperty("delivery_instruction", p(r, "delivery-instruction"));
        o.addProperty("name", address == null ? s(u, "name") : s(address, "name"));
        o.addProperty("mobile", address == null ? s(u, "mobile") : s(address, "mobile"));
        if (address != null) {
            o.addProperty("address", (s(address, "address1") + " " + s(address, "address2") + " " + s(address, "localty") + " " + s(address, "city")).trim());
            for (String k : new String[]{"state", "pincode", "latitude", "longitude"}) {
                o.addProperty(k, s(address, k));
            }
        } else {
            o.addProperty("address", s(o, "shop_address"));
        }
        o.add("delivery_boy", new JsonArray());
        o.add("delivery_boy_request", new JsonArray());
        o.addProperty("order_date", now());
        orders.add(o);
        carts.remove(userId);
        JsonObject res = ok("Order placed successfully");
        res.addProperty("order_id", s(o, "order_no"));
        res.addProperty("total", s(o, "total_amount"));
        return res;
    }
}
