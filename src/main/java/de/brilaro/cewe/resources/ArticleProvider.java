package de.brilaro.cewe.resources;

import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.cewe.xtci.model.Article;
import de.brilaro.core.i18n.CurrencyCode;
import de.brilaro.core.i18n.Money;

import java.util.List;

public class ArticleProvider {

    public boolean hasArticle(int articleId) {
        throw new UnsupportedOperationException("missing");
    }

    public boolean hasAddon(int articleId) {
        throw new UnsupportedOperationException("missing");
    }

    public Article getArticleById(int articleId) throws EntityNotFoundException {
        throw new UnsupportedOperationException("missing");
    }

    public Money getArticleBasePrice(int articleId) throws EntityNotFoundException {
        throw new UnsupportedOperationException("missing");
    }

    public List<ArticleCategory> getArticleCategories(int editorKind) throws EntityNotFoundException {
        throw new UnsupportedOperationException("missing");
    }

    public CurrencyCode getCurrency() {
        throw new UnsupportedOperationException("missing");
    }

    public double getVATShare() {
        throw new UnsupportedOperationException("missing");
    }

    public boolean pricesIncludesVAT() {
        throw new UnsupportedOperationException("missing");
    }

    public List<String> getDiscountTypes() {
        throw new UnsupportedOperationException("missing");
    }

    public List<String> getTransferModels() {
        throw new UnsupportedOperationException("missing");
    }
}
