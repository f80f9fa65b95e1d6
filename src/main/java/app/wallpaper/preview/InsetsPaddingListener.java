package app.wallpaper.preview;

import android.view.View;
import android.view.WindowInsets;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no state, so one shared instance serves every view.
 */
public final class InsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public static final InsetsPaddingListener INSTANCE = new InsetsPaddingListener();

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Intrinsics.checkNotNullExpressionValue(view, "view");
        int paddingLeft = view.getPaddingLeft();
        // The view's first top padding is kept in its tag, so a repeated dispatch adds no more
        if (view.getTag() == null) {
            view.setTag(view.getPaddingTop());
        }
        int paddingTop = (Integer) view.getTag();
        Intrinsics.checkNotNullExpressionValue(windowInsets, "insets");
        // The stable top inset is added to the first top padding. For example, a padding of 8
        // with an inset of 24 gives 32. The other sides keep their padding.
        view.setPadding(paddingLeft, paddingTop + windowInsets.getStableInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
        view.requestLayout();
        // The insets are passed on unchanged.
        return windowInsets;
    }
}
