/*
 * Loads the whole article catalogue from one JSON asset at construction and then answers lookups
 * by article id from memory. Each entry keeps the parsed Article together with its base price,
 * category, editor kind and yellow density. Market-wide values such as currency and VAT settings,
 * and the addon, discount-type and transfer-model lists, are kept beside the entries. Unknown ids
 * surface as EntityNotFoundException through one helper, except in hasArticle and hasAddon, which
 * answer false.
 */
package de.brilaro.cewe.resources;

import android.content.Context;

import com.brilaro.wdg.Scalar;

import de.brilaro.cewe.resources.provider.constructionmanualsprovider.ConstructionManualsProvider;
import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.model.Article;
import de.brilaro.cewe.xtci.model.Price;
import de.brilaro.core.i18n.CurrencyCode;
import de.brilaro.core.i18n.Money;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The article catalogue of the market, read from assets/articles.json.
public class ArticleProvider implements ConstructionManualsProvider {
    private final CurrencyCode mCurrency;
    /**
     * Keyed by each article's "id"; a duplicate id in the JSON replaces the earlier entry.
     */
    private final Map<Integer, Entry> mEntries = new HashMap<>();
    /**
     * Kept apart from mEntries, so an id can be an addon without being a catalogue article.
     */
    private final List<Integer> mAddons = new ArrayList<>();
    private final List<String> mDiscountTypes = new ArrayList<>();
    private final List<String> mTransferModels = new ArrayList<>();
    private double mVATShare;
    private boolean mPricesIncludeVAT;

    /**
     * Per-article data kept beside the Article model itself.
     */
    private static class Entry {
        Article article;
        long basePrice;
        ArticleCategory category;
        int editorKind;
        double yellowDensity;
    }

    public ArticleProvider(Context context) {
        try (InputStream in = context.getAssets().open("articles.json")) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // currency, vatShare, pricesIncludeVAT and articles are required; a missing one throws
            // JSONException, which the catch below turns into IllegalStateException.
            mCurrency = new CurrencyCode(json.getString("currency"));
            mVATShare = json.getDouble("vatShare");
            mPricesIncludeVAT = json.getBoolean("pricesIncludeVAT");
            JSONArray addons = json.optJSONArray("addons");
            // The three lists are optional: an absent array leaves its list empty, because the
            // null test ends the loop at once.
            for (int i = 0; addons != null && i < addons.length(); i++) {
                mAddons.add(addons.getInt(i));
            }
            JSONArray discountTypes = json.optJSONArray("discountTypes");
            for (int i = 0; discountTypes != null && i < discountTypes.length(); i++) {
                mDiscountTypes.add(discountTypes.getString(i));
            }
            JSONArray transferModels = json.optJSONArray("transferModels");
            for (int i = 0; transferModels != null && i < transferModels.length(); i++) {
                mTransferModels.add(transferModels.getString(i));
            }
            JSONArray articles = json.getJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) {
                JSONObject a = articles.getJSONObject(i);
                List<Price> prices = new ArrayList<>();
                JSONArray p = a.getJSONArray("basePrices");
                for (int j = 0; j < p.length(); j++) {
                    // A price entry without its own "price" takes the article's basePrice, e.g.
                    // basePrice 1999 gives Price(inputSource, deliveryType, 1999). The fallback is
                    // read for every entry, so basePrice must exist even when every entry has a
                    // price.
                    prices.add(new Price(p.getJSONObject(j).getInt("inputSource"), p.getJSONObject(j).getInt("deliveryType"),
                            p.getJSONObject(j).optLong("price", a.getLong("basePrice"))));
                }
                Map<DeliveryType, int[]> days = new EnumMap<>(DeliveryType.class);
                JSONObject d = a.getJSONObject("shippingDays");
                // Each key must be a DeliveryType constant name, or valueOf throws
                // IllegalArgumentException, which the catch below does not cover. Only the first
                // two numbers of each array are kept, and an array with fewer than two throws
                // JSONException.
                for (Iterator<String> types = d.keys(); types.hasNext(); ) {
                    String type = types.next();
                    days.put(DeliveryType.valueOf(type), new int[]{d.getJSONArray(type).getInt(0), d.getJSONArray(type).getInt(1)});
                }
                Entry e = new Entry();
                e.article = new Article(a.getString("title"), new Article.BasePrices(prices), a.getInt("minPages"), days);
                e.basePrice = a.getLong("basePrice");
                // As with delivery types, an unknown category name leaves the constructor as
                // IllegalArgumentException.
                e.category = ArticleCategory.valueOf(a.getString("category"));
                e.editorKind = a.getInt("editorKind");
                // Articles without yellowDensity get 0, which getYellowDensity reports as 0 dots
                // per inch.
                e.yellowDensity = a.optDouble("yellowDensity", 0);
                mEntries.put(a.getInt("id"), e);
            }
        } catch (IOException | JSONException e) {
            // Any read or parse failure yields no provider at all, so the catalogue is never
            // partly loaded.
            throw new IllegalStateException("article catalogue unreadable", e);
        }
    }

    /**
     * Shared lookup for the throwing getters, so all of them report a missing id the same way.
     */
    private Entry entry(int articleId) throws EntityNotFoundException {
        Entry e = mEntries.get(articleId);
        if (e == null) {
            throw new EntityNotFoundException("no article " + articleId);
        }
        return e;
    }

    public boolean hasArticle(int articleId) {
        return mEntries.containsKey(articleId);
    }

    public boolean hasAddon(int articleId) {
        return mAddons.contains(articleId);
    }

    public Article getArticleById(int articleId) throws EntityNotFoundException {
        return entry(articleId).article;
    }

    public Money getArticleBasePrice(int articleId) throws EntityNotFoundException {
        // The stored long goes into Money unchanged, with the catalogue's single currency; the
        // Article's BasePrices are not consulted.
        return Money.moneyOf(mCurrency, entry(articleId).basePrice);
    }

    // for the price list (H-D)
    public List<Integer> getArticleIds(ArticleCategory category) {
        // Ids come out in HashMap order, which is unspecified; a category with no articles gives
        // an empty list rather than an exception.
        List<Integer> ids = new ArrayList<>();
        for (Map.Entry<Integer, Entry> e : mEntries.entrySet()) {
            if (e.getValue().category == category) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    public List<ArticleCategory> getArticleCategories(int editorKind) throws EntityNotFoundException {
        // Each category appears once, in the order first met while iterating, e.g. entries of
        // editor kind 2 met as PureBook, Photobook, PureBook give [PureBook, Photobook].
        List<ArticleCategory> categories = new ArrayList<>();
        for (Entry e : mEntries.values()) {
            if (e.editorKind == editorKind && !categories.contains(e.category)) {
                categories.add(e.category);
            }
        }
        // Unlike getArticleIds, an editor kind with no articles counts as an error.
        if (categories.isEmpty()) {
            throw new EntityNotFoundException("no editor kind " + editorKind);
        }
        return categories;
    }

    // The resolution below which a photo is reported as low (the article's construction manual).
    @Override
    public Scalar<Scalar.UnitDensity> getYellowDensity(int articleId) throws EntityNotFoundException {
        // mEntries is written only in the constructor, so this lookup changes no state while
        // worker threads call it.
        return new Scalar<>(entry(articleId).yellowDensity, Scalar.UnitDensity.DotsPerInch);
    }

    public CurrencyCode getCurrency() {
        return mCurrency;
    }

    public double getVATShare() {
        return mVATShare;
    }

    public boolean pricesIncludesVAT() {
        return mPricesIncludeVAT;
    }

    public List<String> getDiscountTypes() {
        // The internal list itself is returned, so a caller's changes show in later calls;
        // getTransferModels works the same way.
        return mDiscountTypes;
    }

    public List<String> getTransferModels() {
        return mTransferModels;
    }
}
