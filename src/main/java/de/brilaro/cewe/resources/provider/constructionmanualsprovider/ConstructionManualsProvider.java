/*
 * Gives the yellow density of an article as a density Scalar, throwing EntityNotFoundException for
 * an unknown article.
 */
package de.brilaro.cewe.resources.provider.constructionmanualsprovider;

import com.brilaro.wdg.Scalar;

import de.brilaro.cewe.xtci.EntityNotFoundException;

// Called concurrently from worker threads.
public interface ConstructionManualsProvider {
    Scalar<Scalar.UnitDensity> getYellowDensity(int articleId) throws EntityNotFoundException;
}
