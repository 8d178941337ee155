/*
 * Rectangle helpers for android.graphics.RectF: copying from the other RectF type, centring one
 * rect in another, and picking where a box fits around a rect to avoid. getBestFitRect works on a
 * new rect, so area is never modified.
 */
package de.brilaro.cewe.applib.core.utils.graphics;

import android.graphics.RectF;

public final class UtilRect
{
   public static RectF asRectF( com.brilaro.wdg.RectF r )
   {
      return new RectF(r.left, r.top, r.right, r.bottom);
   }

   // Moves child so that its centre is parent's centre.
   public static void centerInParent( RectF child, RectF parent )
   {
      // With child (0,0,10,10) and parent (0,0,100,50), the offset is (45,20), giving
      // (45,20,55,30).
      child.offset(parent.centerX() - child.centerX(), parent.centerY() - child.centerY());
   }

   // The part of area (within bounds) beside avoid that holds most of a width x height box: above, below, left or
   // right of avoid; the whole part when avoid is not in it.
   public static RectF getBestFitRect( int width, int height, RectF area, RectF bounds, RectF avoid )
   {
      RectF r = new RectF(area);
      // When area and bounds do not overlap, the whole area is used unclipped.
      if (!r.intersect(bounds))
      {
         r.set(area);
      }
      if (avoid == null || !RectF.intersects(r, avoid))
      {
         return r;
      }
      // The four candidates are r cut at avoid's top, bottom, left and right edges: the parts
      // above, below, left and right of it.
      RectF[] parts = { new RectF(r.left, r.top, r.right, Math.min(r.bottom, avoid.top)),
            new RectF(r.left, Math.max(r.top, avoid.bottom), r.right, r.bottom),
            new RectF(r.left, r.top, Math.min(r.right, avoid.left), r.bottom),
            new RectF(Math.max(r.left, avoid.right), r.top, r.right, r.bottom) };
      RectF best = r;
      float most = -1;
      for (RectF p : parts)
      {
         // Each side is capped at the box size, and negative sizes count as 0. For r
         // (0,0,100,100), avoid (0,30,100,60) and an 80x40 box: above scores 80*30 = 2400, below
         // scores 80*40 = 3200, left and right score 0, so below wins.
         float held = Math.max(0, Math.min(p.width(), width)) * Math.max(0, Math.min(p.height(), height));
         // Strictly greater, so on a tie the earlier part wins, in the order above, below, left,
         // right. Because most starts at -1, the above part is returned even when no part scores
         // more than 0.
         if (held > most)
         {
            most = held;
            best = p;
         }
      }
      return best;
   }
}
