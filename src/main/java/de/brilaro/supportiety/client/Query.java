/*
 * Describes a paged search with a page number, a page size and field/value terms. create builds
 * it, addTerm can extend it, and toJSON serializes it for a request. QueryResultSet holds one page
 * of results with the total page count and can be iterated.
 */
package de.brilaro.supportiety.client;

import de.brilaro.core.collections.Collections;
import de.brilaro.core.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Query
{

    private List<Term> terms;
    private int pageNumber;
    private int pageSize;

    private Query()
    {
        terms = new ArrayList<Term>();
    }

    public static Query create(int pageNumber, int pageSize, Term... terms)
    {
        Query query = new Query();
        query.pageNumber = pageNumber;
        query.pageSize = pageSize;
        query.terms = Collections.<Term>asList(terms);

        return query;
    }

    public JSONObject toJSON()
    {
        JSONObject json = new JSONObject();

        // No range check is done, so zero or negative values are sent as given.
        json.put("pageNo", pageNumber);
        json.put("pageSize", pageSize);

        JSONObject termsJson = new JSONObject();
        for(Term t: terms)
        {
            JSONObject termJson = new JSONObject();
            termJson.put("name", t.getField());
            termJson.put("value", t.getValue());
            // Terms are keyed by field name inside "terms", so two terms with the same field land
            // on one key; the field is repeated as "name".
            termsJson.put(t.getField(), termJson);
        }

        json.put("terms", termsJson);

        return json;
    }

    public List<Term> getTerms()
    {
        return terms;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    /**
     * Returns this so calls can be chained after create.
     */
    public Query addTerm(Term t)
    {
        this.getTerms().add(t);
        return this;
    }

    /**
     * Stores the page, page count and results as passed; size, get and iteration all delegate to
     * the result list.
     */
    public static class QueryResultSet<E> implements Iterable<E>
    {
        private final int page;
        private final int pages;
        private final List<E> result;

        public QueryResultSet(int page, int pages, List<E> result)
        {
            this.page = page;
            this.pages = pages;
            this.result = result;
        }

        public int getPage() {
            return page;
        }

        public int getPages() {
            return pages;
        }

        public int size() {
            return result.size();
        }

        public E get(int i) {
            return result.get(i);
        }

        @Override
        public Iterator<E> iterator() {
            return result.iterator();
        }
    }

    public static class Term
    {
        private final String field;
        private final String value;

        public Term(String field, String value)
        {
            this.field = field;
            this.value = value;
        }

        public String getField() {
            return field;
        }

        public String getValue() {
            return value;
        }
    }
}
