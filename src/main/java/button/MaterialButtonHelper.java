/*
 * Keeps a MaterialButton's background as a RippleDrawable that wraps an InsetDrawable around a
 * two-layer LayerDrawable, with a stroke-only layer below a tinted background layer.
 * rebuildBackground creates this stack from the stored tint, stroke, ripple, inset and elevation
 * fields, and the getters reach back into it by layer index. refreshColors and setShapeAppearance
 * update the existing layers in place. updatePadding changes the top and bottom insets, rebuilds
 * unless backgroundSet is true, and shifts the padding by the inset difference.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import n0.z_2;

import running.workout.weightloss.R;

import s7.f_2;
import s7.i_2;
import s7.m_2;

import ads.internal.xp1;

/**
 * Builds and updates the layered ripple background of a {@link MaterialButton}.
 */
public class MaterialButtonHelper {

  @Nullable public PorterDuff.Mode backgroundTintMode;

  public int strokeWidth;

  public i_2 shapeAppearance;
  public int cornerRadius;

  public boolean useMaterialThemeColors = false;
  public boolean backgroundSet = false;
  public boolean pressed = false;

  public final MaterialButton button;

  public ColorStateList backgroundTint;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;

  public Drawable maskDrawable;
  public LayerDrawable backgroundLayer;

  public int insetLeft;
  public int insetRight;
  public int insetTop;
  public int insetBottom;

  public boolean checkable;

  public int elevation;

  public MaterialButtonHelper(
      MaterialButton button,
      i_2 shapeAppearanceModel) {
    this.button = button;
    this.shapeAppearance = shapeAppearanceModel;
  }

  /**
   * The ripple built below holds its content and its mask as two layers, so index 1 is the mask. A
   * third layer, when present, is returned instead.
   */
  @Nullable
  public m_2 getMaterialShape() {
    if (backgroundLayer != null && backgroundLayer.getNumberOfLayers() > 1) {
      return (m_2) (backgroundLayer.getNumberOfLayers() > 2
          ? backgroundLayer.getDrawable(2)
          : backgroundLayer.getDrawable(1));
    }
    return null;
  }

  public f_2 getBackgroundDrawable() {
    return getDrawable(false);
  }

  /**
   * Layer 0 of the ripple is the InsetDrawable. Inside its LayerDrawable, index 0 is the
   * stroke-only layer and index 1 is the background, so forStroke selects 0. Returns null until
   * rebuildBackground has run.
   */
  public final f_2 getDrawable(boolean forStroke) {
    if (backgroundLayer != null && backgroundLayer.getNumberOfLayers() > 0) {
      return (f_2)
          ((LayerDrawable) ((InsetDrawable) backgroundLayer.getDrawable(0)).getDrawable())
              .getDrawable(!forStroke ? 1 : 0);
    }
    return null;
  }

  /**
   * Call after changing strokeWidth, strokeColor or useMaterialThemeColors; does nothing while no
   * background exists. The stroke-only layer draws in colorSurface when theme colors are on, and
   * transparent otherwise.
   */
  public final void refreshColors() {
    f_2 background = getBackgroundDrawable();
    f_2 stroke = getStrokeDrawable();

    if (background != null) {
      background.t(strokeWidth, strokeColor);
      if (stroke != null) {
        stroke.s(
            strokeWidth,
            useMaterialThemeColors
                ? xp1.e(button, R.attr.colorSurface)
                : Color.TRANSPARENT);
      }
    }
  }

  /**
   * Stores the model for future rebuilds and writes it into any existing layers, invalidating them
   * so they redraw with the new shape.
   */
  public void setShapeAppearance(i_2 shapeAppearanceModel) {
    this.shapeAppearance = shapeAppearanceModel;

    if (getBackgroundDrawable() != null) {
      f_2 background = getBackgroundDrawable();
      background.b.a = shapeAppearanceModel;
      background
          .invalidateSelf();

    }

    if (getStrokeDrawable() != null) {
      f_2 stroke = getStrokeDrawable();
      stroke.b.a = shapeAppearanceModel;
      stroke
          .invalidateSelf();

    }

    if (getMaterialShape() != null) {
      getMaterialShape().setShapeAppearanceModel(shapeAppearanceModel);
    }
  }

  public final f_2 getStrokeDrawable() {
    return getDrawable(true);
  }
  public final void rebuildBackground() {
    f_2 materialShapeDrawable = new f_2(shapeAppearance);
    materialShapeDrawable.o(
        button.getContext());
    // The tint goes on the background layer only. The tint mode is applied only when set, which
    // leaves the drawable's default otherwise.
    g0.a_2.b_2.h(materialShapeDrawable, backgroundTint);
    if (backgroundTintMode != null) {
      g0.a_2.b_2.i(materialShapeDrawable, backgroundTintMode);
    }
    materialShapeDrawable.t(
        strokeWidth, strokeColor);

    // The layer below the background only draws its stroke, so its fill is transparent.
    f_2 rippleDrawable = new f_2(shapeAppearance);

    rippleDrawable.setTint(Color.TRANSPARENT);
    rippleDrawable.s(
        strokeWidth,
        useMaterialThemeColors
            ? xp1.e(button, R.attr.colorSurface)
            : Color.TRANSPARENT);

    // The mask limits the ripple to the shape's outline and shares the same shape model as the
    // visible layers.
    maskDrawable = new f_2(shapeAppearance);
    g0.a_2.b_2.g(maskDrawable, -1);

    ColorStateList rippleColorStateList =
        q7.a_2.c(rippleColor);
    LayerDrawable layers =
        new LayerDrawable(
            new Drawable[]{rippleDrawable, materialShapeDrawable});
    InsetDrawable insetLayers =
        new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom);

    // Assigned to backgroundLayer in the same expression, so getBackgroundDrawable below already
    // sees the new stack when elevation is applied.
    button.setInternalBackground(
        backgroundLayer = new RippleDrawable(rippleColorStateList, insetLayers, maskDrawable));

    f_2 background = getBackgroundDrawable();
    if (background != null) {
      background.p(elevation);
    }
  }

  /**
   * Keeps the content in place as the insets change. With padding top 20, old insetTop 4 and
   * topPadding 10, the new top padding is 20 + 10 - 4 = 26. Start and end padding are left
   * unchanged.
   */
  public final void updatePadding(int topPadding, int bottomPadding) {
    int start =
        z_2.e_2.f(button);
    int top = button.getPaddingTop();
    int end =
        z_2.e_2.e(button);
    int bottom = button.getPaddingBottom();
    int oldInsetTop = insetTop;
    int oldInsetBottom = insetBottom;

    insetBottom = bottomPadding;
    insetTop = topPadding;
    // When backgroundSet is true, the stored insets change but the current background keeps its
    // old insets until the next rebuild.
    if (!backgroundSet) {
      rebuildBackground();
    }

    z_2.e_2.k(button, start, top + topPadding - oldInsetTop, end, bottom + bottomPadding - oldInsetBottom);
  }
}
