package client.signage.androidapp.utils.hoverEffectHelper;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/**
 * A MaterialButton that grows slightly while a pointer hovers over it or it has focus (D-pad or
 * remote), so a TV user can see which button is selected.
 */
public class HoverMaterialButton extends MaterialButton {

    private static final float HIGHLIGHTED_SCALE = 1.1f;
    private static final long SCALE_ANIMATION_MILLIS = 150L;

    public HoverMaterialButton(Context context) {
        super(context);
    }

    public HoverMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        updateHighlight();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        updateHighlight();
    }

    private void updateHighlight() {
        float scale = (isHovered() || isFocused()) ? HIGHLIGHTED_SCALE : 1f;
        animate().scaleX(scale).scaleY(scale).setDuration(SCALE_ANIMATION_MILLIS).start();
    }
}
