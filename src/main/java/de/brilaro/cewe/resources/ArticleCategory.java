/*
 * The two categories that catalogue entries are grouped into.
 */
package de.brilaro.cewe.resources;

public enum ArticleCategory {
    PureBook, Photobook
}
