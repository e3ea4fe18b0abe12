/*
 * Picks or builds the drawable for a group icon and sets it on an ImageView. A null icon clears
 * the view, and a flagged icon shows its own drawable unchanged, even when that drawable is null.
 * An icon that carries a drawable is shown with its tint list cleared. Otherwise the main icon,
 * sub icon and tint color are loaded from resource ids, each skipped when its id equals
 * 0xFFFFFFFF.toInt(). They are then placed into a layer list inflated from Logger2.getContext(),
 * whose resource and slot layout depend on the photo shape.
 */
package app.calendar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.widget.ImageView
import app.Logger2
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.graphics.spr.SemPathRenderingDrawable

object GroupIconBinder {
   // Icon resource ids that are replaced by another drawable for the ALTERNATIVE and ALTERNATIVE_DETAIL shapes
   @JvmField
   val drawableAlternates: Map<Int, Int> = mapOf(2131231648 to 2131231649)

   /**
    * Retrieves the icon for the specified [icon] and sets it as the image drawable on [imageView]
    * using the specified [photoShape]. A null [icon] clears the image.
    */
   @JvmStatic
   fun bindIcon(context: Context, imageView: ImageView, icon: TintedIcon?, photoShape: PhotoShape) {
      if (icon == null) {
         imageView.setImageDrawable(null)
         return
      }

      val useDefaultMapping = icon.isFlagged
      var res = icon.drawableIcon

      if (useDefaultMapping) {
         // the icon's own drawable is shown as it is
      } else if (res != null) {
         res.setTintList(null)
      } else {
         var mainIcon: Drawable? = null
         var subIcon: Drawable? = null

         // Main and sub icons lose their tint lists here, so only the shape branch below decides
         // how they are tinted.
         if (icon.icon != 0xFFFFFFFF.toInt()) {
            mainIcon = context.getDrawable(icon.icon)
            // FYI, when setTintList takes null, this disables the tinting
            mainIcon?.setTintList(null)
         }

         if (icon.subIcon != 0xFFFFFFFF.toInt()) {
            subIcon = context.getDrawable(icon.subIcon)
            subIcon?.setTintList(null)
         }

         // Stays null when no tint color id is set, so the branches below leave the main icon's
         // color alone, except CIRCLE, which always gives its main icon a fixed color.
         var tintColor: Int? = null

         if (icon.tintColor != 0xFFFFFFFF.toInt()) {
            tintColor = context.getColor(icon.tintColor)
         }

         when (photoShape) {
            PhotoShape.BASIC -> {
               // Only SemPathRenderingDrawable or VectorDrawable main icons take the tint color;
               // other drawables keep their own colors.
               if (mainIcon is SemPathRenderingDrawable ||
                  mainIcon is VectorDrawable) {
                  if (tintColor != null) {
                     mainIcon?.setTint(tintColor)
                  }
               }
               val compositeDrawable: LayerDrawable =
                  Logger2.getContext()
                     .getDrawable(2131232329)
                     as LayerDrawable

               // In this layer list, slot 0 holds the main icon and slot 1 holds the sub icon.
               compositeDrawable.setDrawable(0, mainIcon)
               compositeDrawable.setDrawable(1, subIcon)

               res = compositeDrawable
            }

            PhotoShape.CIRCLE -> {
               val compositeDrawable: LayerDrawable =
                  Logger2.getContext()
                     .getDrawable(2131232330)
                     as LayerDrawable

               // In the circle shape the tint color goes to background layer 0, while the main
               // icon in slot 1 always gets a fixed color.
               tintColor?.let {
                  compositeDrawable.getDrawable(0).setTint(it)
               }

               mainIcon?.setTint(context.getColor(2131099877))
               compositeDrawable.setDrawable(1, mainIcon)
               compositeDrawable.setDrawable(2, subIcon)

               res = compositeDrawable
            }

            PhotoShape.ALTERNATIVE,
            PhotoShape.ALTERNATIVE_DETAIL -> {
               val icon = icon.icon
               // For example, an icon id of 2131231648 is replaced by drawable 2131231649. If the
               // id has no entry, or the drawable loads as null, the main icon loaded above is
               // kept.
               val resId = drawableAlternates[icon]
               if (resId != null) {
                  val drawable = context.getDrawable(resId)
                  if (drawable != null) {
                     mainIcon = drawable
                  }
               }

               // The tint is applied after the swap, so a replacement drawable is tinted too.
               if (mainIcon is SemPathRenderingDrawable ||
                  mainIcon is VectorDrawable) {
                  if (tintColor != null) {
                     mainIcon?.setTint(tintColor)
                  }
               }

               // ALTERNATIVE and ALTERNATIVE_DETAIL differ only in this container layer list.
               val shapeId = if (photoShape == PhotoShape.ALTERNATIVE) 2131232327 else 2131232328

               val compositeDrawable: LayerDrawable =
                  Logger2.getContext()
                     .getDrawable(shapeId) as LayerDrawable

               compositeDrawable.setDrawable(0, mainIcon)
               compositeDrawable.setDrawable(1, subIcon)

               res = compositeDrawable
            }

            PhotoShape.ALTERNATIVE_VIDEO -> {
               if (mainIcon is SemPathRenderingDrawable ||
                  mainIcon is VectorDrawable) {
                  if (tintColor != null) {
                     mainIcon?.setTint(tintColor)
                  }
               }
               val compositeDrawable: LayerDrawable =
                  Logger2.getContext()
                     .getDrawable(2131232331)
                     as LayerDrawable

               compositeDrawable.setDrawable(0, mainIcon)
               compositeDrawable.setDrawable(1, subIcon)

               res = compositeDrawable
            }
         }
      }

      // A flagged icon with no drawable reaches here as null and clears the view.
      imageView.setImageDrawable(res)
   }
}
