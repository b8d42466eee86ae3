/*
 * Wraps one feed ad from one of several ad SDKs behind the UnionFeedAd interface, tagged with a
 * source string ("adx", "tt", "gdt", "ssp", "ks" or "noah") that the view, type, validity and
 * render paths test before touching the matching SDK object. Each constructor stores one SDK ad
 * and stamps createTime, which getCacheTime and isValid measure age against. getView either
 * returns the SDK's own view or inflates a layout chosen from adInfo.layoutType and the ad's image
 * mode, loads images with Glide and caches the container. render then fills that cached view's
 * text and wires SDK callbacks to the shared interactionListener and dislikeCallback, so for
 * self-drawn ads getView must run first. release destroys or drops the held SDK objects and views.
 */
package com.lannevel.union.sdk.adimpl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.ui.AdViewHolder;
import com.lannevel.union.sdk.ui.GDTAdViewHolder;
import com.lannevel.union.sdk.ui.LotteryView;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.noah.api.NativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告的各个平台实现
 */
public final class FeedAdWrapper implements UnionFeedAd {

    /**
     * Container inflated by getView for tt feed, adx and ssp native ads. Once it is non-null,
     * getView returns it unchanged and render binds into this same instance; release nulls it.
     */
    private ViewGroup adContainer;
    /**
     * Holder over adContainer's child views, built together with it in getView and read by render
     * to set title, description, action text and logo.
     */
    private AdViewHolder adViewHolder;
    private LiquidFeedAd adxFeedAd;
    private TTFeedAd ttFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private NativeUnifiedADData gdtFeedAd; //广点通
    private NativeExpressADView gdtExpressView; //广点通模板
    /**
     * gdt native ads use this separate container and gdtViewHolder, built once in getView and
     * handed to bindAdToView by render.
     */
    private ViewGroup gdtContainer;
    private GDTAdViewHolder gdtViewHolder;
    private NativeResponse sspFeedAd; //百度商业化广告
    private ExpressResponse sspExpressResponse; //百度模板
    private KsFeedAd ksFeedAd; //快手
    private NativeAd noahAd; //诺亚广告
    /**
     * Collected by setClickViews and dropped by release.
     */
    private List<View> clickViews;
    /**
     * Fixed by the constructor with no setter. Most branches compare it case-insensitively and
     * isValid with exact equals, which matches the same cases because every constructor writes it
     * in lowercase.
     */
    private String source;
    /**
     * Wall-clock millis at construction; the age now minus createTime drives both getCacheTime and
     * isValid.
     */
    private long createTime = 0;
    /**
     * Set at the end of the first render call whatever that call managed to bind, so render does
     * its work at most once per wrapper.
     */
    private boolean rendered;
    AdInfo adInfo;
    UnionAdSlot slot;
    /**
     * Each SDK callback reads this field when it fires rather than capturing it in render, so a
     * listener set after render still receives later events.
     */
    InteractionListener interactionListener;
    /**
     * Forwarded to only by the tt express dislike callback that render sets up.
     */
    DislikeCallback dislikeCallback;
    /**
     * Last view returned by the ks branch of getView; each call asks the SDK for a fresh view and
     * overwrites this one.
     */
    View ksView;
    boolean flag;

    /**
     * ssp express ad. getView hands back the SDK's express view, and render attaches close,
     * privacy, dislike and interaction listeners before calling render on it.
     */
    public FeedAdWrapper(ExpressResponse mExpressResponse, AdInfo adInfo, boolean flag,
                         UnionAdSlot slot) {
        this.source = "ssp";
        this.sspExpressResponse = mExpressResponse;
        this.adInfo = adInfo;
        this.flag = flag;
        this.slot = slot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * ssp native ad. With slot type 0 getView wraps it in a FeedNativeView, otherwise it is drawn
     * into an inflated layout, so slot decides which getView and render path runs.
     */
    public FeedAdWrapper(NativeResponse sspFeedAd, AdInfo adInfo, boolean flag,
                         UnionAdSlot slot) {
        this.source = "ssp";
        this.sspFeedAd = sspFeedAd;
        this.adInfo = adInfo;
        this.flag = flag;
        this.slot = slot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * tt self-drawn feed ad. slot stays null here and adInfo supplies the size and layoutType that
     * getView uses.
     */
    public FeedAdWrapper(TTFeedAd ttFeedAd, AdInfo adInfo) {
        this.source = "tt";
        this.ttFeedAd = ttFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * tt express ad whose SDK draws the view; render attaches listeners and then asks the SDK to
     * render it.
     */
    public FeedAdWrapper(TTNativeExpressAd ttExpressAd, AdInfo adInfo, boolean flag, UnionAdSlot slot) {
        this.source = "tt";
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.flag = flag;
        this.slot = slot;
    }

    /**
     * ks ad; getView asks the SDK for its feed view against the current activity.
     */
    public FeedAdWrapper(KsFeedAd ksFeedAd, AdInfo adInfo, boolean flag, UnionAdSlot slot) {
        this.source = "ks";
        this.ksFeedAd = ksFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.flag = flag;
        this.slot = slot;
    }

    /**
     * adx ad drawn into an inflated layout by getView; slot stays null.
     */
    public FeedAdWrapper(LiquidFeedAd adxFeedAd, AdInfo adInfo) {
        this.source = "adx";
        this.adxFeedAd = adxFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * noah ad whose SDK supplies the view; render does nothing for this source.
     */
    public FeedAdWrapper(NativeAd nativeAd, AdInfo adInfo, boolean flag, UnionAdSlot slot) {
        this.source = "noah";
        this.noahAd = nativeAd;
        this.adInfo = adInfo;
        this.flag = flag;
        this.slot = slot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * gdt express view with no AdInfo, so getCpm returns "0", getTitle and getWfSort return "",
     * and isValid falls back to its default timeout.
     */
    public FeedAdWrapper(NativeExpressADView nativeExpressADView) {
        this.source = "gdt";
        this.gdtExpressView = nativeExpressADView;
        this.adInfo = null;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * gdt native ad; getView picks a layout from its pattern type and render binds it with
     * bindAdToView.
     */
    public FeedAdWrapper(NativeUnifiedADData opensdkFeedAd, AdInfo adInfo) {
        this.source = "gdt";
        this.gdtFeedAd = opensdkFeedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public final AdInfo getAdInfo() {
        return this.adInfo;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since construction, as a string. Integer division truncates, so an age of
        // 95,999 ms gives "95".
        return "" + (System.currentTimeMillis() - this.createTime) / 1000;
    }

    @Override
    public final String getCpm() {
        // Falls back to "0" without AdInfo, which is always the case for the gdt express
        // constructor until setAdInfo is called.
        return this.adInfo != null ? this.adInfo.cpm : "0";
    }

    @Override
    public final DislikeCallback getDislikeCallback() {
        return this.dislikeCallback != null ? this.dislikeCallback : null;
    }

    @Override
    public final NativeExpressADView getGdtExpressFeedAd() {
        return this.gdtExpressView;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return this.interactionListener != null ? this.interactionListener : null;
    }

    @Override
    public final KsFeedAd getKsFeedAd() {
        return this.ksFeedAd;
    }

    @Override
    public final NativeAd getNoahFeedAd() {
        return this.noahAd;
    }

    @Override
    public final String getSource() {
        // Always one of the six tags the constructors write; source() instead reads adInfo.source.
        return this.source;
    }

    @Override
    public final ExpressResponse getSspExpressFeedAd() {
        return this.sspExpressResponse;
    }

    @Override
    public final NativeResponse getSspFeedAd() {
        return this.sspFeedAd;
    }

    @Override
    public final String getTitle() {
        // adx titles come from the ad itself; every other source uses adInfo.title, or "" when
        // adInfo is null.
        if ("adx".equalsIgnoreCase(this.source) && this.adxFeedAd != null) {
            return this.adxFeedAd.getTitle();
        } else {
            AdInfo adInfo = this.adInfo;
            return adInfo != null ? adInfo.title : "";
        }
    }

    @Override
    public final TTNativeExpressAd getTtNativeExpressAd() {
        return this.ttExpressAd;
    }

    @Override
    public final int getType() {
        // Each source reports a different SDK value: the adx type, the tt express interaction type
        // or the gdt native pattern type. tt feed, ssp, ks, noah and gdt express wrappers all
        // yield 0.
        if ("adx".equalsIgnoreCase(this.source) && this.adxFeedAd != null) {
            return this.adxFeedAd.getType();
        } else if ("tt".equalsIgnoreCase(this.source) && this.ttExpressAd != null) {
            return this.ttExpressAd.getInteractionType();
        } else if ("gdt".equalsIgnoreCase(this.source) && this.gdtFeedAd != null) {
            return this.gdtFeedAd.getAdPatternType();
        }

        return 0;
    }

    @Override
    public final View getView() {
        // Dispatches on source and on which SDK object is set. Self-drawn ads (tt feed, adx, gdt
        // native, ssp native outside slot type 0) inflate a layout once and cache it, so repeat
        // calls return the same container. Other ads return an SDK view, asked for again on each
        // call except the stored gdt express view. A wrapper with no matching object returns null.
        Context context;
        ViewGroup appSpot;
        // Inverted test: every non-adx case goes through the chain below, and the adx layout code
        // sits in the final else.
        if (!"adx".equalsIgnoreCase(this.source) || this.adxFeedAd == null) {
            if ("tt".equalsIgnoreCase(this.source) && this.ttFeedAd != null) {
                // Cached from an earlier call, so adInfo changes made since then do not resize it.
                if (this.adContainer != null) {
                    return this.adContainer;
                } else if (this.ttFeedAd == null) {
                    return null;
                } else {
                    context = AdUnionTool.getAdTool().getContext();
                    int expectWith = 0;
                    int expectHeight = 0;
                    int layoutType = 0;
                    if (this.adInfo != null) {
                        // adInfo sizes are in dp and are scaled by densityDpi / 160 to pixels,
                        // then truncated to int; for example width 360 at 480 dpi gives 360 × 3.0
                        // = 1080 px. Without adInfo both stay 0 and layoutType stays 0.
                        expectWith = (int) (this.adInfo.width * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                        expectHeight = (int) (this.adInfo.height * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                        layoutType = this.adInfo.layoutType;
                    }
                    // layoutType 101 to 104 select one of four template layouts that all use the
                    // large-image holder and show the ad's first image.
                    if (layoutType == 101 || layoutType == 102 || layoutType == 103 || layoutType == 104) {
                        int templateId;
                        if (layoutType == 101) {
                            templateId = R.layout.listitem_ad_template_a;
                        } else if (layoutType == 102) {
                            templateId = R.layout.listitem_ad_template_b;
                        } else if (layoutType == 103) {
                            templateId = R.layout.listitem_ad_template_c;
                        } else {
                            templateId = R.layout.listitem_ad_template_d;
                        }

                        this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(templateId, null);
                        // A zero size means adInfo gave none: a width of 0 becomes -1
                        // (MATCH_PARENT) and a height of 0 becomes -2 (WRAP_CONTENT), so a missing
                        // AdInfo yields a full-width view as tall as its content.
                        this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                        this.adViewHolder = new AdViewHolder.LargeAdViewHolder(this.adContainer);
                        // Expects at least one image; get(0) throws IndexOutOfBoundsException on
                        // an empty list.
                        String imageUrl = this.ttFeedAd.getImageList().get(0).getImageUrl();
                        Glide.with(context).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) this.adViewHolder).mLargeImage);
                        // Only template 104 holds a LotteryView. adInfo is non-null here because
                        // layoutType stays 0 without it, and the raw dp width, not the pixel
                        // width, is passed.
                        if (layoutType == 104) {
                            ((LotteryView) this.adContainer.findViewById(R.id.lottery)).setExpressViewWidth((int) this.adInfo.width);
                        }
                    } else {
                        RequestBuilder<Drawable> builder;
                        ImageView imageView;
                        // Outside the templates, imageMode 3 or layoutType 100 gives the
                        // large-picture layout, imageMode 4 the three-picture group layout, and
                        // any other mode the small-picture layout.
                        if (this.ttFeedAd.getImageMode() != 3 && layoutType != 100) {
                            if (this.ttFeedAd.getImageMode() == 4) {
                                this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, null);
                                this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                                this.adViewHolder = new AdViewHolder.GroupAdViewHolder(this.adContainer);
                                // The group layout reads images 0, 1 and 2, so the image list must
                                // hold at least three entries.
                                String img1 = this.ttFeedAd.getImageList().get(0).getImageUrl();
                                String img2 = this.ttFeedAd.getImageList().get(1).getImageUrl();
                                String img3 = this.ttFeedAd.getImageList().get(2).getImageUrl();
                                Glide.with(context).load(img1).into(((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage1);
                                Glide.with(context).load(img2).into(((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage2);
                                builder = Glide.with(context).load(img3);
                                imageView = ((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage3;
                            } else {
                                this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
                                this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                                this.adViewHolder = new AdViewHolder.SmallAdViewHolder(this.adContainer);
                                builder = Glide.with(context).load(this.ttFeedAd.getImageList().get(0).getImageUrl());
                                imageView = ((AdViewHolder.SmallAdViewHolder) this.adViewHolder).mSmallImage;
                            }
                        } else {
                            this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, null);
                            this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                            this.adViewHolder = new AdViewHolder.LargeAdViewHolder(this.adContainer);
                            builder = Glide.with(context).load(this.ttFeedAd.getImageList().get(0).getImageUrl());
                            imageView = ((AdViewHolder.LargeAdViewHolder) this.adViewHolder).mLargeImage;
                        }
                        // Each branch leaves one pending Glide request in builder and its target
                        // in imageView, and this single into() starts it, so a new branch must set
                        // both.
                        builder.into(imageView);
                    }

                    // Every tt layout reaches this step, so each holder type must expose mLogo;
                    // the SDK's logo bitmap is shown here.
                    this.adViewHolder.mLogo.setImageBitmap(this.ttFeedAd.getAdLogo());
                    this.adViewHolder.mLogo.setVisibility(View.VISIBLE);
                    appSpot = this.adContainer;
                }
            } else if ("tt".equalsIgnoreCase(this.source) && this.ttExpressAd != null) {
                // tt express: the SDK's view is returned as is and is not cached.
                return this.ttExpressAd.getExpressAdView();
            } else if (!"gdt".equalsIgnoreCase(this.source) || this.gdtFeedAd == null) {
                if ("gdt".equalsIgnoreCase(this.source) && this.gdtExpressView != null) {
                    // The stored gdt express view is returned unchanged on each call.
                    appSpot = this.gdtExpressView;
                } else if (!"ssp".equalsIgnoreCase(this.source) || this.sspFeedAd == null) {
                    if ("ssp".equalsIgnoreCase(this.source) && this.sspExpressResponse != null) {
                        return this.sspExpressResponse.getExpressAdView();
                    } else if ("ks".equalsIgnoreCase(this.source) && this.ksFeedAd != null) {
                        // Needs a current activity from UnionActivityUtils; the view is requested
                        // anew on each call and kept in ksView.
                        this.ksView = this.ksFeedAd.getFeedView(UnionActivityUtils.getInstance().getCurrentActivity());
                        return this.ksView;
                    } else if ("noah".equalsIgnoreCase(this.source) && this.noahAd != null) {
                        // noah views are requested from the SDK against the current activity on
                        // each call and are not stored.
                        return this.noahAd.getView(UnionActivityUtils.getInstance().getCurrentActivity());
                    } else {
                        return null;
                    }
                } else {
                    // Slot type 0 bypasses the inflated layouts: a new FeedNativeView is built on
                    // every call, so each call yields a different view object. The cast requires
                    // sspFeedAd to be an XAdNativeResponse.
                    if (this.slot != null && this.slot.getSlotType() == 0) {
                        FeedNativeView mExpressView = new FeedNativeView(UnionActivityUtils.getInstance().getCurrentActivity());
                        if (mExpressView.getParent() != null) {
                            ((ViewGroup) mExpressView.getParent()).removeView(mExpressView);
                        }
                        mExpressView.setAdData((XAdNativeResponse) this.sspFeedAd);
                        return mExpressView;
                    } else if (this.adContainer != null) {
                        return this.adContainer;
                    } else if (this.sspFeedAd == null) {
                        return null;
                    } else {
                        context = AdUnionTool.getAdTool().getContext();
                        int expectWith = 0;
                        int expectHeight = 0;
                        int layoutType = 0;
                        if (this.adInfo != null) {
                            expectWith = (int) (this.adInfo.width * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                            expectHeight = (int) (this.adInfo.height * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                            layoutType = this.adInfo.layoutType;
                        }
                        RequestBuilder<Drawable> builder;
                        ImageView imageView;
                        // ssp native supports only templates 101 to 103; layoutType 104 falls
                        // through to the image checks below and gets no LotteryView.
                        if (layoutType == 101 || layoutType == 102 || layoutType == 103) {
                            int templateId;
                            if (layoutType == 101) {
                                templateId = R.layout.listitem_ad_template_a;
                            } else if (layoutType == 102) {
                                templateId = R.layout.listitem_ad_template_b;
                            } else {
                                templateId = R.layout.listitem_ad_template_c;
                            }

                            this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(templateId, null);
                            this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                            this.adViewHolder = new AdViewHolder.LargeAdViewHolder(this.adContainer);
                            builder = Glide.with(context).load(this.sspFeedAd.getImageUrl());
                            imageView = ((AdViewHolder.LargeAdViewHolder) this.adViewHolder).mLargeImage;
                        } else if (TextUtils.isEmpty(this.sspFeedAd.getImageUrl()) && layoutType != 100) {
                            if (this.sspFeedAd.getMultiPicUrls() != null && this.sspFeedAd.getMultiPicUrls().size() >= 3) {
                                this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, null);
                                this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                                this.adViewHolder = new AdViewHolder.GroupAdViewHolder(this.adContainer);
                                String img1 = this.sspFeedAd.getMultiPicUrls().get(0);
                                String img2 = this.sspFeedAd.getMultiPicUrls().get(1);
                                String img3 = this.sspFeedAd.getMultiPicUrls().get(2);
                                Glide.with(context).load(img1).into(((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage1);
                                Glide.with(context).load(img2).into(((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage2);
                                builder = Glide.with(context).load(img3);
                                imageView = ((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage3;
                            } else {
                                this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
                                this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                                this.adViewHolder = new AdViewHolder.SmallAdViewHolder(this.adContainer);
                                builder = Glide.with(context).load(this.sspFeedAd.getIconUrl());
                                imageView = ((AdViewHolder.SmallAdViewHolder) this.adViewHolder).mSmallImage;
                            }
                        } else {
                            this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, null);
                            this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                            this.adViewHolder = new AdViewHolder.LargeAdViewHolder(this.adContainer);
                            builder = Glide.with(context).load(this.sspFeedAd.getImageUrl());
                            imageView = ((AdViewHolder.LargeAdViewHolder) this.adViewHolder).mLargeImage;
                        }
                        builder.into(imageView);

                        // Unlike the tt and adx branches, the logo here comes from a URL loaded
                        // through Glide rather than from a bitmap.
                        Glide.with(context).load(this.sspFeedAd.getBaiduLogoUrl()).into(this.adViewHolder.mLogo);
                        this.adViewHolder.mLogo.setVisibility(View.VISIBLE);
                        appSpot = this.adContainer;
                    }
                }
            } else {
                // gdtContainer is built only on the first call; later calls skip straight to
                // returning it.
                if (this.gdtContainer == null) {
                    if (this.gdtFeedAd == null) {
                        return null;
                    }
                    context = AdUnionTool.getAdTool().getContext();
                    int expectWith = 0;
                    int expectHeight = 0;
                    int layoutType = 0;
                    if (this.adInfo != null) {
                        expectWith = (int) (this.adInfo.width * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                        expectHeight = (int) (this.adInfo.height * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                        layoutType = this.adInfo.layoutType;
                    }
                    // The pattern type drives the layout choice whenever layoutType is not a
                    // template.
                    int adType = this.gdtFeedAd.getAdPatternType();
                    StringBuilder var10000 = new StringBuilder("当前广告类型:");
                    var10000.append(adType);
                    // gdt templates use their own listitem_gdt layouts and GDTAdViewHolder; 104
                    // also sets the LotteryView width, as in the tt branch.
                    if (layoutType == 101 || layoutType == 102 || layoutType == 103 || layoutType == 104) {
                        int templateId;
                        if (layoutType == 101) {
                            templateId = R.layout.listitem_gdt_ad_template_a;
                        } else if (layoutType == 102) {
                            templateId = R.layout.listitem_gdt_ad_template_b;
                        } else if (layoutType == 103) {
                            templateId = R.layout.listitem_gdt_ad_template_c;
                        } else {
                            templateId = R.layout.listitem_gdt_ad_template_d;
                        }

                        this.gdtContainer = (ViewGroup) LayoutInflater.from(context).inflate(templateId, null);
                        this.gdtContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                        this.gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(this.gdtContainer);
                        String uri = this.gdtFeedAd.getImgUrl();
                        Glide.with(context).load(uri).into(((GDTAdViewHolder.LargeAdViewHolder) this.gdtViewHolder).mLargeImage);
                        if (layoutType == 104) {
                            ((LotteryView) this.gdtContainer.findViewById(R.id.lottery)).setExpressViewWidth((int) this.adInfo.width);
                        }
                    } else {
                        RequestBuilder<Drawable> builder;
                        ImageView imageView;
                        // Pattern types 4 and 1 get the large-picture layout, 3 the three-picture
                        // layout, 2 the video layout unless layoutType is 105, and all others,
                        // including 2 with 105, the small-picture layout.
                        if (adType != 4 && adType != 1) {
                            if (adType == 3) {
                                this.gdtContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_group_pic, null);
                                this.gdtContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                                this.gdtViewHolder = new GDTAdViewHolder.GroupAdViewHolder(this.gdtContainer);
                                // getImgList must hold at least three URLs here; get(2) throws
                                // otherwise.
                                List<String> imgList = this.gdtFeedAd.getImgList();
                                String img1 = imgList.get(0);
                                String img2 = imgList.get(1);
                                String img3 = imgList.get(2);
                                Glide.with(context).load(img1).into(((GDTAdViewHolder.GroupAdViewHolder) this.gdtViewHolder).mGroupImage1);
                                Glide.with(context).load(img2).into(((GDTAdViewHolder.GroupAdViewHolder) this.gdtViewHolder).mGroupImage2);
                                builder = Glide.with(context).load(img3);
                                imageView = ((GDTAdViewHolder.GroupAdViewHolder) this.gdtViewHolder).mGroupImage3;
                                builder.into(imageView);
                            } else if (adType == 2 && layoutType != 105) {
                                // No image is loaded for the video layout; render binds its media
                                // view and starts playback.
                                this.gdtContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_video, null);
                                this.gdtContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                                this.gdtViewHolder = new GDTAdViewHolder.VideoAdViewHolder(this.gdtContainer);
                            } else {
                                this.gdtContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_small_pic, null);
                                this.gdtContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                                this.gdtViewHolder = new GDTAdViewHolder.SmallAdViewHolder(this.gdtContainer);
                                String uri = this.gdtFeedAd.getImgUrl();
                                builder = Glide.with(context).load(uri);
                                imageView = ((GDTAdViewHolder.SmallAdViewHolder) this.gdtViewHolder).mSmallImage;
                                builder.into(imageView);
                            }
                        } else {
                            this.gdtContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_large_pic, null);
                            this.gdtContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                            this.gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(this.gdtContainer);
                            String uri = this.gdtFeedAd.getImgUrl();
                            builder = Glide.with(context).load(uri);
                            imageView = ((GDTAdViewHolder.LargeAdViewHolder) this.gdtViewHolder).mLargeImage;
                            builder.into(imageView);
                        }
                    }
                }

                // Reached both on the first build and on every later cached call.
                appSpot = this.gdtContainer;
            }
        } else {
            if (this.adContainer != null) {
                return this.adContainer;
            } else if (this.adxFeedAd == null) {
                return null;
            } else {
                // adx uses the same dp scaling and size defaults as the tt branch; for example a
                // height of 100 dp at 320 dpi becomes 100 × 2.0 = 200 px.
                context = AdUnionTool.getAdTool().getContext();
                int expectWith = 0;
                int expectHeight = 0;
                int layoutType = 0;
                if (this.adInfo != null) {
                    expectWith = (int) (this.adInfo.width * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                    expectHeight = (int) (this.adInfo.height * ((float) context.getResources().getDisplayMetrics().densityDpi / 160));
                    layoutType = this.adInfo.layoutType;
                }

                int templateId;
                // Non-template adx ads: mode 1 or layoutType 100 gives the large layout, mode 5
                // the three-picture layout fed by three separate URL getters, and any other mode
                // the small layout.
                if (layoutType != 101 && layoutType != 102 && layoutType != 103 && layoutType != 104) {
                    RequestBuilder<Drawable> builder;
                    ImageView imageView;
                    if (this.adxFeedAd.getMode() != 1 && layoutType != 100) {
                        if (this.adxFeedAd.getMode() == 5) {
                            this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_group_pic, null);
                            this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                            this.adViewHolder = new AdViewHolder.GroupAdViewHolder(this.adContainer);
                            String img1 = this.adxFeedAd.getImageUrl();
                            String img2 = this.adxFeedAd.getimageUrl2();
                            String img3 = this.adxFeedAd.getImageUrl3();
                            Glide.with(context).load(img1).into(((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage1);
                            Glide.with(context).load(img2).into(((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage2);
                            builder = Glide.with(context).load(img3);
                            imageView = ((AdViewHolder.GroupAdViewHolder) this.adViewHolder).mGroupImage3;
                        } else {
                            this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_small_pic, null);
                            this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                            this.adViewHolder = new AdViewHolder.SmallAdViewHolder(this.adContainer);
                            String imageUrl = this.adxFeedAd.getImageUrl();
                            builder = Glide.with(context).load(imageUrl);
                            imageView = ((AdViewHolder.SmallAdViewHolder) this.adViewHolder).mSmallImage;
                        }
                    } else {
                        this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_ad_large_pic, null);
                        this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                        this.adViewHolder = new AdViewHolder.LargeAdViewHolder(this.adContainer);
                        String imageUrl = this.adxFeedAd.getImageUrl();
                        builder = Glide.with(context).load(imageUrl);
                        imageView = ((AdViewHolder.LargeAdViewHolder) this.adViewHolder).mLargeImage;
                    }
                    builder.into(imageView);
                } else {
                    if (layoutType == 101) {
                        templateId = R.layout.listitem_ad_template_a;
                    } else if (layoutType == 102) {
                        templateId = R.layout.listitem_ad_template_b;
                    } else if (layoutType == 103) {
                        templateId = R.layout.listitem_ad_template_c;
                    } else {
                        templateId = R.layout.listitem_ad_template_d;
                    }

                    this.adContainer = (ViewGroup) LayoutInflater.from(context).inflate(templateId, null);
                    this.adContainer.setLayoutParams(new ViewGroup.LayoutParams(expectWith == 0 ? -1 : expectWith, expectHeight == 0 ? -2 : expectHeight));
                    this.adViewHolder = new AdViewHolder.LargeAdViewHolder(adContainer);
                    String imageUrl = this.adxFeedAd.getImageUrl();
                    Glide.with(context).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) (this.adViewHolder)).mLargeImage);
                    if (layoutType == 104) {
                        ((LotteryView) this.adContainer.findViewById(R.id.lottery)).setExpressViewWidth((int) this.adInfo.width);
                    }
                }

                // The logo is shown only when the ad supplies a bitmap and the adx manager reports
                // logos enabled; otherwise mLogo is left as the layout inflated it.
                if (this.adxFeedAd.getLogo() != null && AdTool.getAdTool().getAdxManager().isLogoEnable()) {
                    this.adViewHolder.mLogo.setImageBitmap(this.adxFeedAd.getLogo());
                    this.adViewHolder.mLogo.setVisibility(View.VISIBLE);
                }

                appSpot = this.adContainer;
            }
        }

        // Holds the tt feed, gdt express, ssp native, gdt native or adx view, depending on the
        // branch taken.
        return appSpot;
    }

    @Override
    public final String getWfSort() {
        // Empty string when adInfo is missing.
        return this.adInfo == null ? "" : this.adInfo.wfSort;
    }

    /**
     * An ad is stale once its age reaches adInfo.validTime ms, or 20 × 60 × 1000 = 1,200,000 ms (20
     * minutes) when no positive timeout is given. Fresh ads then defer to the SDK's own validity
     * check for gdt express, gdt native, noah and ssp express; other sources are judged on age
     * alone.
     */
    @Override
    public final boolean isValid() {
        long timeout;
        // A validTime of zero or below counts as unset.
        if (this.adInfo != null && this.adInfo.validTime > 0) {
            timeout = this.adInfo.validTime;
        } else {
            timeout = 20 * 60 * 1000L;
        }

        // An age equal to the timeout already counts as expired; for example validTime 60,000 with
        // an age of exactly 60,000 ms returns false.
        if (System.currentTimeMillis() - createTime >= timeout) {
            return false;

        } else {
            if ("gdt".equals(source) && null != gdtExpressView) {
                return gdtExpressView.isValid();
            }else if ("gdt".equals(source) && null != gdtFeedAd) {
                return gdtFeedAd.isValid();
            }
            else if ("noah".equals(source) && null != noahAd){
                return noahAd.isValid();
            }
            else if ("ssp".equals(source) && null != sspExpressResponse){
                return sspExpressResponse.isAdAvailable();
            }
            return true;
        }
    }

    @Override
    public final void release() {
        // Drops the adx ad and the shared container and holder; a later getView on an adx wrapper
        // then returns null because no branch matches.
        if (adxFeedAd != null) {
            adxFeedAd = null;
        }
        if (adContainer != null) {
            adContainer = null;
        }
        if (adViewHolder != null) {
            adViewHolder = null;
        }
        // SDK objects that have a destroy method are destroyed before being dropped: tt express,
        // gdt native and gdt express.
        if(null != ttExpressAd){
            ttExpressAd.destroy();
            ttExpressAd = null;
        }
        if(null != gdtFeedAd){
            gdtFeedAd.destroy();
            gdtFeedAd = null;
        }
        if(null != gdtExpressView){
            gdtExpressView.destroy();
            gdtExpressView = null;
        }
        // ttFeedAd, ksFeedAd, noahAd, the ssp objects, the listeners and rendered are left as they
        // are, so a later getView for a tt feed ad inflates a fresh container that render will not
        // bind again.
        if (gdtContainer != null){
            gdtContainer = null;
        }

        if (gdtViewHolder != null){
            gdtViewHolder = null;
        }

        if (clickViews != null){
            clickViews = null;
        }
    }

    @Override
    public final void render() {
        // Guarded by rendered, which is set at the end regardless of outcome. Calling render
        // before getView leaves the self-drawn sources (adx, tt feed, gdt native, ssp native
        // outside slot type 0) unbound for good, since their holders are still null.
        if (!this.rendered) {
            if ("adx".equalsIgnoreCase(this.source) && this.adxFeedAd != null) {
                ViewGroup container = this.adContainer;
                AdViewHolder viewHolder = this.adViewHolder;
                if (viewHolder != null && this.adxFeedAd != null) {
                    if (viewHolder.mTitle != null) {
                        viewHolder.mTitle.setText(this.adxFeedAd.getDescreption());
                    }

                    if (viewHolder.mDescription != null) {
                        viewHolder.mDescription.setText(this.adxFeedAd.getTitle());
                    }

                    if (viewHolder.mAction != null) {
                        // Type 5 shows the download action string and any other type the landing
                        // one; the same test below decides whether a download listener is
                        // attached.
                        viewHolder.mAction.setText(this.adxFeedAd.getType() == 5 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    }

                    // The container is both the registered view and the click area, and clicks
                    // report the container to the listener, whereas tt and ssp express clicks pass
                    // null.
                    this.adxFeedAd.registerInteraction(container, container, new LiquidFeedAd.LiquidFeedAdClickListener() {
                        @Override
                        public void onAdClicked() {
                            if (FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdClick(container);
                            }
                        }
                    });
                    if (this.adxFeedAd.getType() == 5) {
                        // Download completion is forwarded with the wrapper's source tag, which is
                        // "adx" on this path.
                        this.adxFeedAd.setDownloadListener(new LiquidFeedAd.DownloadListener() {
                            @Override
                            public void onDownloadSuccess() {
                                if (FeedAdWrapper.this.interactionListener != null) {
                                    FeedAdWrapper.this.interactionListener.downLoadSuccess(null, source);
                                }
                            }
                        });
                    }
                }
            } else if ("tt".equalsIgnoreCase(this.source) && this.ttFeedAd != null) {
                ViewGroup container = this.adContainer;
                AdViewHolder viewHolder = this.adViewHolder;
                if (viewHolder != null && this.ttFeedAd != null) {
                    if (viewHolder.mTitle != null) {
                        viewHolder.mTitle.setText(this.ttFeedAd.getDescription());
                    }

                    if (viewHolder.mDescription != null) {
                        viewHolder.mDescription.setText(this.ttFeedAd.getTitle());
                    }

                    if (viewHolder.mAction != null) {
                        viewHolder.mAction.setText(this.ttFeedAd.getButtonText());
                    }

                    // Separate click and creative lists, each holding only the container, so the
                    // whole ad acts as the clickable area.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(container);
                    List<View> creativeViewList = new ArrayList<>();
                    creativeViewList.add(container);
                    // Only plain clicks reach the listener, with a null view; creative clicks and
                    // show events are not forwarded.
                    this.ttFeedAd.registerViewForInteraction(container, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            if (FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdClick(null);
                            }

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                        }
                    });
                    // Interaction type 4 attaches a download listener that forwards only the
                    // finished event, tagged "tt".
                    if (this.ttFeedAd.getInteractionType() == 4) {
                        this.ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (FeedAdWrapper.this.interactionListener != null) {
                                    FeedAdWrapper.this.interactionListener.downLoadSuccess(null,"tt");
                                }

                            }

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            } else if ("tt".equalsIgnoreCase(this.source) && this.ttExpressAd != null) {
                if (this.ttExpressAd != null) {
                    // The SDK call receives the current activity from UnionActivityUtils, and each
                    // dislike choice or cancel is relayed to dislikeCallback when the user acts,
                    // if one is set by then.
                    this.ttExpressAd.setDislikeCallback(UnionActivityUtils.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            if (null != dislikeCallback){
                                dislikeCallback.onSelected(position, value);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (null != dislikeCallback){
                                dislikeCallback.onCancel();
                            }
                        }
                    });

                    // Render success is reported as an exposure and render failure as an error,
                    // with the numeric code turned into a string; code 7, for example, becomes
                    // "7".
                    this.ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdClick(null);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdError(code + "", msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdExposed(null);
                            }
                        }
                    });

                    if (this.ttExpressAd.getInteractionType() == 4) {
                        this.ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (null != interactionListener) {
                                    interactionListener.downLoadSuccess(null,"tt");
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }


                }
                // Called after the listeners are attached, so the render outcome reaches them.
                this.ttExpressAd.render();
            } else if ("gdt".equalsIgnoreCase(this.source) && this.gdtFeedAd != null){
                ViewGroup container = this.gdtContainer;
                GDTAdViewHolder viewHolder = this.gdtViewHolder;
                if (viewHolder != null && gdtFeedAd != null){
                    if(viewHolder.mTitle != null){
                        viewHolder.mTitle.setText(gdtFeedAd.getDesc());
                    }
                    if (viewHolder.mDescription != null){
                        viewHolder.mDescription.setText(gdtFeedAd.getTitle());
                    }

                    if (viewHolder.mAction != null){
                        // isAppAd picks the download or landing action string.
                        viewHolder.mAction.setText(gdtFeedAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    }

                    /*广点通*/
                    gdtFeedAd.setNativeAdEventListener(new NativeADEventListener() {

                        // Clicks report the gdt container; errors pass the SDK's code as a string
                        // with its message; exposure passes null; status changes are ignored.
                        @Override
                        public void onADClicked() {
                            if(FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdClick(container);
                            }
                        }

                        @Override
                        public void onADError(AdError error) {
                            if(FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdError(error.getErrorCode() + "",error.getErrorMsg());

                            }
                        }

                        @Override
                        public void onADExposed() {
                            if(FeedAdWrapper.this.interactionListener != null) {
                                FeedAdWrapper.this.interactionListener.onAdExposed(null);
                            }
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });

                    // Clickable views are the action button when the holder has one, plus the
                    // holder's mAdGroup.
                    List<View> clickableViews = new ArrayList<>();
                    if (viewHolder.mAction != null){
                        clickableViews.add(viewHolder.mAction);
                    }
                    clickableViews.add(viewHolder.mAdGroup);

                    // bindAdToView places the SDK's logo at the bottom-right of mContainer, with
                    // margins from dimension resources truncated to int pixels, and it needs the
                    // current activity.
                    Context mContext = AdUnionTool.getAdTool().getContext();
                    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    mLayoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.ad_logo_margin_right);
                    mLayoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.ad_logo_margin_bottom);
                    gdtFeedAd.bindAdToView(UnionActivityUtils.getInstance().getCurrentActivity(), viewHolder.mContainer, mLayoutParams, clickableViews);


                    //广告类型
                    final int adPatternType = gdtFeedAd.getAdPatternType();
                    // Video binding happens only when the pattern type is 2 and getView chose the
                    // video holder, that is when layoutType was neither a template nor 105.
                    if (adPatternType == 2 && viewHolder instanceof GDTAdViewHolder.VideoAdViewHolder){
                        GDTAdViewHolder.VideoAdViewHolder videoViewHolder = (GDTAdViewHolder.VideoAdViewHolder) viewHolder;

                        // Playback is muted, shows a cover image and progress bar, opens the
                        // detail page and gives no user control; autoplay policy 1 is passed
                        // through as is.
                        VideoOption.Builder mBuilder = new VideoOption.Builder();
                        mBuilder.setAutoPlayPolicy(1);
                        mBuilder.setAutoPlayMuted(true);
                        mBuilder.setNeedCoverImage(true);
                        mBuilder.setNeedProgressBar(true);
                        mBuilder.setEnableDetailPage(true);
                        mBuilder.setEnableUserControl(false);
                        VideoOption option = mBuilder.build();
                        gdtFeedAd.bindMediaView(videoViewHolder.mVideo, option, new NativeADMediaListener(){

                            @Override
                            public void onVideoInit() {

                            }

                            @Override
                            public void onVideoLoading() {
                            }

                            @Override
                            public void onVideoReady() {
                            }

                            @Override
                            public void onVideoStart() {
                            }

                            @Override
                            public void onVideoPause() {

                            }

                            @Override
                            public void onVideoResume() {
                            }

                            @Override
                            public void onVideoCompleted() {

                            }

                            @Override
                            public void onVideoError(AdError error) {

                            }

                            @Override
                            public void onVideoStop() {
                            }

                            @Override
                            public void onVideoLoaded(int i) {
                            }

                            @Override
                            public void onVideoClicked() {
                            }
                        });
                        // Playback starts right after binding, inside the first render.
                        gdtFeedAd.startVideo();
                    }
                }
            }else if ("gdt".equalsIgnoreCase(this.source) && this.gdtExpressView != null){
                // gdt express wrappers get no listeners here; render only asks the view to render
                // itself.
                this.gdtExpressView.render();
            }else if ("ssp".equalsIgnoreCase(this.source) && this.sspFeedAd != null){

                // ssp native uses the same adContainer and AdViewHolder fields that getView fills
                // for the tt-style layouts.
                ViewGroup container = this.adContainer;
                AdViewHolder viewHolder = this.adViewHolder;
                NativeResponse mADResponse = this.sspFeedAd;

                // Outside slot type 0, requires the container and holder from getView; without them nothing is bound.
                if(((container != null && viewHolder != null) || (this.slot != null && this.slot.getSlotType() == 0)) && mADResponse != null){
                    // For slot type 0 only a dislike listener is attached, reporting onAdClose
                    // with an empty reason; the FeedNativeView from getView does the drawing.
                    if (this.slot != null && this.slot.getSlotType() == 0) {
                        ((XAdNativeResponse) mADResponse).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                            @Override
                            public void onDislikeClick() {
                                if (interactionListener != null) {
                                    interactionListener.onAdClose("");
                                }
                            }
                        });
                    }else{

                        if(viewHolder.mTitle != null){
                            viewHolder.mTitle.setText(mADResponse.getTitle());
                        }
                        if (viewHolder.mDescription != null){
                            viewHolder.mDescription.setText(mADResponse.getDesc());
                        }

                        if (viewHolder.mAction != null){
                            viewHolder.mAction.setText(mADResponse.getAdActionType() == 2 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                        }

                        // The impression is recorded on the container as soon as render runs.
                        mADResponse.recordImpression(container);

                        // The listener hears the click first, then the SDK handles it with
                        // handleClick(v, false); replacing this click listener elsewhere would
                        // also remove the SDK's click handling.
                        container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(FeedAdWrapper.this.interactionListener != null) {
                                    FeedAdWrapper.this.interactionListener.onAdClick(v);
                                }
                                mADResponse.handleClick(v, false);
                            }
                        });
                    }
                }


            }else if ("ssp".equalsIgnoreCase(this.source) && this.sspExpressResponse != null){
                if(this.sspExpressResponse != null){
                    // Close and dislike both end in onAdClose, with an empty reason or the chosen
                    // one, while a privacy-link click is reported as an ad click.
                    sspExpressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                        @Override
                        public void onAdClose(ExpressResponse expressResponse) {
                            if (null != interactionListener) {
                                interactionListener.onAdClose("");
                            }
                        }
                    });
                    sspExpressResponse.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
                        @Override
                        public void adDownloadWindowShow() {
                        }

                        @Override
                        public void adDownloadWindowClose() {
                        }

                        @Override
                        public void onADPrivacyClick() {
                            if (null != interactionListener){
                                interactionListener.onAdClick(null);
                            }
                        }

                        @Override
                        public void onADPermissionShow() {
                        }

                        @Override
                        public void onADPermissionClose() {
                        }

                        @Override
                        public void onADFunctionClick() {
                        }
                    });
                    sspExpressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                        @Override
                        public void onDislikeWindowShow() {
                        }

                        @Override
                        public void onDislikeItemClick(String reason) {
                            if (null != interactionListener) {
                                interactionListener.onAdClose(reason);
                            }
                        }

                        @Override
                        public void onDislikeWindowClose() {
                        }
                    });
                    //自定义交互监听
                    sspExpressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        // Clicks, exposures and render failures map to the shared listener; render
                        // success and union clicks are not forwarded.
                        @Override
                        public void onAdClick() {
                            if (null != interactionListener) {
                                interactionListener.onAdClick(null);
                            }
                        }

                        @Override
                        public void onAdExposed() {
                            if (null != interactionListener) {
                                interactionListener.onAdExposed(null);
                            }
                        }

                        @Override
                        public void onAdRenderSuccess(View view, float width, float height) {

                        }

                        @Override
                        public void onAdRenderFail(View view, String msg, int code) {
                            if (null != interactionListener) {
                                interactionListener.onAdError(code + "", msg);
                            }
                        }

                        @Override
                        public void onAdUnionClick() {

                        }
                    });
                }
                // Runs after all four listeners are set, so render results reach them.
                sspExpressResponse.render();
            }else if ("ks".equalsIgnoreCase(this.source) && this.ksFeedAd != null){
                if (ksFeedAd != null){
                    // ks events map as click, show as exposure and dislike as onAdClose(""); the
                    // download tip dialog events are ignored. No render call is made, since the
                    // view came from getView.
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (null != interactionListener){
                                interactionListener.onAdClick(null);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (null != interactionListener) {
                                interactionListener.onAdExposed(null);
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            if (null != interactionListener){
                                interactionListener.onAdClose("");
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {

                        }
                    });
                }
            }


            // Set even when no branch matched or nothing was bound.
            this.rendered = true;
        }
    }



    @Override
    public final void resume() {
        // Only gdt native ads forward resume to the SDK; the adx and tt express branches are
        // empty.
        if ("adx".equalsIgnoreCase(this.source) && this.adxFeedAd != null) {
            ;
        } else if ("tt".equalsIgnoreCase(this.source) && this.ttExpressAd != null) {
            ;
        } else if ("gdt".equalsIgnoreCase(this.source) && this.gdtFeedAd != null){
            gdtFeedAd.resume();
        }
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        // A new adInfo changes cpm, title, timeout and the sizes and layoutType used for views not
        // yet built; cached containers keep their earlier size.
        this.adInfo = adInfo;
    }

    @Override
    public final void setClickViews(List<View> views) {
        // Null or empty input is ignored. If a non-empty list is already stored, the new views are
        // appended into it; otherwise the caller's list is kept by reference. Setting [a] then [b,
        // c] leaves the first list holding [a, b, c], so that list must be mutable.
        if (views != null && views.size() != 0) {
            if (this.clickViews != null && this.clickViews.size() != 0) {
                this.clickViews.addAll(views);
            } else {
                this.clickViews = views;
            }
        }
    }

    @Override
    public final void setDislikeCallback(DislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    @Override
    public final void setGdtExpressFeedAd(NativeExpressADView nativeExpressADView) {
        // Replaces the view without changing source, so getView and render use it only when the
        // source is already "gdt" and no gdt native ad is set.
        this.gdtExpressView = nativeExpressADView;
    }

    @Override
    public final void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public final void setKsFeedAd(KsFeedAd ksFeedAd) {
        // getView and render use it only when source is "ks".
        this.ksFeedAd = ksFeedAd;
    }

    @Override
    public final void setSspFeedAd(NativeResponse response) {
       // Used only when source is "ssp", where it takes precedence over an ssp express response in
       // getView and render.
       this.sspFeedAd = response;
    }

    @Override
    public final void setTtNativeExpressAd(TTNativeExpressAd expressAd) {
        // With source "tt", a tt feed ad that is still set wins over this one in getView and
        // render, though getType reads this one.
        this.ttExpressAd = expressAd;
    }

    @Override
    public final String source() {
        // Null when adInfo is missing.
        return this.adInfo != null ? this.adInfo.source : null;
    }
}
