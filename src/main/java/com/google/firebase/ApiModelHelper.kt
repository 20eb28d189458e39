/*
 * Every function here except noOp hands its arguments unchanged to a single TextInputLayout,
 * SearchBar, NavigationBarItemView, Notification.Builder or snackbar layout call and returns that
 * call's result. The object keeps no state, so its functions can be called in any order.
 */
package com.google.firebase

import android.app.Notification
import android.content.Context
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout

/**
 * Forwards calls to platform APIs that are not available on every API level.
 */
object ApiModelHelper {
    /**
     * The structure and flags go through untouched, so a null structure is passed on as it is.
     */
    fun provideAutofillStructure(
        textInputLayout: TextInputLayout,
        structure: ViewStructure?,
        flags: Int
    ) {
        textInputLayout.onProvideAutofillStructure(structure, flags)
    }
    fun provideAutofillVirtualStructure(
        textInputLayout: TextInputLayout,
        structure: ViewStructure?,
        flags: Int
    ) {
        textInputLayout.onProvideAutofillVirtualStructure(structure, flags)
    }
    /**
     * The result is nullable, so callers must handle a view that has no autofill id.
     */
    fun getAutofillId(textInputLayout: TextInputLayout): AutofillId? {
        return textInputLayout.autofillId
    }
    fun setHandwritingCallback(searchBar: SearchBar, callback: Runnable?) {
        searchBar.setHandwritingDelegatorCallback(callback)
    }
    /**
     * All four offsets are plain Floats, so the compiler cannot catch a swapped argument.
     */
    fun setHandwritingOffsets(
        searchBar: SearchBar,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        searchBar.setHandwritingBoundsOffsets(left, top, right, bottom)
    }

    fun noOp() {
        // Intentionally empty.
    }
    fun setFocusHighlightEnabled(itemView: NavigationBarItemView, focusHighlightEnabled: Boolean) {
        itemView.setDefaultFocusHighlightEnabled(focusHighlightEnabled)
    }

    /**
     * A null channelId is passed straight to the two-argument builder constructor.
     */
    fun createNotificationBuilder(context: Context, channelId: String?): Notification.Builder {
        return Notification.Builder(context, channelId)
    }

    /**
     * Callers must handle a null result when no root insets are available.
     */
    fun getWindowInsets(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        return snackbarBaseLayout.getRootWindowInsets()
    }
}
