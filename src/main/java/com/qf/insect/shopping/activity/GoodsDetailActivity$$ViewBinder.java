/*
 * Fills the view fields of a GoodsDetailActivity from its layout and clears them again. bind looks
 * up each of 32 ids in the source through the ButterKnife Finder, casts the view to the field's
 * declared type and stores it on the target. unbind sets the same 32 fields back to null. The
 * activity's @Bind annotations name these ids, so a field added there needs a matching line in
 * both methods. bind has to run after the layout is set, because every lookup is required.
 */
package com.qf.insect.shopping.activity;

import butterknife.ButterKnife;

import com.qf.insect.shopping.R;

/**
 * T admits GoodsDetailActivity or any subclass, so the fields are written on whichever concrete
 * activity is passed in.
 */
public class GoodsDetailActivity$$ViewBinder<T extends com.qf.insect.shopping.activity.GoodsDetailActivity>
  implements ButterKnife.ViewBinder<T>
{

  /**
   * Each lookup is required: if source lacks the id, findRequiredView fails with an error naming
   * the field from the quoted description. A layout change that drops any of these ids therefore
   * breaks bind at the first missing view. castView checks the found view against the field's type
   * and fails the same way on a mismatch. Fields are assigned in order, so the ones before a
   * failing line are already set.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.layoutBannerShow = finder.castView(finder.findRequiredView(source, R.id.layout_banner_show, "field 'layoutBannerShow'"), R.id.layout_banner_show, "field 'layoutBannerShow'");
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.layoutPoint = finder.castView(finder.findRequiredView(source, R.id.layout_point, "field 'layoutPoint'"), R.id.layout_point, "field 'layoutPoint'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvGoodsName = finder.castView(finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsSynopsis = finder.castView(finder.findRequiredView(source, R.id.tv_goods_synopsis, "field 'tvGoodsSynopsis'"), R.id.tv_goods_synopsis, "field 'tvGoodsSynopsis'");
    target.ivCollect = finder.castView(finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'"), R.id.iv_collect, "field 'ivCollect'");
    target.layoutCollect = finder.castView(finder.findRequiredView(source, R.id.layout_collect, "field 'layoutCollect'"), R.id.layout_collect, "field 'layoutCollect'");
    target.tvSpec = finder.castView(finder.findRequiredView(source, R.id.tv_Spec, "field 'tvSpec'"), R.id.tv_Spec, "field 'tvSpec'");
    target.tvLoc = finder.castView(finder.findRequiredView(source, R.id.tv_loc, "field 'tvLoc'"), R.id.tv_loc, "field 'tvLoc'");
    target.ivService1 = finder.castView(finder.findRequiredView(source, R.id.iv_service1, "field 'ivService1'"), R.id.iv_service1, "field 'ivService1'");
    target.tvService1 = finder.castView(finder.findRequiredView(source, R.id.tv_service1, "field 'tvService1'"), R.id.tv_service1, "field 'tvService1'");
    target.layoutService1 = finder.castView(finder.findRequiredView(source, R.id.layout_service1, "field 'layoutService1'"), R.id.layout_service1, "field 'layoutService1'");
    target.ivService2 = finder.castView(finder.findRequiredView(source, R.id.iv_service2, "field 'ivService2'"), R.id.iv_service2, "field 'ivService2'");
    target.tvService2 = finder.castView(finder.findRequiredView(source, R.id.tv_service2, "field 'tvService2'"), R.id.tv_service2, "field 'tvService2'");
    target.layoutService2 = finder.castView(finder.findRequiredView(source, R.id.layout_service2, "field 'layoutService2'"), R.id.layout_service2, "field 'layoutService2'");
    target.layoutService = finder.castView(finder.findRequiredView(source, R.id.layout_service, "field 'layoutService'"), R.id.layout_service, "field 'layoutService'");
    target.bottomViewpager = finder.castView(finder.findRequiredView(source, R.id.bottom_viewpager, "field 'bottomViewpager'"), R.id.bottom_viewpager, "field 'bottomViewpager'");
    target.tvGoodsIntro = finder.castView(finder.findRequiredView(source, R.id.tv_goods_intro, "field 'tvGoodsIntro'"), R.id.tv_goods_intro, "field 'tvGoodsIntro'");
    // viewGoodsIntro is a plain View, so the found view is stored without castView; viewFaq and
    // viewRecommend below are handled the same way.
    target.viewGoodsIntro = finder.findRequiredView(source, R.id.view_goods_intro, "field 'viewGoodsIntro'");
    target.layoutGoodsIntro = finder.castView(finder.findRequiredView(source, R.id.layout_goods_intro, "field 'layoutGoodsIntro'"), R.id.layout_goods_intro, "field 'layoutGoodsIntro'");
    target.tvFaq = finder.castView(finder.findRequiredView(source, R.id.tv_faq, "field 'tvFaq'"), R.id.tv_faq, "field 'tvFaq'");
    target.viewFaq = finder.findRequiredView(source, R.id.view_faq, "field 'viewFaq'");
    target.layoutFaq = finder.castView(finder.findRequiredView(source, R.id.layout_faq, "field 'layoutFaq'"), R.id.layout_faq, "field 'layoutFaq'");
    target.tvRecommend = finder.castView(finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend'"), R.id.tv_recommend, "field 'tvRecommend'");
    target.viewRecommend = finder.findRequiredView(source, R.id.view_recommend, "field 'viewRecommend'");
    target.layoutRecommend = finder.castView(finder.findRequiredView(source, R.id.layout_recommend, "field 'layoutRecommend'"), R.id.layout_recommend, "field 'layoutRecommend'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.tvPoint = finder.castView(finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'"), R.id.tv_point, "field 'tvPoint'");
    target.tvAddCart = finder.castView(finder.findRequiredView(source, R.id.tv_add_cart, "field 'tvAddCart'"), R.id.tv_add_cart, "field 'tvAddCart'");
    target.tvGobuy = finder.castView(finder.findRequiredView(source, R.id.tv_gobuy, "field 'tvGobuy'"), R.id.tv_gobuy, "field 'tvGobuy'");
    target.layoutToCart = finder.castView(finder.findRequiredView(source, R.id.layout_to_cart, "field 'layoutToCart'"), R.id.layout_to_cart, "field 'layoutToCart'");
  }

  /**
   * Drops every reference that bind stored, so the target no longer holds the view tree. Code that
   * reads these fields afterwards sees null.
   */
  public void unbind(T target)
  {
    target.layoutBannerShow = null;
    target.viewpager = null;
    target.layoutPoint = null;
    target.tvPrice = null;
    target.tvGoodsName = null;
    target.tvGoodsSynopsis = null;
    target.ivCollect = null;
    target.layoutCollect = null;
    target.tvSpec = null;
    target.tvLoc = null;
    target.ivService1 = null;
    target.tvService1 = null;
    target.layoutService1 = null;
    target.ivService2 = null;
    target.tvService2 = null;
    target.layoutService2 = null;
    target.layoutService = null;
    target.bottomViewpager = null;
    target.tvGoodsIntro = null;
    target.viewGoodsIntro = null;
    target.layoutGoodsIntro = null;
    target.tvFaq = null;
    target.viewFaq = null;
    target.layoutFaq = null;
    target.tvRecommend = null;
    target.viewRecommend = null;
    target.layoutRecommend = null;
    target.scrollView = null;
    target.tvPoint = null;
    target.tvAddCart = null;
    target.tvGobuy = null;
    target.layoutToCart = null;
  }
}
