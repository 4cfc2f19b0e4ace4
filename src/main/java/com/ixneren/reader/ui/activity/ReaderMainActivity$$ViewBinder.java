/*
 * Connects ReaderMainActivity's six view fields to the views with matching ids in a layout source,
 * and clears them again. bind looks up each id with findRequiredView, then castView converts the
 * found View to that field's type. unbind sets the same six fields back to null. A field added to
 * or renamed in ReaderMainActivity must be matched in both methods.
 */
package com.ixneren.reader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixneren.reader.R;

public class ReaderMainActivity$$ViewBinder<T extends com.ixneren.reader.ui.activity
        .ReaderMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder,
                                final T target, Object source) {
        View view;
        // findRequiredView throws, with the quoted field description in its message, when the id
        // is absent, so all six ids must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.layout_reader_top_menu_container,
                "field 'topMenuBarContainer'");
        target.topMenuBarContainer = finder.castView(view, R.id.layout_reader_top_menu_container,
                "field 'topMenuBarContainer'");
        view = finder.findRequiredView(source, R.id.reader_pop_layer_container,
                "field 'reader_autoscroll_menu_container'");
        // The field name differs from the id it is bound to, and the description string carries
        // the field name, so errors point at the field.
        target.reader_autoscroll_menu_container = finder.castView(view,
                R.id.reader_pop_layer_container,
                "field 'reader_autoscroll_menu_container'");
        view = finder.findRequiredView(source, R.id.view_reader_vertical,
                "field 'verticalReadView'");
        target.verticalReadView = finder.castView(view, R.id.view_reader_vertical,
                "field 'verticalReadView'");
        view = finder.findRequiredView(source, R.id.view_reader_horizontal,
                "field 'horizontalReadView'");
        target.horizontalReadView = finder.castView(view, R.id.view_reader_horizontal,
                "field 'horizontalReadView'");
        view = finder.findRequiredView(source, R.id.btn_reader_preview_close,
                "field 'btnPreviewClose'");
        target.btnPreviewClose = finder.castView(view, R.id.btn_reader_preview_close,
                "field 'btnPreviewClose'");
        view = finder.findRequiredView(source, R.id.layout_reader_bottom_menu_container,
                "field 'bottomMenuBarContainer'");
        target.bottomMenuBarContainer = finder.castView(view,
                R.id.layout_reader_bottom_menu_container,
                "field 'bottomMenuBarContainer'");
    }

    @Override public void unbind(T target) {
        // Nulling every bound field drops the target's references to the views, so they are not
        // held after unbinding.
        target.topMenuBarContainer = null;
        target.reader_autoscroll_menu_container = null;
        target.verticalReadView = null;
        target.horizontalReadView = null;
        target.btnPreviewClose = null;
        target.bottomMenuBarContainer = null;
    }
}
