/*
 * Page transformer that turns pages like cube faces: each view rotates about its inner vertical
 * edge by 90 degrees per unit of position.
 */
package com.norvemex.purchase.widget;

import android.view.View;

import com.youth.banner.transformer.ABaseTransformer;

public class CubeOutTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {

		view.setPivotX(position < 0f ? view.getWidth() : 0f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
}
