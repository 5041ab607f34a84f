/*
 * Connects the order-list screen's views to its fields. bind looks up each layout id in the given
 * source and stores the view in the matching field of the target activity, and unbind clears the
 * same sixteen fields. The binder is generic over subclasses of the activity, so it can fill the
 * fields they inherit. bind must run before any field is used, and after unbind every field is
 * null, so touching one then throws.
 */
package com.qf.insect.shopping.activity;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

public class OrderAllStatusActivity$$ViewBinder<T extends OrderAllStatusActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing from the source, naming the field from the
        // description string. castView then casts to the field's declared type, so a layout whose
        // view has a different type fails here rather than at first use.
        target.tvAllOrder = finder.castView(finder.findRequiredView(source, R.id.tv_all_order, "field 'tvAllOrder'"), R.id.tv_all_order, "field 'tvAllOrder'");
        // The underline views are stored as plain View, so no cast is needed.
        target.viewAllOrder = finder.findRequiredView(source, R.id.view_all_order, "field 'viewAllOrder'");
        target.layoutAllOrder = finder.castView(finder.findRequiredView(source, R.id.layout_all_order, "field 'layoutAllOrder'"), R.id.layout_all_order, "field 'layoutAllOrder'");
        target.tvStatus0 = finder.castView(finder.findRequiredView(source, R.id.tv_status0, "field 'tvStatus0'"), R.id.tv_status0, "field 'tvStatus0'");
        target.viewStatus0 = finder.findRequiredView(source, R.id.view_status0, "field 'viewStatus0'");
        target.layoutStatus0 = finder.castView(finder.findRequiredView(source, R.id.layout_status0, "field 'layoutStatus0'"), R.id.layout_status0, "field 'layoutStatus0'");
        target.tvStatus1 = finder.castView(finder.findRequiredView(source, R.id.tv_status1, "field 'tvStatus1'"), R.id.tv_status1, "field 'tvStatus1'");
        target.viewStatus1 = finder.findRequiredView(source, R.id.view_status1, "field 'viewStatus1'");
        target.layoutStatus1 = finder.castView(finder.findRequiredView(source, R.id.layout_status1, "field 'layoutStatus1'"), R.id.layout_status1, "field 'layoutStatus1'");
        target.tvStatus2 = finder.castView(finder.findRequiredView(source, R.id.tv_status2, "field 'tvStatus2'"), R.id.tv_status2, "field 'tvStatus2'");
        target.viewStatus2 = finder.findRequiredView(source, R.id.view_status2, "field 'viewStatus2'");
        target.layoutStatus2 = finder.castView(finder.findRequiredView(source, R.id.layout_status2, "field 'layoutStatus2'"), R.id.layout_status2, "field 'layoutStatus2'");
        target.tvStatus3 = finder.castView(finder.findRequiredView(source, R.id.tv_status3, "field 'tvStatus3'"), R.id.tv_status3, "field 'tvStatus3'");
        target.viewStatus3 = finder.findRequiredView(source, R.id.view_status3, "field 'viewStatus3'");
        target.layoutStatus3 = finder.castView(finder.findRequiredView(source, R.id.layout_status3, "field 'layoutStatus3'"), R.id.layout_status3, "field 'layoutStatus3'");
        target.recyclerview = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each field set in bind, in the same order, so the activity holds no view
        // references after teardown; any field added to bind needs a matching line here.
        target.tvAllOrder = null;
        target.viewAllOrder = null;
        target.layoutAllOrder = null;
        target.tvStatus0 = null;
        target.viewStatus0 = null;
        target.layoutStatus0 = null;
        target.tvStatus1 = null;
        target.viewStatus1 = null;
        target.layoutStatus1 = null;
        target.tvStatus2 = null;
        target.viewStatus2 = null;
        target.layoutStatus2 = null;
        target.tvStatus3 = null;
        target.viewStatus3 = null;
        target.layoutStatus3 = null;
        target.recyclerview = null;
    }
}
